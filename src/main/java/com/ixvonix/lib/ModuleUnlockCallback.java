/*
 * Answers a reward-ad loading dialog for one locked painting task in a module list. It reports
 * whether an unlock ad is ready, shows or preloads that ad, spends diamonds or opens the promotion
 * screen, and then sends the user to the task detail. Each choice splits on isAd and on whether
 * "unlock" uses max mediation, picking between UnlockStateManager wrappers, AdConfigManager and
 * the module helper. The fragment is shared state: it receives the pending task id, the loading
 * timer and the loading indicator.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.fragment.ModuleFragment;
import com.norsalix.art.activity.fragment.ModuleFragment.ModuleItemClickListener;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class ModuleUnlockCallback implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final FragmentActivity activity;
    public final PaintingTaskBrief task;
    public final FragmentManager fragmentManager;
    public final ModuleFragment fragment;
    public final ModuleItemClickListener moduleHelper;

    public ModuleUnlockCallback(FragmentActivity activity, ModuleItemClickListener moduleHelper, PaintingTaskBrief task,
                                ModuleFragment fragment, FragmentManager fragmentManager) {
        this.activity = activity;
        this.moduleHelper = moduleHelper;
        this.task = task;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean isAdReady(boolean isAd) {
        // With isAd set, the ad counts as ready only when the fragment is still attached to an
        // activity, "unlock" uses max mediation and a wrapper is ready. In every other isAd
        // case the answer is false.
        if (isAd) {
            FragmentActivity act = fragment.getActivity();
            if (act != null && UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                return UnlockStateManager.INSTANCE.hasReadyWrapper(act, PaintingTaskListFragment.unlockAdWrappers);

            }
            return false;
        }
        // Without isAd, readiness is whatever the module helper reports.
        return moduleHelper.isUnlockAdReady();
    }

    @Override
    public void onInsufficientDiamonds() {
        // Called when diamonds run short; opens the promotion store over the given activity.
        PromotionStoreDialogFragment.Companion.show(activity);
    }

    @Override
    public void onUnlockAllClicked() {
        // The task id is stored on the fragment before launching, so it is already in place when
        // the result for request code 103 returns to the activity.
        fragment.pendingTaskId = task.getId();
        FragmentActivity act = activity;
        startActivityForResultTracked(act,
                ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, act,
                true, false, null, false,
                null, "unlock_all", 56), 103);
    }

    @Override
    public void onWatchAdClicked(boolean isAd) {
        // With isAd set, the ad is shown only under max mediation; otherwise nothing happens.
        if (isAd) {
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                moduleHelper.showUnlockAdForTask(activity, task);
            }
        } else {
            // Without isAd, max mediation either runs the A/B path below or shows an already
            // loaded ad. Other mediation falls back to the helper's per-task show.
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                FragmentActivity act = fragment.getActivity();
                if (FirebaseRemoteConfigManager.Companion.getInstance(act).isUnlockAdAbTest()) {
                    // Show the unlock ad if it is loaded; otherwise load it and wait with a loading timer
                    ModuleItemClickListener listener = moduleHelper;
                    ModuleUnlockAdListener adListener = new ModuleUnlockAdListener(listener, task, fragment, activity);
                    AdConfigManager adManager = AdConfigManager.INSTANCE;
                    if (adManager.isAdLoaded("unlock")) {
                        adManager.showAd("unlock", false, adListener);
                    } else {
                        AdConfigManager.INSTANCE.loadAd(activity, "unlock");
                        // The timer is kept on the fragment while the ad loads, and the loading
                        // indicator is turned on only after the timer starts.
                        fragment.adTimer = new ModuleAdLoadingTimer(fragment, adListener, activity, 700L);
                        CountDownTimer timer = fragment.adTimer;
                        if (timer != null) {
                            timer.start();
                        }
                        fragment.showAdLoading(true);
                    }
                } else {
                    moduleHelper.showLoadedUnlockAd(activity, task);
                }
            } else {
                moduleHelper.showUnlockAdForTask(activity, task);
            }
        }
    }

    @Override
    public boolean isDiamondConsumeSuccess() {
        DiamondViewModel diamondViewModel = fragment.diamondViewModel;
        // A missing view model raises the uninitialized-property error; throw null only marks the
        // branch as ending.
        if (diamondViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            throw null;
        }
        // Spends 10 diamonds. Only on success is the task marked as having shown its entry ad and
        // an ad show recorded for its unlock type, so both records follow an actual spend.
        boolean success = diamondViewModel.consumeDiamond(10);
        if (success) {
            moduleHelper.saveTaskShownEnterAd(task.getId(), true);
            AdShowPolicy.recordAdShown(moduleHelper.getUnlockAdType(task));
        }
        return success;
    }

    @Override
    public void onLoadingStateChanged(boolean isAd) {
        // Preloading mirrors onWatchAdClicked. With isAd, wrappers are preloaded only under max
        // mediation. Otherwise max mediation loads through AdConfigManager and other mediation
        // preloads wrappers.
        if (isAd) {
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                UnlockStateManager.INSTANCE.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
            }
        } else {
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                AdConfigManager.INSTANCE.loadAd(activity, "unlock");
            } else {
                UnlockStateManager.INSTANCE.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
            }
        }
    }

    @Override
    public void onConsumeAnimationEnd() {
        // After the diamond animation, the task detail opens for the same task.
        fragment.gotoTaskDetail(task.getId());
    }

    /**
     * Remove-ads bought opens the task detail, the same as a finished unlock.
     */
    @Override
    public void onRemoveAdPurchased() {
        fragment.gotoTaskDetail(task.getId());
    }

    public static void startActivityForResultTracked(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is written in every case. A null intent is then ignored; any other intent
        // goes through BrandSafetyUtils.detectAdClick before the activity starts.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivityForResult(intent, requestCode);
    }
}
