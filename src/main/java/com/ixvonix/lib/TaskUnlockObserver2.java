/*
 * Reacts to the unlock info for one painting task and decides how the user may open it. On a value
 * it first stops observing and records the task list key on the dialog fragment. It then walks a
 * chain of rules: finished tasks reopen the detail dialog, and Halloween tasks unlocked by
 * purchase open directly. Diamond-priced tasks are checked against the unlock list and the
 * balance. Unlock type 3 needs a VIP user, other nonzero types go to handleTaskClick, and type 0
 * leads to rewarded ads, a promotion screen or a direct open.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Ref.BooleanRef;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class TaskUnlockObserver2 implements Observer {
    /**
     * The LiveData being observed; onChanged removes its observers tied to parentActivity before
     * acting.
     */
    public final LiveData taskInfoLiveData;

    /**
     * Lifecycle owner of the observation and host for the promotion store, toasts, loading dialogs
     * and ad calls.
     */
    public final FragmentActivity parentActivity;

    /**
     * Dialog fragment whose state is read and written here: taskListKey, unlockList, the billing
     * and diamond view models, the subscription flag, adTimer and shownAdToUnlock.
     */
    public final TaskDetailDialogFragment fragment;

    public final PaintingTaskBrief task;

    /**
     * Opens tasks, routes unlock types and tracks which ads were shown; its fragment's
     * processingTaskSet is also consulted.
     */
    public final TaskDetailListener listener;

    public TaskUnlockObserver2(LiveData liveData, FragmentActivity fragmentActivity, TaskDetailDialogFragment taskDetailDialogFragment, PaintingTaskBrief paintingTaskBrief, TaskDetailListener taskDetailListener) {
        this.taskInfoLiveData = liveData;
        this.parentActivity = fragmentActivity;
        this.fragment = taskDetailDialogFragment;
        this.task = paintingTaskBrief;
        this.listener = taskDetailListener;
    }

    @Override
    public final void onChanged(Object obj) {
        LiveData liveData = this.taskInfoLiveData;
        FragmentActivity fragmentActivity = this.parentActivity;
        TaskDetailDialogFragment taskDetailDialogFragment = this.fragment;
        PaintingTaskBrief paintingTaskBrief = this.task;
        TaskDetailListener taskDetailListener = this.listener;
        com.norsalix.art.database.entity.TaskInfo taskUnlockResult = (com.norsalix.art.database.entity.TaskInfo) obj;
        Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
        Intrinsics.checkNotNullParameter(fragmentActivity, "$parentActivity");
        Intrinsics.checkNotNullParameter(taskDetailDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
        Intrinsics.checkNotNullParameter(taskDetailListener, "this$1");
        // Removing the observers before acting keeps a later emission from repeating the dialogs
        // or ads below, as long as this observer was registered with parentActivity.
        liveData.removeObservers(fragmentActivity);
        String listKey = "";

        // A null result or a null taskId stores the empty string. A null result also makes
        // unlockType 0, which leads to the ad rules unless a Halloween or diamond rule applies
        // first.
        taskDetailDialogFragment.taskListKey = (taskUnlockResult == null || taskUnlockResult.taskId == null) ? listKey : taskUnlockResult.taskId;
        int unlockType = taskUnlockResult == null ? 0 : taskUnlockResult.unlockType;
        // A finished task opens a fresh non-cancelable detail dialog for its id. Nothing is shown
        // when the fragment has no activity or the listener's fragment is already processing that
        // id.
        if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
            String id = paintingTaskBrief.getId();

            FragmentActivity activity = taskDetailDialogFragment.getActivity();
            if (activity != null) {
                if (!taskDetailListener.fragment.processingTaskSet.contains(id)) {
                    TaskDetailDialogFragment detailFragment = TaskDetailDialogFragment.newInstance(id);
                    detailFragment.setCancelable(false);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                    detailFragment.show(supportFragmentManager, "task_detail_dialog");
                }
            }
        } else {
            // For Halloween tasks the billing view model must be set. If it reports the Halloween
            // purchase unlock, the task opens directly and every later rule is skipped.
            if (paintingTaskBrief.isCertainTask("Halloween")) {
                BillingViewModel billingViewModel = taskDetailDialogFragment.billingViewModel;

                if (billingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                    throw null;
                } else if (billingViewModel.isIabUnlockHalloween()) {
                    taskDetailListener.openTaskDetail(paintingTaskBrief, false);
                    return;
                }
            }
            // Diamond-priced tasks never reach the unlock-type rules. They open if already listed
            // in unlockList; otherwise the user is asked to spend diamonds.
            if (paintingTaskBrief.getDiamondPrice() > 0) {
                List<UnlockTaskInfo> list = taskDetailDialogFragment.unlockList;
                boolean unlocked = false;
                // Scans unlockList for an entry whose taskId equals this task's id and stops at
                // the first match; an empty list leaves unlocked false.
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator<UnlockTaskInfo> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(((UnlockTaskInfo) it.next()).taskId, paintingTaskBrief.getId())) {
                            unlocked = true;
                            break;
                        }
                    }
                }
                if (unlocked) {
                    taskDetailListener.openTaskDetail(paintingTaskBrief, false);
                    return;
                }
                // Subscribers pay half the diamond price
                int diamondPrice = taskDetailDialogFragment.isSubscribe ? paintingTaskBrief.getDiamondPrice() / 2 : paintingTaskBrief.getDiamondPrice();

                DiamondViewModel diamondViewModel = taskDetailDialogFragment.diamondViewModel;

                // With enough diamonds, a confirm dialog for the computed price is shown and
                // DiamondPurchaseListener handles the answer; if the fragment has no activity,
                // nothing happens. With too few diamonds, the promotion store opens and an
                // insufficient-diamonds toast appears.
                if (diamondViewModel != null) {
                    boolean hasEnoughDiamond = diamondViewModel.hasEnoughDiamond(diamondPrice);
                    if (hasEnoughDiamond) {
                        FragmentActivity hostActivity = taskDetailDialogFragment.getActivity();
                        if (hostActivity != null) {
                            DiamondPurchaseConfirmDialogFragment confirmDialog = DiamondPurchaseConfirmDialogFragment.Companion.newInstance(diamondPrice);
                            confirmDialog.setOnActionListener(new DiamondPurchaseListener(taskDetailDialogFragment, diamondPrice, taskDetailListener, paintingTaskBrief, hostActivity));
                            FragmentManager confirmFragmentManager = hostActivity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(confirmFragmentManager, "parentActivity.supportFragmentManager");
                            confirmDialog.show(confirmFragmentManager, "diamond_confirm");
                            return;
                        }
                        return;
                    }
                    PromotionStoreDialogFragment.Companion.show(fragmentActivity);
                    ToastHolder.makeText(fragmentActivity, R.string.diamond_insufficient, 1).show();
                    return;
                }
                // Reached only when diamondViewModel is null, which raises the
                // uninitialized-property error.
                Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                throw null;
            } else if (unlockType == 3) {
                if (!taskDetailDialogFragment.isVipUser()) {
                    startActivitySafely(taskDetailDialogFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, fragmentActivity, true, false, "4.99usd_week", false, null, null, 112));
                } else {
                    taskDetailListener.handleTaskClick(paintingTaskBrief, taskDetailDialogFragment.taskListKey, unlockType);
                }
            } else if (unlockType != 0) {
                String currentKey = taskDetailDialogFragment.taskListKey;

                if (currentKey != null) {
                    listKey = currentKey;
                }
                taskDetailListener.handleTaskClick(paintingTaskBrief, listKey, unlockType);
            } else {
                // For type 0, the task opens without an ad when ads are disabled or this task's ad
                // was already shown.
                Objects.requireNonNull(AdEnabledFlags.INSTANCE);
                if (!AdEnabledFlags.adsEnabled || taskDetailListener.isTaskAdShown(paintingTaskBrief.getId(), false)) {
                    taskDetailListener.openTaskDetail(paintingTaskBrief, false);
                    return;
                }
                // Tasks with subscript 6 go to the promotion screen instead of an ad.
                if (paintingTaskBrief.getSubScript() == 6) {
                    PaintingApplication.Companion companion = PaintingApplication.Companion;
                    startActivitySafely(taskDetailDialogFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, fragmentActivity, true, false, "4.99usd_week", false, null, null, 112));
                } else if (FirebaseRemoteConfigManager.Companion.getInstance(taskDetailDialogFragment.getActivity()).isUnlockAdRewardTestEnabled() && taskDetailListener.isTaskAdShown(paintingTaskBrief.getId(), true)) {
                    AdConfigManager rewardedAdManager = AdConfigManager.INSTANCE;
                    if (rewardedAdManager.isAdReady("continue")) {
                        rewardedAdManager.showAd("continue", false, new UnlockCallback(taskDetailListener, paintingTaskBrief));
                    } else {
                        taskDetailListener.openTaskDetail(paintingTaskBrief, false);
                    }
                } else {
                    // Animated tasks and other tasks use different placement names, and a
                    // placement that the show policy rejects opens the task without an ad.
                    String adType = paintingTaskBrief.isAnimTask() ? "ad_unlock_anim" : "ad_special_card";
                    if (!AdShowPolicy.shouldShowAd(adType, true, fragmentActivity)) {
                        taskDetailListener.openTaskDetail(paintingTaskBrief, false);
                        return;
                    }
                    RewardAdLoadingDialogFragment.Companion loadingDialogCompanion = RewardAdLoadingDialogFragment.Companion;
                    // The in-place unlock flow runs only when no unlock_pics loading dialog is
                    // showing and the listener allows an unlock ad; otherwise the loading dialog
                    // flow further down is used.
                    if (!loadingDialogCompanion.isShowing(fragmentActivity, "unlock_pics") && taskDetailListener.canShowUnlockAd()) {
                        taskDetailListener.loadPaintingTaskData(paintingTaskBrief.getId());
                        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
                        // With MAX mediation for the unlock placement, the listener shows the
                        // rewarded ad itself. Otherwise a ready wrapper is shown at once, or ads
                        // are preloaded while a countdown waits for them.
                        if (unlockStateManager.isMaxMediation("unlock")) {
                            taskDetailListener.showUnlockRewardAd(fragmentActivity, paintingTaskBrief);
                        } else {
                            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
                            Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
                            // Mutable boolean holder handed to AdUnlockCallback, starting false.
                            final BooleanRef localRef = new BooleanRef();

                            String taskId = paintingTaskBrief.getId();
                            AdUnlockCallback unlockCallback = new AdUnlockCallback(taskDetailDialogFragment, fragmentActivity, localRef, taskDetailListener, paintingTaskBrief, taskId);

                            Objects.requireNonNull(TaskFinishedWithRecommendListActivity.Companion);
                            List adWrappers = TaskFinishedWithRecommendListActivity.unlockAdWrappers;
                            // If an unlock ad wrapper is ready, it is shown with AdUnlockCallback
                            // and a show event is logged.
                            if (unlockStateManager.hasReadyWrapper(fragmentActivity, adWrappers)) {
                                unlockStateManager.showAdByType(fragmentActivity, "unlock", adWrappers, unlockCallback);
                                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
                            } else {
                                // Both the unlock ads and a native ad for the detail screen are
                                // preloaded before the wait starts.
                                unlockStateManager.preloadAds(fragmentActivity, "unlock", adWrappers);
                                AdManager.instance.preloadNativeAd(fragmentActivity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
                                TaskDetailDialogFragment hostFragment = taskDetailDialogFragment;
                                // 7000 / 10 gives a 700 ms tick, so the countdown ticks ten times
                                // across its 7000 ms window.
                                long tickInterval = 7000L / 10;
                                // Wait up to 7 seconds for the ad to load while showing a loading indicator
                                hostFragment.adTimer = new UnlockAdCountDownTimer(fragmentActivity, unlockCallback, taskDetailDialogFragment, 7000L, tickInterval);
                                // The timer is started through the fragment's field, then the
                                // fragment shows its ad loading indicator.
                                CountDownTimer countDownTimer = taskDetailDialogFragment.adTimer;

                                if (countDownTimer != null) {
                                    countDownTimer.start();
                                }
                                taskDetailDialogFragment.showAdLoading(true);
                            }
                        }
                        // Every in-place path sets this flag, including the one that has only
                        // started preloading.
                        taskDetailDialogFragment.shownAdToUnlock = true;
                        return;
                    }
                    // Fallback path: task data loads, and a RewardAdLoadingDialogFragment keyed
                    // unlock_pics is shown under the tag watch_ad_to_unlock, with
                    // TaskUnlockCallback2 handling its outcome.
                    taskDetailListener.loadPaintingTaskData(paintingTaskBrief.getId());
                    FragmentManager loadingFragmentManager = fragmentActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(loadingFragmentManager, "parentActivity.supportFragmentManager");


                    RewardAdLoadingDialogFragment loadingDialog = loadingDialogCompanion.newInstance("unlock_pics");
                    loadingDialog.setLoadingDialogListener(new TaskUnlockCallback2(taskDetailListener, paintingTaskBrief, taskDetailDialogFragment, unlockType, fragmentActivity, loadingFragmentManager));
                    loadingDialog.show(loadingFragmentManager, "watch_ad_to_unlock");
                }
            }
        }
    }

    /**
     * Logs the call and returns quietly on a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick before starting it from the given fragment.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
