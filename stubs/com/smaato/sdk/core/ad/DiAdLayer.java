// Stand-in for Smaato's DiAdLayer (com.smaato.sdk.core.ad), the ad layer's look-ups in the container: the Smaato
// SDK is not served here.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiAdLayer {
    private DiAdLayer() {
    }

    /** The instance registered under name, or null where none is. */
    public static <T> T tryGetOrNull(DiConstructor diConstructor, String name, Class<T> type) {
        try {
            return diConstructor.get(name, type);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
