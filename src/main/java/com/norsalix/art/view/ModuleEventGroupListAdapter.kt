/*
 * Feeds a RecyclerView with one header row, one row per Group and one footer row. Adapter position
 * 0 is the header, positions 1 through the group count map to groupList at position minus one, and
 * the last position is the footer. Colours, images, the banner and the diamond count are stored on
 * the adapter and written into each holder only when that holder is created, so they must be set
 * before the rows are first laid out. Each GroupViewHolder fills up to six task slots with
 * previews loaded through Glide. Every holder shares the adapter's enablePosition set: loads add
 * positions to it, and the touch and long-press handlers check it before reacting. Task events
 * reach the outer TaskClickListener through a forwarding object built on each bind.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.MusicConfig
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Group
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief

import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

/**
 * Holds only the context used for inflation and Glide. All row state lives in the fields below and
 * in the holders, and the holders keep no reference back to the adapter.
 */
class ModuleEventGroupListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used in two places: the screen that owns the adapter implements it, and each group holder
     * receives a forwarding implementation of it from onBindViewHolder.
     */
    interface TaskClickListener {
        fun onTaskSelected(coloring: PaintingTaskBrief, isSelected: Boolean)
        /**
         * Sent after a long press on an enabled task slot, with the slot's on-screen coordinates
         * and a bitmap snapshot of the slot. The group holder always passes position 0, isSelf
         * true and showPopupMenu false.
         */
        fun onTaskLongPressed(
            location: IntArray,
            task: PaintingTaskBrief,
            position: Int,
            isSelf: Boolean,
            bitmap: Bitmap,
            showPopupMenu: Boolean
        )

        /**
         * The group holder calls this with hide = true just before onTaskLongPressed, passing the
         * pressed slot view.
         */
        fun onTaskHighlighted(hide: Boolean, view: View)

        fun onTaskClicked(task: PaintingTaskBrief)

        /**
         * Sent when the panel of a group that is not yet open, or that has no tasks, is tapped.
         */
        fun onNotOpenClicked()

        /**
         * Only the header's diamond container sends this.
         */
        fun onDiamondAddClicked()
    }

    /**
     * Groups in display order. Index i is shown at adapter position i + 1 because the header takes
     * position 0.
     */
    private val groupList = mutableListOf<Group>()
    // Positions whose previews have finished loading; only these react to touch and long press
    private var enablePosition:MutableSet<Int> = mutableSetOf()
    /**
     * Holds adapter positions, not groupList indexes, because onBindViewHolder compares it against
     * the bound position. A group at a position in this set does not show its gift.
     */
    private val rewardClaimedGroupIndexSet = mutableSetOf<Int>()
    /**
     * The forwarding object in onBindViewHolder reads this field each time an event fires, so a
     * listener set after binding still gets group events. The header holder, however, keeps
     * whatever value was current when it was created.
     */
    private var taskClickListener: TaskClickListener? = null

    /**
     * Styling values from here down are used only in onCreateViewHolder. A change made after the
     * holders exist does not reach rows that are already created and recycled.
     */
    private var bannerUrl: String? = null
    private var partTextColor: String? = null
    private var partBackgroundColor: String? = null
    private var titleTextColor: String? = null
    private var subtitleTextColor: String? = null
    private var footerImage: String? = null
    private var giftImage: String? = null
    /**
     * Written into the header when it is created. onBindViewHolder does nothing for the header.
     */
    private var diamondCount: Int = 0

    /**
     * The header check comes first, so position 0 is always the header. With an empty groupList
     * there are two rows: position 0 is the header and position 1 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_TYPE_HEADER
            itemCount - 1 -> ITEM_TYPE_FOOTER
            else -> ITEM_TYPE_GROUP
        }
    }

    /**
     * Shifts by one for the header. Example with three groups: position 1 returns groupList[0],
     * and position 0 or 4 falls outside the list, so the caught exception yields null.
     */
    fun getItem(position: Int): Group? {
        return try {
            groupList[position - 1]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * One header plus one footer plus the groups. Five rows for three groups.
     */
    override fun getItemCount(): Int {
        return 2 + groupList.size
    }

    /**
     * Only group rows are bound here. Header and footer content comes entirely from
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is GroupViewHolder) {
            // A group row should always find its item. This null check only guards against a
            // position that is out of range.
            val group = getItem(position)
            group ?: return

            // setGroup must run before setOnClickListener, because the holder attaches slot
            // listeners only for the task list that setGroup stores.
            viewHolder.setGroup(group, position, enablePosition)
            // The gift and its bounce animation show unless this adapter position has been marked
            // as claimed.
            viewHolder.showGift(!rewardClaimedGroupIndexSet.contains(position))
            // A fresh forwarder is built on every bind. Each method looks up taskClickListener
            // when it is called, so a null listener simply drops the event.
            viewHolder.setOnClickListener(object : TaskClickListener {
                override fun onTaskSelected(coloring: PaintingTaskBrief, isSelected: Boolean) {
                    taskClickListener?.onTaskSelected(coloring, isSelected)
                }

                override fun onTaskLongPressed(
                    location: IntArray,
                    task: PaintingTaskBrief,
                    position: Int,
                    isSelf: Boolean,
                    bitmap: Bitmap,
                    showPopupMenu: Boolean
                ) {
                    taskClickListener?.onTaskLongPressed(
                        location,
                        task,
                        position,
                        isSelf,
                        bitmap,
                        showPopupMenu
                    )
                }

                override fun onTaskHighlighted(hide: Boolean, view: View) {
                    taskClickListener?.onTaskHighlighted(hide, view)
                }

                override fun onTaskClicked(task: PaintingTaskBrief) {
                    taskClickListener?.onTaskClicked(task)
                }

                override fun onNotOpenClicked() {
                    taskClickListener?.onNotOpenClicked()
                }

                override fun onDiamondAddClicked() {
                    taskClickListener?.onDiamondAddClicked()
                }
            }, enablePosition)
        }
    }

    /**
     * Applies the stored styling once per new holder. Recycled holders keep the styling they got
     * at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            ITEM_TYPE_HEADER -> {
                view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_module_event_detail_item_header, parent, false)
                // The header captures the current taskClickListener value for its diamond button.
                return HeaderViewHolder(view, context, taskClickListener).apply {
                    if (bannerUrl != null) {
                        setBannerUrl(bannerUrl)
                    }
                    setDiamondCount(diamondCount)
                }
            }
            ITEM_TYPE_FOOTER -> {
                view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_module_event_detail_item_footer, parent, false)
                // The footer image loads only if setImages supplied one before the footer was
                // created.
                val footer = FooterViewHolder(view, context)
                footerImage?.let {
                    footer.setFooterImage(it)
                }
                return footer
            }
            else -> {
                view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_module_event_detail_item, parent, false)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each stored colour must be a valid colour string such as "#RRGGBB".
                return GroupViewHolder(view, context).apply {
                    // When the gift image finishes loading, its listener also adds this holder's
                    // position to enablePosition.
                    giftImage?.let { setGiftImage(it, enablePosition) }
                    partTextColor?.let { setPartTextColor(Color.parseColor(it)) }
                    partBackgroundColor?.let { setPartBackgroundColor(Color.parseColor(it)) }
                    titleTextColor?.let { setTitleTextColor(Color.parseColor(it)) }
                    subtitleTextColor?.let { setSubtitleTextColor(Color.parseColor(it)) }
                }
            }
        }
    }

    /**
     * Only stores the value. The banner is drawn when the header holder is created, not when this
     * is called.
     */
    fun setBannerUrl(url: String?) {
        bannerUrl = url
    }

    /**
     * Each argument is parsed with Color.parseColor in onCreateViewHolder. A null argument leaves
     * that text or tint at the layout default.
     */
    fun setColor(
        partTextColor: String?, partBackgroundColor: String?,
        titleTextColor: String?, subtitleTextColor: String?
    ) {
        this.partTextColor = partTextColor
        this.partBackgroundColor = partBackgroundColor
        this.titleTextColor = titleTextColor
        this.subtitleTextColor = subtitleTextColor
    }

    /**
     * notifyItemChanged(0) targets the header row. onBindViewHolder ignores header holders, and
     * the count is written through setDiamondCount in onCreateViewHolder.
     */
    fun setDiamondCount(diamond: Int) {
        diamondCount = diamond
        notifyItemChanged(0)
    }

    /**
     * Copies the list, so later changes to the caller's list do not show. All rows are refreshed
     * after the copy.
     */
    fun setGroupList(list: List<Group>) {
        groupList.clear()
        groupList.addAll(list)
        // Every row is redrawn, including header and footer, because positions shift whenever the
        // group count changes.
        notifyDataSetChanged()
    }

    /**
     * Both values are read in onCreateViewHolder: footerImage by the footer holder and giftImage
     * by each group holder.
     */
    fun setImages(footerImage: String?, giftImage: String?) {
        this.footerImage = footerImage
        this.giftImage = giftImage
    }

    fun setPaintingTaskClickListener(listener: TaskClickListener) {
        taskClickListener = listener
    }

    /**
     * Expects adapter positions, where the first group is 1. Nothing is refreshed here, so the
     * change shows on the next bind of each row.
     */
    fun setRewardClaimedGroupIndexSet(indexList: Set<Int>) {
        rewardClaimedGroupIndexSet.clear()
        rewardClaimedGroupIndexSet.addAll(indexList)
    }

    /**
     * Shows one image loaded by Glide from the URL given at creation.
     */
    class FooterViewHolder(itemView: View, private val context: Context) :
        RecyclerView.ViewHolder(itemView) {
        private val ivFooter: AppCompatImageView = itemView.findViewById(R.id.iv_footer)

        fun setFooterImage(url: String) {
            Glide.with(context)
                .load(url)
                .into(ivFooter)
        }
    }


    /**
     * Shows the banner and the diamond counter. The listener is fixed at construction and used
     * only for the diamond container.
     */
    class HeaderViewHolder(
        itemView: View, private val context: Context,
        private val taskClickListener: TaskClickListener?
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val ivBanner: AppCompatImageView = itemView.findViewById(R.id.iv_banner)
        private val clDiamondContainer: ConstraintLayout =
            itemView.findViewById(R.id.cl_diamond_add_container)
        private val tvDiamondCount: AppCompatTextView = itemView.findViewById(R.id.tv_diamond_count)

        /**
         * The diamond container starts hidden, and its click is routed to onDiamondAddClicked.
         */
        init {
            clDiamondContainer.visibility = View.GONE

            clDiamondContainer.setOnClickListener {
                taskClickListener?.onDiamondAddClicked()
            }
        }

        /**
         * A null URL leaves the banner as the layout defines it.
         */
        fun setBannerUrl(url: String?) {
            url?.let {
                // The suffix check is case-insensitive, so ".GIF" also takes the animated path.
                val lowerUrl = url.lowercase(Locale.getDefault())
                // GIF URLs are requested with asGif so the banner plays as an animation. Any other
                // URL goes through the default Glide request.
                if (lowerUrl.endsWith(".gif")) {
                    Glide.with(context)
                        .asGif()
                        .load(url)
                        .into(ivBanner)
                } else {
                    Glide.with(context)
                        .load(url)
                        .into(ivBanner)
                }
            }
        }

        fun setDiamondCount(diamondCount: Int) {
            tvDiamondCount.text = diamondCount.toString()
        }
    }

    /**
     * Binds one group: a part label, title, description, a gift with a repeating bounce, a panel
     * for groups that are not open yet, and six fixed task slots filled from the group's coloring
     * list.
     */
    class GroupViewHolder(itemView: View, private val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Used for the gift image. A successful load adds the holder's current adapter position to
         * the shared set, which enables touch and long press on that row's task slots.
         */
        class EnablePositionRequestListener(private val enablePosition: MutableSet<Int>?, private val holder: GroupViewHolder):RequestListener<Drawable>{
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The position is read when the load completes, not when it starts, so it follows
                // the holder if it was rebound in the meantime.
                enablePosition?.add(holder.position)
                // Returning false lets Glide go on and place the image into its target.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load leaves the position out of the set, so the row's slots stay
                // unresponsive unless another load marks it.
                return false
            }

        }

        /**
         * Press feedback for a task slot. It reacts only when the holder's position is in the
         * shared set, and it never consumes the event, so click and long-click listeners still
         * fire.
         */
        class PressScaleTouchListener(private val enablePosition: Set<Int>, private val holder: GroupViewHolder):View.OnTouchListener{

            /**
             * Chains a scale-back after the press animation: the view shrinks to 0.9 over 300 ms,
             * then grows back to 1 over another 300 ms.
             */
            class ScaleRestoreListener(private val animator: ViewPropertyAnimator, private val view: View):AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // A view has one ViewPropertyAnimator, so the restore animation below runs on
                    // the same object. Removing this listener first keeps the restore from
                    // triggering another restore when it ends.
                    animator.setListener(null)
                    view.animate().scaleX(1f).scaleY(1f).setDuration(300)
                }
            }
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Positions whose previews have not loaded return false right away, so nothing is
                // animated and the event passes through unchanged.
                if (!enablePosition.contains(holder.position)) {
                    return false
                }

                if (v != null && event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Only ACTION_DOWN starts the shrink. The scale-back runs from the
                            // listener whether or not the finger is still down.
                            val animator = v.animate().scaleX(0.9f).scaleY(0.9f)
                            animator.duration = 300L
                            animator.setListener(ScaleRestoreListener(animator, v))
                        }
                    }
                }

                // Always false, so the view's own click and long-click handling still sees the
                // gesture.
                return false
            }

        }

        private val tvPart: AppCompatTextView = itemView.findViewById(R.id.tv_part)
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvDescription: AppCompatTextView = itemView.findViewById(R.id.tv_description)
        private val ivGift: AppCompatImageView = itemView.findViewById(R.id.iv_gift)
        private val clGiftReward: ConstraintLayout = itemView.findViewById(R.id.cl_gift_reward)

        /**
         * Shown instead of the task grid when the group's open time is still in the future or the
         * group has no tasks.
         */
        private val clNotOpen: ConstraintLayout = itemView.findViewById(R.id.cl_not_open)
        private val tvNotOpenUpdateTime =
            clNotOpen.findViewById<AppCompatTextView>(R.id.tv_update_time_value)

        private val clTaskContainer: ConstraintLayout =
            itemView.findViewById(R.id.cl_tasks_container)
        /**
         * Six fixed slots. updateTaskPreview and setOnClickListener address them by index, so slot
         * i shows taskList[i].
         */
        private val clTasks = listOf<ConstraintLayout>(
            itemView.findViewById(R.id.cl_task_1),
            itemView.findViewById(R.id.cl_task_2),
            itemView.findViewById(R.id.cl_task_3),
            itemView.findViewById(R.id.cl_task_4),
            itemView.findViewById(R.id.cl_task_5),
            itemView.findViewById(R.id.cl_task_6),
        )

        /**
         * Runs the gift dismiss timer and the restart of the gift animation on the thread that
         * created the holder.
         */
        private val uiHandler = Handler()

        /**
         * Posted three seconds after the reward panel opens. It hides the panel and stops the
         * bounce.
         */
        private val giftDismissRunnable = Runnable {
            clGiftReward.visibility = View.GONE
            giftAnimator.cancel()
        }

        /**
         * Goes 0→1→0→1→0 over 800 ms, so the gift rises 10 dp and drops back twice. Each run waits
         * 5000 ms first, which gives a loop of 5 s pause then 0.8 s bounce.
         */
        private val giftAnimator = ValueAnimator.ofFloat(
            0f,
            1f,
            0f,
            1f,
            0f
        ).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val v = animation.animatedValue as Float
                    // Negative translation moves the gift up. At v = 0.5 it sits 5 dp above rest.
                    ivGift.translationY = DensityUtils.dpToPx(v * -10)
                }
            })
            addListener(object : Animator.AnimatorListener {
                // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd. This flag
                // lets that end call skip the restart, and it is reset so a later start loops
                // again.
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator?) {
                    if (cancelled) {
                        cancelled = false
                        return
                    }
                    // The restart is posted rather than called directly, so start is not
                    // re-entered from inside the end callback. Each restart waits the 5 s
                    // startDelay again.
                    uiHandler.post {
                        start()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    cancelled = true
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            duration = 800L
            startDelay = 5000L
        }

        /**
         * The coloring list from the last setGroup. setOnClickListener reads it, and setGroup
         * compares against it to tell when the holder now shows a different group.
         */
        private var taskList: List<PaintingTaskBrief>? = null
        /**
         * Stored here but not read anywhere in this class. The slot listeners use the listener
         * argument directly.
         */
        private var taskListener: TaskClickListener? = null

        /**
         * Maps a local preview path to the file's lastModified value at its last load. A file is
         * loaded again only when that time changes.
         */
        private val previewFileLastUpdatedTimeMap = mutableMapOf<String, Long>()

        /**
         * Takes a time in seconds and returns "year-month-day" in the device's default time zone.
         * Month and day get a leading zero, so month 3 and day 7 become "03" and "07".
         */
        private fun getOpenTime(openTime: Long): String {
            val cl = Calendar.getInstance()
            // The value arrives in seconds, and Calendar works in milliseconds.
            cl.timeInMillis = openTime * 1000

            var year = cl.get(Calendar.YEAR).toString()
            // Calendar.MONTH starts at zero, so 1 is added to get the calendar month.
            var mouth = (cl.get(Calendar.MONTH) + 1).toString()
            var day = (cl.get(Calendar.DATE)).toString()

            if (year.length == 1) {
                year = "0$year"
            }
            if (mouth.length == 1) {
                mouth = "0$mouth"
            }
            if (day.length == 1) {
                day = "0$day"
            }
            return "$year-$mouth-$day"
        }

        /**
         * Picks the first local image file that exists: the finished image, but only for a Done
         * task, then the preview file, then the contour image. It returns null when none exists,
         * and the caller then loads from a remote or resource source.
         */
        private fun getPreviewPath(task: PaintingTaskBrief): String? {
            val filePath = PaintingTask.getFinishedImagePath(context, task.id)
            val previewPath = PaintingTask.getPreviewPath(context, task.id)
            val contourPath = PaintingTask.getContourImagePath(context, task.id)

            return when {
                task.executeStatus == ExecuteStatus.Done && !TextUtils.isEmpty(filePath) && ParseUtils.fileExists(
                    filePath
                ) -> {
                    filePath
                }
                !TextUtils.isEmpty(previewPath) && ParseUtils.fileExists(previewPath) -> {
                    previewPath
                }
                !TextUtils.isEmpty(contourPath) && ParseUtils.fileExists(contourPath) -> {
                    contourPath
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Hides the given view. updateTaskPreview uses it for the done label of unfinished tasks.
         */
        private fun hideProgress(view: AppCompatImageView) {
            view.visibility = View.GONE
        }

        /**
         * openTime is in seconds, so the current time is converted to whole seconds before the
         * comparison. A time equal to now counts as open.
         */
        private fun isOpened(openTime: Long): Boolean {
            return System.currentTimeMillis() / 1000 >= openTime
        }

        private fun setCollect(view: AppCompatImageView, task: PaintingTaskBrief) {
        }

        /**
         * Zero hides the whole container. Any other value shows it with the number.
         * updateTaskPreview always passes 0.
         */
        private fun setDiamond(diamondContainer: ConstraintLayout, tv: AppCompatTextView, diamond: Int) {
            if (diamond == 0) {
                diamondContainer.visibility = View.GONE
            } else {
                diamondContainer.visibility = View.VISIBLE
                tv.text = diamond.toString()
            }
        }

        /**
         * Loads a local preview with Glide's memory and disk caches skipped. Combined with the
         * lastModified check in updateTaskPreview, this lets a file rewritten at the same path
         * show its new content.
         */
        private fun setPreviewFromFile(ivPreview: AppCompatImageView, ivLoading: View, previewPath: String) {
            ivLoading.visibility = View.VISIBLE
            // When the view belongs to an activity that is destroyed or finishing, no Glide
            // request is started.
            if (ivPreview.context is Activity) {
                if ((ivPreview.context as Activity).isDestroyed) {
                    return
                }

                if ((ivPreview.context as Activity).isFinishing) {
                    return
                }
            }
            // The load is deferred until after layout so the view's width is known. The activity
            // is checked again because it may have closed while the post was pending.
            ivPreview.post {
                if (ivPreview.context is Activity) {
                    if ((ivPreview.context as Activity).isDestroyed) {
                        return@post
                    }

                    if ((ivPreview.context as Activity).isFinishing) {
                        return@post
                    }
                }

                // The loading indicator is hidden only on success. A failed load leaves it
                // visible.
                val builder = Glide.with(ivPreview.context).load(previewPath)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading.visibility = View.GONE
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                // Requests a square bitmap no wider than 512 px. A 720 px wide view gets 512×512
                // and a 300 px view gets 300×300. With width 0 the size is left to Glide.
                if (ivPreview.width > 0) {
                    val width = min(ivPreview.width, 512)
                    val height = (width * 1.0f).toInt()
                    builder.override(width, height)
                }
                builder.into(ivPreview)
            }
        }

        private fun setPreviewFromRes(view: AppCompatImageView, ivLoading: View, resId: Int) {
            view.setImageResource(resId)
            ivLoading.visibility = View.GONE
        }

        /**
         * Loads a preview from a URL or URI string through Glide's normal caching. On success it
         * hides the loader and adds the holder's current position to enablePosition.
         */
        private fun setPreviewFromUri(ivPreview: AppCompatImageView, ivLoading: View, preview: String, enablePosition: MutableSet<Int>) {
            ivLoading.visibility = View.VISIBLE
            if (ivPreview.context is Activity) {
                if ((ivPreview.context as Activity).isDestroyed) {
                    return
                }

                if ((ivPreview.context as Activity).isFinishing) {
                    return
                }
            }
            ivPreview.post {
                if (ivPreview.context is Activity) {
                    if ((ivPreview.context as Activity).isDestroyed) {
                        return@post
                    }

                    if ((ivPreview.context as Activity).isFinishing) {
                        return@post
                    }
                }
                val builder: RequestBuilder<Drawable> = Glide.with(ivPreview.context).load(preview)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading.visibility = View.GONE
                            // position here is the holder's adapter position when the load
                            // finishes, which is the same key the touch and long-press checks use.
                            enablePosition.add(position)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                if (ivPreview.width > 0) {
                    val width = min(ivPreview.width, 512)
                    val height = (width * 1.0f).toInt()
                    builder.override(width, height)
                }
                builder.into(ivPreview)
            }
        }

        /**
         * Plays an animated GIF preview in the same ImageView as the static preview. Glide's
         * into() on one target replaces that target's earlier request, so this GIF request
         * supersedes a still-running static load.
         */
        private fun setPreviewGif(view: AppCompatImageView, ivLoading: View, gifUri: String?, enablePosition: MutableSet<Int>) {
            if (view.context is Activity) {
                if ((view.context as Activity).isDestroyed) {
                    return
                }

                if ((view.context as Activity).isFinishing) {
                    return
                }
            }
            ivLoading.visibility = View.VISIBLE

            // The loader is already visible at this point, so a null URI leaves it showing without
            // starting a load.
            gifUri ?: return

            view.post {
                if (view.context is Activity) {
                    if ((view.context as Activity).isDestroyed) {
                        return@post
                    }

                    if ((view.context as Activity).isFinishing) {
                        return@post
                    }
                }
                // Success hides the loader and enables the position, in the same way as
                // setPreviewFromUri.
                val builder: RequestBuilder<GifDrawable> = Glide.with(view.context)
                    .asGif()
                    .addListener(object : RequestListener<GifDrawable> {
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading.visibility = View.GONE
                            enablePosition.add(position)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .load(gifUri)
                if (view.width > 0) {
                    val width = min(view.width, 512)
                    val height = (width * 1.0f).toInt()
                    builder.override( width, height )
                }
                builder.into(view)
            }
        }

        /**
         * Plays the finished animation GIF stored on disk for a completed task, in the same
         * ImageView as the earlier previews.
         */
        private fun setPreviewGifFromFile(ivPreview: AppCompatImageView, ivLoading: View, filePath: String) {
            if (ivPreview.context is Activity) {
                if ((ivPreview.context as Activity).isDestroyed) {
                    return
                }

                if ((ivPreview.context as Activity).isFinishing) {
                    return
                }
            }

            ivPreview.post {
                if (ivPreview.context is Activity) {
                    if ((ivPreview.context as Activity).isDestroyed) {
                        return@post
                    }

                    if ((ivPreview.context as Activity).isFinishing) {
                        return@post
                    }
                }
                // Unlike the other loaders, the loading indicator is shown inside the post, after
                // the activity has been checked again.
                ivLoading.visibility = View.VISIBLE
                val builder = Glide.with(ivPreview.context)
                        .asGif()
                        .addListener(object : RequestListener<GifDrawable> {
                            override fun onResourceReady(
                                resource: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivLoading.visibility = View.GONE
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                        })
                        .load(File(filePath))
                // The request is built with the same 512 px square cap as the other loaders. It is
                // sent to the view only within this width check.
                if (ivPreview.width > 0) {
                    val width = min(ivPreview.width, 512)
                    val height = (width * 1.0f).toInt()
                    builder.override(width, height)
                            .into(ivPreview)
                }
            }
        }

        /**
         * Resource 0 means no tag and hides the view. Any other drawable resource shows it.
         */
        private fun setTag(view: AppCompatImageView, @DrawableRes res: Int) {
            if (res != 0) {
                view.visibility = View.VISIBLE
                view.setImageResource(res)
            } else {
                view.visibility = View.GONE
            }
        }

        private fun setVideoAdLabel(videoAd: AppCompatImageView, isVideoAd: Boolean) {
            videoAd.visibility = if (isVideoAd) View.VISIBLE else View.GONE
        }

        private fun showDone(ivDone: AppCompatImageView, isDone: Boolean) {
            ivDone.visibility = if(isDone) View.VISIBLE else View.GONE
        }

        /**
         * Any view that is an AbsProgressImageView is always shown and given the progress value.
         * Any other view is shown only at 100. For example, 40 hides a plain image view but shows
         * an AbsProgressImageView set to 40.
         */
        private fun showProgress(ivProgress: AppCompatImageView, progress: Int) {
            if (progress < 100 && ivProgress !is AbsProgressImageView) {
                ivProgress.visibility = View.GONE
            } else {
                ivProgress.visibility = View.VISIBLE
                (ivProgress as? AbsProgressImageView)?.setProgress(progress)
            }
        }

        /**
         * Runs a shimmer over the "new" badge when isShow is true and animations are enabled, and
         * otherwise hides and stops it. Both shimmer views may be null when the slot layout lacks
         * them.
         */
        private fun showTagShimmer(
            ivTagShimmer: AppCompatImageView?,
            shimmerLayout: ShimmerFrameLayout?,
            ivNew: AppCompatImageView,
            isShow: Boolean
        ) {
            if (!isShow || PaintingApplication.animationsDisabled) {
                shimmerLayout?.visibility = View.GONE
                shimmerLayout?.stopShimmer()
                ivTagShimmer?.visibility = View.GONE
            } else {
                // The shimmer copies the badge's padding and margins so the overlay lines up with
                // the badge underneath.
                shimmerLayout?.visibility = View.VISIBLE
                shimmerLayout?.setPadding(
                    ivNew.paddingLeft,
                    ivNew.paddingTop,
                    ivNew.paddingRight,
                    ivNew.paddingBottom
                )
                val lp1 = ivNew.layoutParams
                if (lp1 is ViewGroup.MarginLayoutParams) {
                    val lp2 = shimmerLayout?.layoutParams
                    if (lp2 is ViewGroup.MarginLayoutParams) {
                        lp2.setMargins(
                            lp1.leftMargin,
                            lp1.topMargin,
                            lp1.rightMargin,
                            lp1.bottomMargin
                        )
                        shimmerLayout?.layoutParams = lp2
                    }
                }
                shimmerLayout?.startShimmer()

                // The shimmer image reuses the badge's current drawable, so the shimmer has the
                // same shape as the badge.
                ivTagShimmer?.visibility = View.VISIBLE
                ivTagShimmer ?: return
                ivTagShimmer.setImageDrawable(ivNew.getDrawable())
            }
        }

        /**
         * Called once at creation. The listener marks the holder's position as enabled when the
         * gift image loads.
         */
        fun setGiftImage(giftImage: String, enablePosition: MutableSet<Int>) {
            Glide.with(context)
                .load(giftImage)
                .addListener(EnablePositionRequestListener(enablePosition, this))
                .into(ivGift)
        }

        /**
         * position is the adapter position, so the part number starts at 1 for the first group,
         * right after the header. The task grid is filled only when the group is open and has at
         * least one task.
         */
        fun setGroup(group: Group, position: Int, enablePosition: MutableSet<Int>) {
            tvPart.text = context.getString(R.string.module_event_detail_part, position)
            tvTitle.text = group.name
            tvDescription.text = group.brief
            // Uses list equality against the previously bound list. A different group clears the
            // lastModified cache, so every local preview in the recycled slots loads again.
            if (taskList != group.coloringList) {
                previewFileLastUpdatedTimeMap.clear()
            }
            // A task count of zero shows the not-open panel even after the open time has passed.
            if (isOpened(group.openTime) && group.taskCount > 0) {
                clNotOpen.visibility = View.GONE
                clTaskContainer.visibility = View.VISIBLE

                group.coloringList?.let {
                    updateTaskPreview(it, enablePosition)
                }
            } else {
                clNotOpen.visibility = View.VISIBLE
                clTaskContainer.visibility = View.GONE

                // The panel shows the open date, formatted from a value in seconds.
                tvNotOpenUpdateTime.text = getOpenTime(group.openTime)
            }

            // Stored last, so the comparison above still sees the list from the previous bind.
            taskList = group.coloringList
        }

        /**
         * Must run after setGroup, because it attaches the slot listeners only when a task list
         * has been stored. With no list, the listeners from an earlier bind stay in place.
         */
        fun setOnClickListener(listener: TaskClickListener?, enablePosition: MutableSet<Int>) {
            taskListener = listener
            taskList?.let { taskList ->
                for ((i, cl) in clTasks.withIndex()) {
                    // A tap always reaches the listener, whether or not the preview has loaded.
                    // Slots past the end of the list are hidden, and the catch covers an index
                    // beyond the list.
                    cl.setOnClickListener {
                        try {
                            listener?.onTaskClicked(taskList[i])
                        } catch (e: Exception) {

                        }
                    }

                    clNotOpen.setOnClickListener {
                        listener?.onNotOpenClicked()
                    }

                    // The press animation is gated on the shared set, but it does not block the
                    // tap.
                    cl.setOnTouchListener(PressScaleTouchListener(enablePosition, this))

                    cl.setOnLongClickListener {
                        // A long press on a row whose previews have not loaded returns false, so
                        // the press is not consumed.
                        if (!enablePosition.contains(position)) {
                            return@setOnLongClickListener false
                        }
                        val location = intArrayOf(0, 0)

                        // The press animation may have shrunk the slot to 0.9. The scale is reset
                        // first so the snapshot and screen position match the full-size slot.
                        it.scaleX = 1f
                        it.scaleY = 1f

                        // Creates a full-size ARGB_8888 copy of the slot as it is drawn now. The
                        // receiver of onTaskLongPressed gets this copy.
                        val bitmap: Bitmap?
                        bitmap = Bitmap.createBitmap(cl.width, cl.height, Bitmap.Config.ARGB_8888)

                        val canvas = Canvas(bitmap)
                        cl.draw(canvas)

                        bitmap ?: return@setOnLongClickListener true

                        // Fills the array with the slot's top-left corner in screen coordinates.
                        cl.getLocationOnScreen(location)

                        // The highlight is sent before the long-press details, so the receiver can
                        // react to the pressed view first.
                        listener?.onTaskHighlighted(true, cl)
                        listener?.onTaskLongPressed(
                            location,
                            taskList[i],
                            0,
                            true,
                            bitmap,
                            false
                        )
                        // Consuming the long press stops a tap from following when the finger
                        // lifts.
                        true
                    }
                }
            }
        }

        /**
         * Tints the part label's background with the parsed colour and keeps the drawable itself.
         */
        fun setPartBackgroundColor(backgroundColor: Int) {
            tvPart.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        }

        fun setPartTextColor(partTextColor: Int) {
            tvPart.setTextColor(partTextColor)
        }

        fun setSubtitleTextColor(subtitleTextColor: Int) {
            tvDescription.setTextColor(subtitleTextColor)
        }

        fun setTitleTextColor(titleTextColor: Int) {
            tvTitle.setTextColor(titleTextColor)
        }

        /**
         * Showing starts the bounce loop and makes the gift tappable. Hiding cancels the loop and
         * hides both the gift and its reward panel.
         */
        fun showGift(needShow: Boolean) {
            if (needShow) {
                giftAnimator.start()
                ivGift.visibility = View.VISIBLE
                // A tap toggles the reward panel. Closing it also stops the bounce, and opening it
                // starts the bounce again and hides the panel after three seconds.
                ivGift.setOnClickListener {
                    if (clGiftReward.visibility == View.VISIBLE) {
                        clGiftReward.visibility = View.GONE
                        giftAnimator.cancel()
                    } else {
                        clGiftReward.visibility = View.VISIBLE
                        // An earlier pending dismiss is removed first, so reopening the panel
                        // always gets a full three seconds.
                        uiHandler.removeCallbacks(giftDismissRunnable)
                        uiHandler.postDelayed(giftDismissRunnable, 3000L)
                        giftAnimator.start()
                    }
                }
            } else {
                giftAnimator.cancel()
                ivGift.visibility = View.GONE
                clGiftReward.visibility = View.GONE
            }
        }

        /**
         * Fills the six slots in order from taskList. Slots past the list are hidden, and each
         * shown slot gets its preview, badges and tag.
         */
        private fun updateTaskPreview(taskList: List<PaintingTaskBrief>, enablePosition: MutableSet<Int>) {
            for ((index, cl) in clTasks.withIndex()) {
                if (index >= taskList.size) {
                    // With an odd task count, the slot right after the last task becomes invisible
                    // rather than gone, so it keeps its space. With 3 tasks, slot 3 is invisible
                    // and slots 4 and 5 are gone. With 4 tasks, slots 4 and 5 are gone.
                    if (index % 2 == 1 && index == taskList.size) {
                        cl.visibility = View.INVISIBLE
                    }else {
                        cl.visibility = View.GONE
                    }

                    continue
                }

                cl.visibility = View.VISIBLE

                val task = taskList[index]

                // Child views are looked up inside each slot, because all six slots use the same
                // inner ids.
                val ivLoading = cl.findViewById<AppCompatImageView>(R.id.animation_view)
                val ivPreview = cl.findViewById<AppCompatImageView>(R.id.iv_preview)
                val ivTag = cl.findViewById<AppCompatImageView>(R.id.iv_tag)
                val ivDone = cl.findViewById<AppCompatImageView>(R.id.iv_done_label)
                val ivVideoAd = cl.findViewById<AppCompatImageView>(R.id.iv_video_ad)
                val ivCollect = cl.findViewById<AppCompatImageView>(R.id.iv_collect)
                val clDiamondContainer = cl.findViewById<ConstraintLayout>(R.id.cl_diamond_container)
                val tvDiamondCount = cl.findViewById<AppCompatTextView>(R.id.tv_diamond_count)
                val ivNew = cl.findViewById<AppCompatImageView>(R.id.iv_new)
                val ivMusic = cl.findViewById<ImageView>(R.id.iv_music)
                val shimmerLayout = cl.findViewById<ShimmerFrameLayout>(R.id.new_shimmer_layout)
                val ivTagShimmer = cl.findViewById<AppCompatImageView>(R.id.iv_new_tag_shimmer)

                // Clipping to the outline keeps the preview and tag inside the background shape
                // the layout gives them.
                ivPreview.clipToOutline = true
                ivTag.clipToOutline = true

                // ivNew and ivMusic may be missing from a slot layout. The run blocks then skip
                // them.
                ivNew?.run {
                    showTagShimmer(ivTagShimmer, shimmerLayout, ivNew, task.isNew)
                    visibility = if (task.isNew) View.VISIBLE else View.GONE
                }

                ivMusic?.run {
                    visibility = if (task.music != null) View.VISIBLE else View.GONE
                }

                // A local file takes priority. Remote and resource sources are used only when
                // getPreviewPath finds nothing on disk.
                val previewPath = getPreviewPath(task)
                if (previewPath != null) {
                    val newUpdateTime = File(previewPath).lastModified()

                    val time = previewFileLastUpdatedTimeMap[previewPath]
                    // An unchanged modification time skips the reload, so rebinding the same group
                    // does not flash the loader. A new or rewritten file loads again.
                    if (time == null || time != newUpdateTime) {
                        previewFileLastUpdatedTimeMap[previewPath] = newUpdateTime

                        setPreviewFromFile(ivPreview, ivLoading, previewPath)
                        // A local file marks the holder position right away, without waiting for
                        // the load to finish.
                        enablePosition.add(position)
                    }
                } else {
                    // Blind tasks show a fixed bundled image and are enabled at once, without a
                    // network load.
                    if (task.isBlind) {
                        setPreviewFromRes(ivPreview, ivLoading, R.drawable.img_blind_preview)
                        enablePosition.add(position)
                    } else {
                        setPreviewFromUri(ivPreview, ivLoading, task.getPreview(false, true), enablePosition)
                    }

                    // With animations on and a GIF available, the GIF request is started on the
                    // same view as the static request and replaces it.
                    if (!PaintingApplication.animationsDisabled && task.gifPreview != null) {
                        setPreviewGif(ivPreview, ivLoading, task.gifPreview, enablePosition)
                    }
                }

                val gifFilePath = PaintingTask.getAnimGif(context, task.id)
                // A Done task with a stored animation file plays that GIF last, on top of
                // whichever preview was chosen above.
                if (task.executeStatus == ExecuteStatus.Done && ParseUtils.fileExists(gifFilePath)) {
                    setPreviewGifFromFile(ivPreview, ivLoading, gifFilePath)
                }

                // Passing 100 always shows the done label.
                if (task.executeStatus == ExecuteStatus.Done) {
                    showProgress(ivDone, 100)
                } else {
                    hideProgress(ivDone)
                }

                // Tags are shown only for unfinished tasks. subScript picks the drawable, and -8
                // shows the music mark only while music is enabled. Any unlisted value hides the
                // tag.
                if (task.executeStatus != ExecuteStatus.Done) {
                    when (task.subScript) {
                        -8 -> {
                            setTag(ivTag, if (MusicConfig.isMusicEnabled()) R.drawable.img_mark_music else 0)
                        }

                        -1 -> {
                            setTag(ivTag, R.drawable.tag_new)
                        }

                        2 -> {
                            setTag(ivTag, R.drawable.tag_hot)
                        }

                        3 -> {
                            setTag(ivTag, R.drawable.tag_special)
                        }

                        4 -> {
                            setTag(ivTag, R.drawable.tag_wallpaper)
                        }

                        5 -> {
                            setTag(ivTag, R.drawable.tag_featured)
                        }

                        6 -> {
                            setTag(ivTag, R.drawable.tag_vip)
                        }

                        7 -> {
                            setTag(ivTag, R.drawable.tag_gift)
                        }

                        9 -> {
                            setTag(ivTag, R.drawable.tag_animated)
                        }

                        10 -> {
                            setTag(ivTag, R.drawable.tag_blend)
                        }

                        11 -> {
                            setTag(ivTag, R.drawable.tag_mystery)
                        }

                        else -> {
                            setTag(ivTag, 0)
                        }
                    }
                } else {
                    setTag(ivTag, 0)
                }

                // These calls pin the video-ad label to hidden and the diamond container to hidden
                // for every slot.
                setVideoAdLabel(ivVideoAd, false)
                setCollect(ivCollect, task)
                setDiamond(clDiamondContainer, tvDiamondCount, 0)
                // Counted once per task on every fill of the slot, including rebinds of the same
                // group.
                EventTracker.countView("LibraryExplore_Image_onCreate", task.id)
            }
        }

    }

    companion object {
        private val LOG_TAG = PaintingTaskListAdapter::class.java.simpleName

        /**
         * Values returned by getItemViewType and read in onCreateViewHolder. Header is 0, each
         * group is 1 and the footer is 2.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_GROUP = 1
        private const val ITEM_TYPE_FOOTER = 2
    }
}
