/*
 * Decides what a tap on a recommended painting task does once the task's stored unlock info
 * arrives from LiveData. It detaches on the first value and then takes one path. A finished task
 * opens its detail dialog, a Halloween task unlocked through billing opens directly, and a priced
 * task is charged in diamonds. Otherwise the stored unlock type decides: non-zero types unlock
 * directly (type 3 only for VIP users), and type 0 opens freely, goes to the promotion screen, or
 * shows a reward or unlock ad with a loading dialog or wait timer. startActivityWithBrandSafety
 * launches the promotion screens.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Ref.BooleanRef;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.RecommendItemClickHandler;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class TaskUnlockObserver5 implements Observer {
    /**
     * The LiveData this observer is registered on, kept so onChanged can detach after the first
     * value.
     */
    public final LiveData taskInfoLiveData;
    /**
     * Used as the lifecycle owner, the Context for ads, toasts and dialogs, and the source of the
     * fragment manager and adTimer.
     */
    public final TaskFinishedWithRecommendListActivity activity;
    public final PaintingTaskBrief task;
    public final RecommendItemClickHandler clickHandler;
    /**
     * Holds the unlock state read and written here: the billing and diamond view models,
     * unlockList, isSubscribe and shownAdToUnlock.
     */
    public final TaskFinishedWithRecommendListActivity outerActivity;

    public TaskUnlockObserver5(LiveData $receiver, TaskFinishedWithRecommendListActivity activity, PaintingTaskBrief paintingTaskBrief, RecommendItemClickHandler recommendItemClickHandler, TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity) {
        this.taskInfoLiveData = $receiver;
        this.activity = activity;
        this.task = paintingTaskBrief;
        this.clickHandler = recommendItemClickHandler;
        this.outerActivity = taskFinishedWithRecommendListActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        LiveData $this_run = this.taskInfoLiveData;
        TaskFinishedWithRecommendListActivity this_unlockTaskViewModel = this.activity;
        PaintingTaskBrief taskItem = this.task;
        RecommendItemClickHandler this_handleItemClick = this.clickHandler;
        TaskFinishedWithRecommendListActivity $adServer = this.outerActivity;
        com.norsalix.art.database.entity.TaskInfo taskUnlockResult = (com.norsalix.art.database.entity.TaskInfo) obj;
        Intrinsics.e($this_run, "$taskInfoLiveDate");
        Intrinsics.e(this_unlockTaskViewModel, "$activity");
        Intrinsics.e(taskItem, "$task");
        Intrinsics.e(this_handleItemClick, "this$0");
        Intrinsics.e($adServer, "this$1");
        // Removes every observer the activity has on this LiveData, so a tap is handled once and
        // later updates do not run it again.
        $this_run.removeObservers(this_unlockTaskViewModel);
        // With no stored info, the key is null and the type is 0, so the flow reaches the
        // free-or-ad branch.
        String key = taskUnlockResult == null ? null : taskUnlockResult.taskId;
        int error = taskUnlockResult == null ? 0 : taskUnlockResult.unlockType;
        // A finished task skips every unlock check.
        if (taskItem.getExecuteStatus() == ExecuteStatus.Done) {
            this_handleItemClick.showTaskDetailDialog(taskItem.getId());
            return;
        }
        if (taskItem.isCertainTask("Halloween")) {
            BillingViewModel billingViewModel = $adServer.mBillingViewModel;
            if (billingViewModel == null) {
                Intrinsics.m("mBillingViewModel");
                throw null;
            }
            // A Halloween task unlocked through billing opens free of charge; otherwise the price
            // and type checks below still apply.
            if (billingViewModel.isIabUnlockHalloween()) {
                this_handleItemClick.openTaskDetail(taskItem, false);
                return;
            }
        }
        // A priced task already in unlockList opens without charge; otherwise its cost is compared
        // with the diamond balance.
        if (taskItem.getDiamondPrice() > 0) {
            int price = taskItem.getDiamondPrice();
            List unlockList = $adServer.unlockList;
            boolean alreadyUnlocked = false;
            Iterator iterator = unlockList.iterator();
            while (iterator.hasNext()) {
                if (Intrinsics.a(((UnlockTaskInfo) iterator.next()).taskId, taskItem.getId())) {
                    alreadyUnlocked = true;
                    break;
                }
            }
            if (alreadyUnlocked) {
                this_handleItemClick.openTaskDetail(taskItem, false);
                return;
            }
            // Subscribers pay half the diamond price
            int cost = $adServer.isSubscribe ? price / 2 : price;
            DiamondViewModel diamondViewModel = $adServer.diamondViewModel;
            if (diamondViewModel == null) {
                Intrinsics.m("diamondViewModel");
                throw null;
            }
            // With enough diamonds, the user confirms the spend in a dialog. Otherwise the store
            // dialog opens and a long toast (duration 1) reports the shortage.
            if (diamondViewModel.hasEnoughDiamond(cost)) {
                this_handleItemClick.showDiamondConfirm(cost, taskItem);
                return;
            }
            PromotionStoreDialogFragment.Companion.show(this_unlockTaskViewModel);
            ToastHolder.makeText(this_unlockTaskViewModel, R.string.diamond_insufficient, 1).show();
        } else if (error == 3) {
            if (!$adServer.isVipUser()) {
                Intrinsics.d(Boolean.FALSE, "disableIAB");
                startActivityWithBrandSafety($adServer,
                        ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, $adServer, true, false,
                        "4.99usd_week", false, null, null, 112));
                return;
            }
            this_handleItemClick.unlockDailyTask(taskItem, key, error);
        } else if (error != 0) {
            // Any other non-zero type unlocks directly, with a missing key replaced by an empty
            // string. The type 3 branch above passes key on as it is, possibly null.
            this_handleItemClick.unlockDailyTask(taskItem, key == null ? "" : key, error);
        } else {
            Objects.requireNonNull(AdEnabledFlags.INSTANCE);
            // Type 0: if reward unlocking is off or an ad is already recorded for this task, the
            // detail opens with no ad.
            if (!AdEnabledFlags.rewardUnlockEnabled || this_handleItemClick.isTaskAdShown(taskItem.getId(), false)) {
                this_handleItemClick.openTaskDetail(taskItem, false);
            } else if (taskItem.getSubScript() == 6) {
                PaintingApplication.Companion appCompanion = PaintingApplication.Companion;
                PaintingApplication.Companion appCompanion2 = PaintingApplication.Companion;
                startActivityWithBrandSafety($adServer,
                        ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this_unlockTaskViewModel, true, false,
                        "4.99usd_week", false, null, null, 112));
            } else if (FirebaseRemoteConfigManager.Companion.getInstance(this_unlockTaskViewModel).isUnlockAdRewardTestEnabled()
                    && this_handleItemClick.isTaskAdShown(taskItem.getId(), true)) {
                // Reached when the remote reward-test flag is on and isTaskAdShown returns true
                // with true as its second argument. The continue placement is shown if ready;
                // otherwise the detail opens with no ad.
                AdConfigManager rewardedAdManager = AdConfigManager.INSTANCE;
                if (rewardedAdManager.isReady("continue")) {
                    rewardedAdManager.show("continue", false, new RewardCallback(this_handleItemClick, taskItem));
                } else {
                    this_handleItemClick.openTaskDetail(taskItem, false);
                }
            } else {
                if (!AdShowPolicy.shouldShowAd(this_handleItemClick.getUnlockAdPlacement(taskItem), true, this_unlockTaskViewModel)) {
                    // No ad for this placement: unlock right away
                    $adServer.unlockList.add(new UnlockTaskInfo(taskItem.getId(), null));
                    this_handleItemClick.openTaskDetail(taskItem, false);
                } else {
                    RewardAdLoadingDialogFragment.Companion loadingCompanion = RewardAdLoadingDialogFragment.Companion;
                    // The loading dialog is used when it should be shown for unlock_pics or when
                    // no unlock ad is available yet. TaskRewardCallback is given the handler,
                    // task, both activities, type, key and fragment manager.
                    if (loadingCompanion.shouldShowLoadingDialog(this_unlockTaskViewModel, "unlock_pics") || !this_handleItemClick.isUnlockAdAvailable()) {
                        this_handleItemClick.loadPaintingTask(taskItem.getId());
                        FragmentManager supportFragmentManager2 = this_unlockTaskViewModel.getSupportFragmentManager();
                        Intrinsics.d(supportFragmentManager2, "activity.supportFragmentManager");
                        RewardAdLoadingDialogFragment loadingDialog = loadingCompanion.newInstance("unlock_pics");
                        loadingDialog.setLoadingDialogListener(new TaskRewardCallback(this_handleItemClick, taskItem, $adServer, error, key, this_unlockTaskViewModel, supportFragmentManager2));
                        // The tag watch_ad_to_unlock names this dialog in the fragment manager.
                        loadingDialog.show(supportFragmentManager2, "watch_ad_to_unlock");
                    } else {
                        this_handleItemClick.loadPaintingTask(taskItem.getId());
                        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
                        // If isMaxMediation reports true for unlock, the handler's own rewarded
                        // video path runs; otherwise the activity's unlockAdWrappers are used.
                        if (unlockStateManager.isMaxMediation("unlock")) {
                            this_handleItemClick.showRewardVideoAd(this_unlockTaskViewModel, taskItem);
                        } else {
                            Intrinsics.e(this_unlockTaskViewModel, "activity");
                            Intrinsics.e(taskItem, "task");
                            BooleanRef localRef = new BooleanRef();
                            String taskId = taskItem.getId();
                            // The same callback serves both the immediate show below and a later
                            // show from AdWaitTimer2, so the unlock is finished the same way on
                            // both paths.
                            UnlockAdCallback callback = new UnlockAdCallback(this_unlockTaskViewModel, this_unlockTaskViewModel, localRef, this_handleItemClick, taskItem, taskId);
                            Objects.requireNonNull(TaskFinishedWithRecommendListActivity.Companion);
                            // A ready wrapper is shown at once and the same show event is logged
                            // that AdWaitTimer2 logs.
                            if (unlockStateManager.hasReadyWrapper(this_unlockTaskViewModel, TaskFinishedWithRecommendListActivity.unlockAdWrappers)) {
                                unlockStateManager.showAdByType(this_unlockTaskViewModel, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, callback);
                                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
                            } else {
                                // Start loading and wait up to 7 seconds for the ad
                                unlockStateManager.preloadAds(this_unlockTaskViewModel, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers);
                                AdManager nativeAdCompanion = AdManager.instance;
                                // A native ad for entering the detail is preloaded too, with its
                                // id looked up through getAdId.
                                nativeAdCompanion.preloadAd(this_unlockTaskViewModel, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
                                // The timer checks every 700 ms, about ten times in all. It is
                                // stored as the activity's adTimer, and showAdLoading(true) turns
                                // on the indicator that the timer later hides.
                                this_unlockTaskViewModel.adTimer = new AdWaitTimer2(this_unlockTaskViewModel, callback, this_unlockTaskViewModel, 7000, 700);
                                CountDownTimer timer = this_unlockTaskViewModel.adTimer;
                                if (timer != null) {
                                    timer.start();
                                }
                                this_unlockTaskViewModel.showAdLoading(true);
                            }
                        }
                        // Set on every ad path in this branch, whether the ad shows now, after
                        // waiting or through mediation, but never on the loading-dialog path.
                        $adServer.shownAdToUnlock = true;
                    }
                }
            }
        }
    }

    /**
     * Logs the call and ignores a null intent. Otherwise it passes the intent to ad-click
     * detection before starting it from the given activity.
     */
    public static void startActivityWithBrandSafety(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }
}
