// Stand-in for ExoPlayer's DRM session that is in its error state from the start, under the name its
// renamed DrmSessionManager uses.
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.UUID;

public final class ErrorStateDrmSession implements DrmSession {
    /** The session state of an error. */
    public static final int STATE_ERROR = 1;

    private final DrmSessionException error;

    public ErrorStateDrmSession(DrmSessionException error) {
        this.error = error;
    }

    @Override
    public void addListener(@Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public DrmSessionException getError() {
        return error;
    }

    @Override
    @Nullable
    public DrmCrypto getMediaCrypto() {
        return null;
    }

    @Override
    public UUID getSchemeUuid() {
        return new UUID(0L, 0L);
    }

    @Override
    public int getState() {
        return STATE_ERROR;
    }

    @Override
    public void removeListener(@Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public boolean requiresSecureDecoder() {
        return false;
    }
}
