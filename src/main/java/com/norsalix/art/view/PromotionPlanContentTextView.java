/*
 * A text view that switches to the Exo2-Regular font, loaded through FontUtils, when its tag
 * equals "vip". Any other tag keeps the default typeface.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.Intrinsics;

public final class PromotionPlanContentTextView extends AppCompatTextView {
    public PromotionPlanContentTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PromotionPlanContentTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PromotionPlanContentTextView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        Intrinsics.checkNotNullParameter(context, "context");
        // The tag is read only here, after the superclass constructor has applied XML attributes
        // such as android:tag. Setting the tag later therefore does not change the font.
        if (Intrinsics.areEqual(getTag(), "vip")) {
            setTypeface(FontUtils.getTypeface(context, "Exo2-Regular.ttf"));
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public PromotionPlanContentTextView(Context context, AttributeSet attributeSet, int def, int i, DefaultConstructorMarker marker) {
        // Bit 2 of i replaces attributeSet with null and bit 4 replaces def with 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? 0 : def);
    }
}
