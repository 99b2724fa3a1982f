/*
 * Routes a request to open a painting task once the task's stored record arrives from LiveData.
 * The observer first detaches the activity's observers, then picks one outcome: finished tasks
 * show details, diamond-priced tasks check prior unlocks and the balance, records with a nonzero
 * unlock type go through the ad check, and the rest pass a series of ad gates before opening.
 * Routing reads state from the list fragment, such as its unlock list, subscription flag and view
 * models, and hands actions to the click listener or an ad manager.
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
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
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

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class TaskUnlockObserver implements Observer {
    /**
     * Source of the task record; its activity-owned observers are removed on the first change.
     */
    public final LiveData taskInfoLiveData;
    public final FragmentActivity activity;
    public final PaintingTaskBrief task;
    public final TaskClickListener taskClickListener;
    public final PaintingTaskListFragment taskFragment;

    public TaskUnlockObserver(LiveData taskInfoLiveData, FragmentActivity activity, PaintingTaskBrief task, TaskClickListener taskClickListener, PaintingTaskListFragment taskFragment) {
        this.taskInfoLiveData = taskInfoLiveData;
        this.activity = activity;
        this.task = task;
        this.taskClickListener = taskClickListener;
        this.taskFragment = taskFragment;
    }

    /**
     * The value is a TaskInfo that may be null; a null record yields no ad id and unlock type 0,
     * which leads to the last branch.
     */
    @Override
    public final void onChanged(Object o) {
        com.norsalix.art.database.entity.TaskInfo t = (com.norsalix.art.database.entity.TaskInfo) o;
        LiveData taskInfoLiveData = this.taskInfoLiveData;
        FragmentActivity activity = this.activity;
        PaintingTaskBrief task = this.task;
        TaskClickListener taskClickListener = this.taskClickListener;
        PaintingTaskListFragment taskFragment = this.taskFragment;
        // Each captured reference is null-checked so a missing one throws before any routing; the
        // strings only label the failing reference.
        Intrinsics.checkNotNullParameter(taskInfoLiveData, "$taskInfoLiveDate");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "$task");
        Intrinsics.checkNotNullParameter(taskClickListener, "this$0");
        Intrinsics.checkNotNullParameter(taskFragment, "this$1");
        // Removing observers first means later emissions don't rerun this routing, even though
        // some branches below return early or open screens.
        taskInfoLiveData.removeObservers(activity);
        String adId = t == null ? null : t.taskId;
        int adUnlockedType = t == null ? 0 : t.unlockType;
        // A finished task always shows its detail dialog, whatever its price or unlock record.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            taskClickListener.showTaskDetailDialog(task.getId(), task);
        } else {
            // Halloween tasks open at once when that purchase is unlocked; otherwise they fall
            // through to the usual checks below.
            if (task.isCertainTask("Halloween")) {
                BillingViewModel billingViewModel = taskFragment.mBillingViewModel;
                if (billingViewModel == null) {
                    // An unset view model throws here; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                    throw null;
                }
                if (billingViewModel.isIabUnlockHalloween()) {
                    taskClickListener.openTaskDetail(task, false);
                    return;
                }
            }
            // Diamond-priced tasks: a task already in unlockList opens without charge; otherwise
            // the price is checked against the balance.
            if (task.getDiamondPrice() > 0) {
                List<UnlockTaskInfo> unlockList = taskFragment.unlockList;
                Iterable<UnlockTaskInfo> iterable = unlockList;
                boolean z = false;
                // An empty collection skips the scan; other iterables are always walked. The scan
                // stops at the first unlock whose taskId equals the task id, with areEqual
                // tolerating nulls.
                if (!(iterable instanceof Collection) || !unlockList.isEmpty()) {
                    Iterator<UnlockTaskInfo> iterator = iterable.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        UnlockTaskInfo info = iterator.next();
                        if (Intrinsics.areEqual(info.taskId, task.getId())) {
                            z = true;
                            break;
                        }
                    }
                }
                if (z) {
                    taskClickListener.openTaskDetail(task, false);
                } else {
                    // Subscribers pay half, rounded down by integer division: a price of 15
                    // becomes 7.
                    int diamondPrice = taskFragment.isSubscribe ? task.getDiamondPrice() / 2 : task.getDiamondPrice();
                    DiamondViewModel diamondViewModel = taskFragment.diamondViewModel;
                    if (diamondViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                        throw null;
                    }
                    // With enough diamonds the user is asked to confirm the purchase; otherwise
                    // the store dialog opens and an insufficient-balance toast appears.
                    if (diamondViewModel.hasEnoughDiamond(diamondPrice)) {
                        taskClickListener.showDiamondPurchaseConfirm(diamondPrice, task);
                    } else {
                        PromotionStoreDialogFragment.Companion.show(activity);
                        ToastHolder.makeText(activity, R.string.diamond_insufficient, 1).show();
                    }
                }
            } else if (adUnlockedType == 3) {
                // Unlock type 3: non-VIP users are sent to the promotion screen, while VIP users
                // go through the ad check with the record's id, which may be null here.
                if (!taskFragment.isVipUser()) {
                    Intrinsics.checkNotNullExpressionValue(Boolean.FALSE, "disableIAB");
                    this.startFragmentActivity(taskFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, null, 112));
                } else {
                    taskClickListener.openTaskWithAdCheck(task, adId, adUnlockedType);
                }
            } else if (adUnlockedType != 0) {
                // Any other nonzero type goes through the ad check; a null id becomes an empty
                // string, unlike the type 3 path, which passes it unchanged.
                if (adId == null) {
                    adId = "";
                }
                taskClickListener.openTaskWithAdCheck(task, adId, adUnlockedType);
            } else {
                // Type 0, including a null record: the task opens directly when ads are disabled
                // globally or wasShownEnterAd with the false flag returns true for this task.
                Objects.requireNonNull(AdEnabledFlags.INSTANCE);
                if (!AdEnabledFlags.enabled || taskClickListener.wasShownEnterAd(task.getId(), false)) {
                    taskClickListener.openTaskDetail(task, false);
                } else {
                    // Same unlock scan as the priced branch: a task the user already unlocked
                    // opens with no ad.
                    List<UnlockTaskInfo> unlockList2 = taskFragment.unlockList;
                    Iterable<UnlockTaskInfo> iterable2 = unlockList2;
                    boolean z2 = false;
                    if (!(iterable2 instanceof Collection) || !unlockList2.isEmpty()) {
                        Iterator<UnlockTaskInfo> iterator2 = iterable2.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                break;
                            }
                            UnlockTaskInfo info2 = iterator2.next();
                            if (Intrinsics.areEqual(info2.taskId, task.getId())) {
                                z2 = true;
                                break;
                            }
                        }
                    }
                    if (z2) {
                        taskClickListener.openTaskDetail(task, false);
                    } else if (task.getSubScript() == 6) {
                        // Subscript 6 tasks go to the promotion screen with the same fixed intent
                        // as the non-VIP type 3 path.
                        PaintingApplication.Companion appCompanion = PaintingApplication.Companion;
                        PaintingApplication.Companion appCompanionCopy = PaintingApplication.Companion;
                        this.startFragmentActivity(taskFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, null, 112));
                    } else if (FirebaseRemoteConfigManager.Companion.getInstance(activity).isUnlockAdRewardTestEnabled() && taskClickListener.wasShownEnterAd(task.getId(), true)) {
                        // Reached only when the remote test flag is on and wasShownEnterAd with
                        // true returns true: a ready continue-placement ad is shown with a
                        // TaskClickAction for this task, and if none is ready the task opens at
                        // once.
                        AdConfigManager rewardedAdManager = AdConfigManager.INSTANCE;
                        if (rewardedAdManager.isAdReady("continue")) {
                            rewardedAdManager.showAd("continue", false, new TaskClickAction(taskClickListener, task));
                        } else {
                            taskClickListener.openTaskDetail(task, false);
                        }
                    } else {
                        // AdShowPolicy decides from the task's unlock placement whether an ad is
                        // due; when it is not, the task simply opens.
                        if (!AdShowPolicy.shouldShowAd(taskClickListener.getAdUnlockPlacement(task), true, activity)) {
                            taskClickListener.openTaskDetail(task, false);
                        } else {
                            RewardAdLoadingDialogFragment.Companion loadingCompanion = RewardAdLoadingDialogFragment.Companion;
                            // The loading dialog is used when its policy asks for it under
                            // unlock_pics or no reward ad is ready; both this branch and the next
                            // start loading the task's data before any ad.
                            if (loadingCompanion.shouldShowLoading(activity, "unlock_pics") || !taskClickListener.isRewardAdReady()) {
                                taskClickListener.loadPaintingTaskData(task.getId());
                                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
                                RewardAdLoadingDialogFragment loadingDialogFragment = loadingCompanion.newInstance("unlock_pics");
                                RewardAdLoadingDialogFragment fragment = loadingDialogFragment;
                                // The listener is set before show and carries the click listener,
                                // task, fragment, unlock type, id, activity and fragment manager,
                                // so the callback has the full routing context.
                                fragment.setLoadingDialogListener(new PaintingTaskRewardCallback(taskClickListener, task, taskFragment, adUnlockedType, adId, activity, supportFragmentManager));
                                loadingDialogFragment.show(supportFragmentManager, "watch_ad_to_unlock");
                            } else {
                                taskClickListener.loadPaintingTaskData(task.getId());
                                UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
                                // When isMaxMediation holds for unlock, showRewardVideoForTask
                                // handles the ad; otherwise the fragment's shared unlockAdWrappers
                                // are used.
                                if (unlockStateManager.isMaxMediation("unlock")) {
                                    taskClickListener.showRewardVideoForTask(activity, task);
                                } else {
                                    Intrinsics.checkNotNullParameter(activity, "activity");
                                    Intrinsics.checkNotNullParameter(task, "task");
                                    // A mutable boolean holder shared with SpecialCardAdListener,
                                    // so its callbacks can read and set one flag.
                                    BooleanRef rewardState = new BooleanRef();
                                    String id = task.getId();
                                    SpecialCardAdListener adListener = new SpecialCardAdListener(taskClickListener.getFragment(), activity, rewardState, taskClickListener, task, id);
                                    Objects.requireNonNull(PaintingTaskListFragment.Companion);
                                    // A ready wrapper is shown at once and the show is logged;
                                    // otherwise ads are preloaded, a native ad is requested, a
                                    // timer is started and the loading view shown.
                                    if (unlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                                        unlockStateManager.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, adListener);
                                        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
                                    } else {
                                        unlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
                                        Object adsProvider = AdManager.instance;
                                        AdManager adsLoader = AdManager.instance;
                                        adsLoader.loadNativeAd(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
                                        PaintingTaskListFragment fragment2 = taskClickListener.getFragment();
                                        // 7000 / 10 gives 700, so AdLoadingTimer gets 7000 and 700
                                        // alongside the fragment, activity and listener.
                                        final long tickInterval = 7000L / 10;
                                        fragment2.adTimer = new AdLoadingTimer(taskClickListener.getFragment(), activity, adListener, 7000L, tickInterval);
                                        // The timer is read back from the fragment and started
                                        // only if present.
                                        CountDownTimer countDownTimer = taskClickListener.getFragment().adTimer;
                                        if (countDownTimer != null) {
                                            countDownTimer.start();
                                        }
                                        taskClickListener.getFragment().showAdLoading(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the intent from the fragment, ignoring a null intent; the call is logged and the
     * intent is passed to BrandSafetyUtils.detectAdClick before starting.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
