/*
 * Registers rich-media volume dependencies in the DiRegistry passed to accept.
 * AudioVolumeContentObserver gets a plain factory, while AudioVolumeObserver and
 * MusicPlaybackVolume are registered through registerSingletonFactory.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeContentObserver;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeObserver;
import com.smaato.sdk.richmedia.mraid.dataprovider.MusicPlaybackVolume;

public final class RichMediaDiRegistrar implements Consumer {
    public static final RichMediaDiRegistrar INSTANCE = new RichMediaDiRegistrar();

    @Override
    public final void accept(Object obj) {
        DiRegistry diRegistry = (DiRegistry) obj;
        diRegistry.registerFactory(AudioVolumeContentObserver.class, AudioVolumeContentObserverFactory.INSTANCE);
        diRegistry.registerSingletonFactory(AudioVolumeObserver.class, AudioVolumeObserverFactory.INSTANCE);
        diRegistry.registerSingletonFactory(MusicPlaybackVolume.class, MusicPlaybackVolumeFactory.INSTANCE);
    }
}
