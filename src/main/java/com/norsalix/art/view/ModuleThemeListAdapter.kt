/*
 * A RecyclerView adapter that shows painting task briefs for one module, where the moduleType
 * given at construction picks a single layout and holder kind for every row. setPaintingTaskList
 * replaces the backing list. When the new list has the same non-zero size, it notifies only
 * changed rows, and it uses a map of preview file modification times to also catch rows whose
 * preview file changed on disk. onBindViewHolder fills in the title, progress and preview, plus a
 * diamond price that is computed asynchronously from the unlocked color ids. Designer and event
 * holders extend the base holder and receive extra fields, and row clicks reach whatever
 * PaintingTaskClickListener has been set.
 */
package com.norsalix.art.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.TaskStorage
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File
import java.util.Calendar
import java.util.LinkedHashMap

class ModuleThemeListAdapter(private val context: Context, private val moduleType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var themeClickListener: PaintingTaskClickListener? = null
    private val paintingTaskList: MutableList<PaintingTaskBrief> = mutableListOf()
    var isSubscribed = false
    /**
     * Maps a task id to the last modified time seen for its preview file. Entries are written only
     * in the partial refresh path of setPaintingTaskList and are never removed here.
     */
    private val previewFileLastUpdatedTimeMap = LinkedHashMap<String, Long>()

    companion object {
        private const val LOG_TAG = "ModuleThemeListAdapter"
    }

    /**
     * Returns null instead of throwing for an out-of-range position, and onBindViewHolder then
     * leaves the holder unbound.
     */
    private fun getItem(position: Int): PaintingTaskBrief? =
        when (position in 0 until paintingTaskList.size) {
            true -> paintingTaskList[position]
            else -> null
        }

    /**
     * Prefers the preview file and falls back to the contour image. It returns null when neither
     * path is set or exists on disk, and callers then treat the modification time as 0.
     */
    private fun getPreviewPath(it: PaintingTaskBrief): String? {
        val previewPath = PaintingTask.getPreviewPath(context, it.id)
        val contourImagePath = PaintingTask.getContourImagePath(context, it.id)
        return when {
            !previewPath.isNullOrEmpty() && ParseUtils.isFileExists(previewPath) -> previewPath
            !contourImagePath.isNullOrEmpty() && ParseUtils.isFileExists(contourImagePath) -> contourImagePath
            else -> null
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // Designer and event holders subclass ModuleThemeItemViewHolder, so this branch also runs
        // for them before their own branches below.
        when (viewHolder) {
            is ModuleThemeItemViewHolder -> {
                viewHolder.setTitle(item.title)
                viewHolder.setCompleteProgress(item.completeCount, item.resourceTotal)
                // Posting defers the Glide load to the view's message queue, so it runs after the
                // current binding pass.
                viewHolder.itemView.post {
                    viewHolder.setPreviewFromUri(item.getPreview(false, true))
                }
                // Sum the diamond prices of the colors that are not unlocked yet
                var diamond = 0
                // The total is summed inside the callback. For example, with colors priced 10 and
                // 5 where only the first is unlocked, diamond is 5, and a subscriber sees 5 / 2 =
                // 2 through integer division.
                TaskStorage.loadUnlockedColorIds(object : com.ixvonix.lib.ExecuteStateRepository.Callback<Any?> {
                    override fun onSuccess(data: Any?) {
                        // The cast expects a List; contains compares each color id against its
                        // elements.
                        val purchasedColors = data as List<*>
                        item.colorPriceList?.forEach {
                            if (!purchasedColors.contains(it.id)) {
                                diamond += it.diamondPrice
                            }
                        }
                        if (isSubscribed) {
                            viewHolder.setDiamond(diamond / 2)
                        } else {
                            viewHolder.setDiamond(diamond)
                        }
                    }

                    override fun onError(error: Throwable) {
                        // On error the badge is hidden, because setDiamond treats 0 as nothing to
                        // show.
                        viewHolder.setDiamond(0)
                    }
                })

                viewHolder.itemView.setOnClickListener {
                    themeClickListener?.onItemClick(item)
                }
            }
        }
        when (viewHolder) {
            is ModuleThemeDesignerItemViewHolder -> {
                viewHolder.setId(item.id, themeClickListener)
                viewHolder.setDesignerImage(item.designer?.avatar ?: "")
                viewHolder.setDesignerName(item.designer?.name ?: "")
            }
        }
        when (viewHolder) {
            is ModuleThemeEventItemViewHolder -> {
                // Uses integer division, so a resourceTotal of 10 shows 2 parts.
                viewHolder.setPart(item.resourceTotal / 4)
                viewHolder.setCompleteProgress(item.completeCount, item.resourceTotal)
                viewHolder.setLastUpdatedTime(item.moduleEventLastUpdateTime)
            }
        }
    }

    override fun getItemCount(): Int = paintingTaskList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is chosen per adapter rather than per row, and viewType is ignored. Types 1,
        // 10000 and any unlisted value all use the square item.
        val layoutRes = when (moduleType) {
            1, 10000 -> R.layout.layout_module_theme_list_square_item
            6 -> R.layout.layout_module_theme_list_square_diamond_item
            2 -> R.layout.layout_module_theme_list_banner_item
            8 -> R.layout.layout_module_theme_list_apk_item
            9 -> R.layout.layout_module_theme_list_designer_item
            10 -> R.layout.layout_module_theme_list_event_item
            else -> R.layout.layout_module_theme_list_square_item
        }

        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        // The holder must match the layout: holders look up some views as non-null, so the event
        // layout has to contain tv_part and tv_last_update_time.
        return when (moduleType) {
            9 -> ModuleThemeDesignerItemViewHolder(view)
            10 -> ModuleThemeEventItemViewHolder(view)
            else -> ModuleThemeItemViewHolder(view)
        }
    }

    fun setPaintingTaskClickListener(listener: PaintingTaskClickListener) {
        this.themeClickListener = listener
    }

    /**
     * Support basic animation and partial refresh
     */
    fun setPaintingTaskList(list: List<PaintingTaskBrief>) {
        // Partial refresh applies only when the old and new lists have the same non-zero size. Any
        // other case falls through to a full refresh.
        if (list.size == this.paintingTaskList.size && list.isNotEmpty()) {
            val removeIndexList = mutableListOf<Int>()
            list.forEachIndexed { index, newItem ->
                if (newItem != this.paintingTaskList[index]) {
                    removeIndexList.add(index)
                } else {
                    try {
                        val lastUpdate: Long =
                            getPreviewPath(newItem)?.let { File(it).lastModified() } ?: 0L
                        // The left operand reads the old time before also stores the new one, so
                        // the comparison is old against current. The first time an id is seen, the
                        // old value is null, so that row counts as changed.
                        if (previewFileLastUpdatedTimeMap[newItem.id] != lastUpdate.also {
                                previewFileLastUpdatedTimeMap[newItem.id] = it
                            }) {
                            removeIndexList.add(index)
                        }
                    } catch (securityException: SecurityException) {
                        removeIndexList.add(index)
                    }
                }
            }

            // The list is swapped before notifying so that the rebinds read the new items.
            this.paintingTaskList.clear()
            this.paintingTaskList.addAll(list)
            removeIndexList.forEach {
                notifyItemChanged(it)
            }
        } else {
            this.paintingTaskList.clear()
            this.paintingTaskList.addAll(list)
            // A size change or an empty list triggers a full refresh and leaves the time map
            // untouched.
            notifyDataSetChanged()
        }
    }

    /**
     * Open so the designer and event holders can reuse its preview, progress and diamond views.
     */
    open class ModuleThemeItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The preview and loading views are required in every layout. The other views are nullable
         * because some layouts lack them, and their setters then do nothing.
         */
        private val ivPreview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        private val tvTitle: AppCompatTextView? = itemView.findViewById(R.id.tv_title)
        private val tvCompleteProgress: AppCompatTextView? = itemView.findViewById(R.id.tv_complete_progress)
        private val ivLoading: ItemLoadingView = itemView.findViewById(R.id.animation_view)
        private val pbCompleteProgress: ProgressBar? = itemView.findViewById(R.id.pb_complete_progress)
        private val tvDiamondCount: AppCompatTextView? = itemView.findViewById(R.id.tv_diamond_count)
        private val clDiamondContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_diamond_container)

        fun setTitle(title: String) {
            tvTitle?.text = title
        }

        /**
         * The loading indicator is shown first and hidden only when a resource is ready, so it
         * stays visible after a failed load. The load is skipped for a destroyed activity, which
         * Glide.with rejects.
         */
        fun setPreviewFromUri(uri: String) {
            ivLoading.visibility = View.VISIBLE
            if(ivPreview.context is Activity) {
                if ((ivPreview.context as Activity).isDestroyed) {
                    return
                }
            }
            Glide.with(ivPreview.context).load(uri).centerCrop().addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false in both callbacks lets Glide carry on with its default
                    // handling.
                    return false
                }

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
            }).into(ivPreview)
        }

        fun setCompleteProgress(completeCount: Int, resourceTotal: Int) {
            // Hides the progress views for a negative count, a total of zero or less, or a count
            // above the total. For example, 3 of 8 shows "3 / 8" and progress 3 * 100 / 8 = 37.
            if (completeCount < 0 || resourceTotal <= 0 || completeCount > resourceTotal) {
                tvCompleteProgress?.visibility = View.INVISIBLE
                pbCompleteProgress?.visibility = View.INVISIBLE
            } else {
                tvCompleteProgress?.text = "$completeCount / $resourceTotal"
                tvCompleteProgress?.visibility = View.VISIBLE

                pbCompleteProgress?.progress = completeCount * 100 / resourceTotal
                pbCompleteProgress?.visibility = View.VISIBLE
            }
        }

        fun setDiamond(diamond: Int) {
            // A value of zero or less hides the whole diamond container rather than showing 0.
            if (diamond > 0) {
                clDiamondContainer?.visibility = View.VISIBLE
                tvDiamondCount?.text = diamond.toString()
            } else {
                clDiamondContainer?.visibility = View.GONE
            }
        }
    }

    class ModuleThemeDesignerItemViewHolder(itemView: View) :
            ModuleThemeItemViewHolder(itemView) {
        private val ivDesignerImage: AppCompatImageView = itemView.findViewById(R.id.iv_designer_image)
        private val tvDesignerName: AppCompatTextView = itemView.findViewById(R.id.tv_designer_name)
        /**
         * The view is looked up by resource name at runtime. It is null when the layout has no
         * such id, and the calls in setId then do nothing.
         */
        private var subscribeDesignerButton: SubscribeDesignerButton? =
            itemView.findViewById(itemView.context.resources.getIdentifier("subscribe_button", "id", itemView.context.packageName))

        fun setDesignerImage(url: String) {
            // An empty URL becomes null, which makes Glide show the img_account fallback.
            Glide.with(itemView.context).load(url.ifEmpty { null }).fallback(R.drawable.img_account).into(ivDesignerImage)
        }

        fun setDesignerName(name: String) {
            tvDesignerName.text = name
        }

        /**
         * Refreshes the button for this id and forwards its notifications-disabled event to the
         * adapter's listener, if one is set.
         */
        fun setId(id: String, listener: PaintingTaskClickListener?) {
            subscribeDesignerButton?.refresh(id)
            subscribeDesignerButton?.listener = object : SubscribeDesignerButton.SubscribeListener {
                override fun onNotificationsDisabled() {
                    listener?.onDesignerSubscribeClick()
                }
            }
        }
    }

    class ModuleThemeEventItemViewHolder(itemView: View) :
        ModuleThemeItemViewHolder(itemView) {
        private val tvPart: AppCompatTextView = itemView.findViewById(R.id.tv_part)
        private val tvLastUpdatedTime: AppCompatTextView = itemView.findViewById(R.id.tv_last_update_time)

        fun setPart(part: Int) {
            tvPart.text = part.toString()
        }

        fun setLastUpdatedTime(moduleEventLastUpdateTime: Long?) {
            // Zero and null both hide the label.
            if (moduleEventLastUpdateTime != null && moduleEventLastUpdateTime.toLong() != 0L) {
                val calendar = Calendar.getInstance()
                // The value is treated as seconds and converted to milliseconds for the default
                // time zone.
                calendar.setTimeInMillis(moduleEventLastUpdateTime * 1000)

                var year = calendar.get(Calendar.YEAR).toString()
                var month = (calendar.get(Calendar.MONTH) + 1).toString()
                var day = (calendar.get(Calendar.DAY_OF_MONTH)).toString()

                // Each part shorter than two characters is zero-padded, so March 5 becomes 03 and
                // 05 in the year-month-day text.
                if (year.length == 1) {
                    year = "0$year"
                }
                if (month.length == 1) {
                    month = "0$month"
                }
                if (day.length == 1) {
                    day = "0$day"
                }

                tvLastUpdatedTime.text = itemView.context.getString(R.string.module_event_last_updated_time, "$year-$month-$day")
                tvLastUpdatedTime.visibility = View.VISIBLE
            } else {
                tvLastUpdatedTime.visibility = View.GONE
            }
        }
    }

    /**
     * Rows report taps through onItemClick, while designer rows also report
     * onDesignerSubscribeClick when their subscribe button signals that notifications are
     * disabled.
     */
    interface PaintingTaskClickListener {
        fun onItemClick(item: PaintingTaskBrief)
        fun onDesignerSubscribeClick()
    }

}
