/*
 * Orders SampleWindow.Sample objects by ascending index through a shared stateless INSTANCE; an
 * element of another type fails the cast.
 */
package com.ixvonix.lib;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
    public static final ItemOrderComparator INSTANCE;

    @Override
    public final int compare(final Object o, final Object o2) {
        final SampleWindow.Sample first = (SampleWindow.Sample)o;
        final SampleWindow.Sample second = (SampleWindow.Sample)o2;
        final int ignored = SampleWindow.classMarker;
        // The result is negative when the first index is smaller, so index 3 against 8 gives -5.
        return first.index - second.index;
    }

    static {
        INSTANCE = new ItemOrderComparator();
    }
}
