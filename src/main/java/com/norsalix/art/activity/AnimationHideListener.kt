/*
 * Glide listener that, when a preview image finishes loading, hides the activity's second
 * animation view, found by resolving its id name at runtime and asking the adapter for that view.
 */
package com.norsalix.art.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class AnimationHideListener(private val activity: TaskFinishedWithRecommendListActivity) :
        RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val animationView = activity.adapter?.getViewInFinishActivity(activity.resources.getIdentifier("animation_view_2", "id", activity.packageName))
        animationView?.visibility = View.GONE

        // Returning false lets Glide still put the drawable into the target; load failures are
        // likewise left to Glide.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }
}
