// Stand-in for ExoPlayer's seek map of a stream at one constant bitrate, under the name its renamed
// ConstantBitrateSeeker extends: byte positions and times are proportional, in whole frames.
package com.ixvonix.lib;

public abstract class BitrateSeekMap implements SeekMap2 {
    public final long inputLength;
    public final long firstFramePosition;
    public final int bitrate;
    public final int frameSize;
    /** Bytes from the first frame to the end of input, or -1 when the input length is not known. */
    public final long dataSize;
    public final long durationUs;

    public BitrateSeekMap(long inputLength, long firstFramePosition, int bitrate, int frameSize) {
        this.inputLength = inputLength;
        this.firstFramePosition = firstFramePosition;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        if (inputLength == -1L) {
            this.dataSize = -1L;
            this.durationUs = -9223372036854775807L;
        } else {
            this.dataSize = inputLength - firstFramePosition;
            this.durationUs = timeUsAtPosition(inputLength, firstFramePosition, bitrate);
        }
    }

    /**
     * The time of a byte position: the bytes after the first frame at bitrate bits a second.
     */
    public static long timeUsAtPosition(long position, long firstFramePosition, long bitrate) {
        return Math.max(0L, position - firstFramePosition) * 8L * 1000000L / bitrate;
    }

    @Override
    public boolean isSeekable() {
        return dataSize != -1L;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (dataSize == -1L) {
            return new SeekPoints(new SeekPoint(0L, firstFramePosition));
        }
        // The frame that starts at or before timeUs, kept within the data.
        long offset = timeUs * bitrate / (8L * 1000000L) / frameSize * frameSize;
        long lastFrameOffset = Math.max(0L, dataSize - frameSize);
        offset = Math.max(0L, Math.min(offset, lastFrameOffset));
        long position = firstFramePosition + offset;
        SeekPoint point = new SeekPoint(timeUsAtPosition(position, firstFramePosition, bitrate), position);
        if (point.timeUs >= timeUs || offset == lastFrameOffset) {
            return new SeekPoints(point);
        }
        long nextPosition = position + frameSize;
        return new SeekPoints(point,
                new SeekPoint(timeUsAtPosition(nextPosition, firstFramePosition, bitrate), nextPosition));
    }
}
