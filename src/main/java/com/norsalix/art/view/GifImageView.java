/*
 * A Glide-backed image view that restarts any GIF it shows from the first frame whenever its
 * visibility changes to visible. Only visibility callbacks are overridden. Loading the drawable is
 * left to callers, and drawables other than GifDrawable are left untouched.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ixvonix.lib.DefaultConstructorMarker;

public final class GifImageView extends AppCompatImageView {

    // Bits of mask mark which arguments take their default values.
    public GifImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);     }

    /**
     * Mask 6 sets bits 2 and 4, so the masked constructor substitutes null attributes and a zero
     * default style.
     */
    public GifImageView(Context context) {
        this(context, null, 0, 6, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE; hiding the view does nothing to the animation here.
        if (visibility == 0) {
            Drawable drawable = getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                // Stopping first ensures playback restarts at frame 0 even if the GIF was still
                // running.
                gifDrawable.stop();
                gifDrawable.startFromFirstFrame();
            }
        }
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
