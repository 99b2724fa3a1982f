/*
 * When the observed lifecycle reaches ON_DESTROY, calls the journey click listener's
 * onAnimationStateChanged(false, null), which unblocks list touches and hides the overlay.
 */
package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleDestroyObserver implements LifecycleObserver {
    public final JourneyTaskClickListener listener;

    public LifecycleDestroyObserver(JourneyTaskClickListener taskClickListener) {
        this.listener = taskClickListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.listener.onAnimationStateChanged(false, null);
    }
}
