/*
 * Iterable that asks the stored producer for a new iterator on every iterator() call, so the
 * sequence can be walked more than once. It returns that iterator wrapped in a ChainedIterator,
 * typed as an iterator of IndexedValue.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class IteratorSequence<T> implements Iterable<IndexedValue<? extends T>>, CollectionMarker {

    public final Producer<Iterator<T>> iteratorFactory;

    public IteratorSequence(Producer<? extends Iterator<? extends T>> iteratorFactory) {
        Intrinsics.e(iteratorFactory, "iteratorFactory");
        this.iteratorFactory = (Producer<Iterator<T>>) iteratorFactory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new ChainedIterator<>(iteratorFactory.invoke());
    }
}
