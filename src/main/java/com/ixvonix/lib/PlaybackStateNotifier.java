/*
 * Delivers the owner's playback state, read at call time, to each listener passed to invoke.
 */
package com.ixvonix.lib;

public final class PlaybackStateNotifier implements ActionDispatcher.Callback2 {
    public final PlaybackStateInfo owner;

    public PlaybackStateNotifier(PlaybackStateInfo player) {
        this.owner = player;
    }

    @Override
    public final void invoke(Object object) {
        ((PlayerEvents.Listener) object).onPlaybackStateChanged(owner.playbackState);
    }
}
