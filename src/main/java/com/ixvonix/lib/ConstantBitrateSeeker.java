/*
 * A seek map built from a frame header's bitrate and frame size that computes playback time from
 * byte position.
 */
package com.ixvonix.lib;

/**
 * Seeker for streams whose bitrate is taken as constant.
 */
public final class ConstantBitrateSeeker extends BitrateSeekMap implements SeekMap {

    public ConstantBitrateSeeker(long inputLength, long firstFramePosition, AudioFrameHeaders.Header info) {
        super(inputLength, firstFramePosition, info.bitrate, info.frameSize);
    }

    @Override
    public long getDataEndPosition() {
        // Reports -1 instead of a data end position.
        return -1L;
    }

    @Override
    public long getTimeUs(long position) {
        // Passes the position, the first frame position and the header's bitrate to the shared
        // BitrateSeekMap helper.
        return BitrateSeekMap.timeUsAtPosition(position, firstFramePosition, bitrate);
    }
}
