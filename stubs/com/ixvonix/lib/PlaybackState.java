// Stand-in for ExoPlayer's playback state as its renamed TrackStateInvoker reads it.
package com.ixvonix.lib;

public final class PlaybackState {
    public int stateCode;
}
