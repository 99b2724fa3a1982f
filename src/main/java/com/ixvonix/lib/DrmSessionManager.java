/*
 * Contract for components that hand out DRM sessions for media formats, with a built-in
 * EMPTY_MANAGER for playback without DRM support. For a format with no DRM init data, the empty
 * manager returns no session and no crypto type. For any format that carries such data, it returns
 * a session that is already in an error state, along with an unsupported crypto type.
 */
package com.ixvonix.lib;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

public interface DrmSessionManager {

    /**
     * Pre-acquire, prepare and release pass this manager on to shared helpers instead of tracking
     * any state of their own.
     */
    DrmSessionManager EMPTY_MANAGER = new DrmSessionManager() {
        @Override
        @Nullable
        public DrmSession createSession(Looper looper, @Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId, Format format) {
            if (format.drmInitData == null) {
                return null;
            }
            // The unsupported-DRM failure is wrapped in a session exception instead of being
            // thrown, so it surfaces when the session is used.
            return new ErrorStateDrmSession(new DrmSession.DrmSessionException(new UnsupportedDrmException(1), 6001));
        }

        @Override
        @Nullable
        public Class<UnsupportedCryptoType> getCryptoType(Format format) {
            return format.drmInitData != null ? UnsupportedCryptoType.class : null;
        }

        @Override
        public DrmSessionReference preacquireSession(Looper looper,
                                                     MediaSourceEvents.MediaPeriodId mediaPeriodId, Format format) {
            return MediaSourceSessionKt.createSession(this, looper, mediaPeriodId, format);
        }

        @Override
        public void prepare() {
            MediaSourceSessionKt.onPrepared(this);
        }

        @Override
        public void release() {
            MediaSourceSessionKt.onReleased(this);
        }
    };

    interface DrmSessionReference {
        int INITIAL_VALUE = 0;

        void release();
    }

    @Nullable
    DrmSession createSession(Looper looper, @Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId,
                             Format format);

    @Nullable
    Class<? extends CryptoType> getCryptoType(Format format);

    DrmSessionReference preacquireSession(Looper looper,
                                          @Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId, Format format);

    void prepare();

    void release();
}
