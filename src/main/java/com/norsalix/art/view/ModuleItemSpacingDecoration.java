/*
 * Item decoration that gives every cell the same fixed offsets: the horizontal value on the right,
 * the vertical value on top and bottom, and none on the left. Between two rows the vertical value
 * counts twice, so 8px gives 16px between rows and 8px at the outer edges. The span count is only
 * stored for the getter and plays no part in the offsets.
 */
package com.norsalix.art.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ModuleItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spanCount;
	private final int verHalfSpacing;
	private final int horHalfSpacing;

	public ModuleItemSpacingDecoration(int span, int vSpacing) {
		// Uses no horizontal spacing, so the right offset is 0.
		this(span, vSpacing, 0);
	}

	public ModuleItemSpacingDecoration(int span, int vSpacing, int hSpacing) {
		spanCount = span;
		verHalfSpacing = vSpacing;
		horHalfSpacing = hSpacing;
	}

	public int getSpanCount() {
		return spanCount;
	}

	public int getVerHalfSpacing() {
		return verHalfSpacing;
	}

	public int getHorHalfSpacing() {
		return horHalfSpacing;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		parent.getChildAdapterPosition(view);
		// Offsets do not depend on the item's position, so edge cells get the same padding as
		// inner ones.
		outRect.right = horHalfSpacing;
		outRect.top = verHalfSpacing;
		outRect.bottom = verHalfSpacing;
	}
}
