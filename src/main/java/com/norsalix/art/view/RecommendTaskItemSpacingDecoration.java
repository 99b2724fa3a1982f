/*
 * Sets per-item spacing for a recommendation grid in which items of view type 2 are placed in
 * left/right pairs among items of other types. A type-2 item's side is found by counting the
 * type-2 items from the start of the list through it, and it gets an extra 7dp only on its outer
 * side. Items of any other type get that extra 7dp on both sides. Position 0 gets no offsets; the
 * rest get verSpacing below, and positions below spanCount also get it above.
 */
package com.norsalix.art.view;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EdgeResult;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.IoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RecommendTaskItemSpacingDecoration extends RecyclerView.ItemDecoration {
    
    /**
     * Values are added directly to pixel offsets. horHalfSpacing is the base margin on each side,
     * and spanCount only decides which positions get top spacing.
     */
    private final int spanCount;
    private final int verSpacing;
    private final int horHalfSpacing;

    public RecommendTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing) {
        this.spanCount = spanCount;
        this.verSpacing = verSpacing;
        this.horHalfSpacing = horHalfSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(parent, "parent");

        // The item at position 0 gets no spacing at all, whatever its type.
        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter attached the type is -1, so the item takes the both-sides branch.
        int itemViewType = adapter == null ? -1 : adapter.getItemViewType(position);
        EdgeResult firstPairSectionEdge;
        if (itemViewType == 2) {
            Collection viewTypes = new ArrayList();
            int i = 0;

            // Reads the view type of every position from 0 through this one, so the work grows
            // with the item's position.
            if (0 <= position) {
                while (true) {
                    RecyclerView.Adapter adapter2 = parent.getAdapter();
                    int viewType = adapter2 == null ? -1 : adapter2.getItemViewType(i);

                    viewTypes.add(viewType);
                    if (i == position) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            List viewTypeList = (List) viewTypes;

            // Odd number of type-2 items up to this position means the item sits on the left edge
            int taskCount = 0;
            if (!viewTypeList.isEmpty()) {
                for (Object it : viewTypeList) {
                    Integer n = (Integer) it;
                    boolean isMatchingType = n == 2;
                    if (isMatchingType) {
                        if ((++taskCount) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            // An odd count puts the item on the left edge and an even count on the right. With
            // types [1, 2, 2, 2], position 1 counts 1 (left), position 2 counts 2 (right) and
            // position 3 counts 3 (left). Items of other types in between do not reset the count.
            boolean multiple = taskCount % 2 != 0;
            firstPairSectionEdge = new EdgeResult<Boolean>(multiple, !multiple);
        } else {
            firstPairSectionEdge = new EdgeResult<Boolean>(true, true);
        }

        ArrayList accumulator = new ArrayList();
        int i = 0;

        if (0 <= position) {
            while (true) {
                int num;
                RecyclerView.Adapter adapter1 = parent.getAdapter();
                num = adapter1 == null ? -1 : adapter1.getItemViewType(i);
                accumulator.add(num);
                if (i == position) break;
                i++;
            }
        }

        // first means the left side is an outer side. If horHalfSpacing is 8 and 7dp rounds to
        // 21px, a left-edge item gets left 29 and right 8.
        if ((Boolean) firstPairSectionEdge.first) {
            int left = horHalfSpacing + (IoUtils.roundToInt(PrefsExtensions.dpToPx(7.0f)));
            outRect.left = left;
        } else {
            outRect.left = horHalfSpacing;
        }

        if ((Boolean) firstPairSectionEdge.second) {
            int right = horHalfSpacing + (IoUtils.roundToInt(PrefsExtensions.dpToPx(7.0f)));
            outRect.right = right;
        } else {
            outRect.right = horHalfSpacing;
        }

        // Only positions below spanCount set top; other positions leave top unchanged. Every item
        // past position 0 gets bottom spacing.
        if (position < spanCount) {
            outRect.top = verSpacing;
        }
        outRect.bottom = verSpacing;
    }

    public final int getHorHalfSpacing() {
        return horHalfSpacing;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final int getVerSpacing() {
        return verSpacing;
    }

    public RecommendTaskItemSpacingDecoration(int spanCount, int verSpacing, int horHalfSpacing, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of the mask substitutes 0 for horHalfSpacing; spanCount and verSpacing are always
        // passed through.
        this(spanCount, verSpacing, (mask & 4) != 0 ? 0 : horHalfSpacing);
    }
}
