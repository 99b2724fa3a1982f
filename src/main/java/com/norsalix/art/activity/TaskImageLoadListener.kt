/*
 * Glide listener that saves the painting task under its key once the image request ends, whether
 * the request fails or succeeds. On success it hides and recycles the task view before saving.
 */
package com.norsalix.art.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.model.PaintingTask

class TaskImageLoadListener(
    private val activity: PaintingTaskActivity,
    private val task: PaintingTask,
    private val key: String
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        activity.saveWhenDone(task, key)
        // Returning false leaves Glide to continue its default handling.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // also returns the view itself, so recycle runs on the hidden task view.
        activity.taskView.also {
            it.visibility = View.GONE
        }.recycle()

        activity.saveWhenDone(task, key)
        return false
    }
}
