/*
 * Hears the AdMob unlock ad through the AdManager.AdListener events, which only log until the
 * reward and close steps. onRewarded and onAdClosed share one flag, so the close acts on whatever
 * the reward step recorded. A close with no reward only logs.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Hears the unlock reward ad of a task picked in the task detail dialog (AdMob wrapper path). The
 * task opens only if the reward came before the ad closed; the next unlock ad is preloaded on
 * every close.
 */
public final class AdUnlockCallback extends AdManager.AdListener {
    public final TaskDetailDialogFragment fragment;
    public final Activity activity;
    /**
     * Set in onRewarded and read in onAdClosed; it is held by reference, so the code that built
     * this listener shares the same flag.
     */
    public final BooleanRef rewarded;
    public final TaskDetailListener listener;
    public final PaintingTaskBrief task;
    public final String taskId;

    public AdUnlockCallback(TaskDetailDialogFragment fragment, Activity activity, BooleanRef rewarded, TaskDetailListener listener, PaintingTaskBrief task, String taskId) {
        this.fragment = fragment;
        this.activity = activity;
        this.rewarded = rewarded;
        this.listener = listener;
        this.task = task;
        this.taskId = taskId;
    }

    /**
     * Overriding this name replaces the base dispatch, so the alias onLoaded is not called for
     * this listener and the load is only logged.
     */
    @Override
    public void onAdLoaded(Object ad) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "success", "adType", "admob"));
    }

    /**
     * This override also skips the base fan-out to the other failure names. A failed rewarded load
     * still arrives here through onLoadFailed, which then calls the empty onAdError.
     */
    @Override
    public void onAdFailed(String message) {
        EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "fail", "adType", "admob"));
    }

    @Override
    public void onRewarded(int amount, String type) {
        rewarded.element = true;
        listener.markTaskAdShown(taskId, false);
        ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish");
    }

    @Override
    public void onAdClosed() {
        fragment.showAdLoading(false);
        UnlockStateManager.INSTANCE.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
        // A close with no reward before it leaves the task closed and only logs the outcome.
        if (rewarded.element) {
            AdShowPolicy.recordAdShown(listener.getUnlockRecordType(task));
            listener.openTaskDetail(task, false);
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded");
        } else {
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded");
        }
    }
}
