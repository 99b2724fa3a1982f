/*
 * Waiting counterpart of AdUnlockTimer for the wrapper-based path started by
 * TaskClickListener.showSpecialUnlockAd. It polls UnlockStateManager for a ready unlock wrapper
 * while the activity is resumed and shows it with the shared AdCloseCallback. Rewards and closes
 * are then handled exactly as for an ad that was already ready at tap time. At the deadline it
 * shows the ad or a failure toast.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

public final class AdWaitTimer extends CountDownTimer {
  public final DailyDetailActivity activity;
  public final Activity hostActivity;
  /**
   * The same callback instance built in showSpecialUnlockAd, carrying the BooleanRef that opens
   * the task after a rewarded close.
   */
  public final AdCloseCallback closeCallback;

  public AdWaitTimer(DailyDetailActivity activity, Activity hostActivity, AdCloseCallback closeCallback, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    this.hostActivity = hostActivity;
    this.closeCallback = closeCallback;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
    if (activity.isResumed && adDispatcher.hasReadyWrapper(this.activity, PaintingTaskListFragment.unlockAdWrappers)) {
      adDispatcher.showAdByType(this.hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers, this.closeCallback);
      EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
      this.activity.showAdLoading(false);
      // Cancelling stops later ticks and onFinish, so this timer shows the ad at most once.
      this.cancel();
    }


  }

  @Override
  public void onFinish() {
    activity.showAdLoading(false);
    if (!activity.isResumed) {
      return;
    }
    UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
    if (adDispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
      adDispatcher.showAdByType(hostActivity, "unlock",
              PaintingTaskListFragment.unlockAdWrappers, closeCallback);
      EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
    } else {
      ToastHolder.INSTANCE.makeToast(this.hostActivity, R.string.toast_message_unlock_fail, 0).show();
      ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
    }

    this.cancel();
  }
}
