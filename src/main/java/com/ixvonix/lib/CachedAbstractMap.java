/*
 * Map base that builds its entry-set and values views on the first request and returns the same
 * instance afterwards. Both caches are transient, so serialization skips them and they are rebuilt
 * lazily.
 */
package com.ixvonix.lib;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.MonotonicNonNullDecl;

public abstract class CachedAbstractMap<K, V> extends AbstractMap<K, V> {
    @MonotonicNonNullDecl
    public transient Set<Map.Entry<K, V>> entries;
    @MonotonicNonNullDecl
    public transient Collection<V> valueCollection;

    @Override // java.util.AbstractMap, java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> set = this.entries;
        if (set != null) {
            return set;
        }
        // The entry set is the Builder's inner EntrySet, so only a subclass that is an
        // AbstractMapBuilder.Builder can call this; any other class throws ClassCastException
        // here.
        AbstractMapBuilder.Builder builder = (AbstractMapBuilder.Builder) this;
        AbstractMapBuilder.Builder.EntrySet entrySet = builder.new EntrySet();
        this.entries = entrySet;
        return entrySet;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Collection<V> values() {
        Collection<V> collection = this.valueCollection;
        if (collection != null) {
            return collection;
        }
        // The values view is built from this map itself and stored so later calls reuse it.
        MapValuesCollection mapValuesCollection = new MapValuesCollection(this);
        this.valueCollection = mapValuesCollection;
        return mapValuesCollection;
    }
}
