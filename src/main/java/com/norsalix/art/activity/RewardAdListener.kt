/*
 * Handles the choices a user makes in the rewarded-ad loading dialog for one task: spend diamonds,
 * watch an ad, buy ad removal or buy unlock-all. Diamond and purchase paths end in gotoDetail, ad
 * paths go to the show methods of ModuleEventTaskClickListener, and unlock-all waits for
 * onActivityResult through pendingTaskId. The returnUnlockFlag and unlockPic parameters pick
 * between the wrapper-based and AdConfigManager ad sources.
 */
package com.norsalix.art.activity

import androidx.fragment.app.FragmentManager

import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdShowPolicy
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.model.PaintingTaskBrief

class RewardAdListener(private val moduleActivity: ModuleEventDetailActivity,
                       private val listener: ModuleEventTaskClickListener,
                       private val brief: PaintingTaskBrief,
                       private val manager: FragmentManager
) : RewardAdLoadingDialogFragment.LoadingDialogListener {

    override fun onConsumeAnimationEnd() {
        moduleActivity.gotoDetail(brief.id)
    }

    /**
     * Spends 10 diamonds; a missing view model counts as failure. On success the task is marked in
     * the new-flow set, so later taps on it can take the continue-ad path when that test is on,
     * and the show is recorded against ad_special_card.
     */
    override fun isDiamondConsumeSuccess(): Boolean {
        val consumed = moduleActivity.diamondViewModel?.consumeDiamond(10)
        if (consumed == true) {
            listener.markEnterAdShown(brief.id, true)
            AdShowPolicy.recordAdShown("ad_special_card")
        }
        return consumed ?: false
    }

    /**
     * With returnUnlockFlag, readiness comes from the wrapper list under Max mediation and is
     * false otherwise; without it the listener's own check decides.
     */
    override fun isAdReady(returnUnlockFlag: Boolean): Boolean {
        return if (returnUnlockFlag) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                UnlockStateManager.hasReadyWrapper(moduleActivity, PaintingTaskListFragment.unlockAdWrappers)
            } else {
                false
            }
        } else {
            listener.isAdReady()
        }
    }

    override fun onRemoveAdPurchased() {
        moduleActivity.gotoDetail(brief.id)
    }

    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.showStore(moduleActivity)
    }

    /**
     * With unlockPic an ad is shown only under Max mediation; otherwise the click does nothing.
     */
    override fun onWatchAdClicked(unlockPic: Boolean) {
        if (unlockPic) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
               listener.showAdmobUnlockAd(moduleActivity, brief.id)
            }
        } else {
            if (UnlockStateManager.isMaxMediation("unlock")) {
               listener.showRewardedUnlockAd(moduleActivity, brief.id)
            } else {
               listener.showAdmobUnlockAd(moduleActivity, brief.id)
            }
        }
    }

    override fun onUnlockAllClicked() {
        // Stored before launching so onActivityResult can open this task after a successful
        // purchase.
        moduleActivity.pendingTaskId = brief.id
        moduleActivity.startActivityForResult(
            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, moduleActivity, true, false, null, false, null, "unlock_all", 0),
            ModuleEventDetailActivity.REQUEST_CODE_HINTS_STORE
        )
    }

    /**
     * Mirrors isAdReady: each case preloads the source that the matching readiness check looks at.
     */
    override fun onLoadingStateChanged(returnUnlockFlag: Boolean) {
        if (returnUnlockFlag) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                UnlockStateManager.preloadAds(moduleActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        } else {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(moduleActivity, "unlock")
            } else {
                UnlockStateManager.preloadAds(moduleActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        }
    }

}
