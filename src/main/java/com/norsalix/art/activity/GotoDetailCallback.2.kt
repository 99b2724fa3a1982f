package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Opens the task once the "continue" ad closes. This happens whether or not the ad was watched to
 * the end.
 */
class GotoDetailCallback(private val moduleActivity: ModuleEventDetailActivity, private val brief: PaintingTaskBrief)
    : AdManager.AdListener() {

    override fun onAdClosed() {
        moduleActivity.gotoDetail(brief.id)
    }

}
