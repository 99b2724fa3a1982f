// Stand-in for ExoPlayer's ID3 decoder, under the name its renamed FourCharMatcher uses: the test that
// tells which frames (by major version and id characters) to decode.
package com.ixvonix.lib;

public final class FrameDecoder {
    private FrameDecoder() {
    }

    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
