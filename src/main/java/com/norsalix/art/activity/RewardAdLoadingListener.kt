/*
 * Picks, through its constructor, which implementation handles the reward-ad loading dialog's
 * callbacks, then forwards every listener call to it. The module-detail variant works on a
 * ModuleDetailActivity: it stores the pending brief before launching the unlock-all promotion, and
 * it opens detail after a purchase or a finished diamond animation. The recommend-list variant
 * sends the same events through a RecommendItemClickHandler and its host activity. Both charge 10
 * diamonds and, on success, record that the entry ad was shown.
 */
package com.norsalix.art.activity

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Kotlin interface delegation forwards each LoadingDialogListener member to the wrapped listener,
 * so this class adds no behavior of its own.
 */
class RewardAdLoadingListener private constructor(private val listener: RewardAdLoadingDialogFragment.LoadingDialogListener) :
    RewardAdLoadingDialogFragment.LoadingDialogListener by listener {
    constructor(activity: ModuleDetailActivity, brief: PaintingTaskBrief, manager: FragmentManager) :
        this(ModuleDetailLoadingListener(activity, brief, manager))

    /**
     * hostActivity and activity have the same type. The recommend variant uses hostActivity for
     * pending state, launching and diamonds, and uses activity as the intent and store context.
     */
    constructor(handler: RecommendItemClickHandler, brief: PaintingTaskBrief, hostActivity: TaskFinishedWithRecommendListActivity,
                activity: TaskFinishedWithRecommendListActivity, fragmentManager: FragmentManager) :
        this(RecommendLoadingListener(handler, brief, hostActivity, activity, fragmentManager))
}

private class ModuleDetailLoadingListener(private val activity: ModuleDetailActivity,
                              private val brief: PaintingTaskBrief,
                              private val manager: FragmentManager) : RewardAdLoadingDialogFragment.LoadingDialogListener {
    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.show(activity)
    }

    override fun onUnlockAllClicked() {
        // Recorded on the activity before the promotion screen starts under request code 104.
        activity.pendingTaskBrief = brief
        startActivityForResultTracked(activity,
            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 104)
    }

    /**
     * Under Max mediation, template loading preloads the wrappers and plain loading goes through
     * AdConfigManager. Otherwise plain loading preloads the wrappers and template loading does
     * nothing.
     */
    override fun onLoadingStateChanged(forTemplates: Boolean) {
        if (forTemplates) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        } else {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(activity, "unlock")
            } else {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        }
    }

    /**
     * Template requests check the additional unlock ad, and all others check the regular one.
     */
    override fun isAdReady(forTemplates: Boolean): Boolean {
        return if (forTemplates) {
            activity.isAdditionalUnlockAdLoaded()
        } else {
            activity.isUnlockAdLoaded()
        }
    }

    /**
     * Follows the same split as onLoadingStateChanged: under Max, templates use watchVideoAd and
     * others use watchMaxVideoAd. Without Max, only the non-template path plays an ad.
     */
    override fun onWatchAdClicked(forTemplates: Boolean) {
        if (forTemplates) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                activity.watchVideoAd(activity, brief)
            }
        } else {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                activity.watchMaxVideoAd(activity, brief)
            } else {
                activity.watchVideoAd(activity, brief)
            }
        }
    }

    /**
     * Remove-ads bought and diamonds spent both open the detail screen.
     */
    override fun onRemoveAdPurchased() {
        activity.gotoDetail(brief)
    }

    override fun onConsumeAnimationEnd() {
        activity.gotoDetail(brief)
    }

    override fun isDiamondConsumeSuccess(): Boolean {
        // A null view model counts as a failed charge, so no ad bookkeeping happens.
        var success = activity.diamondViewModel?.consumeDiamond(10) ?: false
        // Only a successful charge marks the entry ad shown and records a showing under this
        // brief's show-every-N type.
        if (success) {
            activity.shownEnterAd(brief.id, true)
            AdShowPolicy.recordAdShown(activity.getShowAdEveryNTimesType(brief))
        }
        return success
    }

    companion object {
        // Logs the launch and runs the brand safety check before starting the activity
        @JvmStatic
        fun startActivityForResultTracked(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is logged, but nothing is checked or started.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

private class RecommendLoadingListener(
    private val handler: RecommendItemClickHandler,
    private val brief: PaintingTaskBrief,
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val activity: TaskFinishedWithRecommendListActivity,
    private val fragmentManager: FragmentManager) : RewardAdLoadingDialogFragment.LoadingDialogListener {

    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.show(activity)
    }

    override fun onUnlockAllClicked() {
        // Same flow as the module variant, except the request code is 102 and the pending task is
        // kept on hostActivity.
        hostActivity.pendingTask = this.brief
        hostActivity.startActivityForResult(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 102)
    }

    /**
     * In this variant each boolean flag picks one of two handler methods. Here true shows the
     * unlock ad and false unlocks with it.
     */
    override fun onWatchAdClicked(adFailed: Boolean) {
        if (adFailed) handler.showUnlockAd(brief) else handler.unlockWithAd(brief)
    }

    override fun isAdReady(showMoreStyle: Boolean): Boolean = if (showMoreStyle) handler.isUnlockAdReady() else handler.isUnlockAdAvailable()

    // Unlocks the task for 10 diamonds
    override fun isDiamondConsumeSuccess(): Boolean {
        var consumed = false
        // On success, besides the two records the module variant makes, the handler also loads
        // unlock info for the brief.
        if (hostActivity.diamondViewModel.consumeDiamond(10)) {
            consumed = true
            handler.recordEnterAdShown(this.brief.id, true)
            AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(this.brief))
            handler.loadUnlockInfo(this.brief)
        }
        return consumed
    }

    override fun onLoadingStateChanged(adFailed: Boolean) {
        if (adFailed) handler.preloadUnlockAdWrappers()
        else handler.loadUnlockAd()
    }

    override fun onRemoveAdPurchased() {
        handler.openTaskDetail(this.brief)
    }

    /**
     * Diamonds spent open the task exactly as remove-ads bought does.
     */
    override fun onConsumeAnimationEnd() {
        handler.openTaskDetail(this.brief)
    }
}
