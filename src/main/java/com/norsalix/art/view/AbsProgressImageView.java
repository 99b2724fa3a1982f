/*
 * Image view base class that shows a progress badge for a percentage clamped to 0 to 100. Below
 * 100 it shows a progress background, at 100 a finished image, and at 0 the view is hidden with
 * GONE.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public abstract class AbsProgressImageView extends AppCompatImageView {
    private int progress;

    /**
     * The mask marks which trailing arguments were left out: bit 2 swaps the attribute set for
     * null and bit 4 swaps the style for 0, so the one-argument constructor passes 6 to default
     * both.
     */
    public AbsProgressImageView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int i) {
        int i2;
        // Values are clamped first, so 150 is stored as 100 and shows the finished image, while -5
        // becomes 0 and hides the view.
        if (i > 100) {
            i2 = 100;
        } else if (i < 0) {
            i2 = 0;
        } else {
            i2 = i;
        }
        this.progress = i2;
        int i3 = R.drawable.tag_progress_bg;
        if (getProgress() >= 100) {
            i3 = R.drawable.tag_finished;
        }
        setImageResource(i3);
        setVisibility((getProgress() > 0 ? 0 : 8));
        invalidate();
    }

    public void _$_clearFindViewByIdCache() {
    }

    public AbsProgressImageView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AbsProgressImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public AbsProgressImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.e(context, "context");
        // Drawing is enabled explicitly. The starting progress of 100 is assigned directly rather
        // than through setProgress, so no image or visibility is set until setProgress is first
        // called.
        setWillNotDraw(false);
        this.progress = 100;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // The condition is constant, so measuring always goes to the ImageView's own onMeasure.
        if (0 != 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, i2);
        }
    }
}
