/*
 * A transparent card banner that shows two counters, for hints and for pictures, each prefixed
 * with "X". It is visible only when the Halloween colour-task interval check passes. Callers push
 * counts in through the two setters after construction.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.norsalix.art.model.HalloweenActivityInterval;

public final class HalloweenColorTaskBannerView extends CardView {
    private final TextView hintCount;
    private final TextView picCount;

    // Bits of mask mark which arguments take their default values.
    public HalloweenColorTaskBannerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);     }

    public HalloweenColorTaskBannerView(Context context) {
        // Mask 6 defaults both the attributes and the style; the two-argument constructor uses
        // mask 4 to default only the style.
        this(context, null, 0, 6, null);
    }

    public HalloweenColorTaskBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public HalloweenColorTaskBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this card puts the layout's children under it, which the findViewById
        // lookups that follow depend on.
        LayoutInflater.from(context).inflate(R.layout.halloween_color_task_banner_view, this, true);
        View findViewById = findViewById(R.id.hint_count);
        this.hintCount = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.pic_count);
        this.picCount = (TextView) findViewById2;
        // Colour 0 is fully transparent, so the card itself paints no fill.
        setBackgroundDrawable(new ColorDrawable(0));
        // The interval is checked only once, at
        // construction, so entering or leaving it later does not change visibility.
        setVisibility(!HalloweenActivityInterval.Companion.isInHalloweenColorTaskInterval() ? View.GONE : View.VISIBLE);
    }

    public final void setHintCount(int count) {
        // No range check: a count of 3 shows "X3" and a count of -1 shows "X-1".
        this.hintCount.setText("X" + Integer.valueOf(count));
    }

    public final void setPicsCount(int count) {
        // Same "X" prefix format as the hint counter, written to the picture count text.
        this.picCount.setText("X" + Integer.valueOf(count));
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
