/*
 * Lifts one tab to 1dp elevation and flattens the other two, chosen by mode: 0 for library, 1 for
 * ranking, 2 for my works. The boolean argument shows or hides the non-highlight area. Modes
 * outside 0 to 2 throw.
 */
package com.norsalix.art.activity

import android.view.View
import com.ixvonix.lib.DensityUtils

class TabElevationAction(private val mode: Int, private val activity: PaintingTaskListActivity) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        when (mode) {
            0 -> {
                activity.notHighlightArea.visibility = if (p1) View.VISIBLE else View.INVISIBLE
                // dpToPx turns 1 dp into pixels for the device density, so the raised tab's lift
                // matches across screens.
                activity.tabLibrary.elevation = (DensityUtils.dpToPx(1f))
                activity.tabRanking.elevation = (0f)
                activity.tabMyWorks.elevation = (0f)
            }
            1 -> {
                activity.notHighlightArea.visibility = if (p1) View.VISIBLE else View.INVISIBLE
                activity.tabLibrary.elevation = (0f)
                activity.tabRanking.elevation = (DensityUtils.dpToPx(1f))
                activity.tabMyWorks.elevation = (0f)
            }
            2 -> {
                activity.notHighlightArea.visibility = if (p1) View.VISIBLE else View.INVISIBLE
                activity.tabLibrary.elevation = (0f)
                activity.tabRanking.elevation = (0f)
                activity.tabMyWorks.elevation = DensityUtils.dpToPx(1f)
            }
            else -> throw NullPointerException()
        }
    }
}
