/*
 * Serves as the unlock dialog's listener for one ranking task and turns its callbacks into ad,
 * diamond and purchase actions. Each ad decision first asks whether the "unlock" placement runs on
 * MAX. With MAX, the main ad goes through the task listener's own reward ad and the additional ad
 * goes through the wrappers in PaintingTaskListFragment.unlockAdWrappers. Without MAX, the main ad
 * uses the wrappers and the additional ad is never loaded, reported ready or shown.
 * onWatchAdClicked, isAdReady and onLoadingStateChanged all split the same way, so loading,
 * readiness and showing concern the same ad.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Handles the "watch ad to unlock" window for a ranking task. The additional ad is the AdMob
 * unlock wrapper shown when the unlock placement runs on MAX.
 */
public final class WatchAdListener implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    /**
     * The task listener runs the MAX unlock, reports whether the main ad is ready and opens the
     * task's detail.
     */
    public final RankingTaskClickListener listener;
    public final PaintingTaskBrief task;
    public final RankingFragment fragment;
    /**
     * Copied onto the fragment as pendingTaskTag, together with taskKey, when unlock-all is
     * chosen.
     */
    public final int unlockType;
    public final String taskKey;
    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;

    public WatchAdListener(RankingTaskClickListener listener, PaintingTaskBrief task, RankingFragment fragment, int unlockType, String taskKey, FragmentActivity activity, FragmentManager fragmentManager) {
        this.listener = listener;
        this.task = task;
        this.fragment = fragment;
        this.unlockType = unlockType;
        this.taskKey = taskKey;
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
            listener.unlockTaskWithRewardAd(activity, task);
        } else {
            showWrapperAd();
        }
    }

    /**
     * Requests a wrapper ad for the "unlock" placement. The RewardedAdCallback holds the fragment,
     * listener, task and task id. The show event is logged right after the request.
     */
    private void showWrapperAd() {
        RewardedAdCallback callback = new RewardedAdCallback(fragment, activity, new ObjectRef(), listener, task, task.getId());
        UnlockStateManager.INSTANCE.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback);
        EventTracker.logEvent("RewardVideo_SpecialCard_show");
    }

    @Override
    public void onUnlockAllClicked() {
        // A detached fragment cannot start an activity, so nothing happens then.
        if (fragment.isAdded()) {
            // The task, its tag and its key are parked on the fragment before the purchase screen
            // starts with request code 102.
            fragment.pendingTask = task;
            fragment.pendingTaskTag = unlockType;
            fragment.pendingTaskKey = taskKey;
            startActivityForResult(fragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 56), 102);
        }
    }

    @Override
    public boolean isAdReady(boolean additional) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (additional) {
            // Under MAX, the additional ad is ready only when a wrapper is loaded. Without MAX it
            // is always false, and onWatchAdClicked then shows nothing.
            return dispatcher.isMaxMediation("unlock") && dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers);
        }
        return listener.isUnlockAdReady();
    }

    @Override
    public void onLoadingStateChanged(boolean useAdditionalAd) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (useAdditionalAd) {
            if (dispatcher.isMaxMediation("unlock")) {
                dispatcher.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
            }
        } else if (dispatcher.isMaxMediation("unlock")) {
            // Under MAX, the main ad loads through AdConfigManager; otherwise the wrappers are
            // preloaded for it.
            AdConfigManager.loadAd(activity, "unlock");
        } else {
            dispatcher.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        }
    }

    /**
     * Buying ad removal, like the end of the diamond animation, opens the task's detail with no
     * further check.
     */
    @Override
    public void onRemoveAdPurchased() {
        listener.gotoDetail(task, false);
    }

    @Override
    public void onInsufficientDiamonds() {
        PromotionStoreDialogFragment.Companion.show(activity);
    }

    @Override
    public void onConsumeAnimationEnd() {
        listener.gotoDetail(task, false);
    }

    /**
     * Starts the intent for a result from the given fragment. A null intent does nothing; a
     * non-null one first passes through BrandSafetyUtils.detectAdClick.
     */
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Ten diamonds stand in for the ad: only when they were spent is the ad counted as shown.
     */
    @Override
    public boolean isDiamondConsumeSuccess() {
        boolean consumed = fragment.diamondViewModel.consumeDiamond(10);
        // When consumeDiamond(10) reports false, the task is neither marked nor counted, and false
        // is returned.
        if (consumed) {
            listener.markTaskShownEnterAd(task.getId(), true);
            AdShowPolicy.recordAdShown(listener.adKeyFor(task));
        }
        return consumed;
    }
}
