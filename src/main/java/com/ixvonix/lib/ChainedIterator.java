/*
 * Wraps an iterator so each element comes back as an IndexedValue carrying its zero-based
 * position. hasNext delegates to the wrapped iterator, and remove is refused as on a read-only
 * collection.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class ChainedIterator<T> implements java.util.Iterator, SequenceMarker {
    public int index;

    public final java.util.Iterator<T> iterator;

    public ChainedIterator(Iterator<? extends T> iterator) {

        this.iterator = (java.util.Iterator<T>) iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        // The counter advances before the check. Once indices 0 through Integer.MAX_VALUE have
        // been handed out, the old value has wrapped negative and throwIndexOverflow is called
        // instead of returning an index.
        int index2 = this.index;
        this.index = index2 + 1;
        if (index2 < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
        }
        T t = iterator.next();
        return new IndexedValue<>(index2, t);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
