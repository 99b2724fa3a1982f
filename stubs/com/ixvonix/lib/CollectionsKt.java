// Stands in for the renamed kotlin.collections file facades (CollectionsKt, MapsKt; also reached as
// CollectionUtils, CollectionsUtils and ListUtils): the collection helpers the code calls, each handed
// on to kotlin-stdlib.
package com.ixvonix.lib;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        return kotlin.collections.CollectionsKt.addAll(collection, elements);
    }

    public static <T> List<T> filterNotNull(Iterable<? extends T> iterable) {
        return (List<T>) kotlin.collections.CollectionsKt.filterNotNull(iterable);
    }

    public static <T> T firstOrNull(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /**
     * The form with default arguments: each set bit of mask leaves that argument at its default
     * (bit 0 separator ", ", 1 prefix "", 2 postfix "", 3 limit -1, 4 truncated "...", 5 no transform).
     */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
                                          CharSequence postfix, int limit, CharSequence truncated,
                                          Function1<? super T, ? extends CharSequence> transform, int mask) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return kotlin.collections.CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform);
    }

    public static List listOf(Object... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static List mutableListOf(Object... elements) {
        return kotlin.collections.CollectionsKt.mutableListOf(elements);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return (List<T>) kotlin.collections.CollectionsKt.sortedWith(iterable, comparator);
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }

    public static <K, V> Map<K, V> toMap(Map<? extends K, ? extends V> map) {
        return (Map<K, V>) kotlin.collections.MapsKt.toMap(map);
    }

    /** A list of its own with the elements, which its holder may add to. */
    public static <T> List<T> copyToList(Iterable<? extends T> iterable) {
        return (List<T>) kotlin.collections.CollectionsKt.toMutableList(iterable);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return (List<T>) kotlin.collections.CollectionsKt.toList(iterable);
    }

    public static <T> List<T> toMutableList(Iterable<? extends T> iterable) {
        return (List<T>) kotlin.collections.CollectionsKt.toMutableList(iterable);
    }

    public static <T> Set<T> toMutableSet(Iterable<? extends T> iterable) {
        return (Set<T>) kotlin.collections.CollectionsKt.toMutableSet(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return (Set<T>) kotlin.collections.CollectionsKt.toSet(iterable);
    }
}
