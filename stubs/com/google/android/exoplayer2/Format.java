// Stand-in for ExoPlayer 2's Format (com.google.android.exoplayer2, not served here); the app plays no media
// through it. Only what the code reads: the DRM data of a format (null for clear content).
package com.google.android.exoplayer2;

public final class Format {
    public final Object drmInitData;

    public Format(Object drmInitData) {
        this.drmInitData = drmInitData;
    }
}
