// Stands in for the Smaato SDK's factory of its audio volume observer (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeObserver;

public final class AudioVolumeObserverFactory implements ClassFactory<AudioVolumeObserver> {
    public static final AudioVolumeObserverFactory INSTANCE = new AudioVolumeObserverFactory();

    @Override
    public AudioVolumeObserver get(DiConstructor diConstructor) {
        return new AudioVolumeObserver();
    }
}
