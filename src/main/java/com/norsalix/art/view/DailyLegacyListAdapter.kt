/*
 * Shows daily painting tasks in a grid of spanCount columns. setPaintingTaskList drops tasks for
 * which beforeOrToday() is false and adds null placeholders at each month change, so that every
 * month begins on a fresh row. The result goes into transformedTaskList, which getItemCount,
 * getItem and getItemViewType read. Position 0 becomes a "today" card when its date is the current
 * date, nulls become hidden placeholders, and the rest become dated tiles. The today card covers
 * its preview until tapped. The opened date is saved in the "misc_prefs" preferences, so the cover
 * stays hidden on later binds of the same date.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.norsalix.art.model.PaintingTaskBrief
import java.util.Calendar

class DailyLegacyListAdapter(
    private val context: Context,
    private val spanCount: Int
) : PaintingTaskListAdapter(
    context,
    enterPage = 0,
    listKey = null
) {

    /**
     * Holds the real tasks plus padding nulls and is rebuilt from scratch by each
     * setPaintingTaskList call. It never begins with a null, because padding is added only when
     * the list is already non-empty, and a real task always follows each run of padding.
     */
    private val transformedTaskList = mutableListOf<PaintingTaskBrief?>()

    /**
     * Holders receive the listener once, in onCreateViewHolder, so assigning a new one does not
     * reach holders that already exist.
     */
    var taskClickListener: PaintingTaskListAdapter.TaskClickListener? = null
        set(value) {
            field = value
        }

    override fun getClickListener(): PaintingTaskListAdapter.TaskClickListener? = taskClickListener

    /**
     * Parses the first item's year, month and day strings and compares them with the current date.
     * Calendar.MONTH is zero-based, so a dateMonth of "12" matches when Calendar.MONTH is 11. A
     * missing item or any null date field yields false.
     */
    private fun isFirstItemToday(): Boolean {
        val first = getItem(0) ?: return false
        val year = first.dateYear?.toInt() ?: return false
        val month = first.dateMonth?.toInt() ?: return false
        val day = first.dateDay?.toInt() ?: return false
        val calendar = Calendar.getInstance()
        return year == calendar.get(Calendar.YEAR)
                && month == calendar.get(Calendar.MONTH) + 1
                && day == calendar.get(Calendar.DATE)
    }

    override fun getItemCount(): Int {
        return transformedTaskList.size
    }

    /**
     * Position 0 is tested for "today" before the null test. Any out-of-range position reads as
     * null through getItem and is therefore treated as empty.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && isFirstItemToday() -> ITEM_TYPE_TODAY
            getItem(position) == null -> ITEM_TYPE_EMPTY
            else -> ITEM_TYPE_NORMAL
        }
    }

    /**
     * The superclass bind runs first for every holder type, and then the date-specific labels are
     * set.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        when (viewHolder) {
            is DailyTodayItemHolder -> {
                viewHolder.setDate(getItem(position)?.date ?: "")
                viewHolder.setId(getItem(position)?.id ?: "")
            }
            is DailyItemHolder -> {
                // The month label always shows at positions 0 and 1. After that it shows wherever
                // the month differs from the previous position. The first task after padding
                // compares against a null placeholder, so it also shows its month.
                val shouldShowMonth = if (position < 2) {
                    true
                } else {
                    getItem(position)?.dateMonth != getItem(position - 1)?.dateMonth
                }
                viewHolder.setDate(getItem(position)?.dateMonth, getItem(position)?.dateDay, shouldShowMonth)
            }
            is EmptyItemHolder -> {

            }
        }
    }

    /**
     * All holders are created with mode 0. Any type other than TODAY or NORMAL reuses the normal
     * item layout inside EmptyItemHolder, which hides it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TODAY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_legacy_detail_today, parent, false)
                DailyTodayItemHolder(view, getClickListener(), 0)
            }
            ITEM_TYPE_NORMAL -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_legacy_detail_item, parent, false)
                DailyItemHolder(view, getClickListener(), 0)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_daily_legacy_detail_item, parent, false)
                EmptyItemHolder(view, getClickListener(), 0)
            }
        }
    }

    override fun setPaintingTaskList(originList: List<PaintingTaskBrief>) {
        // add extra null data to the end of each month
        transformedTaskList.clear()
        for ((i, elem) in originList.withIndex()) {
            if (!elem.beforeOrToday()) {
                continue
            }
            // The month change is measured against the previous source item, even when that item
            // was itself dropped as a future task.
            when (i) {
                0 -> {
                    transformedTaskList.add(elem)
                }
                else -> {
                    val lastData = originList[i - 1]
                    if (transformedTaskList.isNotEmpty() && lastData.dateMonth != elem.dateMonth) {
                        // Pads so that the number of entries after index 0 becomes a multiple of
                        // spanCount. For example, with spanCount 3 and a size of 5 there are 4
                        // entries after index 0. That gives 4 % 3 = 1 and (3 - 1) % 3 = 2 nulls,
                        // so the size becomes 7. With a size of 4, (3 - 0) % 3 = 0, so no padding
                        // is added.
                        val fillItemCount = (spanCount - ((transformedTaskList.size - 1) % spanCount)) % spanCount
                        if (fillItemCount > 0) {
                            repeat(fillItemCount) {
                                transformedTaskList.add(null)
                            }
                        }
                    }
                    transformedTaskList.add(elem)
                }
            }
        }
        // The whole list is replaced, so the whole adapter is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Returns null for an index out of range instead of throwing, which lets callers probe
     * position 0 on an empty list and neighbours such as position - 1.
     */
    override fun getItem(position: Int): PaintingTaskBrief? {
        return try {
            transformedTaskList[position]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    class DailyTodayItemHolder(
        itemView: View,
        val listener: PaintingTaskListAdapter.TaskClickListener?,
        mode: Int
    ) : PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, listener, mode) {
        private val cardView: CardView = itemView.findViewById(R.id.preview_card)
        private val ivToday: AppCompatImageView = itemView.findViewById(R.id.iv_today_label)
        private val vgNotOpen: ViewGroup = itemView.findViewById(R.id.vg_not_open)
        private val ivGiftPreview: AppCompatImageView = itemView.findViewById(R.id.iv_open_gift_preview)

        /**
         * These hold the values from the latest bind, and the click handler reads them.
         */
        private var date = ""
        private var id = ""

        init {
            ivToday.visibility = View.VISIBLE
            cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.module_daily_color))
            // Tapping the cover saves this card's date under "prefDailyLegacyGiftOpenedDate".
            // Below API 26 it is written through PrefsHelper; otherwise it goes through wrapped
            // SharedPreferences, the same wrapper setDate reads from. After saving, the handler
            // plays the opening animation and logs the card id.
            vgNotOpen.setOnClickListener {
                val context = itemView.context
                // remember the date whose gift has been opened
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsHelper.putString("misc_prefs", "prefDailyLegacyGiftOpenedDate", date)
                } else {
                    PrefsExtensions.wrapPreferences(
                        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    ).edit().putString("prefDailyLegacyGiftOpenedDate", date).apply()
                }
                openGiftAnimation()
                val bundle = Bundle()
                bundle.putString("cardName", id)
                EventTracker.logEvent("Daily_RecommendImage_onClick", bundle)
            }
        }

        /**
         * Runs from 0 to 1 over 400 ms, growing the preview from scale 0 to 1 about its centre
         * while turning it from 180 to 360 degrees. Frames are skipped while the view has no width
         * yet. Both end and cancel hide the cover and the preview.
         */
        private fun openGiftAnimation() {
            val animator = ValueAnimator.ofFloat(0f, 1f)

            animator.addUpdateListener {
                val progress = (it.animatedValue as Float)
                if (ivGiftPreview.width > 0) {
                    ivGiftPreview.scaleX = progress
                    ivGiftPreview.scaleY = progress
                    ivGiftPreview.pivotX = ivGiftPreview.width * 0.5f
                    ivGiftPreview.pivotY = ivGiftPreview.height * 0.5f
                    ivGiftPreview.rotation = (180 * progress) + 180f
                }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) { }

                override fun onAnimationEnd(animation: Animator?) {
                    vgNotOpen.visibility = View.GONE
                    ivGiftPreview.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    vgNotOpen.visibility = View.GONE
                    ivGiftPreview.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator?) { }
            })
            animator.duration = 400
            animator.repeatCount = 0
            animator.start()
        }

        /**
         * The cover is hidden only when the saved opened date equals this card's date. A card for
         * a newer day therefore shows its cover again.
         */
        fun setDate(date: String) {
            this.date = date
            val preferences = PrefsExtensions.wrapPreferences(
                itemView.context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            if (preferences.getString("prefDailyLegacyGiftOpenedDate", "") == date) {
                vgNotOpen.visibility = View.GONE
            } else {
                vgNotOpen.visibility = View.VISIBLE
            }
        }

        fun setId(id: String) {
            this.id = id
        }

        /**
         * Resets the preview to the animation's start state, which is transparent, scale 0 and
         * rotated 180 degrees, so a reused holder does not show a stale image.
         */
        override fun setPreviewFromUri(uri: String, progress: Int, values: MutableSet<Int>?) {

            super.setPreviewFromUri(uri, progress, values)
            ivGiftPreview.visibility = View.VISIBLE
            ivGiftPreview.setImageResource(android.R.color.transparent)
            ivGiftPreview.scaleX = 0f
            ivGiftPreview.scaleY = 0f
            ivGiftPreview.rotation = 180f
            (ivGiftPreview.context as? Activity)?.let {
                if (it.isDestroyed) {
                    return
                }
                if (it.isFinishing) {
                    return
                }
            }
            // Posting defers the load until the view may have a measured width. The activity is
            // checked again because it can be destroyed or finishing by the time the runnable
            // runs. The requested size is square and capped at 512 pixels.
            ivGiftPreview.post {
                (ivGiftPreview.context as? Activity)?.let {
                    if (it.isDestroyed) {
                        return@post
                    }
                    if (it.isFinishing) {
                        return@post
                    }
                }
                val request = Glide.with(ivGiftPreview.context).load(uri)
                if (ivGiftPreview.width > 0) {
                    val width = Math.min(ivGiftPreview.width, 512)
                    request.override(width, (1f * width).toInt())
                }
                request.into(ivGiftPreview)
            }
        }
    }

    class DailyItemHolder(
        itemView: View,
        listener: PaintingTaskListAdapter.TaskClickListener?,
        mode: Int
    ) : PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, listener, mode) {
        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tv_date_label)
        private val tvMonth: AppCompatTextView = itemView.findViewById(R.id.tv_month)

        /**
         * Both labels hide when either value is null. The month is the 1-based number used as an
         * index into R.array.month, so "3" selects index 2. A failure to parse or index hides the
         * month label instead of crashing.
         */
        fun setDate(month: String?, date: String?, shouldShowMonth: Boolean) {
            if (month == null || date == null) {
                tvDate.visibility = View.GONE
                tvMonth.visibility = View.GONE
            } else {
                if (!date.isBlank()) {
                    tvDate.text = date
                    tvDate.visibility = View.VISIBLE
                } else {
                    tvDate.visibility = View.GONE
                }
                if (shouldShowMonth) {
                    try {
                        tvMonth.text = itemView.context.resources.getStringArray(R.array.month)[month.toInt() - 1]
                        tvMonth.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        tvMonth.visibility = View.GONE
                    }
                } else {
                    tvMonth.visibility = View.GONE
                }
            }
        }
    }

    // Hidden placeholder that pads the grid at the end of a month
    class EmptyItemHolder(
        itemView: View,
        listener: PaintingTaskListAdapter.TaskClickListener?,
        mode: Int
    ) : PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, listener, mode) {
        /**
         * Set once at creation. The adapter creates this holder only for the empty view type, and
         * RecyclerView reuses holders within a view type, so the hidden state is never undone.
         */
        init {
            itemView.visibility = View.GONE
        }
    }

    companion object {
        private const val LOG_TAG = "DailyLegacyListAdapter"
        /**
         * EMPTY also stands for every non-today, non-normal type through the else branch of
         * onCreateViewHolder.
         */
        private const val ITEM_TYPE_EMPTY = 0
        private const val ITEM_TYPE_TODAY = 1
        private const val ITEM_TYPE_NORMAL = 2
    }
}
