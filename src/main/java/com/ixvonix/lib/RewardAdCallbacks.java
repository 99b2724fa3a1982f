/*
 * Handles the choices made in the reward-ad loading dialog for one painting task on the search
 * screen. Each choice becomes a call on the SearchActivity: opening the store, launching the
 * unlock-all promotion, playing or preloading an unlock ad, spending diamonds, or opening the
 * task's detail. The ad calls branch on whether UnlockStateManager.isMaxMediation("unlock") is
 * true. The task is fixed at construction, and every action uses its id.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public final class RewardAdCallbacks implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final SearchActivity activity;
    public final FragmentManager fragmentManager;
    public final PaintingTaskBrief taskBrief;
    /**
     * Passed as the context when the promotion intent is built, separately from activity, which
     * starts it.
     */
    public final SearchActivity promotionActivity;

    public RewardAdCallbacks(SearchActivity searchActivity, PaintingTaskBrief paintingTaskBrief, SearchActivity promotionActivity, FragmentManager fragmentManager) {
        this.activity = searchActivity;
        this.taskBrief = paintingTaskBrief;
        this.promotionActivity = promotionActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onInsufficientDiamonds() {
        PromotionStoreDialogFragment.Companion.show(this.activity);
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onUnlockAllClicked() {
        // The task id is stored on the activity first because the promotion screen's result comes
        // back to the activity under request code 104, not to this listener.
        this.activity.pendingTaskId = this.taskBrief.getId();
        startActivityForResultWithTracking(this.activity, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this.promotionActivity, true, false, null, false, null, "unlock_all", 56), 104);
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onWatchAdClicked(boolean additional) {
        if (additional) {
            int configId = PaintingConstants.configId;
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                SearchActivity searchActivity = this.activity;
                searchActivity.watchVideoAd(searchActivity, this.taskBrief.getId());
                return;
            }
            return;
        }
        // Without the additional flag, a true isMaxMediation("unlock") chooses watchMaxVideoAd;
        // otherwise watchVideoAd plays the ad for the task.
        int configId = PaintingConstants.configId;
        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
        if (unlockStateManager.isMaxMediation("unlock")) {
            SearchActivity searchActivity = this.activity;
            searchActivity.watchMaxVideoAd(searchActivity, this.taskBrief.getId());
            return;
        }
        SearchActivity searchActivity = this.activity;
        searchActivity.watchVideoAd(searchActivity, this.taskBrief.getId());
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public boolean isAdReady(boolean additional) {
        // The additional flag selects which of the activity's two unlock ads is checked.
        return additional ? this.activity.isAdditionalUnlockAdLoaded() : this.activity.isUnlockAdLoaded();
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public boolean isDiamondConsumeSuccess() {
        DiamondViewModel diamondViewModel = this.activity.diamondViewModel;
        if (diamondViewModel != null) {
            DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
            // Costs 10 diamonds. Only when the spend succeeds is the entry ad marked shown for the
            // task and "ad_special_card" recorded, so a failed spend changes neither.
            if (diamondViewModel.consumeDiamond(10)) {
                this.activity.shownEnterAd(this.taskBrief.getId(), true);
                AdShowPolicy.recordAdShown("ad_special_card");
                return true;
            }
            return false;
        }
        // A null view model never returns normally; this path ends in an exception naming
        // diamondViewModel.
        Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
        throw null;
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onLoadingStateChanged(boolean additional) {
        if (additional) {
            int configId = PaintingConstants.configId;
            if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
                SearchActivity searchActivity = this.activity;
                Objects.requireNonNull(PaintingTaskListFragment.Companion);
                UnlockStateManager.INSTANCE.preloadAds(searchActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
                return;
            }
            return;
        }
        int configId = PaintingConstants.configId;
        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
        // Without the additional flag, the isMaxMediation branch loads a rewarded ad for "unlock"
        // through AdConfigManager. The other branch preloads the wrappers held in
        // PaintingTaskListFragment.unlockAdWrappers.
        if (unlockStateManager.isMaxMediation("unlock")) {
            DensityUtils.loadRewardedAd$default(AdConfigManager.INSTANCE, this.activity, "unlock", false, false, 12, null);
            return;
        }
        SearchActivity searchActivity = this.activity;
        Objects.requireNonNull(PaintingTaskListFragment.Companion);
        unlockStateManager.preloadAds(searchActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onRemoveAdPurchased() {
        // Both a remove-ads purchase and the end of the diamond animation open the task's detail
        // screen.
        this.activity.gotoDetail(this.taskBrief.getId());
    }

    @Override // com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment.LoadingDialogListener
    public void onConsumeAnimationEnd() {
        this.activity.gotoDetail(this.taskBrief.getId());
    }

    // Logs the call and reports the intent to brand-safety tracking before starting it; a null intent is ignored.
    public static void startActivityForResultWithTracking(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The intent is reported before it is started, so the report is made even if starting then
        // fails.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivityForResult(intent, requestCode);
    }
}
