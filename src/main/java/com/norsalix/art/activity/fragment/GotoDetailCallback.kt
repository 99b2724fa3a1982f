/*
 * Ad listener that opens the task's detail page, with the stored key and position, once the ad
 * closes.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class GotoDetailCallback(private val fragment: RankingFragment, private val brief: PaintingTaskBrief, private val taskKey: String?, private val position: Int) : AdManager.AdListener() {
    override fun onAdClosed() {
        fragment.gotoTaskDetail(brief, taskKey, position)
    }
}
