package com.ixvonix.lib

import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Reports the result of setting the wallpaper from the finish screen with a toast. The screen keeps
 * the subscription, so leaving it cancels a wallpaper still being set.
 */
class SetWallpaperObserver(private val activity: TaskFinishedWithRecommendListActivity) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        activity.setWallpaperDisposable = d
    }

    override fun onComplete() {
        ToastHolder.makeText(activity, R.string.toast_message_set_wallpaper_success, Toast.LENGTH_SHORT).show()
    }

    override fun onError(e: Throwable) {
        ToastHolder.makeText(activity, R.string.toast_message_set_wallpaper_fail, Toast.LENGTH_SHORT).show()
    }
}
