/*
 * Sets item spacing for a RecyclerView laid out in columns. Every item except position 0 gets half
 * the horizontal spacing on each side and the vertical spacing below it. Items in the first row
 * also get the vertical spacing above. Position 0 gets no offsets at all.
 */
package com.norsalix.art.view;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class DetailRecommendTaskItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horHalfSpacing;
    private final int spanCount;
    private final int verSpacing;

    public DetailRecommendTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing) {
        this.spanCount = spanCount;
        this.verSpacing = verSpacing;
        this.horHalfSpacing = horHalfSpacing;
    }

    public final int getHorHalfSpacing() {
        return this.horHalfSpacing;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, int position, RecyclerView recyclerView) {
        Intrinsics.e(rect, "outRect");
        Intrinsics.e(recyclerView, "parent");
        // All four edges are zeroed so the first item sits flush with no spacing.
        if (position == 0) {
            rect.left = 0;
            rect.right = 0;
            rect.top = 0;
            rect.bottom = 0;
            return;
        }
        if (position % 2 == 0) {
            int spacing = this.horHalfSpacing;
            rect.right = spacing;
            // Half on each side adds up to a full gap between neighbours: 8 on each item gives 16
            // pixels between columns.
            rect.left = spacing;
        } else {
            int spacing = this.horHalfSpacing;
            rect.right = spacing;
            rect.left = spacing;
        }
        // Only the first row gets top spacing: with spanCount 3, positions 1 and 2 qualify, since
        // position 0 has already returned.
        if (position < this.spanCount) {
            rect.top = this.verSpacing;
        }
        rect.bottom = this.verSpacing;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final int getVerSpacing() {
        return this.verSpacing;
    }

    // Kotlin default-arguments constructor
    public DetailRecommendTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of the mask marks horHalfSpacing as omitted, and it then defaults to 0.
        this(spanCount, verSpacing, (mask & 4) != 0 ? 0 : horHalfSpacing);
    }
}
