package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.activity.fragment.ModuleFragment
import com.norsalix.art.activity.fragment.ModuleFragment.ModuleItemClickListener
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Unlock of a module task under the unlock ad test: once the "unlock" ad closes, the ad counts as
 * shown, the next one is loaded and the task opens.
 */
class ModuleUnlockAdListener(
    private val listener: ModuleItemClickListener,
    private val task: PaintingTaskBrief,
    private val fragment: ModuleFragment,
    private val activity: Activity
) : AdManager.AdListener() {
    override fun onAdClosed() {
        listener.saveTaskShownEnterAd(task.id, false)
        fragment.showAdLoading(false)
        AdConfigManager.loadAd(activity, "unlock")
        AdShowPolicy.recordAdShown(listener.getUnlockAdType(task))
        fragment.gotoTaskDetail(task.id)
    }
}
