/*
 * Handles RewardAdLoadingDialogFragment callbacks for one task brief: readiness checks, ad
 * preloading, watching an ad, paying 10 diamonds, buying unlock-all or removing ads. Ad choices
 * follow UnlockStateManager.isMaxMediation("unlock"): the max case uses AdConfigManager and the
 * other case uses the shared unlock wrappers. The success routes end in
 * DailyDetailActivity.gotoDetail for the brief.
 */
package com.norsalix.art.activity;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.DiamondRepository;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class RewardLoadingListener implements RewardAdLoadingDialogFragment.LoadingDialogListener {
  public final DailyDetailActivity activity;
  public final TaskClickListener listener;
  public final PaintingTaskBrief brief;
  public final FragmentManager fragmentManager;

  public RewardLoadingListener(DailyDetailActivity activity, TaskClickListener listener, PaintingTaskBrief brief, FragmentManager fragmentManager) {
    super();
    this.activity = activity;
    this.listener = listener;
    this.brief = brief;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void onInsufficientDiamonds() {
    // Too few diamonds opens the promotion store instead of unlocking the task.
    PromotionStoreDialogFragment.Companion.show(this.activity);
  }

  @Override
  public void onUnlockAllClicked() {
    // Stored so that DailyDetailActivity.onActivityResult can open this task when the promotion
    // screen returns RESULT_OK for request 102.
    this.activity.pendingTaskId = brief.getId();
    safedkStartActivityForResult(this.activity, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this.activity, true, false, (String)null, false, (Intent)null, "unlock_all", 56), 102);
  }

  @Override
  public void onWatchAdClicked(boolean animAdPopupShown) {
    // In the popup variant, an ad plays only under max mediation, and then through the wrapper
    // path. Otherwise max mediation uses AdConfigManager and every other setup uses the wrappers.
    if (animAdPopupShown) {
      if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
        this.listener.showSpecialUnlockAd(this.activity, brief.getId());
      }
    } else if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
      this.listener.showUnlockAd(this.activity, brief.getId());
    } else {
      this.listener.showSpecialUnlockAd(this.activity, brief.getId());
    }
  }

  @Override
  public boolean isAdReady(boolean displayPopup) {
    boolean adReady;
    // Mirrors onWatchAdClicked: in the popup variant, only a max-mediation setup with a ready
    // wrapper counts as ready.
    if (displayPopup) {
      UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
      if (adDispatcher.isMaxMediation("unlock")) {
        adReady = adDispatcher.hasReadyWrapper(this.activity, PaintingTaskListFragment.unlockAdWrappers);
      } else {
        adReady = false;
      }
    } else {
      adReady = this.listener.isUnlockAdReady();
    }

    return adReady;
  }

  @Override
  public boolean isDiamondConsumeSuccess() {
    DiamondViewModel diamondViewModel = activity.diamondViewModel;
    DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
    // Costs 10 diamonds; when consumeDiamond returns false, nothing is recorded.
    boolean result = diamondViewModel.consumeDiamond(10);
    if (result) {
      // showAdDirectly true stores the task id whatever the remote reward-test flag says, and the
      // ad policy records this unlock like an ad view.
      this.listener.saveEnterAdShown(brief.getId(), true);
      AdShowPolicy.recordAdShown("ad_special_card");
    }

    return result;
  }

  @Override
  public void onLoadingStateChanged(boolean displayPopup) {
    UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
    // Preloads the same ad source that onWatchAdClicked will use for this variant, so the dialog
    // can report readiness.
    if (displayPopup) {
      if (adDispatcher.isMaxMediation("unlock")) {
        adDispatcher.preloadAds(this.activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
      }
    } else if (adDispatcher.isMaxMediation("unlock")) {
      PrefsExtensions.loadAdWithDefaults(AdConfigManager.INSTANCE, this.activity, "unlock", false, false, 12, null);
    } else {
      adDispatcher.preloadAds(this.activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
    }

  }

  @Override
  public void onConsumeAnimationEnd() {
    // Both the end of the diamond animation and a remove-ads purchase open the task directly.
    this.activity.gotoDetail(brief.getId());
  }

  @Override
  public void onRemoveAdPurchased() {
    this.activity.gotoDetail(brief.getId());
  }

  // Starts the activity for a result through SafeDK's ad click detection; a null intent is ignored.
  public static void safedkStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    BrandSafetyUtils.detectAdClick(intent, "bolts");
    activity.startActivityForResult(intent, requestCode);
  }
}
