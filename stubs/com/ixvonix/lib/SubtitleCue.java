// Stand-in for ExoPlayer's Cue, under the name its renamed subtitle decoders use: one cue's text or
// bitmap with its place on the screen, as the decoders give it.
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.text.Layout;

import androidx.annotation.Nullable;

/**
 * Holds each cue value exactly as passed. ExoPlayer's Cue requires exactly one of text and bitmap
 * to be non-null, but this stub's constructor checks neither.
 */
public final class SubtitleCue {
    @Nullable public final CharSequence text;
    @Nullable public final Layout.Alignment textAlignment;
    @Nullable public final Layout.Alignment multiRowAlignment;
    @Nullable public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;
    /** Always null from these decoders. */
    @Nullable public final Object extra;

    public SubtitleCue(@Nullable CharSequence text, @Nullable Layout.Alignment textAlignment,
            @Nullable Layout.Alignment multiRowAlignment, @Nullable Bitmap bitmap, float line, int lineType,
            int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size,
            float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees,
            @Nullable Object extra) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
        this.extra = extra;
    }
}
