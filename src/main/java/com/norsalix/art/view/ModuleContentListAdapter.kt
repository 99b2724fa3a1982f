/*
 * Shows one module's painting briefs in a RecyclerView, picking one view-holder class and layout
 * per module type and adding a "more" footer row after the items in most modules. The adapter
 * holds the data, the subscription flag and the one brief picked for an animated preview.
 * onBindViewHolder tries a safe cast to every holder class and fills whichever ones match. Each
 * preview loads from a local file (finished, preview or contour image) if one exists, else from a
 * remote address, with GIF overlays for the animated item or a finished animation. The host sets
 * contentList and the listener, then calls notifyVisibleItemChanged as the visible range changes.
 */
package com.norsalix.art.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.MusicConfig
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * moduleType picks the holder class, the layout and whether a footer row is added; it is fixed for
 * the adapter's lifetime.
 */
class ModuleContentListAdapter(private val context: Context, private val moduleType: Int) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Each holder copies this reference when it is created, so a new listener set later only
     * reaches holders created after that.
     */
    var moduleContentClickListener: ModuleContentClickListener? = null
    /**
     * Assigning a new list does not notify the RecyclerView; the caller must call a notify method
     * after replacing it.
     */
    var contentList: List<PaintingTaskBrief> = emptyList()
    /**
     * Read inside the diamond callbacks when they run, and halves the diamond count shown by the
     * square-diamond and designer holders.
     */
    var isSubscribed: Boolean = false
    /**
     * Position and brief of the single item whose preview is animated; both are null when no
     * visible item qualifies.
     */
    private var animationItem = Pair<Int?, PaintingTaskBrief?>(null, null)

    /**
     * Bounds-checked lookup that returns null for the footer position and for negative positions,
     * so callers can skip those rows.
     */
    private fun getItem(position: Int): PaintingTaskBrief? {
        return if (contentList.size > position && position >= 0) {
                contentList[position]
            } else {
                null
            }
    }

    /**
     * Returns the first local image that exists: the finished image (only when the item is Done),
     * then the preview, then the contour. Null means nothing is on disk, and only such items can
     * be animated.
     */
    private fun getPreviewPath(item: PaintingTaskBrief): String? {
        val finishedImagePath = PaintingTask.getFinishedImagePath(context, item.id)
        val previewPath = PaintingTask.getPreviewPath(context, item.id)
        val contourImagePath = PaintingTask.getContourImagePath(context, item.id)
        return when {
            item.executeStatus == ExecuteStatus.Done && !TextUtils.isEmpty(finishedImagePath) && FileUtils.exists(finishedImagePath) -> {
                finishedImagePath
            }
            !TextUtils.isEmpty(previewPath) && FileUtils.exists(previewPath) -> {
                previewPath
            }
            !TextUtils.isEmpty(contourImagePath) && FileUtils.exists(contourImagePath) -> {
                contourImagePath
            }
            else -> {
                null
            }
        }
    }

    /**
     * Module types whose items count as painting tasks; holders use this to decide whether the
     * tag, done and collect views take part.
     */
    private fun isItemPaintingTask() = moduleType == 0
            || moduleType == 3
            || moduleType == 4
            || moduleType == 5
            || moduleType == 10000

    /**
     * Rebinds a row only when the row's look depends on animation, meaning it has a video preview
     * and no local image; other rows would not change.
     */
    private fun notifyAnimationItemChange(item: PaintingTaskBrief?, position: Int?) {
        if (item != null && position != null && item.hasVideoPreview() && getPreviewPath(item) == null) {
            notifyItemChanged(position)
        }
    }

    /**
     * Module 10000 never has a footer. Other modules add a footer row only when there are at least
     * two items, so 0 gives 0 rows, 1 gives 1 row and 3 gives 4 rows.
     */
    override fun getItemCount(): Int {
        return if (moduleType == 10000) {
            contentList.size
        } else {
            if (contentList.size <= 1) contentList.size else contentList.size + 1
        }
    }

    /**
     * Any position at or past the end of the list is the footer. Blind items get their own type,
     * but onCreateViewHolder only checks for the footer, so blind and content rows use the same
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= contentList.size) {
            return ITEM_TYPE_FOOTER
        }
        val item = getItem(position)
        return if (item != null && item.isBlind) {
            ITEM_TYPE_BLIND
        } else {
            ITEM_TYPE_CONTENT
        }
    }

    /**
     * first and last are inclusive adapter positions. When animations are disabled, nothing runs
     * and animationItem keeps its old value.
     */
    fun notifyVisibleItemChanged(first: Int, last: Int) {
        if (!PaintingApplication.isAnimationDisabled) {
            // Only the first visible item with a video preview and no local image is animated
            val items = mutableListOf<Pair<Int?, PaintingTaskBrief?>>()
            // Positions outside the list, such as the footer row or -1 when nothing is visible,
            // are dropped because getItem returns null for them.
            for (i in first..last) {
                val item = getItem(i)
                if (item != null) {
                    items.add(Pair<Int?, PaintingTaskBrief?>(i, item))
                }
            }
            // find returns the lowest visible position with a video preview and no local image, or
            // null if there is none.
            val pair = items.find { it.second?.hasVideoPreview() ?: false && getPreviewPath(it.second!!) == null }
            // Rebinds both rows only when the animated position changes. For example, a move from
            // row 2 to row 5 rebinds rows 5 and 2. The rebind happens on a later layout pass, so
            // it sees the new value set below.
            if (animationItem.first != pair?.first) {
                notifyAnimationItemChange(pair?.second, pair?.first)
                notifyAnimationItemChange(animationItem.second, animationItem.first)
            }
            // Stored even when the position is unchanged, so the brief reference stays current
            // after the list changes.
            animationItem = Pair<Int?, PaintingTaskBrief?>(pair?.first, pair?.second)
        }
    }

    /**
     * The footer position returns here because getItem gives null; the footer holder needs no
     * binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        // Each safe cast also matches subclasses, so every holder except the apk and footer
        // holders runs this common preview binding, and then its own specific block below.
        val vh = holder as? ModuleContentViewHolder
        // Only the holder whose item matches the animated brief is allowed to load the GIF
        // preview.
        vh?.setContent(item, item.isSame(animationItem.second))

        val vh1 = holder as? ModuleContentApkViewHolder
        vh1?.setContent(item)

        val bannerVh = holder as? ModuleContentBannerThemeViewHolder
        bannerVh?.setCompleteProgress(item.completeCount, item.resourceTotal)

        val dailyVh = holder as? ModuleContentDailyViewHolder
        // The "today" frame is only shown in the first row.
        dailyVh?.setDate(item.date, position == 0)

        val squareVh = holder as? ModuleContentSquareThemeViewHolder
        if (squareVh != null) {
            squareVh.setTitle(item.title)
            squareVh.setSubtitle(item.brief)
            squareVh.setCompleteProgress(item.completeCount, item.resourceTotal)
        }

        val squareDiamondVh = holder as? ModuleContentSquareDiamondThemeViewHolder
        if (squareDiamondVh != null) {
            squareDiamondVh.setTitle(item.title)
            squareDiamondVh.setCompleteProgress(item.completeCount, item.resourceTotal)
            // Sums diamondPrice for each colour entry whose id is not among the executed ids. For
            // example, prices 10, 20 and 30 with the 20 entry executed give 40.
            var diamondCount = 0
            ExecuteStateRepository.queryExecutedIds(object : ExecuteStateRepository.Callback<List<String>> {
                override fun onError(error: Throwable) {
                    // On failure the count is treated as 0, which hides the diamond container.
                    squareDiamondVh.setDiamond(0)
                }

                override fun onSuccess(result: List<String>) {
                    val executedIdList = result
                    item.colorPriceList?.forEach { colorPrice ->
                        if (executedIdList.contains(colorPrice.id).not()) {
                            diamondCount += colorPrice.diamondPrice
                        }
                    }
                    // Integer division, so a subscriber sees 40 become 20 and 25 become 12.
                    squareDiamondVh.setDiamond(if (isSubscribed) {
                        diamondCount / 2
                    } else {
                        diamondCount
                    })
                }
            })
        }

        val designerVh = holder as? ModuleContentDesignerThemeViewHolder
        if (designerVh != null) {
            designerVh.setId(item.id)
            designerVh.setTitle(item.title)
            designerVh.setCompleteProgress(item.completeCount, item.resourceTotal)
            designerVh.setDesignerName(item.designer?.name ?: "")
            designerVh.setDesignerImage(item.designer?.avatar ?: "")
            // Same rule as the square-diamond block: unexecuted prices are summed, and the sum is
            // halved with integer division for subscribers.
            var diamondCount = 0
            ExecuteStateRepository.queryExecutedIds(object : ExecuteStateRepository.Callback<List<String>> {
                override fun onError(error: Throwable) {
                    designerVh.setDiamond(0)
                }

                override fun onSuccess(result: List<String>) {
                    val executedIdList = result
                    item.colorPriceList?.forEach { colorPrice ->
                        if (executedIdList.contains(colorPrice.id).not()) {
                            diamondCount += colorPrice.diamondPrice
                        }
                    }
                    designerVh.setDiamond(if (isSubscribed) {
                        diamondCount / 2
                    } else {
                        diamondCount
                    })
                }
            })
        }

        val eventVh = holder as? ModuleContentEventThemeViewHolder
        if (eventVh != null) {
            // Integer division of the resource total, so 10 resources show 2 and 3 resources show
            // 0.
            eventVh.setPart(item.resourceTotal / 4)
            eventVh.setCompleteProgress(item.completeCount, item.resourceTotal)
            eventVh.setLastUpdatedTime(item.moduleEventLastUpdateTime)
        }
        // Counts one view for each bind, so rows rebound through notifyItemChanged are counted
        // again.
        EventTracker.countView("LibraryExplore_Image_onCreate", item.id)
    }

    /**
     * The footer layout is the same for every module. Otherwise moduleType chooses the layout, and
     * module 0, module 3 and any unlisted type fall to the plain task holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == ITEM_TYPE_FOOTER) {
            return FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_content_list_item_more, parent, false), moduleContentClickListener)
        }
        return when (moduleType) {
            1 -> {
                ModuleContentSquareThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_square_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            8 -> {
                ModuleContentApkViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_apk_item_cover, parent, false),
                    moduleContentClickListener)
            }
            // Same holder class as module 1, but with the vertical square layout.
            10000 -> {
                ModuleContentSquareThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_square_vertical_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            2 -> {
                ModuleContentBannerThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_banner_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            5 -> {
                ModuleContentWallpaperViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_wallpaper_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            4 -> {
                ModuleContentDailyViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_daily_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            9 -> {
                ModuleContentDesignerThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_designer_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            6 -> {
                ModuleContentSquareDiamondThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_square_diamond_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            10 -> {
                ModuleContentEventThemeViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_event_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
            else -> {
                ModuleContentViewHolder(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.layout_module_content_task_item, parent, false),
                    isItemPaintingTask(), moduleContentClickListener)
            }
        }
    }

    /**
     * The id is the position, so ids follow the row and not the item; a moved item gets a
     * different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Callbacks to the host for footer taps, item taps and designer subscribe prompts.
     */
    interface ModuleContentClickListener {
        fun onMoreClick()
        fun onItemClick(paintingTaskBrief: PaintingTaskBrief)
        fun onSubscribeClick()
    }

    /**
     * Its only job is to send taps on the "more" label to onMoreClick.
     */
    open class FooterViewHolder(itemView: View, private val moduleContentClickListener: ModuleContentClickListener?)
        : ViewHolder(itemView) {
        private val tvMore = itemView.findViewById<AppCompatTextView>(R.id.tv_more)

        init {
            tvMore.setOnClickListener {
                moduleContentClickListener?.onMoreClick()
            }
        }
    }

    /**
     * Shared holder for painting items: it loads the preview, sets the tag, done, new and music
     * labels, and forwards item taps. Subclasses override the show* and isWallpaper hooks to
     * change this behaviour.
     */
    open class ModuleContentViewHolder(
        val context: Context,
        itemView: View,
        private val isItemPaintingTask: Boolean,
        private val moduleContentClickListener: ModuleContentClickListener?
    ) : ViewHolder(itemView) {
        private val vpContainer: ViewGroup = itemView.findViewById(R.id.vp_container)
        val ivPreview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        /**
         * Shown when a Glide load starts and hidden in onResourceReady; the failure callbacks
         * leave it as it is.
         */
        private val animationView = itemView.findViewById<ItemLoadingView>(R.id.animation_view)
        private val ivTagLabel = itemView.findViewById<AppCompatImageView>(R.id.iv_tag_label)
        private val ivDoneLabel = itemView.findViewById<AppCompatImageView>(R.id.iv_done_label)
        private val ivCollect = itemView.findViewById<AppCompatImageView>(R.id.iv_collect)
        private val ivNew = itemView.findViewById<AppCompatImageView>(R.id.iv_new)
        /**
         * Nullable because findViewById returns null when the inflated layout has no music view.
         */
        private val ivMusic: AppCompatImageView? = itemView.findViewById(R.id.iv_music)

        fun setMusic(isMusic: Boolean) {
            ivMusic?.isVisible = isMusic
        }

        /**
         * Must keep the same lookup order as the adapter's copy, because the adapter uses a null
         * result to pick the animated item and this copy uses it to decide between the file and
         * network paths.
         */
        private fun getPreviewPath(item: PaintingTaskBrief): String? {
            val finishedImagePath = PaintingTask.getFinishedImagePath(context, item.id)
            val previewPath = PaintingTask.getPreviewPath(context, item.id)
            val contourImagePath = PaintingTask.getContourImagePath(context, item.id)
            return when {
                item.executeStatus == ExecuteStatus.Done && !TextUtils.isEmpty(finishedImagePath) && FileUtils.exists(finishedImagePath) -> {
                    finishedImagePath
                }
                !TextUtils.isEmpty(previewPath) && FileUtils.exists(previewPath) -> {
                    previewPath
                }
                !TextUtils.isEmpty(contourImagePath) && FileUtils.exists(contourImagePath) -> {
                    contourImagePath
                }
                else -> {
                    null
                }
            }
        }

        /**
         * setContent calls this after setPreview, so it overrides the collect visibility set there
         * and the icon always ends hidden.
         */
        private fun setCollect(item: PaintingTaskBrief) {
            ivCollect.isGone = true
        }

        /**
         * Loads the image first, then sets the labels, which are only used for painting-task
         * modules.
         */
        private fun setPreview(item: PaintingTaskBrief, animateSet: Boolean) {
            setPreview(item, ivPreview, animationView, animateSet)
            if (isItemPaintingTask) {
                // Tag
                val tagRes = when (item.subScript) {
                    -1 -> R.drawable.tag_new
                    // Subscript values with no branch here fall to else and get 0, which means no
                    // tag.
                    5 -> R.drawable.tag_featured
                    2 -> R.drawable.tag_hot
                    3 -> R.drawable.tag_special
                    4 -> R.drawable.tag_wallpaper
                    6 -> R.drawable.tag_vip
                    7 -> R.drawable.tag_gift
                    9 -> R.drawable.tag_animated
                    10 -> R.drawable.tag_blend
                    11 -> R.drawable.tag_mystery
                    -8 -> {
                        // The music tag depends on the global music setting; when it is off, 0
                        // hides the tag.
                        if (MusicConfig.isMusicEnabled()) {
                            R.drawable.img_mark_music
                        } else {
                            0
                        }
                    }
                    else -> 0
                }
                // A tag is shown only when a drawable was chosen, the subclass allows tags and the
                // item is not Done. Done items show the done label instead.
                if (tagRes != 0 && showTag() && item.executeStatus != ExecuteStatus.Done) {
                    ivTagLabel.visibility = View.VISIBLE
                    ivTagLabel.setImageResource(tagRes)
                } else {
                    ivTagLabel.visibility = View.GONE
                }
                // Subclasses such as the daily holder can suppress this label through showDoneTag.
                ivDoneLabel.isVisible = item.executeStatus == ExecuteStatus.Done && showDoneTag()
            } else {
                ivDoneLabel.visibility = View.GONE
            }
            if (isItemPaintingTask) {
                ivCollect.isVisible = true
            } else {
                ivCollect.isVisible = false
            }
        }

        open fun showDoneTag(): Boolean {
            return true
        }

        open fun showTag(): Boolean {
            return true
        }

        /**
         * Uses a local file if one exists. Otherwise it shows the blind placeholder or the remote
         * preview, then an optional GIF overlay. Last of all, a finished item's animation GIF on
         * disk replaces whatever was loaded.
         */
        private fun setPreview(item: PaintingTaskBrief, iv: AppCompatImageView, animationView: ItemLoadingView, animateSet: Boolean) {
            val imagePath = getPreviewPath(item)
            if (imagePath != null) {
                setPreviewFromFile(imagePath, iv, animationView)
            } else {
                if (item.isBlind) {
                    // Clears any Glide request still pending on this recycled view, so it cannot
                    // later overwrite the placeholder set next.
                    Glide.with(iv.context).clear(iv)
                    animationView.visibility = View.GONE
                    setPreviewFromRes(R.drawable.img_blind_preview)
                } else {
                    // isWallpaper is true only for the wallpaper holder, which flips the second
                    // argument.
                    setPreviewFromUri(item.getPreview(false, !isWallpaper()), iv, animationView)
                }
                // The GIF is loaded only for the single animated item; other items with an MP4
                // preview go to setPreviewMp4.
                if (!PaintingApplication.isAnimationDisabled && animateSet && item.gifPreview != null) {
                    setPreviewGif(item.gifPreview, iv)
                } else if (!PaintingApplication.isAnimationDisabled && item.mp4Preview != null) {
                    setPreviewMp4(item.mp4Preview, iv)
                }
            }
            val path = PaintingTask.getAnimGif(context, item.id)
            // Runs after the loads above, so a finished animation on disk takes precedence over
            // any preview.
            if (item.executeStatus == ExecuteStatus.Done && FileUtils.exists(path)) {
                setPreviewGifFromFile(path, iv)
            }
        }

        open fun isWallpaper(): Boolean {
            return false
        }

        /**
         * Memory and disk caching are skipped, so a file rewritten at the same path is read fresh
         * on each bind.
         */
        private fun setPreviewFromFile(filePath: String, iv: AppCompatImageView, animationView: ItemLoadingView) {
            animationView.visibility = View.VISIBLE
            Glide.with(iv.context).load(filePath).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    animationView.visibility = View.GONE
                    return false
                }
            })
                .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv)
        }

        /**
         * Remote previews use Glide's default caching.
         */
        private fun setPreviewFromUri(uri: String, iv: AppCompatImageView, animationView: ItemLoadingView) {
            animationView.visibility = View.VISIBLE
            Glide.with(iv.context).load(uri).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    animationView.visibility = View.GONE
                    return false
                }
            })
                    .into(iv)
        }

        private fun setPreviewFromRes(@DrawableRes res: Int) {
            ivPreview.setImageResource(res)
        }

        /**
         * A null address leaves the static image in place.
         */
        private fun setPreviewGif(url: String?, iv: AppCompatImageView) {
            if (url != null) {
                Glide.with(iv.context).asGif().load(url).into(iv)
            }
        }

        fun setPreviewGifFromFile(path: String, iv: AppCompatImageView) {
            // Glide throws when a load starts for a destroyed Activity, so the load is skipped
            // when the host is finishing or destroyed.
            if (iv.context is Activity && ((iv.context as Activity).isDestroyed || (iv.context as Activity).isFinishing)) {
                return
            }
            // Posting waits until the view has been laid out, so its width is known. The Activity
            // check is repeated because the Activity may have closed before the post runs.
            iv.post {
                if (iv.context is Activity && ((iv.context as Activity).isDestroyed || (iv.context as Activity).isFinishing)) {
                    return@post
                }
                val r = Glide.with(iv.context).asGif().load(File(path))
                // If the width is still 0, no load happens. Otherwise the GIF is decoded as a
                // square capped at 512 px: a width of 300 gives 300x300 and a width of 800 gives
                // 512x512.
                if (iv.width > 0) {
                    val size = Math.min(iv.width, 512)
                    val rate = 1.0f
                    r.override(size, (size * rate).toInt()).into(iv)
                }
            }
        }

        private fun setPreviewMp4(url: String?, iv: AppCompatImageView) {
            // MP4 previews are not shown in this list
        }

        /**
         * Binds the preview, then the collect icon, the new mark and the music mark. It replaces
         * the click listener with one that holds this brief, so taps on a reused holder report the
         * current item.
         */
        fun setContent(taskBrief: PaintingTaskBrief, animateSet: Boolean) {
            setPreview(taskBrief, animateSet)
            if (isItemPaintingTask) {
                setCollect(taskBrief)
            }
            setTagNew(taskBrief.isNew)
            setMusic(taskBrief.music != null)
            vpContainer.setOnClickListener {
                moduleContentClickListener?.onItemClick(taskBrief)
            }
        }

        fun setTagNew(isNew: Boolean) {
            ivNew?.isVisible = isNew
        }
    }

    /**
     * Marks its items as wallpapers, which changes the preview address requested in setPreview.
     */
    class ModuleContentWallpaperViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {
        override fun isWallpaper(): Boolean {
            return true
        }
    }

    /**
     * Holder for the daily module. It shows either a framed "today" look or the day of the month,
     * and hides the tag and done labels.
     */
    class ModuleContentDailyViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        private val ivToday: AppCompatImageView = itemView.findViewById(R.id.iv_today_label)
        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tv_date_label)
        // The layout's placeholder background, put back where the today frame is not drawn.
        private val defaultPreviewBackground = ivPreview.background

        /**
         * An empty date clears everything. The first row whose date equals today gets the 4 dp
         * coloured frame and today label. Every other row shows its day number without a frame.
         */
        fun setDate(date: String, isFirstItem: Boolean) {
            if (date.isEmpty()) {
                // Each branch resets padding and background because holders are reused and may
                // still carry the framed look.
                ivPreview.setPadding(0, 0, 0, 0)
                ivPreview.background = defaultPreviewBackground
                ivToday.isGone = true
                tvDate.isGone = true
            } else {
                val isToday = date == getTodayDate()
                if (isFirstItem && isToday) {
                    val edge = DensityUtils.dpToPx(4f).roundToInt()
                    ivPreview.setPadding(edge, edge, edge, edge)
                    ivPreview.setBackgroundResource(R.color.module_daily_color)
                    ivToday.isVisible = true
                    tvDate.visibility = View.GONE
                } else {
                    ivPreview.setPadding(0, 0, 0, 0)
                    ivPreview.background = defaultPreviewBackground
                    ivToday.isGone = true
                    tvDate.visibility = View.VISIBLE
                    tvDate.text = getDay(date)
                }
            }
        }

        /**
         * Takes the part after the last '-' and drops one leading zero, so a date ending in "-07"
         * shows "7" and one ending in "-10" shows "10".
         */
        private fun getDay(date: String): String {
            val day = date.split('-').last()

            return  if (day.startsWith("0")) {
                day.substring("0".length)
            } else {
                day
            }
        }

        /**
         * Formats the current time in the device's default time zone. Locale.US keeps the digits
         * ASCII, so the string comparison with the item's yyyy-MM-dd date works.
         */
        private fun getTodayDate(): String {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            return formatter.format(Date())
        }

        override fun showTag(): Boolean {
            return false
        }

        override fun showDoneTag(): Boolean {
            return false
        }
    }

    class ModuleContentBannerThemeViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)

        /**
         * Only a non-negative count writes the label; a negative count leaves it as it was.
         */
        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            if (completeCount >= 0) {
                tvCompleteProgress.text = "${completeCount} / ${resourceTotal}"
                tvCompleteProgress.visibility = View.VISIBLE
            }
        }
    }

    class ModuleContentSquareDiamondThemeViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)
        private val clDiamondContainer: ConstraintLayout = itemView.findViewById(R.id.cl_diamond_container)
        private val tvDiamondCount: AppCompatTextView = itemView.findViewById(R.id.tv_diamond_count)

        /**
         * A negative count marks the progress as unknown and hides the label.
         */
        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            if (completeCount >= 0) {
                tvCompleteProgress.text = "${completeCount} / ${resourceTotal}"
                tvCompleteProgress.visibility = View.VISIBLE
            } else {
                tvCompleteProgress.visibility = View.GONE
            }
        }

        /**
         * A count of zero or less hides the whole diamond container.
         */
        fun setDiamond(diamondCount: Int) {
            if (diamondCount > 0) {
                clDiamondContainer.visibility = View.VISIBLE
                tvDiamondCount.text = diamondCount.toString()
            } else {
                clDiamondContainer.visibility = View.GONE
            }
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }
    }

    class ModuleContentSquareThemeViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvSubtitle: AppCompatTextView? = itemView.findViewById(R.id.tv_subtitle)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)
        private val pbCompleteProgress: ProgressBar? = itemView.findViewById(R.id.pb_complete_progress)

        /**
         * The progress bar is optional because the vertical square layout may not include it.
         */
        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            if (completeCount >= 0) {
                tvCompleteProgress.text = "${completeCount} / ${resourceTotal}"
                tvCompleteProgress.visibility = View.VISIBLE
                // Integer percentage: 3 of 8 gives 37. A total of 0 gives 0, which avoids dividing
                // by zero.
                pbCompleteProgress?.progress = (if (resourceTotal != 0) (completeCount * 100 / resourceTotal) else 0)
                pbCompleteProgress?.visibility = View.VISIBLE
            } else {
                tvCompleteProgress.visibility = View.GONE
                pbCompleteProgress?.visibility = View.GONE
            }
        }

        fun setSubtitle(subtitle: String?) {
            tvSubtitle?.text = subtitle ?: ""
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }
    }

    class ModuleContentDesignerThemeViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        /**
         * Property of the same name that keeps the constructor listener, so setId's callback can
         * reach it.
         */
        val moduleContentClickListener:ModuleContentClickListener? = moduleContentClickListener;
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)
        private val pbCompleteProgress: ProgressBar = itemView.findViewById(R.id.pb_complete_progress)
        private val clDiamondContainer: ConstraintLayout = itemView.findViewById(R.id.cl_diamond_container)
        private val tvDiamondCount: AppCompatTextView = itemView.findViewById(R.id.tv_diamond_count)
        private val ivDesignerImage: AppCompatImageView = itemView.findViewById(R.id.iv_designer_image)
        private val tvDesignerName: AppCompatTextView = itemView.findViewById(R.id.tv_designer_name)
        /**
         * Looked up by resource name at runtime. It is nullable because the lookup finds nothing
         * when the layout lacks that view.
         */
        private var subscribeDesignerButton: SubscribeDesignerButton? = itemView.findViewById(
            context.resources.getIdentifier("subscribe_button", "id", context.packageName)
        )

        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            if (completeCount >= 0) {
                tvCompleteProgress.text = "${completeCount} / ${resourceTotal}"
                // Same integer percentage as the square holder, with a total of 0 giving 0.
                pbCompleteProgress.progress = (if (resourceTotal != 0) (completeCount * 100 / resourceTotal) else 0)
                tvCompleteProgress.visibility = View.VISIBLE
                pbCompleteProgress.visibility = View.VISIBLE
            } else {
                tvCompleteProgress.visibility = View.GONE
                pbCompleteProgress.visibility = View.GONE
            }
        }

        /**
         * An empty address becomes a null model, which makes Glide show the account fallback
         * drawable.
         */
        fun setDesignerImage(url: String) {
            Glide.with(context)
                .load(if (url.isEmpty()) null else url)
                .fallback(R.drawable.img_account)
                .into(ivDesignerImage)
        }

        fun setDesignerName(name: String) {
            tvDesignerName.text = name
        }

        fun setDiamond(diamondCount: Int) {
            if (diamondCount > 0) {
                clDiamondContainer.visibility = View.VISIBLE
                tvDiamondCount.text = diamondCount.toString()
            } else {
                clDiamondContainer.visibility = View.GONE
            }
        }

        /**
         * Refreshes the subscribe button for this item's id and replaces its listener on every
         * bind. A notifications-disabled event is passed to the host as onSubscribeClick.
         */
        fun setId(id: String) {
            subscribeDesignerButton?.refresh(id)
            subscribeDesignerButton?.listener = (object : SubscribeDesignerButton.SubscribeListener {
                override fun onNotificationsDisabled() {
                    moduleContentClickListener?.onSubscribeClick()
                }
            })
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }
    }

    class ModuleContentEventThemeViewHolder(
        context: Context,
        itemView: View,
        isItemPaintingTask: Boolean,
        moduleContentClickListener: ModuleContentClickListener?
    ) : ModuleContentViewHolder(context, itemView, isItemPaintingTask, moduleContentClickListener) {

        private val tvPart: AppCompatTextView = itemView.findViewById(R.id.tv_part)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)
        private val pbCompleteProgress: ProgressBar = itemView.findViewById(R.id.pb_complete_progress)
        private val tvLastUpdatedTime: AppCompatTextView = itemView.findViewById(R.id.tv_last_update_time)

        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            if (completeCount >= 0) {
                tvCompleteProgress.text = "${completeCount} / ${resourceTotal}"
                pbCompleteProgress.progress = (if (resourceTotal != 0) (completeCount * 100 / resourceTotal) else 0)
                tvCompleteProgress.visibility = View.VISIBLE
                pbCompleteProgress.visibility = View.VISIBLE
            } else {
                tvCompleteProgress.visibility = View.GONE
                pbCompleteProgress.visibility = View.GONE
            }
        }

        /**
         * The value is in seconds, so it is multiplied by 1000 before going into the Calendar.
         * Null or 0 hides the label.
         */
        fun setLastUpdatedTime(date: Long?) {
            if (date != null && date != 0L) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date * 1000
                var year = calendar[Calendar.YEAR].toString()
                // Calendar months start at 0, so 1 is added, and one-digit parts are padded: month
                // 3 becomes "03".
                var month = (calendar[Calendar.MONTH] + 1).toString()
                var day = calendar[Calendar.DAY_OF_MONTH].toString()
                year = if (year.length == 1) "0$year" else year
                month = if (month.length == 1) "0$month" else month
                day = if (day.length == 1) "0$day" else day
                // Uses the default time zone of Calendar.getInstance().
                tvLastUpdatedTime.text = context.getString(R.string.module_event_last_updated_time, "$year-$month-$day")
                tvLastUpdatedTime.visibility = View.VISIBLE
            } else {
                tvLastUpdatedTime.visibility = View.GONE
            }
        }

        fun setPart(part: Int) {
            tvPart.text = part.toString()
        }
    }

    /**
     * Holder for module 8. It does not extend the painting holder and always loads
     * taskBrief.preview from the network, with no local file lookup.
     */
    class ModuleContentApkViewHolder(
        itemView: View,
        private val moduleContentClickListener: ModuleContentClickListener?
    ) : ViewHolder(itemView) {
        private val ivPreview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        private val animationView: ItemLoadingView = itemView.findViewById(R.id.animation_view)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.title)

        fun setContent(taskBrief: PaintingTaskBrief) {
            animationView.visibility = View.VISIBLE
            titleView.text = taskBrief.title
            itemView.setOnClickListener {
                moduleContentClickListener?.onItemClick(taskBrief)
            }
            // The loading view stays visible if the load fails, because only onResourceReady hides
            // it.
            Glide.with(itemView.context).load(taskBrief.preview).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    animationView.visibility = View.GONE
                    return false
                }
            }).into(ivPreview)
        }
    }

    companion object {
        /**
         * -1 cannot clash with the 0 and 1 content types returned by getItemViewType.
         */
        private const val ITEM_TYPE_FOOTER = -1
        private const val ITEM_TYPE_CONTENT = 0
        private const val ITEM_TYPE_BLIND = 1
        private const val LOG_TAG = "ModuleContentListAdapter"
    }
}
