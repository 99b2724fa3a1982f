/*
 * Pairs a byte array with a length that is stored apart from the array's own size.
 */
package com.ixvonix.lib;

public final class ByteSlice {
    public final byte[] data;
    public final int length;

    public ByteSlice(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
