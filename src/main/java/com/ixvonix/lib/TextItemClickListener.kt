/*
 * Forwards a click on a child view to the group's item-click listener, passing the view and its
 * tag cast to String; nothing happens if no listener is set.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.view.MultipleTextViewGroup

internal class TextItemClickListener(
    private val group: MultipleTextViewGroup
) : View.OnClickListener {
    override fun onClick(v: View) {
        group.onMultipleTVItemClickListener?.onItemClick(v, v.tag as String)
    }
}
