package com.norsalix.art.activity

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

    override fun onOpenStore() {
        PromotionStoreDialogFragment.show(activity)
    }

    override fun onUnlockAll() {
        // Kept on the host before launching; request code 102 identifies the returned result.
        hostActivity.pendingTask = this.brief
        hostActivity.startActivityForResult(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 102)
    }

    override fun onUnlockWithAd(adFailed: Boolean) {
        // adFailed selects the alternate unlock path instead of the normal ad.
        if (adFailed) handler.unlockWithAlternateAd(brief) else handler.unlockWithAd(brief)
    }

    override fun isAdAvailable(showMoreStyle: Boolean): Boolean = if (showMoreStyle) handler.canShowUnlockAd() else handler.isUnlockAdAvailable()

    // Unlocks the task for 10 diamonds
    override fun onUnlockWithDiamond(): Boolean {
        var consumed = false
        // When consumeDiamond returns false, nothing is recorded and false is returned to the
        // dialog.
        if (hostActivity.diamondViewModel.consumeDiamond(10)) {
            consumed = true
            // Records the unlock as an ad shown, passing true, before fetching unlock info.
            handler.recordEnterAdShown(this.brief.id, true)
            AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(this.brief))
            handler.fetchTaskUnlockInfo(this.brief)
        }
        return consumed
    }

    override fun onPreloadAd(adFailed: Boolean) {
        if (adFailed) handler.preloadUnlockAd()
        else handler.showUnlockAdOrPreload()
    }

    override fun onSkip() {
        handler.openTaskDetail(this.brief)
    }

    /**
     * Dismissing opens the task exactly as skipping does.
     */
    override fun onDismiss() {
        handler.openTaskDetail(this.brief)
    }
}
