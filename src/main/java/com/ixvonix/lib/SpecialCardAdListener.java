/*
 * Handles the rewarded-ad lifecycle for unlocking a special task card. It logs request, finish and
 * close events. onRewarded sets the shared rewardState flag. onAdClosed reads that flag to decide
 * whether to record the shown ad and open the task detail. The flag object is supplied by the
 * caller and so can be shared with the code that created this listener.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Ref.BooleanRef;
import android.app.Activity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class SpecialCardAdListener extends AdManager.AdListener {
    public final PaintingTaskListFragment fragment;
    public final Activity activity;
    public final BooleanRef rewardState;
    public final TaskClickListener taskClickListener;
    public final PaintingTaskBrief taskBrief;
    public final String taskId;

    public SpecialCardAdListener(PaintingTaskListFragment fragment, Activity activity, BooleanRef rewardState, TaskClickListener taskClickListener, PaintingTaskBrief taskBrief, String taskId) {
        this.fragment = fragment;
        this.activity = activity;
        this.rewardState = rewardState;
        this.taskClickListener = taskClickListener;
        this.taskBrief = taskBrief;
        this.taskId = taskId;
    }

    @Override
    public void onAdLoaded(Object ad) {
        EventTracker.Companion.logEvent("RV_SpecialCard_Request", ParseUtils.paramsOf("result", "success", "adType", "admob"));
    }

    @Override
    public void onRewarded(int errorCode, String message) {
        // Sets the flag that onAdClosed checks. The errorCode and message arguments are not used.
        this.rewardState.element = true;
        this.taskClickListener.markEnterAdShown(this.taskId, false);
        ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish");
    }

    @Override
    public void onAdClosed() {
        // Loading is hidden and the next unlock ads are preloaded on every close, whether or not a
        // reward was earned.
        this.fragment.showAdLoading(false);
        UnlockStateManager unlockManager = UnlockStateManager.INSTANCE;
        Activity hostActivity = this.activity;
        unlockManager.preloadAds(hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        // If the ad closes without a prior onRewarded call, only the no-reward event is logged and
        // the task does not open.
        if (this.rewardState.element) {
            AdShowPolicy.recordAdShown(this.taskClickListener.getAdUnlockPlacement(this.taskBrief));
            this.taskClickListener.openTaskDetail(this.taskBrief, false);
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded");
        } else {
            ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded");
        }

    }

    @Override
    public void onAdFailedToLoad(String reason) {
        EventTracker.Companion.logEvent("RV_SpecialCard_Request", ParseUtils.paramsOf("result", "fail", "adType", "admob"));
    }
}
