// Stand-in for ExoPlayer's Player events, under the name its renamed PlaybackStateNotifier uses.
package com.ixvonix.lib;

public final class PlayerEvents {
    private PlayerEvents() {
    }

    public interface Listener {
        void onPlaybackStateChanged(int playbackState);
    }
}
