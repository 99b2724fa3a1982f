/*
 * Handles confirmation of a diamond purchase for one task. If the fragment's diamond view model
 * can consume cost diamonds, the unlock runs through UnlockTaskSource on the IO scheduler, its
 * result goes to UnlockTaskObserver2 on the main thread, and a purchase event is logged. Otherwise
 * an insufficient-diamond toast is shown.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockTaskObserver2
import com.ixvonix.lib.UnlockTaskSource
import com.norsalix.art.model.PaintingTaskBrief

class DiamondPurchaseListener(
    private val fragment: PaintingTaskListFragment,
    private val cost: Int,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief,
    private val activity: FragmentActivity,
) : DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
    override fun onConfirm() {
        if (fragment.diamondViewModel.consumeDiamond(cost)) {
            BannerObservable(UnlockTaskSource(taskClickListener.fragment, brief))
                .subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.get())
                .subscribe(UnlockTaskObserver2(taskClickListener.fragment, brief))

            // The event carries the task id under cardName and is logged without waiting for the
            // asynchronous unlock to finish.
            val args = Bundle().apply { putString("cardName", brief.id) }
            EventTracker.logEvent("Gallery_ImagePurchase_onCreate", args)
        } else {
            ToastHolder.makeText(activity, R.string.diamond_insufficient, 1).show()
        }
    }
}
