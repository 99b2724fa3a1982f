package com.ixvonix.lib;

/**
 * Two values of one kind, such as whether an item touches the left (first) and the right (second)
 * edge of its row.
 */
public final class EdgeResult<T> {
    public final T first;
    public final T second;

    public EdgeResult(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
