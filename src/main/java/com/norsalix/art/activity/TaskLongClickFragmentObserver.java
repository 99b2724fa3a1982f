/*
 * TaskClickListener.onTaskDetailTransition registers this observer on the HighlightImageFragment,
 * tying the list's touch block and overlay to that fragment's lifetime.
 */
package com.norsalix.art.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

// Restores the task list when the highlight fragment is destroyed.
public final class TaskLongClickFragmentObserver implements LifecycleObserver {
   public final TaskClickListener listener;

   public TaskLongClickFragmentObserver(TaskClickListener listener) {
      this.listener = listener;
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   public final void onDestroy() {
      // A null view moves the overlay to 0,0 as it is hidden.
      listener.onAnimationStateChanged(false, null);
   }
}
