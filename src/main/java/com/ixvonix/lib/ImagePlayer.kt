package com.ixvonix.lib

import android.app.Activity
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.norsalix.art.model.GifInfo

/**
 * Plays the corner GIFs of the library: one at a time in content, the next after SHOW_MILLIS,
 * highest priority first. A tap on a GIF goes to the listener by its type, like the banners: 1
 * removes ads, 2 opens its theme (reference key, within the parent module key when there is one,
 * which is preloaded while it shows, keyed "reference,parent"), 3 opens its url.
 */
class ImagePlayer(
    private val activity: Activity,
    private val uiHandler: Handler,
    private val content: AppCompatImageView,
    private val cancelIcon: AppCompatImageView,
    val viewGroup: CoordinatorLayout
) {
    interface BottomLeftClickListener {
        fun onPreloadTheme(id: String, moduleKey: String?)
        fun onThemeClick(key: String, smallKey: String?)
        fun onRemoveAdsClick()
        fun onUrlClick(url: String?)
    }

    private var gifList: List<GifInfo> = emptyList()
    private var index = 0
    private var gifClickListener: BottomLeftClickListener? = null

    private val showNext = Runnable {
        index = (index + 1) % gifList.size
        show()
    }

    init {
        content.setOnClickListener {
            val gif = gifList.getOrNull(index) ?: return@setOnClickListener
            val listener = gifClickListener ?: return@setOnClickListener
            when (gif.gifType) {
                TYPE_REMOVE_ADS -> listener.onRemoveAdsClick()
                TYPE_THEME -> listener.onThemeClick(gif.referenceKey, gif.parentKey)
                TYPE_URL -> listener.onUrlClick(gif.url)
            }
        }
    }

    fun play(gifs: List<GifInfo>) {
        uiHandler.removeCallbacks(showNext)
        gifList = gifs.sortedByDescending { it.priority }
        index = 0
        if (gifList.isEmpty()) {
            stop()
            return
        }
        viewGroup.visibility = View.VISIBLE
        show()
    }

    private fun show() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val gif = gifList[index]
        Glide.with(activity).load(gif.gifImg).into(content)
        if (gif.gifType == TYPE_THEME) {
            gifClickListener?.onPreloadTheme(gif.referenceKey, gif.parentKey)
        }
        if (gifList.size > 1) {
            uiHandler.postDelayed(showNext, SHOW_MILLIS)
        }
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        cancelIcon.setOnClickListener(listener)
    }

    fun setOnGifClickListener(listener: BottomLeftClickListener) {
        gifClickListener = listener
    }

    fun stop() {
        uiHandler.removeCallbacks(showNext)
        viewGroup.visibility = View.GONE
        if (!activity.isDestroyed) {
            Glide.with(activity).clear(content)
        }
    }

    companion object {
        private const val TYPE_REMOVE_ADS = 1
        private const val TYPE_THEME = 2
        private const val TYPE_URL = 3
        private const val SHOW_MILLIS = 10_000L
    }
}
