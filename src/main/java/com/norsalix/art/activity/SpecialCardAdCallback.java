/*
 * Listener for the AdConfigManager "unlock" ad, attached by TaskClickListener.showUnlockAd. Like
 * AdCloseCallback, it opens the task on close only if onUserEarnedReward set the shared BooleanRef
 * first. Unlike AdCloseCallback, it neither preloads the next ad nor logs events.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class SpecialCardAdCallback extends AdManager.AdListener {
  public final DailyDetailActivity activity;
  public final BooleanRef rewardFlag;
  public final String taskId;
  public final TaskClickListener listener;

  public SpecialCardAdCallback(DailyDetailActivity activity, BooleanRef rewardFlag, String taskId, TaskClickListener listener) {
    super();
    this.activity = activity;
    this.rewardFlag = rewardFlag;
    this.taskId = taskId;
    this.listener = listener;
  }

  @Override
  public void onAdClosed() {
    activity.showAdLoading(false);
    // A close without a reward only hides the overlay.
    if (rewardFlag.element) {
      AdShowPolicy.recordAdShown("ad_special_card");
      activity.gotoDetail(taskId);
    }

  }

  @Override
  public void onUserEarnedReward(int amount, String type) {
    this.rewardFlag.element = true;
    this.listener.saveEnterAdShown(this.taskId, false);
  }
}
