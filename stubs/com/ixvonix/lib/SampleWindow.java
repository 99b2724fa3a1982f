// Stand-in for ExoPlayer's sliding percentile, under the name its renamed ItemOrderComparator reads: the
// samples it keeps, each with the index in which it was added.
package com.ixvonix.lib;

public final class SampleWindow {
    /** Index order, as ItemOrderComparator sorts by. */
    public static final int classMarker = 0;

    private SampleWindow() {
    }

    public static final class Sample {
        public int index;
    }
}
