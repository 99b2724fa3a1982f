/*
 * Reads bits from a byte array, lowest bit of each byte first. byteOffset and bitOffset together
 * form the cursor, and every read advances it through skipBits, which rejects a cursor that moves
 * past the end.
 */
package com.ixvonix.lib;

public final class BitReader {
    public int byteOffset;
    public final byte[] data;
    public final int byteLimit;
    public int bitOffset;

    public BitReader(byte[] bytes) {
        this.data = bytes;
        this.byteLimit = bytes.length;
    }

    public boolean readBoolean() {
        // Shifting the unsigned byte down by bitOffset and testing parity gives the current bit.
        boolean bit = ((this.data[this.byteOffset] & 255) >> this.bitOffset) % 2 == 1;
        skipBits(1);
        return bit;
    }

    public int readBits(int numBits) {
        int result;
        int offset = this.byteOffset;
        int min = Math.min(numBits, 8 - this.bitOffset);
        byte[] bytes = this.data;
        int nextByte = offset + 1;
        // Takes bits from the current byte first; e.g. bitOffset 6 and numBits 5 take 2 bits here,
        // then the loop ORs the next byte in above them and stops at 10 gathered bits, which are
        // masked to 5.
        int bits = ((bytes[offset] & 255) >> this.bitOffset) & (255 >> (8 - min));
        while (true) {
            result = bits;
            if (min >= numBits) {
                break;
            }
            bits = result | ((this.data[nextByte] & 255) << min);
            min += 8;
            nextByte++;
        }
        skipBits(numBits);
        return result & ((-1) >>> (32 - numBits));
    }

    public void skipBits(int numBits) {
        int wholeBytes = numBits / 8;
        this.byteOffset += wholeBytes;
        int offset = this.byteOffset;
        int bits = (numBits - (wholeBytes * 8)) + this.bitOffset;
        this.bitOffset = bits;
        boolean valid = true;
        if (bits > 7) {
            this.byteOffset = offset + 1;
            this.bitOffset = bits - 8;
        }
        int current = this.byteOffset;
        // Ending exactly at the array end with bitOffset 0 is allowed; any later position fails
        // checkState.
        if (current < 0 || (current >= this.byteLimit && (current != this.byteLimit || this.bitOffset != 0))) {
            valid = false;
        }
        Assertions.checkState(valid);
    }
}
