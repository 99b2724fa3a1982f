package com.norsalix.art.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a list's last item (the footer) at the bottom of the list view when all items fit on
 * screen, by putting the free space above it. A list taller than the view is left as it is.
 */
class StickyFooterItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        if (position == RecyclerView.NO_POSITION || itemCount == 0 || position != itemCount - 1) {
            return
        }
        // Only when every other item is laid out can the free space be known.
        if (parent.childCount < itemCount) {
            return
        }
        var usedHeight = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child === view) continue
            usedHeight += child.height
        }
        if (view.height == 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
        }
        val footerHeight = if (view.height != 0) view.height else view.measuredHeight
        val freeSpace = parent.height - parent.paddingTop - parent.paddingBottom - usedHeight - footerHeight
        if (freeSpace > 0) {
            outRect.top = freeSpace
        }
    }
}
