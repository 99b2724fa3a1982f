// Stands in for the Smaato SDK's factory of its music volume reader (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.mraid.dataprovider.MusicPlaybackVolume;

public final class MusicPlaybackVolumeFactory implements ClassFactory<MusicPlaybackVolume> {
    public static final MusicPlaybackVolumeFactory INSTANCE = new MusicPlaybackVolumeFactory();

    @Override
    public MusicPlaybackVolume get(DiConstructor diConstructor) {
        return new MusicPlaybackVolume();
    }
}
