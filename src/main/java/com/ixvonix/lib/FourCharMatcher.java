package com.ixvonix.lib;

public final class FourCharMatcher implements FrameDecoder.FramePredicate {
    public static final FourCharMatcher INSTANCE = new FourCharMatcher();

    /**
     * The first argument is the major version and the rest are id characters. For version 2 the
     * fourth character is ignored.
     */
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        FrameDecoder.FramePredicate predicate = Id3Filters.REQUIRED_FRAMES;
        // Frame ids "COMM" and "MLLT", or "COM" and "MLL" when the major version is 2.
        if (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) {
            return true;
        }
        if (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2)) {
            return true;
        }
        return false;
    }
}
