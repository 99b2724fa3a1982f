/*
 * When the observed lifecycle reaches ON_DESTROY, calls the task click listener's animation-state
 * callback with false and null. It fires only once added to a lifecycle.
 */
package com.norsalix.art.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norsalix.art.view.PaintingTaskListAdapter

class TaskLongClickObserver(private val listener: PaintingTaskListAdapter.TaskClickListener) : LifecycleObserver {
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        listener.onAnimationStateChanged(false, null)
    }
}
