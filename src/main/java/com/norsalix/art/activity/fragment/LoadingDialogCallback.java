/*
 * Links the reward-ad loading dialog to one JourneyTaskListFragment and the tapped task. Readiness
 * checks go to the fragment's isUnlockAdLoaded, a watch click opens the unlock ad for the stored
 * task, and a loading-state change preloads another unlock ad. The diamond, unlock-all and
 * remove-ad callbacks do nothing, and isDiamondConsumeSuccess returns false.
 */
package com.norsalix.art.activity.fragment;

import com.norsalix.art.model.PaintingTaskBrief;

public final class LoadingDialogCallback implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final JourneyTaskListFragment fragment;
    public final PaintingTaskBrief task;

    public LoadingDialogCallback(JourneyTaskListFragment journeyTaskListFragment, PaintingTaskBrief paintingTaskBrief) {
        this.fragment = journeyTaskListFragment;
        this.task = paintingTaskBrief;
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public boolean isDiamondConsumeSuccess() {
        return false;
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onUnlockAllClicked() {
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onInsufficientDiamonds() {
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public boolean isAdReady(boolean isRetry) {
        // isRetry is ignored; readiness is checked the same way on every call.
        return this.fragment.isUnlockAdLoaded();
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onWatchAdClicked(boolean isRetry) {
        this.fragment.openUnlockAd(this.task);
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onRemoveAdPurchased() {
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onLoadingStateChanged(boolean isRetry) {
        // Each state change starts a fresh preload, whatever isRetry is.
        this.fragment.preLoadUnlockAd();
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onConsumeAnimationEnd() {
    }
}
