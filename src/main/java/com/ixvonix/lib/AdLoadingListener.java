package com.ixvonix.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Handles the "watch ad to unlock" window for a task picked in the task detail dialog. The
 * additional ad is the AdMob unlock wrapper shown when the unlock placement runs on MAX.
 */
public final class AdLoadingListener implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final TaskDetailListener listener;
    public final PaintingTaskBrief task;
    public final TaskDetailDialogFragment fragment;
    public final int unlockType;
    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;

    public AdLoadingListener(TaskDetailListener listener, PaintingTaskBrief task, TaskDetailDialogFragment fragment, int unlockType, FragmentActivity activity, FragmentManager fragmentManager) {
        this.listener = listener;
        this.task = task;
        this.fragment = fragment;
        this.unlockType = unlockType;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onWatchAdClicked(boolean useAdditionalAd) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (useAdditionalAd) {
            // The AdMob wrapper ad only stands in when the unlock placement runs on MAX.
            if (dispatcher.isMaxMediation("unlock")) {
                showWrapperAd();
            }
        } else if (dispatcher.isMaxMediation("unlock")) {
            listener.showUnlockRewardAd(activity, task);
        } else {
            showWrapperAd();
        }
    }

    private void showWrapperAd() {
        AdUnlockCallback callback = new AdUnlockCallback(fragment, activity, new BooleanRef(), listener, task, task.getId());
        UnlockStateManager.INSTANCE.showAdByType(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, callback);
        EventTracker.logEvent("RewardVideo_SpecialCard_show");
    }

    @Override
    public void onUnlockAllClicked() {
        // A detached fragment cannot start an activity, so nothing happens then.
        if (fragment.isAdded()) {
            fragment.pendingTask = task;
            fragment.pendingTaskTag = unlockType;
            fragment.pendingTaskKey = fragment.taskListKey;
            startActivityForResult(fragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 56), 102);
        }
    }

    @Override
    public boolean isAdReady(boolean additional) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (additional) {
            return dispatcher.isMaxMediation("unlock") && dispatcher.hasReadyWrapper(activity, TaskFinishedWithRecommendListActivity.unlockAdWrappers);
        }
        return listener.getCanShowUnlockAd();
    }

    @Override
    public void onLoadingStateChanged(boolean useAdditionalAd) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (useAdditionalAd) {
            if (dispatcher.isMaxMediation("unlock")) {
                dispatcher.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
            }
        } else if (dispatcher.isMaxMediation("unlock")) {
            AdConfigManager.loadAd(activity, "unlock");
        } else {
            dispatcher.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
        }
    }

    @Override
    public void onRemoveAdPurchased() {
        listener.openTaskDetail(task, false);
    }

    @Override
    public void onInsufficientDiamonds() {
        PromotionStoreDialogFragment.Companion.show(activity);
    }

    @Override
    public void onConsumeAnimationEnd() {
        listener.openTaskDetail(task, false);
    }

    /**
     * Ten diamonds stand in for the ad: only when they were spent is the ad counted as shown.
     */
    @Override
    public boolean isDiamondConsumeSuccess() {
        boolean consumed = fragment.diamondViewModel.consumeDiamond(10);
        if (consumed) {
            listener.markTaskAdShown(task.getId(), true);
            AdShowPolicy.recordAdShown(listener.getUnlockRecordType(task));
        }
        return consumed;
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }
}
