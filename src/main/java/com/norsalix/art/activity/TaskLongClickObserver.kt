package com.norsalix.art.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TaskLongClickObserver(private val listener: ModuleTaskClickListener) : LifecycleObserver {
    /**
     * Clears the animation state when the owner is destroyed, so it does not outlive it.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        listener.onAnimationStateChanged(false, null)
    }
}
