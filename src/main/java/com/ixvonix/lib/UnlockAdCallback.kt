package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.activity.RecommendItemClickHandler
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Hears the unlock reward ad of a recommended task on the finish screen (AdMob wrapper path). The
 * task opens only if the reward came before the ad closed; the next unlock ad is preloaded on
 * every close.
 */
class UnlockAdCallback(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val activity: Activity,
    private val rewarded: BooleanRef,
    private val handler: RecommendItemClickHandler,
    private val task: PaintingTaskBrief,
    private val taskId: String
) : AdManager.AdListener() {

    override fun onAdLoaded(ad: Any?) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "success", "adType", "admob"))
    }

    override fun onAdFailed(message: String?) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "fail", "adType", "admob"))
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewarded.element = true
        handler.recordEnterAdShown(taskId, false)
        ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish")
    }

    override fun onAdClosed() {
        hostActivity.showAdLoading(false)
        UnlockStateManager.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers)
        if (rewarded.element) {
            AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(task))
            handler.openTaskDetail(task)
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
        } else {
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
        }
    }
}
