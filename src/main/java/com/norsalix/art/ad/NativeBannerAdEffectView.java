/*
 * A shimmer layout that styles a native banner ad layout from a NativeBannerEffect: callers
 * inflate a layout into it, then pass an effect whose button shape, colors and version are applied
 * to child views found by id. The effect held in the field is shared state for the whole class.
 * Attaching to a window gives the current effect this view, and detaching cancels the effect's
 * heartbeat and flash animators. The flash and heartbeat setters only forward to that effect.
 */
package com.norsalix.art.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.NativeBannerEffect;
import com.ixvonix.lib.PrefsExtensions;

public final class NativeBannerAdEffectView extends ShimmerFrameLayout {
    /**
     * Starts as a default NativeBannerEffect and is swapped by setEffect; every other member reads
     * through this field, so they act on whichever effect was installed last.
     */
    public NativeBannerEffect effect;

    public NativeBannerAdEffectView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attribute set and the style fall back to null and
        // 0.
        this(context, null, 0, 6, null);
    }

    public NativeBannerAdEffectView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public NativeBannerAdEffectView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.effect = new NativeBannerEffect();
    }

    public final void inflateLayout(int layoutId) {
        // Adds the inflated views as children of this layout, so setEffect must run after this;
        // before it, every findViewById in setEffect returns null and that step is skipped.
        FrameLayout.inflate(getContext(), layoutId, this);
    }

    public final int getVersion() {
        return this.effect.getVersion();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The effect is handed the view only on attach, so an effect swapped in later by setEffect
        // does not get this view until the next attach.
        this.effect.onViewAttached(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animators kept by the effect so they do not keep running after the view has
        // left the window.
        this.effect.getHeartbeatAnimator().cancel();
        ((ValueAnimator) this.effect.flashAnimatorDelegate.getValue()).cancel();
        removeView(null);
    }

    public final void setEffect(NativeBannerEffect nativeBannerEffect) {
        this.effect = nativeBannerEffect;
        // The shape "rect" gives the button a solid PaintDrawable in the button color, "circle"
        // makes the text button INVISIBLE, so it still takes its space, and shows the icon
        // instead, and any other shape leaves both as inflated.
        if (Intrinsics.areEqual("rect", nativeBannerEffect.getButtonShape())) {
            PaintDrawable paintDrawable = new PaintDrawable(Color.parseColor(this.effect.getButtonColor()));
            // A radius of 0 or less keeps square corners; a positive radius is passed through
            // DensityUtils.dpToPx before use.
            if (this.effect.getButtonCornerRadius() > 0) {
                paintDrawable.setCornerRadius(DensityUtils.dpToPx(getContext(), this.effect.getButtonCornerRadius()));
            }
            AppCompatButton appCompatButton = (AppCompatButton) findViewById(R.id.ad_button);
            if (appCompatButton != null) {
                appCompatButton.setBackground(paintDrawable);
            }
        } else if (Intrinsics.areEqual("circle", this.effect.getButtonShape())) {
            AppCompatButton appCompatButton2 = (AppCompatButton) findViewById(R.id.ad_button);
            if (appCompatButton2 != null) {
                appCompatButton2.setVisibility(4);
            }
            AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.ad_button_icon);
            if (appCompatImageView != null) {
                appCompatImageView.setVisibility(0);
            }
        }
        // From version 3 on, the background color goes to the view_background child; older
        // versions paint this whole layout instead. Color.parseColor throws
        // IllegalArgumentException for a malformed color string, which stops the rest of this
        // method.
        if (this.effect.getVersion() >= 3) {
            View findViewById = findViewById(R.id.view_background);
            if (findViewById != null) {
                findViewById.setBackgroundColor(Color.parseColor(this.effect.getBackgroundColor()));
            }
        } else {
            setBackgroundColor(Color.parseColor(this.effect.getBackgroundColor()));
        }
        // Each lookup is null-checked, so a layout without a given id simply skips that step.
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.ad_title);
        if (appCompatTextView != null) {
            appCompatTextView.setTextColor(Color.parseColor(this.effect.getTitleColor()));
        }
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.ad_desc);
        if (appCompatTextView2 != null) {
            appCompatTextView2.setTextColor(Color.parseColor(this.effect.getDescColor()));
        }
        View findViewById2 = findViewById(R.id.ad_divider);
        if (findViewById2 != null) {
            findViewById2.setBackgroundColor(Color.parseColor(this.effect.getDividerColor()));
        }
        View findViewById3 = findViewById(R.id.ad_border);
        // The stroke is only changed when the border view exists and its background is a
        // GradientDrawable; any other drawable is left untouched.
        Drawable background = findViewById3 == null ? null : findViewById3.getBackground();
        GradientDrawable gradientDrawable = null;
        if (background instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) background;
        }
        if (gradientDrawable != null) {
            // The stroke is 1 dp rounded to whole pixels and reuses the divider color, so the
            // border and the divider share one color.
            gradientDrawable.setStroke(kotlin.math.MathKt.roundToInt(PrefsExtensions.dpToPx(1.0f)), Color.parseColor(this.effect.getDividerColor()));
        }
    }

    public final void setFlash(boolean flash) {
        // Sets the flag on the current effect only; a later setEffect replaces that effect, so
        // this flag, like the heartbeat value, should be set after setEffect.
        this.effect.setFlash(flash);
    }

    public final void setHeartbeat(int heartbeat) {
        this.effect.setHeartbeat(heartbeat);
    }

    // Bits in mask mark the arguments that fall back to their defaults.
    public NativeBannerAdEffectView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is always enabled; the empty-size branch is never taken.
        boolean measure = true;
        if (measure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
