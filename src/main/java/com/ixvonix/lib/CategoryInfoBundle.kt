package com.ixvonix.lib

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.norsalix.art.common.domain.entities.BannerInfo
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A banner page that shows the pictures of one library category in turn. The adapter starts
 * loading the category's list (taskListId) once, keeps the loaded briefs here and gives the page's
 * picture view; each carousel tick moves on to the next picture.
 */
open class CategoryInfoBundle(
    bannerInfo: BannerInfo,
    /** Passed to PaintingTaskBrief.getPreview as its first argument when the picture is loaded. */
    @JvmField var previewKey: Boolean
) : BannerItem(bannerInfo) {

    /** For a category banner the banner id is the key of the category's list. */
    @JvmField
    var taskListId: String? = bannerInfo.id.ifEmpty { null }

    @JvmField
    var briefs: List<PaintingTaskBrief> = emptyList()

    /** Index into briefs of the picture shown now. */
    @JvmField
    var briefIndex: Int = 0

    /** Set once the category's list has been asked for, so it is asked for only once. */
    @JvmField
    var fetched: Boolean = false

    /** The page's picture view, set when the page is bound. */
    @JvmField
    var imageView: ImageView? = null

    /**
     * Moves on to the next picture, wrapping round, and loads it into the page if it is bound and
     * the fragment's activity is still alive.
     */
    fun showNextBrief(fragment: Fragment) {
        if (briefs.isEmpty()) return
        briefIndex = (briefIndex + 1) % briefs.size
        val view = imageView ?: return
        val activity = fragment.activity ?: return
        if (activity.isDestroyed) return
        Glide.with(activity)
            .load(briefs[briefIndex].getPreview(previewKey, true))
            .skipMemoryCache(true)
            .into(view)
    }
}
