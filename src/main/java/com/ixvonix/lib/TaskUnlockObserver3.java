/*
 * Observer that reacts to a task's stored unlock info by choosing how the search screen opens that
 * task: a task dialog, the detail screen, a promotion screen, or one of several ad flows. On its
 * first change it removes the LiveData's observers for the activity, so it acts at most once per
 * registration, and it does nothing more if the activity is finishing or destroyed. The TaskInfo's
 * unlockType, read as stage, drives the branching, and a null TaskInfo gives stage 0 with a null
 * reason. startActivitySafely launches each promotion intent.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public final class TaskUnlockObserver3 implements Observer {
    public final SearchActivity activity;
    public final LiveData taskInfoLiveData;
    public final PaintingTaskBrief task;

    public TaskUnlockObserver3(SearchActivity searchActivity, LiveData liveData, PaintingTaskBrief paintingTaskBrief) {
        this.activity = searchActivity;
        this.taskInfoLiveData = liveData;
        this.task = paintingTaskBrief;
    }

    @Override
    public final void onChanged(Object obj) {
        com.norsalix.art.database.entity.TaskInfo it = (com.norsalix.art.database.entity.TaskInfo) obj;
        Intrinsics.e(this.activity, "this$0");
        Intrinsics.e(this.taskInfoLiveData, "$taskInfoLiveDate");
        Intrinsics.e(this.task, "$task");
        SearchActivity activity = this.activity;
        // Detaching before any check means later emissions for this activity never rerun the flow,
        // even when the activity turns out to be finishing and nothing else happens.
        this.taskInfoLiveData.removeObservers(activity);
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            String reason = it == null ? null : it.taskId;
            // A null TaskInfo falls into the stage 0 path below, with a null reason.
            int stage = it == null ? 0 : it.unlockType;
            // Completed tasks return here, before the Halloween and stage checks, so they never
            // reach an ad or a promotion.
            if (this.task.getExecuteStatus() == ExecuteStatus.Done) {
                activity.showTaskDetailDialog(this.task.getId());
                return;
            }
            // Halloween tasks open detail directly when the billing model reports the Halloween
            // IAB unlock; otherwise they go on to the stage checks.
            if (this.task.isCertainTask("Halloween")) {
                BillingViewModel billingViewModel = activity.mBillingViewModel;
                if (billingViewModel == null) {
                    Intrinsics.m("mBillingViewModel");
                    throw null;
                } else if (billingViewModel.isIabUnlockHalloween()) {
                    activity.gotoDetail(this.task.getId());
                    return;
                }
            }
            // Stage 3 sends non-VIP users to the promotion screen and returns; VIP users go to
            // showAdOrGoToTaskDetail with the raw reason, which is null when the TaskInfo has no
            // taskId.
            if (stage == 3) {
                if (!activity.isVipUser()) {
                    Intrinsics.d(Boolean.FALSE, "disableIAB");
                    startActivitySafely(activity,
                            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true,
                                    false, "4.99usd_week", false, null, null, 112));
                    return;
                }
                activity.showAdOrGoToTaskDetail(this.task.getId(), reason, stage);
            } else if (stage != 0) {
                SearchActivity searchActivity2 = activity;
                String id = this.task.getId();
                // Unlike stage 3, a null reason is passed on as an empty string here.
                searchActivity2.showAdOrGoToTaskDetail(id, reason == null ? "" : reason, stage);
            } else {
                Objects.requireNonNull(AdEnabledFlags.INSTANCE);
                // Free tasks open detail directly when the enter ad is switched off or
                // hasShownEnterAdForTask(id, false) returns true; only otherwise are promotions or
                // ads tried.
                if (!AdEnabledFlags.enterAdEnabled || activity.hasShownEnterAdForTask(this.task.getId(), false)) {
                    activity.gotoDetail(this.task.getId());
                    return;
                }
                // Tasks whose subscript is 6 get the promotion screen in place of any ad.
                boolean hasSubScript6 = this.task.getSubScript() == 6;
                if (hasSubScript6) {
                    PaintingApplication.Companion appCompanion = PaintingApplication.Companion;
                    PaintingApplication.Companion appCompanion2 = PaintingApplication.Companion;
                    startActivitySafely(activity,
                            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true,
                                    false, "4.99usd_week", false, null, null, 112));
                } else if (FirebaseRemoteConfigManager.Companion.getInstance(activity).isUnlockAdRewardTestEnabled() && activity.hasShownEnterAdForTask(this.task.getId(), true)) {
                    // Reached only when the remote reward test is on and
                    // hasShownEnterAdForTask(id, true) is true: the "continue" ad plays if ready,
                    // with TaskAdCallback handling it, otherwise detail opens.
                    AdConfigManager rewardedAdManager = AdConfigManager.INSTANCE;
                    if (rewardedAdManager.isAdReady("continue")) {
                        rewardedAdManager.showAd("continue", false, new TaskAdCallback(activity, this.task));
                        return;
                    } else {
                        activity.gotoDetail(this.task.getId());
                        return;
                    }
                } else {
                    // When AdShowPolicy declines the "ad_special_card" placement, detail opens
                    // without an ad.
                    if (!AdShowPolicy.shouldShowAd("ad_special_card", true, activity)) {
                        activity.gotoDetail(this.task.getId());
                        return;
                    }
                    RewardAdLoadingDialogFragment.Companion companion4 = RewardAdLoadingDialogFragment.Companion;
                    // If an "unlock_pics" loading dialog is already showing or the unlock ad isn't
                    // loaded, the task is pre-downloaded and a new loading dialog is shown, with
                    // RewardAdCallbacks as its listener.
                    if (companion4.isShowing(activity, "unlock_pics") || !activity.isUnlockAdLoaded()) {
                        activity.preDownloadTask(this.task.getId());
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.d(supportFragmentManager, "activity.supportFragmentManager");
                        RewardAdLoadingDialogFragment newInstance = companion4.newInstance("unlock_pics");
                        SearchActivity searchActivity4 = activity;
                        newInstance.setLoadingDialogListener(new RewardAdCallbacks(searchActivity4, this.task, searchActivity4, supportFragmentManager));
                        newInstance.show(supportFragmentManager, "watch_ad_to_unlock");
                        return;
                    }
                    // Here the unlock ad is loaded, so pre-download starts and the "unlock"
                    // mediation check picks watchMaxVideoAd or watchVideoAd.
                    activity.preDownloadTask(this.task.getId());
                    if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                        activity.watchMaxVideoAd(activity, this.task.getId());
                    } else {
                        activity.watchVideoAd(activity, this.task.getId());
                    }
                }
            }
        }
    }

    /**
     * Logs the call, returns early on a null intent, and otherwise passes the intent to
     * BrandSafetyUtils.detectAdClick before starting it from the given activity.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }
}
