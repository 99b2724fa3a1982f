/*
 * Gives every grid item equal left and right padding. Every row gets verSpacing below it, and only
 * the first row also gets verSpacing above it. Neighbouring items each contribute horHalfSpacing,
 * so the visible gap between two columns is twice that value.
 */
package com.norsalix.art.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class PaintingTaskItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int verSpacing;
    private final int horHalfSpacing;

    public PaintingTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing) {
        this.spanCount = spanCount;
        this.verSpacing = verSpacing;
        this.horHalfSpacing = horHalfSpacing;
    }

    public PaintingTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing, int i, DefaultConstructorMarker marker) {
        // Bit 4 of i defaults horHalfSpacing to 0, which leaves vertical spacing only.
        this(spanCount, verSpacing, (i & 4) != 0 ? 0 : horHalfSpacing);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Positions below spanCount form the first row. With spanCount 3, for example, items 0 to
        // 2 get a top offset and item 3 does not. spanCount must not be 0, because the modulo
        // below would throw ArithmeticException.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int i = this.spanCount;
        int i2 = childAdapterPosition % i;
        rect.left = this.horHalfSpacing;
        rect.right = this.horHalfSpacing;
        if (childAdapterPosition < i) {
            rect.top = this.verSpacing;
        }
        // Every item gets bottom spacing, and that alone separates each row from the next.
        rect.bottom = this.verSpacing;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final int getVerSpacing() {
        return this.verSpacing;
    }

    public final int getHorHalfSpacing() {
        return this.horHalfSpacing;
    }
}
