/*
 * Each step of the ad is reported to EventTracker as an RV_SpecialCard event tagged admob: the
 * load result, the reward, and whether the ad closed with or without a reward. rewarded is a
 * reference shared with the caller, so the flag that onRewarded sets is the one onAdClosed reads.
 * That makes the order of the two calls matter: a reward that comes after the close opens nothing.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Hears the unlock reward ad of a ranking task (AdMob wrapper path). The reward is noted in the
 * shared ref; the task opens only if it came before the ad closed. The next unlock ad is
 * preloaded on every close.
 */
public final class RewardedAdCallback extends AdManager.AdListener {
    public final RankingFragment fragment;
    public final Activity activity;
    public final ObjectRef rewarded;
    public final RankingTaskClickListener listener;
    public final PaintingTaskBrief task;
    public final String taskId;

    public RewardedAdCallback(RankingFragment fragment, Activity activity, ObjectRef rewarded, RankingTaskClickListener listener, PaintingTaskBrief task, String taskId) {
        this.fragment = fragment;
        this.activity = activity;
        this.rewarded = rewarded;
        this.listener = listener;
        this.task = task;
        this.taskId = taskId;
    }

    @Override
    public void onAdLoaded(Object ad) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "success", "adType", "admob"));
    }

    @Override
    public void onAdFailed(String message) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "fail", "adType", "admob"));
    }

    @Override
    public void onRewarded(int amount, String type) {
        // This is the only place in this class that sets the flag.
        rewarded.element = Boolean.TRUE;
        listener.markTaskShownEnterAd(taskId, false);
        ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish");
    }

    @Override
    public void onAdClosed() {
        // Runs on every close, so the loading view is hidden whether or not the reward came.
        fragment.showLoading(false);
        UnlockStateManager.INSTANCE.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        // Boolean.TRUE.equals treats a null element as no reward.
        if (Boolean.TRUE.equals(rewarded.element)) {
            // Only a rewarded close counts toward the ad show policy.
            AdShowPolicy.recordAdShown(listener.adKeyFor(task));
            listener.gotoDetail(task, false);
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded");
        } else {
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded");
        }
    }
}
