/*
 * Handles one task tap on the ranking screen once the task's stored unlock record arrives through
 * LiveData. It decides whether to open the task, charge diamonds, send the user to a promotion or
 * show a reward ad first. onChanged detaches the observers, reads taskId and unlockType from the
 * record, and branches on completion status, a Halloween purchase, the diamond price, the unlock
 * type and ad settings. The fragment supplies shared state such as unlockList, processingTaskSet,
 * the view models and the ad timer.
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
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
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

public final class TaskUnlockObserver4 implements Observer {

   public final LiveData taskInfoLiveData;
   public final FragmentActivity activity;
   public final PaintingTaskBrief task;
   public final RankingTaskClickListener clickListener;
   public final RankingFragment fragment;

   @Override
   public final void onChanged(final Object object) {
      final LiveData taskInfoLiveDate = taskInfoLiveData;
      final FragmentActivity activity = this.activity;
      final PaintingTaskBrief task = this.task;
      final RankingTaskClickListener clickListener = this.clickListener;
      final RankingFragment fragment = this.fragment;
      final com.norsalix.art.database.entity.TaskInfo taskInfo = ((com.norsalix.art.database.entity.TaskInfo) object);
      Intrinsics.e(taskInfoLiveDate, "$taskInfoLiveDate");
      Intrinsics.e(activity, "$activity");
      Intrinsics.e(task, "$task");
      Intrinsics.e(clickListener, "this$0");
      Intrinsics.e(fragment, "this$1");
      // Removes every observer registered with the activity as owner, so later emissions do not
      // replay this flow.
      taskInfoLiveDate.removeObservers(activity);
      // A null record means nothing is stored for the task, so taskId is null and unlockType falls
      // back to 0, the free path.
      final String taskId = (taskInfo == null ? null : taskInfo.taskId);
      final int unlockType = (taskInfo == null ? 0 : taskInfo.unlockType);
      // A finished task opens its detail dialog. Nothing is shown when the fragment is not added,
      // or when the task id is already in processingTaskSet.
      if (task.getExecuteStatus() == ExecuteStatus.Done) {
         final String taskId2 = task.getId();
         if (fragment.isAdded()) {
            if (fragment.processingTaskSet.contains(taskId2)) {
               String logTag = RankingFragment.LOG_TAG;
            } else {
               final TaskDetailDialogFragment newInstance = TaskDetailDialogFragment.newInstance(taskId2, false, task);
               // A non-cancelable dialog cannot be dismissed by the back key or by touching
               // outside it.
               newInstance.setCancelable(false);
               final FragmentManager childFragmentManager = fragment.getChildFragmentManager();
               Intrinsics.d(childFragmentManager, "childFragmentManager");
               newInstance.show(childFragmentManager, "task_detail_dialog");
            }
         }
      } else {
         // A Halloween task already unlocked by in-app purchase opens directly. A null billing
         // view model ends the method by throwing.
         if (task.isCertainTask("Halloween")) {
            final BillingViewModel mBillingViewModel = fragment.mBillingViewModel;
            if (mBillingViewModel == null) {
               Intrinsics.m("mBillingViewModel");
               throw null;
            }
            if (mBillingViewModel.isIabUnlockHalloween()) {
               clickListener.gotoDetail(task, false);
               return;
            }
         }
         if (task.getDiamondPrice() > 0) {
            final List unlockList = fragment.unlockList;
            int n;
            search:
            {
               noMatch:
               {
                  // The labelled blocks set n to 1 when any UnlockTaskInfo in unlockList has this
                  // task's id, and to 0 otherwise. An empty list gives 0 without iterating.
                  if (!(unlockList instanceof Collection) || !unlockList.isEmpty()) {
                     final Iterator iterator = unlockList.iterator();
                     do {
                        if (!iterator.hasNext()) {
                           break noMatch;
                        }
                     } while (!Intrinsics.areEqual(((UnlockTaskInfo) iterator.next()).taskId, task.getId()));
                     n = 1;
                     break search;
                  }
               }
               n = 0;
            }
            if (n != 0) {
               // A task the user has already unlocked opens without another charge.
               clickListener.gotoDetail(task, false);
            } else {
               // Subscribers pay half the price, rounded down by integer division, so a price of
               // 15 becomes 7.
               final int n2 = fragment.isSubscribe() ? (task.getDiamondPrice() / 2) : task.getDiamondPrice();
               final DiamondViewModel diamondViewModel = fragment.diamondViewModel;
               if (diamondViewModel == null) {
                  Intrinsics.m("diamondViewModel");
                  throw null;
               }
               if (diamondViewModel.hasEnoughDiamond(n2)) {
                  final FragmentActivity activity2 = fragment.getActivity();
                  // The confirm dialog needs the hosting activity, so nothing is shown if the
                  // fragment is detached. DiamondConfirmListener receives the cost so it can
                  // charge when the purchase is confirmed.
                  if (activity2 != null) {
                     final DiamondPurchaseConfirmDialogFragment confirmDialog = DiamondPurchaseConfirmDialogFragment.Companion.newInstance(n2);
                     confirmDialog.setOnActionListener(new DiamondConfirmListener(fragment, n2, clickListener, task, activity2));
                     final FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                     Intrinsics.d(supportFragmentManager, "parentActivity.supportFragmentManager");
                     confirmDialog.show(supportFragmentManager, "diamond_confirm");
                  }
               } else {
                  // When diamonds are short, the promotion store opens alongside a message that
                  // there are not enough diamonds.
                  PromotionStoreDialogFragment.Companion.show(activity);
                  ToastHolder.makeText(activity, R.string.diamond_insufficient, 1).show();
               }
            }
         } else if (unlockType == 3) {
            // For unlock type 3, users without VIP go to the promotion activity, and VIP users
            // enter the ad unlock flow with the raw taskId, which may be null.
            if (!fragment.isVipUser()) {
               Intrinsics.d(Boolean.FALSE, "disableIAB");
               safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(fragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, null, 112));
            } else {
               clickListener.onTaskClickWithAd(task, taskId, unlockType);
            }
         } else if (unlockType != 0) {
            // For any other non-zero type, a null taskId is replaced by an empty string before the
            // ad click handler runs.
            final String s = (taskId == null) ? "" : taskId;
            clickListener.onTaskClickWithAd(task, s, unlockType);
         } else {
            Objects.requireNonNull(AdEnabledFlags.INSTANCE);
            // The ad unlock flow runs only when ads are enabled and the entry ad has not yet been
            // shown for this task. Otherwise control reaches the final gotoDetail.
            if (AdEnabledFlags.enabled && !clickListener.isTaskShownEnterAd(task.getId(), false)) {
               final List unlockList2 = fragment.unlockList;
               int n3;
               search2:
               {
                  noMatch2:
                  {
                     // Same membership search as above. If the task is already unlocked, n3 is 1
                     // and the task opens at the final gotoDetail.
                     if (!(unlockList2 instanceof Collection) || !unlockList2.isEmpty()) {
                        final Iterator iterator2 = unlockList2.iterator();
                        do {
                           if (!iterator2.hasNext()) {
                              break noMatch2;
                           }
                        } while (!Intrinsics.areEqual(((UnlockTaskInfo) iterator2.next()).taskId, task.getId()));
                        n3 = 1;
                        break search2;
                     }
                  }
                  n3 = 0;
               }
               if (n3 == 0) {
                  // Tasks with subscript 6 send the user to the promotion activity instead of an
                  // ad.
                  if (task.getSubScript() == 6) {
                     final PaintingApplication.Companion companion = PaintingApplication.Companion;
                     final PaintingApplication.Companion companion2 = PaintingApplication.Companion;
                     safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(fragment, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, null, 112));
                     return;
                  }
                  // Under the remote reward-test flag, the "continue" ad plays first when it is
                  // ready and UnlockCallback opens the task afterwards. Otherwise the task opens
                  // at once.
                  if (FirebaseRemoteConfigManager.Companion.getInstance(activity).isUnlockAdRewardTestEnabled() && clickListener.isTaskShownEnterAd(task.getId(), true)) {
                     final AdConfigManager instance = AdConfigManager.INSTANCE;
                     if (instance.isAdReady("continue")) {
                        instance.showAd("continue", false, new UnlockCallback(clickListener, task));
                        return;
                     }
                     clickListener.gotoDetail(task, false);
                     return;
                  }
                  final AdShowPolicy policy = AdShowPolicy.INSTANCE;
                  // The policy key depends on whether the task is animated. When the policy
                  // refuses an ad, the task simply opens.
                  if (!AdShowPolicy.shouldShowAd(task.isAnimTask() ? "ad_unlock_anim" : "ad_special_card", true, activity)) {
                     clickListener.gotoDetail(task, false);
                     return;
                  }
                  final RewardAdLoadingDialogFragment.Companion companion4 = RewardAdLoadingDialogFragment.Companion;
                  // This direct path runs when no loading dialog is needed and the unlock ad is
                  // ready. The task data loads before either mediation route shows an ad.
                  if (!companion4.needsLoadingDialog(activity, "unlock_pics") && clickListener.isUnlockAdReady()) {
                     clickListener.loadPaintingTaskData(task.getId());
                     final UnlockStateManager instance2 = UnlockStateManager.INSTANCE;
                     if (instance2.isMaxMediation("unlock")) {
                        clickListener.unlockTaskWithRewardAd(activity, task);
                        return;
                     }
                     Intrinsics.e(activity, "activity");
                     Intrinsics.e(task, "task");
                     // An empty mutable reference is handed to the callback along with the
                     // fragment, activity, listener, task and its id.
                     final ObjectRef ref = new ObjectRef();
                     final String id = task.getId();
                     final RewardedAdCallback rewardedAdCallback = new RewardedAdCallback(fragment, activity, ref, clickListener, task, id);
                     Objects.requireNonNull(PaintingTaskListFragment.Companion);
                     // A ready wrapper shows the ad and logs the show event. Otherwise ads are
                     // preloaded and a 7000 ms timer starts, ticking every 700 ms, while the
                     // fragment shows its loading state.
                     if (instance2.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                        instance2.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, rewardedAdCallback);
                        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
                        return;
                     }
                     instance2.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
                     final AdManager adLoaders = AdManager.instance;
                     adLoaders.preload(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
                     final RankingFragment rankingFragment = fragment;
                     final long interval = 7000L / 10;
                     // The timer is stored on the fragment, so the fragment keeps a handle to it
                     // after this method returns.
                     rankingFragment.adTimer = new AdCountdownTimer(fragment, activity, rewardedAdCallback, 7000L, interval);
                     final CountDownTimer adTimer = fragment.adTimer;
                     if (adTimer != null) {
                        adTimer.start();
                     }
                     fragment.showLoading(true);
                     return;
                  }
                  // When a loading dialog is needed or the ad is not ready, the task data loads
                  // and a loading dialog appears. WatchAdListener carries every value needed to
                  // finish the unlock.
                  clickListener.loadPaintingTaskData(task.getId());
                  final FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
                  Intrinsics.d(supportFragmentManager2, "activity.supportFragmentManager");
                  final RewardAdLoadingDialogFragment loadingDialog = companion4.newInstance("unlock_pics");
                  loadingDialog.setLoadingDialogListener(new WatchAdListener(clickListener, task, fragment, unlockType, taskId, activity, supportFragmentManager2));
                  loadingDialog.show(supportFragmentManager2, "watch_ad_to_unlock");
                  return;
               }
            }
            clickListener.gotoDetail(task, false);
         }
      }
   }

   public TaskUnlockObserver4(final LiveData taskInfoLiveData, final FragmentActivity activity, final PaintingTaskBrief task, final RankingTaskClickListener clickListener, final RankingFragment fragment) {
      super();
      this.taskInfoLiveData = taskInfoLiveData;
      this.activity = activity;
      this.task = task;
      this.clickListener = clickListener;
      this.fragment = fragment;
   }

    /**
     * Logs the call, and ignores a null intent without starting anything. A non-null intent goes
     * to BrandSafetyUtils.detectAdClick with the tag "bolts" before the fragment starts the
     * activity.
     */
    public static void safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "bolts");

        fragment.startActivity(intent);
    }
}
