/*
 * Receives a thumbnail bitmap loaded by Glide and passes it through BannerObservable, wrapped in a
 * BitmapSource. The work is subscribed on the IO scheduler and delivered on the main thread, where
 * BitmapResultObserver hands the result to the task detail dialog.
 */
package com.norsalix.art.activity.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.BitmapResultObserver
import com.ixvonix.lib.BitmapSource
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler

class ThumbnailTarget(private val activity: FragmentActivity, private val taskDetailDialogFragment: TaskDetailDialogFragment) : CustomTarget<Bitmap>() {
    /**
     * This class keeps no reference to the bitmap, so nothing is released here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        BannerObservable(BitmapSource(activity, resource))
                .subscribeOn(IoScheduler.instance)
                .observeOn(MainThreadScheduler.get())
                .subscribe(BitmapResultObserver(activity, taskDetailDialogFragment))
    }
}
