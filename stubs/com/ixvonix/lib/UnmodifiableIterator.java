// Stand-in for Guava's UnmodifiableIterator, under the name its renamed ImmutableCollection uses: an
// iterator that cannot remove.
package com.ixvonix.lib;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
