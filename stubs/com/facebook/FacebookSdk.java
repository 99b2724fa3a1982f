// Stand-in for the Facebook SDK's FacebookSdk (the served facebook-core would talk to Facebook's servers):
// only the progress threshold that the code reads.
package com.facebook;

public final class FacebookSdk {
    private static volatile long onProgressThreshold = 8192L;

    private FacebookSdk() {
    }

    /** Bytes of progress between two progress reports. */
    public static long getOnProgressThreshold() {
        return onProgressThreshold;
    }

    public static void setOnProgressThreshold(long threshold) {
        onProgressThreshold = threshold;
    }
}
