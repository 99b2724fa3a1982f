/*
 * Ad listener that opens the task detail with the given brief, source and position once the ad
 * closes, whether or not a reward was earned.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class UnlockTaskAfterAdCallback(
    private val fragment: PaintingTaskListFragment,
    private val brief: PaintingTaskBrief,
    private val source: String?,
    private val position: Int,
) : AdManager.AdListener() {
    override fun onAdClosed() {
        fragment.gotoTaskDetail(brief, source, position)
    }
}
