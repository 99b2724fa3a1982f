/*
 * Listens to one rewarded unlock ad shown through the wrapper list for a single task, and decides
 * when the ad closes whether to open that task. onRewarded sets the shared rewardFlag, marks the
 * task through the click listener and records the show with AdShowPolicy. onAdClosed then reads
 * the flag, so the reward event must arrive before the close event for the task to open. Load
 * success and failure only log request events.
 */
package com.norsalix.art.activity

import android.app.Activity

import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import kotlin.jvm.internal.Ref

class AdmobRewardCallback(private val moduleActivity: ModuleEventDetailActivity,
                          private val hostActivity: Activity,
                          private val rewardFlag: Ref.BooleanRef,
                          private val taskId: String,
                          private val listener: ModuleEventTaskClickListener
) : AdManager.AdListener() {

    override fun onAdClosed() {
        // Hides the loading overlay and preloads the next unlock ad before branching, so both the
        // rewarded and unrewarded close paths leave an ad loading for the next tap.
        moduleActivity.showAdLoading(false)
        UnlockStateManager.preloadAds(hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
        // rewardFlag is the BooleanRef created in showAdmobUnlockAd; it stays false unless
        // onRewarded ran for this ad.
        if (rewardFlag.element) {
            moduleActivity.gotoDetail(taskId)
            ParseUtils.trackEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
        } else {
            ParseUtils.trackEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
        }
    }

    override fun onAdFailed(traceInfo: String?) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "fail", "adType", "admob"))
    }

    override fun onAdLoaded(info: Any?) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "success", "adType", "admob"))
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewardFlag.element = true
        // 标记一下这个任务看过进入广告，下次进入的时候会使用新的广告弹窗
        listener.markEnterAdShown(taskId, false)
        // Records the show under the ad_special_card key, the same key AdShowPolicy.shouldShowAd
        // checks in onTaskClicked.
        AdShowPolicy.recordAdShown("ad_special_card")
        ParseUtils.trackEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish")
    }

}
