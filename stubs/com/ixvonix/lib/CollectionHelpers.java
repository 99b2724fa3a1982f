// Stands in for kotlin.collections' setOf under a renamed name: a read-only set of one element.
package com.ixvonix.lib;

import java.util.Collections;
import java.util.Set;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> Set<T> setOf(T element) {
        return Collections.singleton(element);
    }
}
