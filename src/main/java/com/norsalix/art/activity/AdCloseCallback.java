/*
 * Reward-ad listener for the wrapper-based unlock path of a daily task:
 * TaskClickListener.showSpecialUnlockAd and AdWaitTimer pass it to
 * UnlockStateManager.showAdByType. The shared BooleanRef is set in onUserEarnedReward and read in
 * onAdClosed. The task therefore opens only when a reward arrived before the ad closed. Each
 * outcome is logged as an analytics event.
 */
package com.norsalix.art.activity;

import android.app.Activity;

import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

public final class AdCloseCallback extends AdManager.AdListener {
  public final DailyDetailActivity activity;
  public final Activity hostActivity;
  /**
   * Shared with the caller; it starts false and becomes true only in onUserEarnedReward.
   */
  public final BooleanRef rewardFlag;
  public final String taskId;
  public final TaskClickListener listener;

  public AdCloseCallback(DailyDetailActivity activity, Activity hostActivity, BooleanRef rewardFlag, String taskId, TaskClickListener listener) {
    super();
    this.activity = activity;
    this.hostActivity = hostActivity;
    this.rewardFlag = rewardFlag;
    this.taskId = taskId;
    this.listener = listener;
  }

  @Override
  public void onAdClosed() {
    activity.showAdLoading(false);
    // Preloads the next unlock ad as soon as this one closes, whether or not it paid out a reward.
    UnlockStateManager.INSTANCE.preloadAds(this.hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
    if (rewardFlag.element) {
      AdShowPolicy.recordAdShown("ad_special_card");
      activity.gotoDetail(taskId);
      ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded");
    } else {
      ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded");
    }

  }

  @Override
  public void onUserEarnedReward(int amount, String type) {
    this.rewardFlag.element = true;
    // Passing false means the task is recorded only when the remote reward-test flag is on, as
    // saveEnterAdShown checks.
    this.listener.saveEnterAdShown(taskId, false);
    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish");
  }

  @Override
  public void onAdLoadFailed(String errorMessage) {
    EventTracker.Companion.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "fail", "adType", "admob"));
  }

  @Override
  public void onAdLoaded(Object loadedAd) {
    EventTracker.Companion.logEvent("RV_SpecialCard_Request", ParseUtils.bundleOf("result", "success", "adType", "admob"));
  }
}
