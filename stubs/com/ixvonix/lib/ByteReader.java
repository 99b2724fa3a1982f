// Stand-in for ExoPlayer's ParsableByteArray, which its renamed pieces name ByteReader: a byte array
// read big-endian from a position up to a limit.
package com.ixvonix.lib;

public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    public ByteReader() {
        this.data = DecoderUtils.EMPTY_BYTE_ARRAY;
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /**
     * Empties the reader, with room for at least the given number of bytes.
     */
    public void setCapacity(int capacity) {
        reset(data.length < capacity ? new byte[capacity] : data, capacity);
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        Assertions.checkArgument(position >= 0 && position <= limit);
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedShort() << 8) | readUnsignedByte();
    }
}
