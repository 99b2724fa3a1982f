package com.norsalix.art.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;

/**
 * Spacing of the category grid, taken from the picture grid's dimensions: half the horizontal
 * margin on each side of a card, so neighbouring columns are a full margin apart, the vertical
 * margin above the first row and below every row.
 */
public final class CategoryItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int horHalfSpacing = view.getResources().getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin);
        int verSpacing = view.getResources().getDimensionPixelSize(R.dimen.task_brief_item_vertical_margin);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        outRect.left = horHalfSpacing;
        outRect.right = horHalfSpacing;
        if (position != RecyclerView.NO_POSITION && position < spanCount) {
            outRect.top = verSpacing;
        }
        outRect.bottom = verSpacing;
    }
}
