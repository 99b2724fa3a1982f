/*
 * Handles taps, collect changes and highlight transitions from the daily task grid and the
 * highlight fragment, reaching straight into DailyDetailActivity's package-visible fields. Taps on
 * unfinished tasks go to the painting screen, the promotion screen or an unlock ad. Ads come
 * either from AdConfigManager under max mediation or from the shared unlock wrappers. When no ad
 * is ready, a wait timer is stored in the activity's adTimer. Tasks unlocked by an ad are kept as
 * a string set in preferences, which saveEnterAdShown writes and isEnterAdShown reads.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.AppBuildInfo;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.ixvonix.lib.CollectAnimationHideTask;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.activity.fragment.HighlightImageFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.PaintingTaskListAdapter;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public final class TaskClickListener implements PaintingTaskListAdapter.TaskClickListener {
   public final DailyDetailActivity dailyActivity;

   public TaskClickListener(DailyDetailActivity activity) {
      super();
      this.dailyActivity = activity;
   }

   @Override
   public void onCollectChanged(PaintingTaskBrief brief, boolean isCollect) {
      // The collect list is refreshed on both add and remove; only an add saves the task info.
      dailyActivity.model.refreshCollectList();
      if (isCollect) {
         dailyActivity.model.saveTaskInfo(brief.getId());
      }
   }

   @Override
   public void onAnimationStateChanged(boolean runOnIt, View targetView) {
      // A null target, as TaskLongClickFragmentObserver passes, places the bitmap at 0,0 before it
      // is hidden.
      final float x = targetView==null?0:targetView.getX();
      final float y = targetView==null?0:targetView.getY();
      final int visibility = runOnIt ? View.VISIBLE : View.GONE;
      // Adding and removing must use the same listener instance, so both go through getRvDisabler.
      if (runOnIt) {
         dailyActivity.rvTaskList.addOnItemTouchListener(dailyActivity.getRvDisabler());
      } else {
         dailyActivity.rvTaskList.removeOnItemTouchListener(dailyActivity.getRvDisabler());
      }
      if (dailyActivity.notHighlightArea!=null) {
         dailyActivity.notHighlightArea.setVisibility(visibility);
      }

      if (dailyActivity.visibleBitmap != null) {
         dailyActivity.visibleBitmap.setX(x);
      }

      if (dailyActivity.visibleBitmap != null) {
         // Shifted up by half a dp relative to the target item.
         dailyActivity.visibleBitmap.setY(y - PrefsExtensions.dpToPx(0.5f));
      }

      if (dailyActivity.visibleBitmap != null) {
         dailyActivity.visibleBitmap.setVisibility(visibility);
      }

      if (dailyActivity.visibleBitmap != null) {
         dailyActivity.visibleBitmap.requestLayout();
      }

      if (dailyActivity.visibleBitmap != null) {
         dailyActivity.visibleBitmap.invalidate();
      }

   }

   @Override
   public void onTaskDetailTransition(int[] location, PaintingTaskBrief item, int backgroundColor, boolean animAdPopupShown, Bitmap bitmap, boolean isCollect) {
      FragmentManager fragmentManager = this.dailyActivity.getSupportFragmentManager();

      if (this.dailyActivity.visibleBitmap != null) {
         this.dailyActivity.visibleBitmap.setImageBitmap(bitmap);
      }
      if (this.dailyActivity.visibleBitmap != null) {
         this.dailyActivity.visibleBitmap.invalidate();
      }
      HighlightImageFragment fragment = HighlightImageFragment.Companion.newInstance(isCollect, false);
      fragment.setLocation(location);
      fragment.setCollectItem(item, backgroundColor, animAdPopupShown);
      // The fragment reports its clicks back to this same listener.
      fragment.setTaskClickListener(dailyActivity.getPaintingTaskListener());
      fragment.setBitmapSize(bitmap);
      fragment.getLifecycle().addObserver(new TaskLongClickFragmentObserver(this));
      fragment.show(fragmentManager, "");
   }

   @Override
   public void onCollectPosition(final float targetX, final float targetY) {
      // Centers a 52 dp collect animation on the target point and then shifts it 13 dp right and
      // down. For example, if dpToPx gives 104 px for 52 dp and 26 px for 13 dp, halfSize is 52
      // and x becomes targetX - 26.
      final int collectSize = (int) PrefsExtensions.dpToPx(52.0F);
      dailyActivity.collectAnimation.setLayoutParams(new ConstraintLayout.LayoutParams(collectSize,collectSize));
      // halfSize uses integer division, so an odd pixel size such as 105 gives 52.
      float halfSize = collectSize / 2;
      dailyActivity.collectAnimation.setX(targetX - halfSize + (int) PrefsExtensions.dpToPx(13.0F));
      dailyActivity.collectAnimation.setY(targetY - halfSize + (int) PrefsExtensions.dpToPx(13.0F));
      dailyActivity.collectAnimation.setVisibility(View.VISIBLE);
      dailyActivity.collectAnimation.resumeAnimation();
      dailyActivity.collectAnimation.playAnimation();

      // CollectAnimationHideTask runs 500 ms later on this thread's looper.
      new Handler().postDelayed(new CollectAnimationHideTask(dailyActivity),500L);
   }

   @Override
   public void onItemClick(PaintingTaskBrief task, int position) {
      // Finished tasks open the detail dialog instead of the painting screen, unless the task is
      // still being processed.
      if (task.getExecuteStatus() == ExecuteStatus.Done) {
         String taskId = task.getId();
         if (dailyActivity.processingTaskSet.contains(taskId)) {
            String logTag = DailyDetailActivity.LOG_TAG;
         } else {
            TaskDetailDialogFragment dialogFragment = TaskDetailDialogFragment.newInstance(taskId);
            // setCancelable(false) ignores back presses and taps outside the dialog.
            dialogFragment.setCancelable(false);
            FragmentManager fragmentManager = dailyActivity.getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "task_detail_dialog");
         }
      } else {
         // Unlock rules, checked in order: a bought Halloween unlock opens Halloween tasks; tag 3
         // cards with ads enabled go to the promotion screen; with ads enabled and the ad policy
         // allowing it, an ad path runs; anything else opens the task directly.
         if (task.isCertainTask("Halloween") && dailyActivity.mBillingViewModel.isIabUnlockHalloween()) {
            dailyActivity.gotoDetail(task.getId());
         } else if(dailyActivity.dailyItemTag == 3 && AdEnabledFlags.enabled){
            // Not started for a result, so returning from this promotion opens nothing by itself.
            Intent intent = ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, dailyActivity,
                    true,false,null,false,
                    null,null,120);
            safedkStartActivity(dailyActivity, intent);
         }else if (AdEnabledFlags.enabled && !this.isEnterAdShown(task.getId(), false) && AdShowPolicy.shouldShowAd("ad_special_card", true, dailyActivity)) {
            // With the remote reward-test flag on, a task already saved as unlocked gets the
            // "continue" ad and then opens, or opens at once if that ad is not loaded.
            if (FirebaseRemoteConfigManager.Companion.getInstance(dailyActivity).isUnlockAdRewardTestEnabled() && this.isEnterAdShown(task.getId(), true)) {
               AdConfigManager adConfig = AdConfigManager.INSTANCE;
               if(adConfig.isAdLoaded("continue")) {
                  adConfig.showAd("continue", false, new GotoDetailUnlockCallback(dailyActivity, task));
               } else {
                  dailyActivity.gotoDetail(task.getId());
               }
            } else {
               RewardAdLoadingDialogFragment.Companion companion = RewardAdLoadingDialogFragment.Companion;
               // The ad shows straight away only when the loading dialog is not required and an ad
               // is ready; on both branches the task is preloaded first.
               if (!companion.needShowLoadingDialog(dailyActivity, "unlock_pics") && isUnlockAdReady()) {
                  dailyActivity.preDownloadTask(task.getId());
                  if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                     this.showUnlockAd(dailyActivity, task.getId());
                  } else {
                     this.showSpecialUnlockAd(dailyActivity, task.getId());
                  }
               } else {
                  this.dailyActivity.preDownloadTask(task.getId());
                  FragmentManager fragmentManager = dailyActivity.getSupportFragmentManager();
                  RewardAdLoadingDialogFragment dialogFragment = companion.newInstance("unlock_pics");
                  // The dialog then drives the unlock through RewardLoadingListener.
                  dialogFragment.setLoadingDialogListener(new RewardLoadingListener(this.dailyActivity, this, task, fragmentManager));
                  dialogFragment.show(fragmentManager, "watch_ad_to_unlock");
               }

            }
         } else {
            dailyActivity.gotoDetail(task.getId());
         }
      }

      // Click analytics are logged for every tap, whatever branch ran above.
      EventTracker.Companion analytics = EventTracker.Companion;
      Bundle bundle = new Bundle();
      bundle.putString("cardName", dailyActivity.dailyItemKey);
      bundle.putString("imageName", task.getId());
      analytics.logEvent("Daily_SubPageImage_onClick", bundle);
      Bundle bundle1 = new Bundle();
      bundle1.putString("from", "daily");
      analytics.logEvent("Image_onClick", bundle1);
      analytics.countClick(task.getId());
   }

   /**
    * Returns false whenever showAd is false, without reading preferences; with true it checks the
    * stored unlocked-task set.
    */
   public final boolean isEnterAdShown(String taskId, boolean showAd) {
      if (!showAd) {
         return false;
      } else {
         Context context = dailyActivity;
         SharedPreferences preferences = PrefsExtensions.wrapPreferences(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
         Set<String> set = ParseUtils.getStringSet(preferences, "prefTaskIdSetShownEnterAd");
         return new HashSet<>(set).contains(taskId);
      }
   }

   public final boolean isUnlockAdReady() {
      UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
      // Must match the source that showUnlockAd or showSpecialUnlockAd would use under the same
      // mediation setting.
      boolean adReady = adDispatcher.isMaxMediation("unlock") ? AdConfigManager.INSTANCE.isAdLoaded("unlock") : adDispatcher.hasReadyWrapper(this.dailyActivity, PaintingTaskListFragment.unlockAdWrappers);
      return adReady;
   }

   /**
    * showAdDirectly true, as diamond unlocks pass, always saves; false, as the reward callbacks
    * pass, saves only when the remote reward-test flag is on. The id is added to the stored set,
    * the set is written back, and DataSyncManager marks the shared preference data as changed.
    */
   public final void saveEnterAdShown(String taskId, boolean showAdDirectly) {
      int buildCode = AppBuildInfo.code;
      if(!showAdDirectly && !FirebaseRemoteConfigManager.Companion.getInstance(this.dailyActivity).isUnlockAdRewardTestEnabled()){
         return;
      }
      HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
      Set<String> set = prefs.getStringSet(this.dailyActivity, "prefTaskIdSetShownEnterAd");
      ((HashSet<String>) set).add(taskId);
      prefs.putStringSet(this.dailyActivity, "prefTaskIdSetShownEnterAd", set);
      DataSyncManager.INSTANCE.markChanged(this.dailyActivity, "type_shared_preference");
   }

   public final void showUnlockAd(Activity activity, String taskId) {
      // Set by SpecialCardAdCallback.onUserEarnedReward and read in its onAdClosed.
      BooleanRef closed = new BooleanRef();
      AdManager.AdListener adCloseCallback = new SpecialCardAdCallback(this.dailyActivity, closed, taskId, this);
      AdConfigManager adConfig = AdConfigManager.INSTANCE;
      if (adConfig.isAdLoaded("unlock")) {
         // The listener is attached before show so that the reward and close events reach it.
         adConfig.setAdListener("unlock", adCloseCallback);
         PrefsExtensions.showAdWithDefaults(adConfig, "unlock", false, null, 6, null);
         EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
         return;
      }

      // Not loaded yet: loading starts, the listener is attached in advance, and AdUnlockTimer
      // polls every 700 ms for up to 7000 ms while the loading overlay is shown.
      PrefsExtensions.loadAdWithDefaults(adConfig, activity, "unlock", false, false, 12, null);
      adConfig.setAdListener("unlock", adCloseCallback);
      // Replaces any earlier timer reference; only the latest one is cancelled in onDestroy.
      this.dailyActivity.adTimer = new AdUnlockTimer(this.dailyActivity, activity, 7000L, 7000L / 10);
      CountDownTimer timer = this.dailyActivity.adTimer;
      if (timer != null) {
         timer.start();
      }

      this.dailyActivity.showAdLoading(true);
   }

   public final void showSpecialUnlockAd(Activity activity, String taskId) {
      BooleanRef closed = new BooleanRef();
      AdCloseCallback adCloseCallback = new AdCloseCallback(this.dailyActivity, activity, closed, taskId, this);
      UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
      // A ready wrapper is shown right away with a fresh AdCloseCallback.
      if (adDispatcher.hasReadyWrapper(this.dailyActivity, PaintingTaskListFragment.unlockAdWrappers)) {
         adDispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, adCloseCallback);
         EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
         return;
      }

      // Otherwise the wrappers and a native ad are preloaded, and AdWaitTimer waits up to 7000 ms
      // with the same callback.
      adDispatcher.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
      AdManager adManager = AdManager.instance;
      adManager.preloadNativeAd(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false);
      this.dailyActivity.adTimer = new AdWaitTimer(this.dailyActivity, activity, adCloseCallback, 7000L, 7000L / 10);
      CountDownTimer timer = this.dailyActivity.adTimer;
      if (timer != null) {
         timer.start();
      }

      this.dailyActivity.showAdLoading(true);
   }

   // Starts the activity through SafeDK's ad click detection; a null intent is ignored.
   public static void safedkStartActivity(Activity activity, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
      if (intent == null) {
         return;
      }
      BrandSafetyUtils.detectAdClick(intent, "bolts");
      activity.startActivity(intent);
   }

   @Override
   public void onExploreMoreClick() {
   }

   @Override
   public void onJigsawItemClick(PaintingTaskBrief item, int position) {
   }

   @Override
   public void onHalloweenIapClick(String skuId) {
   }
}
