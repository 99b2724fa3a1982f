/*
 * Handles the UGC upload button. It stores click_upload_button as the fragment's
 * pendingLogInAction, shows a tip asking the user to log in, and logs the click event.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.view.UgcListAdapter

class UgcUploadClickListener(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListFragment,
) : UgcListAdapter.ItemClickListener {
    override fun onUploadClicked() {
        fragment.pendingLogInAction = "click_upload_button"
        ToastHolder.makeText(activity, R.string.ugc_upload_log_in_tips, 0).show()
        EventTracker.logEvent("UGC_UploadButton_onClick")
    }
}
