/*
 * Builds a vertical feed with one header row followed by one row per Module, and each module row
 * hosts its own nested RecyclerView of task briefs driven by ModuleContentListAdapter.
 * setModuleList stores the modules and refreshes everything. getItemViewType turns each module's
 * moduleType into a view type, and onCreateViewHolder inflates the matching layout and picks a
 * ModuleViewHolder subclass that decides the nested grid shape and the content type.
 * onBindViewHolder then pushes title, module and items into that holder. Clicks from the nested
 * list and from the More button are forwarded to the ModuleClickListener along with the module
 * currently bound. Adapter positions are shifted by one to leave room for the header.
 */
package com.norsalix.art.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.CollectionsKt
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.FontUtils
import com.ixvonix.lib.ParseUtils
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ModuleListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val LOG_TAG = "ModuleListAdapter"
        /**
         * Returned for any moduleType not listed in getItemViewType; onCreateViewHolder has no
         * branch for it, so such rows fall into its else branch.
         */
        private const val ITEM_TYPE_INVALID = -2
        private const val ITEM_TYPE_HEADER = -1
        private const val ITEM_TYPE_MEMBER = 0
        private const val ITEM_TYPE_SQUARE = 1
        /**
         * Must stay equal to the moduleType value tested in getItemViewType and to
         * ModuleViewHolderTypeSquareVertical.getModuleType().
         */
        private const val ITEM_TYPE_SQUARE_VERTICAL = 10000
        private const val ITEM_TYPE_BANNER = 2
        private const val ITEM_TYPE_HOT = 3
        private const val ITEM_TYPE_DAILY = 4
        private const val ITEM_TYPE_WALLPAPER = 5
        private const val ITEM_TYPE_SQUARE_DIAMOND = 6
        private const val ITEM_TYPE_APK = 8
        private const val ITEM_TYPE_DESIGNER = 9
        private const val ITEM_TYPE_EVENT = 10

    }

    /**
     * onSectionClick comes from the nested list's subscribe action, onModuleContentClick from the
     * nested list's own "more" item, onMoreClick from the row's More text, and onTaskClick from a
     * tapped task.
     */
    interface ModuleClickListener {
        fun onSectionClick()
        fun onModuleContentClick(module: Module)
        fun onMoreClick(module: Module)
        fun onTaskClick(taskBrief: PaintingTaskBrief, module: Module)
    }

    private val previewFileLastUpdatedTimeMap = mutableMapOf<String, Long>()

    /**
     * Handed to each view holder in its constructor, so only holders created after
     * setModuleClickListener forward clicks.
     */
    private var moduleClickListener: ModuleClickListener? = null

    private var moduleList: List<Module> = mutableListOf()
    /**
     * Read only in onCreateViewHolder and only for the diamond, designer and event rows; a holder
     * keeps the value it was built with, so changing this later does not reach holders that
     * already exist, even after a rebind.
     */
    var isSubscribed = false

    private fun getItem(position: Int) = moduleList[position]


    private fun getModuleItem(position: Int) = getItem(position)

    private fun getPreviewPath(taskBrief: PaintingTaskBrief): String? {
        val imagePath = PaintingTask.getFinishedImagePath(context, taskBrief.id)
        val previewPath = PaintingTask.getPreviewPath(context, taskBrief.id)
        val contourPath = PaintingTask.getContourImagePath(context, taskBrief.id)

        if (taskBrief.executeStatus == ExecuteStatus.Done && !TextUtils.isEmpty(imagePath) && ParseUtils.fileExists(imagePath)) {
            return imagePath
        }

        if (!TextUtils.isEmpty(previewPath) && ParseUtils.fileExists(previewPath)) {
            return previewPath
        }

        if (!TextUtils.isEmpty(contourPath) && ParseUtils.fileExists(contourPath)) {
            return contourPath
        }

        return null
    }

    /**
     * The extra row is the header, so an empty module list still yields one item.
     */
    override fun getItemCount() = moduleList.size + 1

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header; any other position p reads moduleList[p - 1], e.g. position 3
        // uses the module at index 2.
        if (position == 0) {
            return ITEM_TYPE_HEADER
        }
        // module types map one-to-one onto item types
        return when (moduleList[getIndexInList(position)].moduleType) {
            1 -> ITEM_TYPE_SQUARE
            6 -> ITEM_TYPE_SQUARE_DIAMOND
            10000 -> ITEM_TYPE_SQUARE_VERTICAL
            2 -> ITEM_TYPE_BANNER
            3 -> ITEM_TYPE_HOT
            4 -> ITEM_TYPE_DAILY
            5 -> ITEM_TYPE_WALLPAPER
            0 -> ITEM_TYPE_MEMBER
            8 -> ITEM_TYPE_APK
            9 -> ITEM_TYPE_DESIGNER
            10 -> ITEM_TYPE_EVENT
            else -> ITEM_TYPE_INVALID
        }
    }

    /**
     * The header row has no data to bind. For module rows, the three setter calls are made in a
     * fixed order.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM_TYPE_HEADER) {
            return
        }

        val module = getModuleItem(getIndexInList(position)) ?: return
        val moduleViewHolder = holder as? ModuleViewHolder ?: return

        // setTitle must come before setModuleContent, because the vertical square holder decides
        // whether to show More from the title it stored in setTitle.
        moduleViewHolder.setTitle(module.title)
        moduleViewHolder.setModule(module)
        moduleViewHolder.setModuleContent(module.items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each layout used for a ModuleViewHolder must contain the list, title and More views the
        // base class looks up, since its init uses them right away. The diamond type reuses the
        // square layout and differs only by type and subscription flag.
        return when (viewType) {
            ITEM_TYPE_HEADER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_fragment_header, parent, false)
                HeaderViewHolder(context, view)
            }
            ITEM_TYPE_MEMBER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_member_item, parent, false)
                ModuleViewHolderTypeMember(context, view, moduleClickListener)
            }
            ITEM_TYPE_SQUARE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_square_item, parent, false)
                ModuleViewHolderTypeSquare(context, view, moduleClickListener)
            }
            ITEM_TYPE_BANNER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_banner_item, parent, false)
                ModuleViewHolderTypeBanner(context, view, moduleClickListener)
            }
            ITEM_TYPE_HOT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_hot_item, parent, false)
                ModuleViewHolderTypeHot(context, view, moduleClickListener)
            }
            ITEM_TYPE_DAILY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_daily_item, parent, false)
                ModuleViewHolderTypeDaily(context, view, moduleClickListener)
            }
            ITEM_TYPE_WALLPAPER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_wallpaper_item, parent, false)
                ModuleViewHolderTypeWallpaper(context, view, moduleClickListener)
            }
            ITEM_TYPE_SQUARE_DIAMOND -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_square_item, parent, false)
                ModuleViewHolderTypeSquareDiamond(context, view, moduleClickListener, isSubscribed)
            }
            ITEM_TYPE_SQUARE_VERTICAL -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_square_vertical_item, parent, false)
                ModuleViewHolderTypeSquareVertical(context, view, moduleClickListener)
            }
            ITEM_TYPE_APK -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_apk_item_cover, parent, false)
                ModuleViewHolderTypeAPK(context, view, moduleClickListener)
            }
            ITEM_TYPE_DESIGNER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_designer_item, parent, false)
                ModuleViewHolderTypeDesigner(context, view, moduleClickListener, isSubscribed)
            }
            ITEM_TYPE_EVENT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_event_item, parent, false)
                ModuleViewHolderTypeEvent(context, view, moduleClickListener, isSubscribed)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_module_member_item, parent, false)
                ModuleViewHolderTypeMember(context, view, moduleClickListener)
            }
        }
    }

    /**
     * Returns its input as is, so rows appear in the order the caller supplied.
     */
    private fun customizeList(modules: List<Module>): List<Module> {
        return modules
    }

    fun setModuleClickListener(moduleClickListener: ModuleClickListener) {
        this.moduleClickListener = moduleClickListener
    }

    /**
     * notifyDataSetChanged rebinds every row, the header included.
     */
    fun setModuleList(moduleList: List<Module>) {
        this.moduleList = customizeList(CollectionsKt.toMutableList(moduleList))
        notifyDataSetChanged()
    }

    /**
     * Inverse of the header offset: adapter position 1 maps to list index 0.
     */
    private fun getIndexInList(position: Int): Int = position - 1

    private fun getPositionInAdapter(position: Int): Int = position + 1

    /**
     * Shared row holder. module stays null until setModule, and until then every click callback
     * below does nothing.
     */
    open class ModuleViewHolder(val context: Context, itemView: View, private val listener: ModuleClickListener?, private val isSubscribed: Boolean = false) : RecyclerView.ViewHolder(itemView) {

        private val rvModuleContentItemList = itemView.findViewById<RecyclerView>(R.id.rv_module_content_list)
        private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tv_module_title)
        private val tvMore = itemView.findViewById<AppCompatTextView>(R.id.tv_module_more)

        var adapter: ModuleContentListAdapter? = null
        private var module: Module? = null

        init {
            // getLayoutManager is called twice: once for the grid that is used and once only to
            // read spanCount for the spacing decoration, so each override must return the same
            // span count on every call.
            rvModuleContentItemList.layoutManager = getLayoutManager()
            rvModuleContentItemList.addItemDecoration(
                    ModuleItemSpacingDecoration(
                            getLayoutManager().spanCount,
                            context.resources.getDimensionPixelSize(R.dimen.module_content_item_vertical_half_margin),
                            context.resources.getDimensionPixelSize(R.dimen.module_content_item_horizontal_margin)
                    )
            )
            // getModuleType runs during the base class init, before any subclass property is
            // initialised, so overrides must return a constant and must not read subclass fields.
            adapter = ModuleContentListAdapter(context, getModuleType())
            // Translates nested-list events into ModuleClickListener calls, adding the module
            // currently bound to this row.
            adapter?.moduleContentClickListener = (object : ModuleContentListAdapter.ModuleContentClickListener{
                override fun onSubscribeClick() {
                    listener?.onSectionClick()
                }
                override fun onMoreClick() {
                    module?.let {
                        listener?.onModuleContentClick(it)
                    }
                }
                override fun onItemClick(taskBrief: PaintingTaskBrief) {
                    module?.let {
                        listener?.onTaskClick(taskBrief, it)
                    }
                }
            })
            rvModuleContentItemList.adapter = adapter
            // Each time the nested list stops scrolling, the items that are now fully on screen
            // are refreshed.
            rvModuleContentItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        notifyVisibleItemChanged()
                    }
                }
            })
            // The row-level More text reports onMoreClick, which is separate from the nested
            // list's own "more" item that reports onModuleContentClick.
            tvMore.setOnClickListener {
                module?.let {
                    listener?.onMoreClick(it)
                }
            }

        }

        /**
         * Default: a single-row horizontal strip.
         */
        open fun getLayoutManager() = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

        fun setModule(module: Module) {
            this.module = module
        }

        /**
         * contentList is assigned before notifyDataSetChanged so the nested adapter redraws with
         * the new items; isSubscribed is copied again on every bind.
         */
        open fun setModuleContent(taskBriefs: List<PaintingTaskBrief>) {
            adapter?.contentList = taskBriefs
            adapter?.let {
                it.isSubscribed = isSubscribed
                it.notifyDataSetChanged()
            }

            // Posted so it runs after the nested list has laid out the new items; before layout
            // the visible-position lookups return NO_POSITION and nothing would be refreshed.
            rvModuleContentItemList.post {
                notifyVisibleItemChanged()
            }

            // More shows only for two or more briefs: with one brief it is hidden, and with three
            // it is shown unless the subclass forces it off.
            tvMore.visibility = if (taskBriefs.size > 1 && !forceHideMoreButton()) View.VISIBLE else View.GONE
        }

        open fun setTitle(title: String) {
            tvTitle.text = title

            // A title made only of whitespace is blank too, so it also hides the title view.
            if (title.isBlank()) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
            }
        }

        /**
         * Only completely visible items count, so partly shown items at either edge are not
         * refreshed. The casts hold because every getLayoutManager here returns a
         * GridLayoutManager.
         */
        private fun notifyVisibleItemChanged() {
            val firstVisibleItemPosition = (rvModuleContentItemList.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = (rvModuleContentItemList.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                (rvModuleContentItemList.adapter as? ModuleContentListAdapter)?.notifyVisibleItemChanged(firstVisibleItemPosition, lastVisibleItemPosition)
            }
        }

        open fun getModuleType(): Int {
            return -1
        }

        open fun forceHideMoreButton(): Boolean {
            return false
        }
    }

    /**
     * Two-row horizontal grid in which the final item takes a whole column by itself.
     */
    class ModuleViewHolderTypeMember(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getLayoutManager(): GridLayoutManager {
            return GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With 5 items, items 0 to 3 fill two columns of two rows, and item 4
                        // spans both rows in a third column.
                        return if (null != adapter && position == adapter!!.itemCount - 1) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
        }

        override fun getModuleType(): Int {
            return 0
        }
    }

    class ModuleViewHolderTypeSquare(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getModuleType(): Int {
            return 1
        }
    }

    class ModuleViewHolderTypeSquareVertical(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getLayoutManager(): GridLayoutManager {
            // Vertical grid with four columns on tablets and two elsewhere.
            val spanCount = if (DensityUtils.isTablet(context)) {
                4
            } else {
                2
            }

            return GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Starts true and is updated by setTitle, which onBindViewHolder calls before
         * setModuleContent reads it.
         */
        var noTitle: Boolean = true
        override fun forceHideMoreButton(): Boolean {
            return noTitle
        }

        override fun setTitle(title: String) {
            super.setTitle(title)
            // Uses isEmpty rather than isBlank, so a whitespace-only title hides the title view
            // but still allows More to show.
            noTitle = TextUtils.isEmpty(title)
        }

        override fun getModuleType(): Int {
            return 10000
        }
    }

    class ModuleViewHolderTypeBanner(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getModuleType(): Int {
            return 2
        }
    }

    class ModuleViewHolderTypeHot(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getModuleType(): Int {
            return 3
        }
    }

    class ModuleViewHolderTypeAPK(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getModuleType(): Int {
            return 8
        }
    }

    class ModuleViewHolderTypeWallpaper(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {
        override fun getModuleType(): Int {
            return 5
        }
    }

    class ModuleViewHolderTypeDaily(context: Context, itemView: View, listener: ModuleClickListener?) : ModuleViewHolder(context, itemView, listener) {

        companion object {
            /**
             * Gives the full weekday name, a comma, the abbreviated month followed by a period,
             * and the day without a leading zero, in US English; if formatting throws, the date
             * view is left with an empty string.
             */
            fun formatToday() : String {
                return try {
                    SimpleDateFormat("EEEE, MMM. d", Locale.US).format(Calendar.getInstance().timeInMillis)
                } catch (e: Exception) {
                    ""
                }
            }
        }

        private val vTitleDivider = itemView.findViewById<View>(R.id.v_title_divider)
        private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tv_module_date)
        private val tvCountdownName = itemView.findViewById<AppCompatTextView>(R.id.tv_countdown_time_name)
        private val tvCountdownValue = itemView.findViewById<AppCompatTextView>(R.id.tv_countdown_time_value)

        /**
         * Drops briefs for which beforeOrToday() is false, and only the remaining ones are counted
         * for the More button check.
         */
        override fun setModuleContent(taskBriefs: List<PaintingTaskBrief>) {
            val useTodayArtTaskBriefs = mutableListOf<PaintingTaskBrief>()
            for (taskBrief in taskBriefs) {
                if (taskBrief.beforeOrToday()) {
                    useTodayArtTaskBriefs.add(taskBrief)
                }
            }

            // show today's and earlier art only.
            super.setModuleContent(useTodayArtTaskBriefs)

            // set date
            tvDate.text = formatToday()
        }

        override fun getModuleType(): Int {
            return 4
        }

        override fun getLayoutManager(): GridLayoutManager {
            return GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The first and the last item each take a full column. With 6 items, item
                        // 0 fills column one, items 1 to 4 fill two columns of two rows, and item
                        // 5 fills the last column.
                        return if (position == 0 || (null != adapter && position == adapter!!.itemCount - 1)) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the designer and event holders, it passes its subscription flag to the base class,
     * which copies it into the nested adapter on each bind.
     */
    class ModuleViewHolderTypeSquareDiamond(context: Context, itemView: View, listener: ModuleClickListener?, isSubscribed: Boolean) : ModuleViewHolder(context, itemView, listener, isSubscribed) {
        override fun getModuleType(): Int {
            return 6
        }
    }

    class ModuleViewHolderTypeDesigner(context: Context, itemView: View, listener: ModuleClickListener?, isSubscribed: Boolean) : ModuleViewHolder(context, itemView, listener, isSubscribed) {
        override fun getModuleType(): Int {
            return 9
        }
    }

    class ModuleViewHolderTypeEvent(context: Context, itemView: View, listener: ModuleClickListener?, isSubscribed: Boolean) : ModuleViewHolder(context, itemView, listener, isSubscribed) {
        override fun getModuleType(): Int {
            return 10
        }
    }

    class HeaderViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tv_module_title)

        /**
         * The header is never bound; its only setup is this custom typeface for its title, loaded
         * once per holder.
         */
        init {
            tvTitle.typeface = FontUtils.loadTypeface(context, "dmf-cantell-book.ttf")
        }
    }
}
