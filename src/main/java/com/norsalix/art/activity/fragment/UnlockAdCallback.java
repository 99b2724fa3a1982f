/*
 * Receives the mediated unlock ad's events for one tapped task. onRewarded sets the shared flag
 * and records the task through shownEnterAd. onAdClosed first starts loading the next "unlock" ad,
 * then opens the task only if the flag was set, so closing without a reward opens nothing.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.AdManager;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockAdCallback extends AdManager.AdListener {
    public final Activity activity;
    public final BooleanRef adShownRef;
    public final JourneyTaskListFragment fragment;
    public final PaintingTaskBrief task;

    public UnlockAdCallback(Activity activity, BooleanRef adShownRef, JourneyTaskListFragment journeyTaskListFragment, PaintingTaskBrief paintingTaskBrief) {
        this.activity = activity;
        this.adShownRef = adShownRef;
        this.fragment = journeyTaskListFragment;
        this.task = paintingTaskBrief;
    }

    @Override
    public void onAdClosed() {
        AdConfigManager.INSTANCE.loadAd(this.activity, "unlock");
        if (this.adShownRef.element) {
            this.fragment.gotoTaskDetail(this.task);
        }
    }

    @Override
    public void onRewarded(int amount, String rewardType) {
        this.adShownRef.element = true;
        this.fragment.shownEnterAd(this.task.getId(), false);
    }
}
