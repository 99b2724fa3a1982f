package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.DailyDetailActivity;

/**
 * Hides the collect animation of the daily detail screen once it has played.
 */
public final class CollectAnimationHideTask implements Runnable {
    public final DailyDetailActivity activity;

    public CollectAnimationHideTask(DailyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.collectAnimation.setVisibility(View.GONE);
    }
}
