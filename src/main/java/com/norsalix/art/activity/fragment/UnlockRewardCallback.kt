package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdsProvider
import com.ixvonix.lib.RewardAdManager
import com.ixvonix.lib.RewardedAdManager
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.jvm.internal.Ref

class UnlockRewardCallback(private val fragment: RankingFragment, private val activity: Activity, private val taskRef: Ref.BooleanRef, private val taskClickListener: RankingTaskClickListener, private val brief: PaintingTaskBrief) : AdsProvider.AdCallbackAdapter() {

    override fun onAdClosed() {
        fragment.showLoading(false)
        RewardedAdManager.loadAd(activity, "unlock")
        if (taskRef.element) {
            RewardAdManager.recordAdShown(taskClickListener.adKeyFor(brief))
            taskClickListener.gotoDetail(brief)
        }

    }

    override fun onRewarded(i: Int, s: String?) {
        taskRef.element = true
        taskClickListener.markTaskShownEnterAd(brief.id, false)
    }

}
