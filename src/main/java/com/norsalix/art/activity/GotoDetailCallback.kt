package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class GotoDetailCallback(private val activity: ModuleDetailActivity, private val brief: PaintingTaskBrief) :
    AdManager.AdListener() {
    /**
     * Navigation waits until the ad reports that it has finished.
     */
    override fun onAdClosed() {
        activity.gotoDetail(brief)
    }
}
