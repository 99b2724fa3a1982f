// Stand-in for the ID3 frames that ExoPlayer's MP3 reader requires, under the name its renamed
// FourCharMatcher reads: the comment and MLLT frames, as FourCharMatcher picks them.
package com.ixvonix.lib;

public final class Id3Filters {
    public static final FrameDecoder.FramePredicate REQUIRED_FRAMES = FourCharMatcher.INSTANCE;

    private Id3Filters() {
    }
}
