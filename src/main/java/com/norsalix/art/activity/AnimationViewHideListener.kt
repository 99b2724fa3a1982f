/*
 * Glide listener that hides one view on the finish screen once an image has loaded. The view is
 * found by the resource name animation_view_1 through the activity's adapter, and nothing happens
 * when a load fails.
 */
package com.norsalix.art.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide RequestListener that hides the animation view of
 * [TaskFinishedWithRecommendListActivity] once the image is ready.
 */
class AnimationViewHideListener(
    private val activity: TaskFinishedWithRecommendListActivity
) : RequestListener<Drawable> {

    /**
     * Both callbacks return false, so Glide still gives the error or the drawable to the target as
     * usual.
     */
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // getIdentifier returns 0 when no id has that name; the safe calls mean a null adapter or
        // a null view is simply skipped.
        val view = activity.adapter?.getViewInFinishActivity(
            activity.resources.getIdentifier(
                "animation_view_1", "id", activity.packageName
            )
        )
        view?.visibility = View.GONE
        return false
    }
}
