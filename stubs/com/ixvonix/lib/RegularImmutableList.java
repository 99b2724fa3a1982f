// Stand-in for Guava's RegularImmutableList, under the name its renamed pieces use: the ImmutableList
// backed by an array, and the shared empty list.
package com.ixvonix.lib;

/**
 * Wraps the first size slots of the given array, starting at index 0; internalArray hands back
 * that same array.
 */
public final class RegularImmutableList<E> extends ImmutableList<E> {
    public static final ImmutableList<Object> EMPTY = new RegularImmutableList<>(new Object[0], 0);

    private final Object[] array;
    private final int size;

    public RegularImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean contains(Object object) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(array[i], object)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public UnmodifiableIterator<E> j_3() {
        return new Itr<>(array, size);
    }

    @Override
    public Object[] internalArray() {
        return array;
    }

    @Override
    public int f() {
        return 0;
    }

    @Override
    public int e() {
        return size;
    }
}
