/*
 * Waits for the AdConfigManager "unlock" ad after TaskClickListener.showUnlockAd has started
 * loading it. On each tick it shows the ad as soon as the ad is loaded, but only while the
 * activity is resumed. When time runs out it shows the ad if it is ready and otherwise shows a
 * failure toast. Both the showing tick and onFinish hide the loading overlay.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.ToastHolder;

public final class AdUnlockTimer extends CountDownTimer {
  public final DailyDetailActivity activity;
  public final Activity hostActivity;

  public AdUnlockTimer(DailyDetailActivity activity, Activity hostActivity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    this.hostActivity = hostActivity;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    AdConfigManager adConfig = AdConfigManager.INSTANCE;
    // With 7000 ms and a 700 ms interval, this check runs about ten times; a paused activity skips
    // the show and waits for the next tick.
    if (activity.isResumed && adConfig.isAdLoaded("unlock")) {
      PrefsExtensions.showAdWithDefaults(adConfig, "unlock", false, null, 6, null);
      EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
      activity.showAdLoading(false);
      this.cancel();
    }

  }

  @Override
  public void onFinish() {
    activity.showAdLoading(false);
    // A paused activity gets neither the ad nor the toast; only the overlay is hidden.
    if (!activity.isResumed) {
      return;
    }
    AdConfigManager adConfig = AdConfigManager.INSTANCE;
    if (adConfig.isAdLoaded("unlock")) {
      PrefsExtensions.showAdWithDefaults(adConfig, "unlock", false, null, 6, null);
      EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
    } else {
      ToastHolder.INSTANCE.makeToast(this.hostActivity, R.string.toast_message_unlock_fail, 0).show();
      ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
    }

    this.cancel();
  }
}
