/*
 * MediaPlayer completion listener that logs the callback, reports the finished video to
 * CreativeInfoManager, and then passes the media player on through handleCompletion.
 */
package com.ixvonix.lib;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.video.vast.player.system.SystemMediaPlayer;

public final class SystemPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SystemMediaPlayer player;

    public SystemPlayerCompletionListener(SystemMediaPlayer systemMediaPlayer) {
        this.player = systemMediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("Bolts|SafeDK: Execution> Lcom/ixvonix/lib/ig4;->onCompletion(Landroid/media/MediaPlayer;)V");
        CreativeInfoManager.onVideoCompleted("bolts", mediaPlayer);
        // Comes after the reporting, so the completed video is recorded before the wrapped
        // SystemMediaPlayer handles it.
        handleCompletion(mediaPlayer);
    }

    public void handleCompletion(MediaPlayer mediaPlayer) {
        SystemMediaPlayer.a(this.player, mediaPlayer);
    }
}
