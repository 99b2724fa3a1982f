// Stand-in for Ktor's CaseInsensitiveMap under a renamed name: a map whose string keys match
// regardless of case (it keeps each key as first put).
package com.ixvonix.lib;

import java.util.Map;
import java.util.TreeMap;

public final class CaseInsensitiveMap<V> extends TreeMap<String, V> {
    public CaseInsensitiveMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public CaseInsensitiveMap(Map<String, ? extends V> values) {
        this();
        putAll(values);
    }
}
