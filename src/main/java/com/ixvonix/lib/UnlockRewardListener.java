/*
 * Reacts to one rewarded unlock ad for a user-made picture. Each stage is logged as an event with
 * adType admob: a load success or failure, the reward, and a close with or without the reward. The
 * reward is also passed on as an ad-shown mark for taskId through the list's click listener. The
 * same ObjectRef is held by whoever created this listener, so that code can also read the reward
 * state.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Hears the unlock reward ad of a user-made picture (AdMob wrapper path). The reward is noted in
 * the shared ref; the picture opens only if it came before the ad closed. The next unlock ad is
 * preloaded on every close.
 */
public final class UnlockRewardListener extends AdManager.AdListener {
    public final UgcTaskListFragment fragment;
    public final FragmentActivity activity;
    /**
     * Holds Boolean.TRUE once the reward has come; any other value, null included, counts as no
     * reward in onAdClosed.
     */
    public final ObjectRef rewarded;
    public final UgcTaskListFragment.TaskClickListener listener;
    public final PaintingTaskBrief task;
    public final String taskId;

    public UnlockRewardListener(UgcTaskListFragment fragment, FragmentActivity activity, ObjectRef rewarded, UgcTaskListFragment.TaskClickListener listener, PaintingTaskBrief task, String taskId) {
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
        rewarded.element = Boolean.TRUE;
        listener.saveAdShownTaskId(taskId, false);
        ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish");
    }

    @Override
    public void onAdClosed() {
        fragment.showAdLoading(false);
        // This runs before the reward check, so the next unlock ads are requested whether or not
        // the picture opens.
        UnlockStateManager.INSTANCE.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        // Boolean.TRUE.equals keeps a null element from throwing and treats it as not rewarded.
        if (Boolean.TRUE.equals(rewarded.element)) {
            // The ad is recorded under ad_unlock_ugc before the picture opens.
            AdShowPolicy.recordAdShown("ad_unlock_ugc");
            fragment.gotoTaskDetail(task);
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded");
        } else {
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded");
        }
    }
}
