package com.norsalix.art.activity

import com.ixvonix.lib.AdShowPolicy
import androidx.fragment.app.FragmentManager
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.model.PaintingTaskBrief

class RewardAdLoadingListener(
    private val handler: RecommendItemClickHandler,
    private val brief: PaintingTaskBrief,
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val activity: TaskFinishedWithRecommendListActivity,
    private val fragmentManager: FragmentManager) : RewardAdLoadingDialogFragment.LoadingDialogListener {

    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.show(activity)
    }

    override fun onUnlockAllClicked() {
        // Kept on the host before launching; request code 102 identifies the returned result.
        hostActivity.pendingTask = this.brief
        hostActivity.startActivityForResult(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 102)
    }

    override fun onWatchAdClicked(adFailed: Boolean) {
        // adFailed selects the alternate unlock path instead of the normal ad.
        if (adFailed) handler.showUnlockAd(brief) else handler.unlockWithAd(brief)
    }

    override fun isAdReady(showMoreStyle: Boolean): Boolean = if (showMoreStyle) handler.isUnlockAdReady() else handler.isUnlockAdAvailable()

    // Unlocks the task for 10 diamonds
    override fun isDiamondConsumeSuccess(): Boolean {
        var consumed = false
        // When consumeDiamond returns false, nothing is recorded and false is returned to the
        // dialog.
        if (hostActivity.diamondViewModel.consumeDiamond(10)) {
            consumed = true
            // Records the unlock as an ad shown, passing true, before fetching unlock info.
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
