// Stand-in for Guava's values view of a map, under the name its renamed CachedAbstractMap uses: the
// map's values, read through its entry set.
package com.ixvonix.lib;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesCollection<K, V> extends AbstractCollection<V> {
    public final Map<K, V> map;

    public MapValuesCollection(Map<K, V> map) {
        this.map = map;
    }

    @Override
    public Iterator<V> iterator() {
        final Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
        return new Iterator<V>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public V next() {
                return entries.next().getValue();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }
}
