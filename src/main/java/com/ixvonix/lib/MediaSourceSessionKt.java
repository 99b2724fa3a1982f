/*
 * Static DRM session helpers that do no work of their own: createSession ignores all its arguments
 * and returns the shared DrmSessionManagerImpl instance, and the prepare and release hooks are
 * empty.
 */
package com.ixvonix.lib;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

public final class MediaSourceSessionKt {
    public static DrmSessionManager.DrmSessionReference createSession(DrmSessionManager drmSessionManager, @Nullable Looper looper, MediaSourceEvents.MediaPeriodId eventDispatcher, Format format) {
        return DrmSessionManagerImpl.INSTANCE;

    }

    public static void onPrepared(DrmSessionManager drmSessionManager) {
    }

    public static void onReleased(DrmSessionManager drmSessionManager) {
    }
}
