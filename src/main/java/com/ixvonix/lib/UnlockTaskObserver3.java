/*
 * Handles a tap on a user-generated painting task once its stored unlock info arrives from
 * LiveData. It first detaches every observer the activity has on that LiveData, so the handler
 * acts on a single emission. It then picks one path: the detail dialog for finished tasks, a
 * diamond charge for priced tasks, a promotion screen or the click listener for unlock type 3, the
 * listener for other non-zero types, and otherwise a rewarded-ad unlock or opening the task
 * directly.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Ref.ObjectRef;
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
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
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

public final class UnlockTaskObserver3 implements Observer {
  public final FragmentActivity activity;
  public final UgcTaskListFragment fragment;
  public final UgcTaskListFragment.TaskClickListener listener;
  public final PaintingTaskBrief task;
  public final LiveData taskInfoLiveData;

  public UnlockTaskObserver3(LiveData liveData, FragmentActivity fragmentActivity, PaintingTaskBrief paintingTaskBrief, UgcTaskListFragment.TaskClickListener clickListener, UgcTaskListFragment ugcTaskListFragment) {
    this.taskInfoLiveData = liveData;
    this.activity = fragmentActivity;
    this.task = paintingTaskBrief;
    this.listener = clickListener;
    this.fragment = ugcTaskListFragment;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    LiveData liveData = this.taskInfoLiveData;
    FragmentActivity fragmentActivity = this.activity;
    PaintingTaskBrief paintingTaskBrief = this.task;
    UgcTaskListFragment.TaskClickListener clickListener = this.listener;
    UgcTaskListFragment ugcTaskListFragment = this.fragment;
    com.norsalix.art.database.entity.TaskInfo taskInfo = (com.norsalix.art.database.entity.TaskInfo) obj;
    Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
    Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
    Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
    Intrinsics.checkNotNullParameter(clickListener, "this$0");
    Intrinsics.checkNotNullParameter(ugcTaskListFragment, "this$1");
    // Removal comes first, so later LiveData updates for this activity do not repeat the unlock
    // flow.
    liveData.removeObservers(fragmentActivity);
    // A missing record counts as unlock type 0, which leads to the ad path below.
    int i = taskInfo == null ? 0 : taskInfo.unlockType;
    // Finished tasks go straight to the detail dialog whatever their price or unlock type.
    if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
      clickListener.showTaskDetailDialog(paintingTaskBrief.getId());
    } else if (paintingTaskBrief.getDiamondPrice() > 0) {
      List list = ugcTaskListFragment.unlockList;
            boolean unlocked = false;
            // Linear search of the fragment's unlockList for this task id; an empty list means the
            // task has not been bought.
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (Intrinsics.areEqual(((UnlockTaskInfo) iterator.next()).taskId, paintingTaskBrief.getId())) {
                        unlocked = true;
                        break;
                    }
                }
            }
            if (unlocked) {
                Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
                clickListener.outerFragment.gotoTaskDetail(paintingTaskBrief);
            } else {
                // Subscribers pay half, rounded down by integer division: a price of 15 becomes 7,
                // while 1 becomes 0.
                int diamondPrice = ugcTaskListFragment.isSubscribe ? paintingTaskBrief.getDiamondPrice() / 2 : paintingTaskBrief.getDiamondPrice();
                DiamondViewModel diamondViewModel = ugcTaskListFragment.diamondViewModel;
                if (diamondViewModel != null) {
                    // With enough diamonds the purchase dialog takes over; otherwise the promotion
                    // store opens and a toast shows the diamond_insufficient message.
                    if (diamondViewModel.hasEnoughDiamond(diamondPrice)) {
                        clickListener.showDiamondPurchaseDialog(diamondPrice, paintingTaskBrief);
                    } else {
                        PromotionStoreDialogFragment.Companion.show(fragmentActivity);
                        ToastHolder.INSTANCE.makeToast(fragmentActivity, R.string.diamond_insufficient, 1).show();
                    }
                } else {
                    // An unset diamondViewModel aborts the tap with an uninitialized-property
                    // exception.
                    Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                    throw null;
                }
            }
        } else if (i == 3) {
            if (!ugcTaskListFragment.isVipUser()) {
                Intrinsics.checkNotNullExpressionValue(Boolean.FALSE, "disableIAB");
                // The promotion intent is built with the same arguments here and in the subScript
                // 6 branch below.
                safeStartActivity(ugcTaskListFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, fragmentActivity, true, false, "4.99usd_week", false, null, null, 112));
            } else {
                clickListener.handleUnlockClick(paintingTaskBrief);
            }
        } else if (i != 0) {
            clickListener.handleUnlockClick(paintingTaskBrief);
        } else {
            Objects.requireNonNull(AdEnabledFlags.INSTANCE);
            // With ads disabled, type-0 tasks open directly without any unlock step.
            if (!AdEnabledFlags.enabled) {
                Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
                clickListener.outerFragment.gotoTaskDetail(paintingTaskBrief);
            } else {
                clickListener.isTaskUnlockedByAd(paintingTaskBrief.getId());
                // Tasks with subScript 6 go to the promotion activity instead of an ad.
                if (paintingTaskBrief.getSubScript() == 6) {
                    PaintingApplication.Companion companion = PaintingApplication.Companion;
                    PaintingApplication.Companion companion3 = PaintingApplication.Companion;
                    safeStartActivity(ugcTaskListFragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, fragmentActivity, true, false, "4.99usd_week", false, null, null, 112));
                } else if (!AdShowPolicy.shouldShowAd("ad_unlock_ugc", true, fragmentActivity)) {
                    Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
                    clickListener.outerFragment.gotoTaskDetail(paintingTaskBrief);
                } else {
                    RewardAdLoadingDialogFragment.Companion companion2 = RewardAdLoadingDialogFragment.Companion;
                    // The ad flow starts here only when no loading dialog is needed for
                    // unlock_pics and the listener reports a rewarded ad ready; otherwise the
                    // loading-dialog branch below runs.
                    if (!companion2.shouldShowLoadingDialog(fragmentActivity, "unlock_pics") && clickListener.isRewardAdReady()) {
                        Intrinsics.checkNotNullParameter(paintingTaskBrief.getId(), "taskId");
                        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
                        // When isMaxMediation is true for the unlock slot, the isUnlockAdAbTest
                        // result chooses between startAdUnlockTimer and startRewardVideoUnlock.
                        if (adDispatcher.isMaxMediation("unlock")) {
                            if (FirebaseRemoteConfigManager.Companion.getInstance(fragmentActivity).isUnlockAdAbTest()) {
                                clickListener.startAdUnlockTimer(fragmentActivity, paintingTaskBrief);
                            } else {
                                clickListener.startRewardVideoUnlock(fragmentActivity, paintingTaskBrief);
                            }
                        } else {
                            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
                            Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
                            ObjectRef objectRef = new ObjectRef();
                            String id = paintingTaskBrief.getId();
                            UnlockRewardListener unlockRewardListener = new UnlockRewardListener(clickListener.outerFragment, fragmentActivity, objectRef, clickListener, paintingTaskBrief, id);
                            Objects.requireNonNull(PaintingTaskListFragment.Companion);
                            // A ready wrapper in the shared unlockAdWrappers list is shown at
                            // once, and the show event is logged.
                            if (adDispatcher.hasReadyWrapper(fragmentActivity, PaintingTaskListFragment.unlockAdWrappers)) {
                                adDispatcher.showAdByType(fragmentActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers, unlockRewardListener);
                                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
                            } else {
                                // Without a ready ad, loading starts for the unlock ads and for a
                                // native ad. An AdLoadTimer built with 7000 and 7000 / 10 = 700 is
                                // then started with the reward listener, and the loading indicator
                                // is shown.
                                adDispatcher.preloadAds(fragmentActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
                                AdManager adManagerCompanion = AdManager.instance;
                                AdManager.Holder.INSTANCE.loadNativeAd(fragmentActivity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
                                UgcTaskListFragment ugcTaskListFragment2 = clickListener.outerFragment;
                                ugcTaskListFragment2.adTimer = new AdLoadTimer(clickListener.outerFragment, fragmentActivity, unlockRewardListener, 7000L, 7000L / 10);
                                CountDownTimer countDownTimer = clickListener.outerFragment.adTimer;
                                if (countDownTimer != null) {
                                    countDownTimer.start();
                                }
                                clickListener.outerFragment.showAdLoading(true);
                            }
                        }
                    } else {
                        // Otherwise a RewardAdLoadingDialogFragment for unlock_pics is shown under
                        // the tag watch_ad_to_unlock, and its RewardAdCallback carries the
                        // listener, task, fragment, activity and fragment manager so the unlock
                        // can continue.
                        Intrinsics.checkNotNullParameter(paintingTaskBrief.getId(), "taskId");
                        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
                        RewardAdLoadingDialogFragment loadingDialog = companion2.newInstance("unlock_pics");
                        loadingDialog.setLoadingDialogListener(new RewardAdCallback(clickListener, paintingTaskBrief, ugcTaskListFragment, fragmentActivity, supportFragmentManager));
                        loadingDialog.show(supportFragmentManager, "watch_ad_to_unlock");
                    }
                }
            }
        }
    }

    /**
     * Starts the intent from the given fragment after logging the call and passing the intent to
     * BrandSafetyUtils.detectAdClick; a null intent starts nothing.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
