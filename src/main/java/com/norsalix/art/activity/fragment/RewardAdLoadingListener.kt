/*
 * Connects the reward-ad loading dialog to the task list for one task brief, passing each dialog
 * action on to TaskClickListener, PaintingTaskListFragment or a promotion screen. The Boolean
 * flags on the ad methods choose between the unlock ad helpers on TaskClickListener's companion
 * and the listener's own reward ad methods.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.AdShowPolicy
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.model.PaintingTaskBrief

class RewardAdLoadingListener(
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief,
    private val fragment: PaintingTaskListFragment,
    private val activity: FragmentActivity,
    private val manager: FragmentManager,
) : RewardAdLoadingDialogFragment.LoadingDialogListener {

    override fun onUnlockAllClicked() {
        if (fragment.isAdded) {
            // The brief is kept as the fragment's pendingTask while the promotion activity is
            // open; nothing is launched when the fragment is not added.
            fragment.pendingTask = brief
            fragment.startActivityForResult(
                ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 102
            )
        }
    }

    override fun onInsufficientDiamonds() {
        PromotionStoreDialogFragment.show(activity)
    }

    /**
     * Remove-ads bought and diamonds spent both open the task without an ad.
     */
    override fun onRemoveAdPurchased() {
        taskClickListener.openTaskDetail(brief)
    }

    override fun onConsumeAnimationEnd() {
        taskClickListener.openTaskDetail(brief)
    }

    override fun onWatchAdClicked(z: Boolean) {
        if (z) {
            TaskClickListener.showUnlockAdForTask(taskClickListener, brief)
        } else {
            taskClickListener.unlockTaskWithAd(brief)
        }
    }

    override fun onLoadingStateChanged(z: Boolean) {
        if (z) {
            TaskClickListener.loadUnlockAd(taskClickListener)
        } else {
            TaskClickListener.showUnlockAdOrLoad(taskClickListener)
        }
    }

    /**
     * True selects the unlock ad readiness check and false selects the listener's reward ad check.
     */
    override fun isAdReady(z: Boolean): Boolean {
        return if (z) TaskClickListener.isUnlockAdReady(taskClickListener)
        else taskClickListener.isRewardAdReady()
    }

    override fun isDiamondConsumeSuccess(): Boolean {
        // A fixed 10 diamonds is spent. On success the enter-ad mark is set to true and the
        // placement is recorded as shown. Otherwise nothing changes and false is returned.
        if (fragment.diamondViewModel.consumeDiamond(10)) {
            taskClickListener.markEnterAdShown(brief.id, true)
            AdShowPolicy.recordAdShown(taskClickListener.getAdUnlockPlacement(brief))
            return true
        }
        return false
    }
}
