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

class RewardAdLoadingListener(private val activity: ModuleDetailActivity,
                              private val brief: PaintingTaskBrief,
                              private val manager: FragmentManager) : RewardAdLoadingDialogFragment.LoadingDialogListener {
    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.show(activity)
    }

    override fun onUnlockAllClicked() {
        // Set before launching, so the brief is still on the activity when the result for request
        // 104 comes back.
        activity.pendingTaskBrief = brief
        startActivityForResultTracked(activity,
            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 104)
    }

    override fun onLoadingStateChanged(forTemplates: Boolean) {
        // For templates, ads are preloaded only under MAX mediation. Otherwise nothing loads.
        if (forTemplates) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        } else {
            // Other loads use the rewarded manager under MAX mediation and the unlock wrappers
            // otherwise.
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(activity, "unlock")
            } else {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        }
    }

    override fun isAdReady(forTemplates: Boolean): Boolean {
        return if (forTemplates) {
            activity.isAdditionalUnlockAdLoaded
        } else {
            activity.isUnlockAdLoaded
        }
    }

    override fun onWatchAdClicked(forTemplates: Boolean) {
        if (forTemplates) {
            // Mirrors onLoadAd: for templates, no ad is shown without MAX mediation.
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
        // Costs 10 diamonds. A missing view model counts as a failed spend.
        var success = activity.diamondViewModel?.consumeDiamond(10) ?: false
        if (success) {
            // The ad is counted as shown only when the diamonds were actually spent.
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
            // A null intent is still logged but never launched.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
