/*
 * Listener for the "continue" ad shown to tasks whose id is already in the saved unlocked-task
 * set; closing the ad opens the brief's task without any reward check.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class GotoDetailUnlockCallback extends AdManager.AdListener {
  public final DailyDetailActivity activity;
  public final PaintingTaskBrief brief;

  public GotoDetailUnlockCallback(DailyDetailActivity activity, PaintingTaskBrief brief) {
    super();
    this.activity = activity;
    this.brief = brief;
  }

  @Override
  public void onAdClosed() {
    this.activity.gotoDetail(brief.getId());
  }
}
