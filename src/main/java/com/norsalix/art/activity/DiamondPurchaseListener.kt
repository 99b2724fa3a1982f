/*
 * Handles the confirm action of the diamond purchase dialog. It tries to spend the price from the
 * host activity's diamond balance. On success it asks the handler to load the unlock info for the
 * task and logs a purchase event with the task id. Otherwise it shows an insufficient-diamonds
 * toast.
 */
package com.norsalix.art.activity

import android.os.Bundle
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment
import com.norsalix.art.model.PaintingTaskBrief

class DiamondPurchaseListener(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val diamondPrice: Int,
    private val handler: RecommendItemClickHandler,
    private val brief: PaintingTaskBrief,
    private val activity: TaskFinishedWithRecommendListActivity) : DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {

    override fun onConfirm() {
        // consumeDiamond reports whether the spend succeeded, and the early return keeps the toast
        // for the failure path only.
        if (hostActivity.diamondViewModel.consumeDiamond(diamondPrice)) {
            handler.loadUnlockInfo(brief)
            val bundle = Bundle()
            bundle.putString("cardName", brief.id)
            EventTracker.logEvent("Gallery_ImagePurchase_onCreate", bundle)
            return
        }
        ToastHolder.makeText(activity, R.string.diamond_insufficient, 1).show()
    }
}
