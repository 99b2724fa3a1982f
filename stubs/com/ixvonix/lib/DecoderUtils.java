// Stand-in for ExoPlayer's Util helpers that the renamed ExoPlayer pieces call under this name; hands on
// to ExoPlayer's Util (served) where it does the same work.
package com.ixvonix.lib;

import com.google.android.exoplayer2.util.Util;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class DecoderUtils {
    public static final int SDK_INT = Util.SDK_INT;
    public static final byte[] EMPTY_BYTE_ARRAY = Util.EMPTY_BYTE_ARRAY;

    private DecoderUtils() {
    }

    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    public static int clamp(int value, int min, int max) {
        return Util.constrainValue(value, min, max);
    }

    /**
     * How many pieces of pieceSize it takes to hold total: the quotient rounded up.
     */
    public static int computeMax(int total, int pieceSize) {
        return Util.ceilDivide(total, pieceSize);
    }

    /**
     * Inflates input's unread bytes into output (data, position 0, limit the inflated length).
     * Returns false, leaving input alone, when they are no valid zlib data.
     */
    public static boolean inflate(ByteReader input, ByteReader output, Inflater inflater) {
        if (input.bytesLeft() <= 0) {
            return false;
        }
        if (output.data.length < input.bytesLeft()) {
            output.data = new byte[2 * input.bytesLeft()];
        }
        inflater.setInput(input.data, input.position, input.bytesLeft());
        try {
            int length = 0;
            while (true) {
                length += inflater.inflate(output.data, length, output.data.length - length);
                if (inflater.finished()) {
                    output.reset(output.data, length);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (length == output.data.length) {
                    output.data = java.util.Arrays.copyOf(output.data, output.data.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
