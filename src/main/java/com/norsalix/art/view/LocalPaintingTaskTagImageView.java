/*
 * A PaintingTaskTagImageView that keeps all of its parent's behaviour except appendMargin, which
 * it replaces with an empty body.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LocalPaintingTaskTagImageView extends PaintingTaskTagImageView {

    public LocalPaintingTaskTagImageView(@NonNull Context context) {
        // Both shorter constructors forward into the three-argument one, with null attributes and
        // a zero default style.
        this(context, null);
    }

    public LocalPaintingTaskTagImageView(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public LocalPaintingTaskTagImageView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whatever level is passed, this does nothing, so none of the parent's margin work runs for
     * this view.
     */
    @Override
    public void appendMargin(int level) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
