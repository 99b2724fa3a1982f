/*
 * Base for collections that reject every change: add, addAll, remove, removeAll, retainAll and
 * clear all throw UnsupportedOperationException. Reads go through the subclass iterator j_3.
 * toArray sizes or allocates the target and fills it through copyIntoArray, and a() and
 * writeReplace build on toArray. The nested builder classes hold a growable Object array and the
 * growth rule for it.
 */
package com.ixvonix.lib;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {

    /**
     * Shared zero-length array. For an empty collection, toArray() returns this same instance, and
     * otherwise it returns a new exact-size Object[].
     */
    public static final Object[] a = new Object[0];

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(@NullableDecl Object object);

    /**
     * Writes elements in iteration order from offset and returns the index just past the last one.
     * For example, 3 elements at offset 2 fill slots 2 to 4 and return 5. destination needs size()
     * free slots from offset, or ArrayIndexOutOfBoundsException is thrown.
     */
    @CanIgnoreReturnValue
    public int copyIntoArray(Object[] destination, int offset) {
        Iterator iterator = j_3();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            destination[offset] = next;
            offset = offset + 1;
        }
        return offset;
    }

    /**
     * toArray uses this as the exclusive end index into internalArray(). Here it throws, so a
     * subclass returning a non-null internalArray must override it and f().
     */
    public int e() {
        throw new UnsupportedOperationException();
    }

    /**
     * toArray uses this as the start index into internalArray(), and this base version throws.
     */
    public int f() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null means there is no backing array to slice, so toArray allocates and iterates instead.
     */
    public Object[] internalArray() {
        return null;
    }

    public abstract boolean isPartialView();

    @Override
    public Iterator iterator() {
        return j_3();
    }

    /**
     * An empty collection gives the shared RegularImmutableList.EMPTY; otherwise the elements are
     * copied out with toArray() and wrapped.
     */
    public ImmutableList<E> a() {
        ImmutableList list;
        if (isEmpty()) {
            UnmodifiableListIterator<Object> emptyIterator = ImmutableList.EMPTY_ITR;
            list = RegularImmutableList.EMPTY;
        } else {
            list = ImmutableList.asImmutableList(toArray());
        }
        return list;
    }

    public abstract UnmodifiableIterator<E> j_3();

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(a);
    }

    public Object writeReplace() {
        return new ImmutableList.SerializedForm(toArray());
    }

    @Override
    @CanIgnoreReturnValue
    public final <T> T[] toArray(T[] other) {
        Objects.requireNonNull(other);
        int size = size();
        // A target that is too small is replaced by a slice of the backing array if there is one,
        // or otherwise by a new array of the same component type and exact size. For example, size
        // 3 with a String[0] gives a new String[3].
        if (other.length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return (T[]) Arrays.copyOfRange(internalArray, f(), e(), other.getClass());
            }
            other = (T[]) Array.newInstance(other.getClass().getComponentType(), size);
        } else if (other.length > size) {
            // A larger target gets null just past the last element, as Collection.toArray
            // requires, and slots after that keep their old contents.
            other[size] = null;
        }
        copyIntoArray(other, 0);
        return other;
    }

    public abstract static class ArrayBasedBuilder<E> extends b<E> {

        public boolean c;
        public Object[] a;
        public int b_3;

        public ArrayBasedBuilder(int capacity) {
            DensityUtils.checkNonNegative(capacity, "initialCapacity");
            this.a = new Object[capacity];
            this.b_3 = 0;
        }
    }

    public abstract static class b<E> {

        /**
         * Grows by about half plus one. If that is still short, it jumps to the smallest power of
         * two at or above minCapacity, and an overflow to a negative value becomes
         * Integer.MAX_VALUE. For example, old 10 and min 12 give 10+5+1=16, while old 10 and min
         * 40 give 16, which is too small, so highestOneBit(39)<<1 gives 64.
         */
        public static int expandedCapacity(int oldCapacity, int minCapacity) {
            // A negative minCapacity means the requested count already overflowed int.
            if (minCapacity < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
        }
    }
}
