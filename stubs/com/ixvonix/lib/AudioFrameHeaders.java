// Stand-in for ExoPlayer's MPEG audio frame header, under the name its renamed ConstantBitrateSeeker
// reads: a frame's bitrate in bits a second and its size in bytes.
package com.ixvonix.lib;

public final class AudioFrameHeaders {
    private AudioFrameHeaders() {
    }

    public static final class Header {
        public int bitrate;
        public int frameSize;
    }
}
