// Stand-in for Smaato's SystemMediaPlayer (com.smaato.sdk.video.vast.player.system), the VAST player over
// Android's MediaPlayer: the Smaato SDK is not served here. a(player, mediaPlayer) records that playback completed.
package com.smaato.sdk.video.vast.player.system;

import android.media.MediaPlayer;

public final class SystemMediaPlayer {
    public boolean completed;

    public static void a(SystemMediaPlayer player, MediaPlayer mediaPlayer) {
        player.completed = true;
    }
}
