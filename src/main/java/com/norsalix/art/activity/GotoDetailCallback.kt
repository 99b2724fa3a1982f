/*
 * Lets an ad listener open a painting's detail screen from either of two activity types once the
 * ad has finished.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class GotoDetailCallback private constructor(private val activity: ModuleDetailActivity?, private val moduleActivity: ModuleEventDetailActivity?, private val brief: PaintingTaskBrief) :
    AdManager.AdListener() {
    constructor(activity: ModuleDetailActivity, brief: PaintingTaskBrief) : this(activity, null, brief)

    constructor(moduleActivity: ModuleEventDetailActivity, brief: PaintingTaskBrief) : this(null, moduleActivity, brief)

    /**
     * Each public constructor leaves the other host null, so exactly one gotoDetail call runs
     * here.
     */
    override fun onAdFinished() {
        activity?.gotoDetail(brief)
        moduleActivity?.gotoDetail(brief.id)
    }
}
