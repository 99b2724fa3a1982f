// Stands in for the Smaato SDK's factory of its audio volume content observer (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeContentObserver;

public final class AudioVolumeContentObserverFactory implements ClassFactory<AudioVolumeContentObserver> {
    public static final AudioVolumeContentObserverFactory INSTANCE = new AudioVolumeContentObserverFactory();

    @Override
    public AudioVolumeContentObserver get(DiConstructor diConstructor) {
        return new AudioVolumeContentObserver();
    }
}
