package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Once BitmapSource has written the picture of the task detail dialog to the share file, opens the
 * share sheet for it (request code 112); a failed write hides the progress and says so.
 */
class BitmapResultObserver(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) :
    CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
        fragment.showAdLoading(false)
        ShareHelper.shareImage(activity, BitmapSource.shareFile(activity), 112, fragment.taskId)
    }

    override fun onError(e: Throwable) {
        fragment.showAdLoading(false)
        ToastHolder.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
    }
}
