// Stand-in for ExoPlayer's playback info as its renamed PlaybackStateNotifier reads it: the player's
// current state.
package com.ixvonix.lib;

public final class PlaybackStateInfo {
    public int playbackState;
}
