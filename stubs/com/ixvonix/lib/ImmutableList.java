// Stand-in for Guava's ImmutableList, under the name its renamed pieces use: a read-only list made from
// an array's first elements.
package com.ixvonix.lib;

import java.io.Serializable;

public abstract class ImmutableList<E> extends ImmutableCollection<E> {
    public static final UnmodifiableListIterator<Object> EMPTY_ITR = new Itr<>(new Object[0], 0);

    public static <E> ImmutableList<E> asImmutableList(Object[] elements) {
        return asImmutableList(elements, elements.length);
    }

    /**
     * The first length elements, without a copy: the array must not change afterwards.
     */
    public static <E> ImmutableList<E> asImmutableList(Object[] elements, int length) {
        if (length == 0) {
            return (ImmutableList<E>) RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList<>(elements, length);
    }

    /** What an ImmutableList is written as by Java serialization: its elements. */
    public static final class SerializedForm implements Serializable {
        private static final long serialVersionUID = 0;
        public final Object[] elements;

        public SerializedForm(Object[] elements) {
            this.elements = elements;
        }

        public Object readResolve() {
            return asImmutableList(elements.clone());
        }
    }

    /** Walks the first size elements of an array. */
    public static final class Itr<E> extends UnmodifiableListIterator<E> {
        private final Object[] array;
        private final int size;
        private int index;

        public Itr(Object[] array, int size) {
            this.array = array;
            this.size = size;
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            return (E) array[index++];
        }

        @Override
        public boolean hasPrevious() {
            return index > 0;
        }

        @Override
        public E previous() {
            if (!hasPrevious()) {
                throw new java.util.NoSuchElementException();
            }
            return (E) array[--index];
        }

        @Override
        public int nextIndex() {
            return index;
        }

        @Override
        public int previousIndex() {
            return index - 1;
        }
    }
}
