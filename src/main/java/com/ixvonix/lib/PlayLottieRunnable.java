/*
 * Runnable that stops the painting video on the captured TaskDetailDialogFragment and then plays
 * its Lottie animation for the captured task's id, in that order; a null fragment fails the check
 * before either call.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.model.PaintingTask;

public final class PlayLottieRunnable implements Runnable {
  public final TaskDetailDialogFragment fragment;
  public final PaintingTask paintingTask;

  public PlayLottieRunnable(TaskDetailDialogFragment taskDetailDialogFragment, PaintingTask task) {
    this.fragment = taskDetailDialogFragment;
    this.paintingTask = task;
  }

  @Override // java.lang.Runnable
  public final void run() {
    TaskDetailDialogFragment taskDetailDialogFragment = this.fragment;
    PaintingTask task = this.paintingTask;
    Intrinsics.checkNotNullParameter(taskDetailDialogFragment, "this$0");
    taskDetailDialogFragment.stopPaintingVideo();
    taskDetailDialogFragment.playLottieAnim(task.getId());
  }
}
