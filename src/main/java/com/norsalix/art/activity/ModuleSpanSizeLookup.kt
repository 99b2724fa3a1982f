/*
 * Sets how many grid columns each item of the module detail list occupies, chosen by module type.
 */
package com.norsalix.art.activity

import androidx.recyclerview.widget.GridLayoutManager

class ModuleSpanSizeLookup(val moduleType: Int,
                           val spanCount: Int,
                           private val activity: ModuleDetailActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Type 4 makes the first item full width and type 9 the last. For example, spanCount 3
        // with 7 adapter items under type 9 makes position 6 span 3. All other cases take one
        // column.
        return when (moduleType) {
            4 -> {
                // The first item spans the whole row
                if (position == 0) {
                    spanCount
                } else {
                    1
                }
            }
            9 -> {
                // The last item spans the whole row
                if (position == activity.paintingTaskAdapter.itemCount - 1) {
                    spanCount
                } else {
                    1
                }
            }
            else -> {
                1
            }
        }
    }
}
