/*
 * Answers a reward-ad loading dialog's events for one task brief by forwarding them to the task
 * click listener, list fragment and activity captured at construction. Watching an ad either shows
 * a reward ad for the task or starts the unlock flow. Spending diamonds takes 10 and records the
 * task as ad-shown only on success. Unlock-all opens a promotion screen for a result, and both the
 * end of the consume animation and a remove-ad purchase open the task detail.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class RewardAdCallback implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final PaintingTaskBrief brief;
    public final FragmentActivity activity;
    public final FragmentManager manager;
    public final UgcTaskListFragment fragment;
    public final UgcTaskListFragment.TaskClickListener listener;

    public RewardAdCallback(UgcTaskListFragment.TaskClickListener taskClickListener, PaintingTaskBrief paintingTaskBrief, UgcTaskListFragment ugcTaskListFragment, FragmentActivity fragmentActivity, FragmentManager fragmentManager) {
        this.listener = taskClickListener;
        this.brief = paintingTaskBrief;
        this.fragment = ugcTaskListFragment;
        this.activity = fragmentActivity;
        this.manager = fragmentManager;
    }
    @Override
    public void onInsufficientDiamonds() {
        PromotionStoreDialogFragment.Companion.show(activity);
    }
    @Override
    public void onUnlockAllClicked() {
        // Runs only while the fragment is attached, since a detached Fragment cannot start an
        // activity for a result; when it is not attached, nothing is stored or launched.
        if (fragment.isAdded()) {
            fragment.pendingTaskBrief = brief;
            safedk_Fragment_startActivityForResult(fragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 56), 102);
        }
    }
    @Override
    public void onWatchAdClicked(boolean successful) {
        if (successful) {
            UgcTaskListFragment.TaskClickListener.showRewardAdForTask(listener, brief);
        } else {
            listener.startUnlockFlow(brief);
        }
    }
    @Override
    public boolean isAdReady(boolean canUnlock) {
        // When canUnlock is true, the listener is asked to show the ad and that call's result is
        // returned; otherwise only the listener's readiness check is reported.
        return canUnlock
                ? UgcTaskListFragment.TaskClickListener.showRewardAd(listener)
                : listener.isRewardAdReady();
    }
    @Override
    public boolean isDiamondConsumeSuccess() {
        // Nothing is recorded when consumeDiamond(10) refuses; on success the task id is saved as
        // ad-shown and the ad display is recorded before true is returned.
        if (!fragment.diamondViewModel.consumeDiamond(10)) {
            return false;
        } else {
            listener.saveAdShownTaskId(brief.getId(), true);
            AdShowPolicy.recordAdShown("");
            return true;
        }
    }
    @Override
    public void onLoadingStateChanged(boolean canDiamond) {
        // A true canDiamond only preloads the reward ad; false lets the listener show or preload
        // it.
        if (canDiamond) {
            UgcTaskListFragment.TaskClickListener.preloadRewardAd(listener);
        } else {
            UgcTaskListFragment.TaskClickListener.showOrPreloadRewardAd(listener);
        }
    }
    @Override
    public void onConsumeAnimationEnd() {
        listener.openTaskDetail(brief, false);
    }
    @Override
    public void onRemoveAdPurchased() {
        listener.openTaskDetail(brief, false);
    }

    // Passes the intent through SafeDK's ad-click detection before starting the activity
    public static void safedk_Fragment_startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored: no ad-click detection runs and no activity starts.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }
}
