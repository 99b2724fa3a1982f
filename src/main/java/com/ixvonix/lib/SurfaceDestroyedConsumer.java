/*
 * Consumer that gives each surface-destroyed listener passed to accept the holder's current
 * Surface, which is read when accept runs.
 */
package com.ixvonix.lib;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

public final class SurfaceDestroyedConsumer implements Consumer {
    public final SurfaceHolder holder;

    public SurfaceDestroyedConsumer(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
    }

    @Override
    public final void accept(Object obj) {
        SurfaceHolder surfaceHolder = this.holder;
        Surface surface = surfaceHolder.getSurface();
        // When the holder has no Surface, the listener is not called, so listeners only ever
        // receive a non-null surface.
        if (surface != null) {
            ((VastSurfaceHolder.OnSurfaceDestroyedListener) obj).onSurfaceDestroyed(surface);
        }
    }
}
