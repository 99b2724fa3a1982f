/*
 * Callback for the AdConfigManager unlock ad: onRewarded sets the shared flag, marks the task and
 * records the show, and onAdClosed hides the loading overlay and opens the task only if the flag
 * was set first. Unlike the wrapper-list callback it logs no events.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import kotlin.jvm.internal.Ref

class RewardedVideoCallback(private val moduleActivity: ModuleEventDetailActivity,
                            private val rewardFlag: Ref.BooleanRef,
                            private val taskId: String,
                            private val listener: ModuleEventTaskClickListener
) : AdManager.AdListener() {

    override fun onAdClosed() {
        moduleActivity.showAdLoading(false)
        if (rewardFlag.element) {
            moduleActivity.gotoDetail(taskId)
        }
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewardFlag.element = true
        // 标记一下这个任务看过进入广告，下次进入的时候会使用新的广告弹窗
        listener.markEnterAdShown(taskId, false)
        AdShowPolicy.recordAdShown("ad_special_card")
    }

}
