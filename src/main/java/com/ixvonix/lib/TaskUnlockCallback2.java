/*
 * Answers a reward-ad loading dialog shown from a task detail dialog. It checks and preloads the
 * unlock ad, shows it, spends diamonds or opens the promotion screen, and finally asks the owner
 * to open the task. Every ad path except the owner's readiness check first requires the fragment
 * to be attached to an activity, then splits on isAd and on whether "unlock" uses max mediation.
 * The fragment holds shared state: the pending task data for the promotion result, the loading
 * timer and the shownAdToUnlock flag.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.os.CountDownTimer;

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
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class TaskUnlockCallback2 implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final FragmentActivity activity;
    public final PaintingTaskBrief task;
    public final FragmentManager fragmentManager;
    public final int requestCode;
    public final TaskDetailListener owner;
    public final TaskDetailDialogFragment fragment;


    public TaskUnlockCallback2(TaskDetailListener owner, PaintingTaskBrief task, TaskDetailDialogFragment fragment, int requestCode, FragmentActivity activity, FragmentManager fragmentManager) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean isAdReady(boolean isAd) {
        // With isAd, ready means the fragment is attached, max mediation is used and a wrapper is
        // ready; otherwise the owner decides.
        if (isAd) {
            FragmentActivity act = fragment.getActivity();
            if (act != null && UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                return UnlockStateManager.INSTANCE.hasReadyWrapper(act, TaskFinishedWithRecommendListActivity.unlockAdWrappers);
            }
            return false;
        }
        return owner.canShowUnlockAd();
    }

    @Override
    public void onInsufficientDiamonds() {
        PromotionStoreDialogFragment.Companion.show(activity);
    }

    @Override
    public void onUnlockAllClicked() {
        // Task, request code and list key are parked on the fragment before launching. The
        // promotion screen is started from the fragment, so its result for code 102 returns to
        // that fragment.
        fragment.pendingTask = task;
        fragment.pendingTaskTag = requestCode;
        fragment.pendingTaskKey = fragment.taskListKey;
        startActivityForResultTracked(fragment,
                ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity,
                true, false, null, false,
                null, "unlock_all", 56), 102);
    }

    @Override
    public void onWatchAdClicked(boolean isAd) {
        if (isAd) {
            FragmentActivity act = fragment.getActivity();
            if (act != null) {
                if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                    boolean showResult = UnlockStateManager.INSTANCE.showAdByType(act, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, new TaskRewardAdCallback(fragment, owner, task));
                    // The flag is sticky: a failed show leaves an earlier true in place, and a
                    // successful show sets it.
                    fragment.shownAdToUnlock = showResult || fragment.shownAdToUnlock;
                }
            }
        } else {
            FragmentActivity act = fragment.getActivity();
            if (act != null) {
                if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                    // The remote config is read from the fragment's activity, which the check
                    // above found non-null.
                    if (FirebaseRemoteConfigManager.Companion.getInstance(fragment.getActivity()).isUnlockAdAbTest()) {
                        // Show the unlock ad if it is loaded; otherwise load it and wait with a loading timer
                        TaskUnlockCallback adListener = new TaskUnlockCallback(owner, task, fragment, act);
                        AdConfigManager adManager = AdConfigManager.INSTANCE;
                        if (adManager.isAdLoaded("unlock")) {
                            adManager.showAd("unlock", false, adListener);
                        } else {
                            AdConfigManager.INSTANCE.loadAd(act, "unlock");
                            // The interval is a tenth of 7000, i.e. 700, and is passed after the
                            // 7000 value.
                            long interval = 7000L / 10;
                            fragment.adTimer = new TaskAdLoadingTimer(adListener, fragment, act, 7000L, interval);
                            CountDownTimer timer = fragment.adTimer;
                            if (timer != null) {
                                timer.start();
                            }
                            fragment.showAdLoading(true);
                        }
                    } else {
                        owner.showUnlockRewardAd(act, task);
                    }
                    // Under max mediation the flag is set to true whichever branch ran, even
                    // before a loaded ad has been shown.
                    fragment.shownAdToUnlock = true;
                } else {
                    // Without max mediation, the wrapper show result feeds the same sticky flag as
                    // above.
                    boolean showResult = UnlockStateManager.INSTANCE.showAdByType(act, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, new TaskRewardAdCallback(fragment, owner, task));
                    fragment.shownAdToUnlock = showResult || fragment.shownAdToUnlock;
                }
            }
        }
    }

    @Override
    public boolean isDiamondConsumeSuccess() {
        DiamondViewModel diamondViewModel = fragment.diamondViewModel;
        // Same uninitialized-property check as in ModuleUnlockCallback; throw null only ends the
        // branch.
        if (diamondViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            throw null;
        }
        // Spends 10 diamonds. On success, the task is marked shown, an ad show is recorded for its
        // unlock type and the owner loads the task, in that order.
        boolean success = diamondViewModel.consumeDiamond(10);
        if (success) {
            owner.markTaskAdShown(task.getId(), true);
            AdShowPolicy.recordAdShown(owner.getUnlockRecordType(task));
            owner.loadUnlockTask(task);
        }
        return success;
    }

    @Override
    public void onLoadingStateChanged(boolean isAd) {
        // Nothing happens while the fragment is detached. With isAd, wrappers are preloaded only
        // under max mediation. Otherwise max mediation loads through AdConfigManager and other
        // mediation preloads wrappers.
        if (isAd) {
            FragmentActivity act = fragment.getActivity();
            if (act != null) {
                if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                    UnlockStateManager.INSTANCE.preloadAds(act, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
                }
            }
        } else {
            FragmentActivity act = fragment.getActivity();
            if (act != null) {
                if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                    AdConfigManager.INSTANCE.loadAd(act, "unlock");
                } else {
                    UnlockStateManager.INSTANCE.preloadAds(act, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
                }
            }
        }
    }

    @Override
    public void onConsumeAnimationEnd() {
        // After the diamond animation, the owner opens the task detail.
        owner.openTaskDetail(task, false);
    }

    /**
     * Remove-ads bought opens the task detail with the same arguments as a finished unlock.
     */
    @Override
    public void onRemoveAdPurchased() {
        owner.openTaskDetail(task, false);
    }

    public static void startActivityForResultTracked(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        // Null intents are ignored. Otherwise the click check runs and the fragment, not its
        // activity, starts the screen.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, requestCode);
    }

}
