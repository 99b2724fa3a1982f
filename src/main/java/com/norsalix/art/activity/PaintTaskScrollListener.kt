/*
 * Scroll listener on the recommended task grid: it toggles the floating continue button by the
 * first visible position and logs a tracking event on the first downward scroll.
 */
package com.norsalix.art.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.EventTracker

internal class PaintTaskScrollListener(private val paintTaskLayoutManager: GridLayoutManager,
                                       private val activity: TaskFinishedWithRecommendListActivity)
    : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisibleItemPosition = paintTaskLayoutManager.findFirstVisibleItemPosition()
        activity.tvFloatingContinue.visibility = if(firstVisibleItemPosition > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Setting the activity flag first keeps the event to one per activity instance; dy <= 0
        // never triggers it.
        if(!activity.trackedShowRecommendList && dy > 0) {
            activity.trackedShowRecommendList = true
            EventTracker.logEvent("FinishedRecommendList_onCreate")
        }
    }
}
