/*
 * Hides the long-press highlight when the dialog it observes is destroyed, by calling
 * onTaskHighlighted(false) with the overlay image, which also removes the list's touch blocker.
 */
package com.norsalix.art.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class HighlightLifecycleObserver(private val moduleActivity: ModuleEventDetailActivity, private val listener: ModuleEventTaskClickListener) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        moduleActivity.visibleBitmap?.let { listener.onTaskHighlighted(false, it) }
    }

}
