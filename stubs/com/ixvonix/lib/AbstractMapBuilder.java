// Stand-in for the Guava map view that its renamed CachedAbstractMap builds entry sets for: Builder is a
// read-through map over a backing map, EntrySet its entries.
package com.ixvonix.lib;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class AbstractMapBuilder {
    private AbstractMapBuilder() {
    }

    public static class Builder<K, V> extends CachedAbstractMap<K, V> {
        public final Map<K, V> backing;

        public Builder(Map<K, V> backing) {
            this.backing = backing;
        }

        public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return backing.entrySet().iterator();
            }

            @Override
            public int size() {
                return backing.size();
            }
        }
    }
}
