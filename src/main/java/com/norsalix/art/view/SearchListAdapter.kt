/*
 * Drives a RecyclerView for a search screen by picking one of eight layouts from the current
 * keywords, recent queries, search results and recommendations, then mapping each adapter position
 * to a header row, a row of query chips or a painting card. setList, updateRecentList and
 * clearRecent replace the data and go through refreshSearchType, which recomputes mSearchType and
 * rebinds every row. getItemCount, getItemViewType and getItem all read mSearchType, so their
 * position offsets must stay in step with each other. Card holders load previews with Glide and
 * add their position to the shared enablePosition set once an image is ready; that set gates the
 * press animation and the long-press collect gesture. notifyVisibleItemChanged keeps track of at
 * most two animated cards in the visible range and rebinds the cards that join or leave that pair,
 * while every user action goes out through TaskClickListener.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.BitmapUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.HotWordStore
import com.ixvonix.lib.MusicConfig
import com.ixvonix.lib.SearchType
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.CompletableObserver
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Adapter of the search page: recent and hot queries, search results and recommendations.
 */
class SearchListAdapter(
    private val context: Context,
    recentList: List<String>,
    taskClickListener: TaskClickListener,
    private val previewWithThumbnail: Boolean = true,
    private val showTagLabel: Boolean = true,
    private val showVideoAdLabel: Boolean = false,
    private val showCollect: Boolean = true,
    private val defaultCollect: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders receive this listener when they are created and call it for clicks, query taps,
     * clearing recents and collect changes; every call site is null-safe.
     */
    private var taskClickListener: TaskClickListener? = taskClickListener
    /**
     * Decides both how many rows there are and what each row is. It is set only by init and
     * updateSearchType, and every change is followed by a full rebind, because cached rows would
     * otherwise use the old offsets.
     */
    private var mSearchType = TYPE_RECENT_HOT
    /**
     * The last keywords passed to setList, with null stored as an empty string; title rows show it
     * and isSearching reads it.
     */
    private var mCurrentSearch = ""
    /**
     * Search results owned by the adapter. setList clears them and copies in the new list, so
     * later changes to the caller's list do not show here.
     */
    private val searchTaskList = mutableListOf<PaintingTaskBrief>()
    private val recTaskList = mutableListOf<PaintingTaskBrief>()
    /**
     * Copy of the recent queries; updateRecentList and clearRecent replace its contents.
     */
    private val mRecentList = mutableListOf<String>().apply {
        addAll(recentList)
    }
    /**
     * Hot words are read once, at construction, from the live store or from the defaults when the
     * store has no value yet. This same list instance is handed to every hot-tag holder.
     */
    private val mHotList = mutableListOf<HotWord>().apply {
        addAll(HotWordStore.hotWords.value ?: HotWordStore.defaultHotWords)
    }

    /**
     * Adapter positions whose preview is ready, filled by onBindViewHolder and by the Glide
     * callbacks in the holders. A card ignores presses and long presses until its position is in
     * this set.
     */
    private var enablePosition = mutableSetOf<Int>()
    /**
     * First and second visible animated cards, each stored as an adapter position and its brief,
     * from the last call to notifyVisibleItemChanged; (null, null) means nothing is tracked.
     */
    private var firstAnimationItem: Pair<Int?, PaintingTaskBrief?> = null to null
    private var secondAnimationItem: Pair<Int?, PaintingTaskBrief?> = null to null

    /**
     * A new adapter has no keywords and no recommendations, so TYPE_RECENT_HOT stays only when
     * there are recent queries to show.
     */
    init {
        if (mRecentList.isEmpty()) {
            mSearchType = TYPE_HOT
        }
    }

    /**
     * Returns a local image for the brief: the preview file if its path is non-empty and the file
     * exists, otherwise the contour file under the same test, otherwise null. A null result means
     * the card must load its preview from the network.
     */
    private fun getPreviewPath(brief: PaintingTaskBrief): String? {
        val previewPath = PaintingTask.getPreviewPath(context, brief.id)
        val svgPath = PaintingTask.getContourImagePath(context, brief.id)
        return when {
            !TextUtils.isEmpty(previewPath) && ParseUtils.fileExists(previewPath) -> previewPath
            !TextUtils.isEmpty(svgPath) && ParseUtils.fileExists(svgPath) -> svgPath
            else -> null
        }
    }

    /**
     * Rebinds a row only when both the brief and the index are known and the brief is still
     * animated, meaning it has a video preview and no local image. Rows with a local image never
     * play animation, so rebinding them would gain nothing.
     */
    private fun notifyAnimationItemChange(brief: PaintingTaskBrief?, index: Int?) {
        brief?.run {
            index?.run {
                if (hasVideoPreview() && getPreviewPath(brief) == null) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Chooses the layout from whether keywords are present and which lists are empty. Example:
     * "cat" with 12 results and 5 recommendations gives TYPE_SEARCH_RECOMMEND, because 12 is below
     * MIN_SEARCH_RESULT. With 45 results the layout is TYPE_SEARCH, and with 12 results and no
     * recommendations it is also TYPE_SEARCH. With 0 results and 5 recommendations it is
     * TYPE_SEARCH_NULL_RECOMMEND.
     */
    private fun updateSearchType(keywords: String?) {
        val noSearch = keywords.isNullOrEmpty()
        mSearchType = when {
            noSearch && recTaskList.isEmpty() && mRecentList.isEmpty() -> TYPE_HOT
            noSearch && recTaskList.isEmpty() && mRecentList.isNotEmpty() -> TYPE_RECENT_HOT
            noSearch && recTaskList.isNotEmpty() && mRecentList.isEmpty() -> TYPE_HOT_RECOMMEND
            noSearch && recTaskList.isNotEmpty() && mRecentList.isNotEmpty() -> TYPE_RECENT_HOT_RECOMMEND
            !noSearch && searchTaskList.isEmpty() && recTaskList.isEmpty() -> TYPE_ERROR
            !noSearch && searchTaskList.isEmpty() && recTaskList.isNotEmpty() -> TYPE_SEARCH_NULL_RECOMMEND
            !noSearch && (searchTaskList.size >= MIN_SEARCH_RESULT || (searchTaskList.isNotEmpty() && recTaskList.isEmpty())) -> TYPE_SEARCH
            !noSearch && searchTaskList.isNotEmpty() && searchTaskList.size < MIN_SEARCH_RESULT && recTaskList.isNotEmpty() -> TYPE_SEARCH_RECOMMEND
            else -> TYPE_HOT
        }
    }

    /**
     * Picks the layout for keywords and rebinds every row. The positions in enablePosition belong
     * to the old rows, so they are dropped.
     */
    private fun refreshSearchType(keywords: String?) {
        updateSearchType(keywords)
        enablePosition.clear()
        // A full notify is needed because the row count and the view type of each position can all
        // change at once.
        notifyDataSetChanged()
    }

    /**
     * Passing null makes the choice fall among the no-search layouts, so the recent rows
     * disappear. The layout becomes TYPE_HOT, or TYPE_HOT_RECOMMEND if recommendations are
     * present.
     */
    fun clearRecent() {
        mRecentList.clear()
        refreshSearchType(null)
    }

    /**
     * Maps an adapter position to the card shown there, or null for header rows, chip rows and
     * positions out of range. For most layouts the list index is the position minus
     * mSearchType.headerCount, checked against the list bounds.
     */
    fun getItem(position: Int): PaintingTaskBrief? {
        val realPos = position - mSearchType.headerCount
        return when {
            mSearchType == TYPE_ERROR -> {
                null
            }
            mSearchType == TYPE_HOT -> {
                null
            }
            mSearchType == TYPE_HOT_RECOMMEND -> {
                if (realPos in recTaskList.indices) recTaskList[realPos] else null
            }
            mSearchType == TYPE_RECENT_HOT -> {
                null
            }
            mSearchType == TYPE_RECENT_HOT_RECOMMEND -> {
                if (realPos in recTaskList.indices) recTaskList[realPos] else null
            }
            mSearchType == TYPE_SEARCH -> {
                if (realPos in searchTaskList.indices) searchTaskList[realPos] else null
            }
            mSearchType == TYPE_SEARCH_NULL_RECOMMEND -> {
                if (realPos in recTaskList.indices) recTaskList[realPos] else null
            }
            mSearchType == TYPE_SEARCH_RECOMMEND -> {
                // Here a title row sits between the two lists, so the offsets are explicit.
                // Example with 10 results and 6 recommendations: positions 1 to 10 are results 0
                // to 9, position 11 is the recommendation title, and positions 12 to 17 are
                // recommendations 0 to 5.
                when (position) {
                    in 1..searchTaskList.size -> {
                        searchTaskList[position - 1]
                    }
                    in (searchTaskList.size + 2)..(searchTaskList.size + recTaskList.size + 1) -> {
                        recTaskList[position - 2 - searchTaskList.size]
                    }
                    else -> {
                        null
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * The count is the header rows of the layout plus the cards it shows. The search-recommend
     * layout adds both lists because its middle title is counted in its headers.
     */
    override fun getItemCount(): Int {
        return when {
            mSearchType == TYPE_ERROR -> {
                mSearchType.headerCount
            }
            mSearchType == TYPE_HOT -> {
                mSearchType.headerCount
            }
            mSearchType == TYPE_HOT_RECOMMEND -> {
                mSearchType.headerCount + recTaskList.size
            }
            mSearchType == TYPE_RECENT_HOT -> {
                mSearchType.headerCount
            }
            mSearchType == TYPE_RECENT_HOT_RECOMMEND -> {
                mSearchType.headerCount + recTaskList.size
            }
            mSearchType == TYPE_SEARCH -> {
                mSearchType.headerCount + searchTaskList.size
            }
            mSearchType == TYPE_SEARCH_NULL_RECOMMEND -> {
                mSearchType.headerCount + recTaskList.size
            }
            mSearchType == TYPE_SEARCH_RECOMMEND -> {
                mSearchType.headerCount + recTaskList.size + searchTaskList.size
            }
            else -> {
                mSearchType.headerCount
            }
        }
    }

    /**
     * Header and chip rows come first; the cards after them alternate left and right. The parity
     * test differs per layout so that the first card of every section is a left card.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mSearchType == TYPE_ERROR -> {
                ITEM_TYPE_NO_RESULT_TEXT
            }
            mSearchType == TYPE_HOT -> {
                when (position) {
                    0 -> ITEM_TYPE_HOT_TITLE
                    else -> ITEM_TYPE_HOT_TAG
                }
            }
            // The cards begin at position 3, so odd positions are left: 3 is left, 4 is right.
            mSearchType == TYPE_HOT_RECOMMEND -> {
                when (position) {
                    0 -> ITEM_TYPE_HOT_TITLE
                    1 -> ITEM_TYPE_HOT_TAG
                    2 -> ITEM_TYPE_REC_TITLE
                    else -> if (position % 2 == 1) ITEM_TYPE_REC_LIST_LEFT else ITEM_TYPE_REC_LIST_RIGHT
                }
            }
            mSearchType == TYPE_RECENT_HOT -> {
                when (position) {
                    0 -> ITEM_TYPE_RECENT_TITLE
                    1 -> ITEM_TYPE_RECENT_TAG
                    2 -> ITEM_TYPE_HOT_TITLE
                    else -> ITEM_TYPE_HOT_TAG
                }
            }
            // The cards begin at position 5, so odd positions are left here as well.
            mSearchType == TYPE_RECENT_HOT_RECOMMEND -> {
                when (position) {
                    0 -> ITEM_TYPE_RECENT_TITLE
                    1 -> ITEM_TYPE_RECENT_TAG
                    2 -> ITEM_TYPE_HOT_TITLE
                    3 -> ITEM_TYPE_HOT_TAG
                    4 -> ITEM_TYPE_REC_TITLE
                    else -> if (position % 2 == 1) ITEM_TYPE_REC_LIST_LEFT else ITEM_TYPE_REC_LIST_RIGHT
                }
            }
            // The cards begin at position 1, so 1 and 3 are left and 2 is right.
            mSearchType == TYPE_SEARCH -> {
                when (position) {
                    0 -> ITEM_TYPE_SEARCH_TITLE
                    else -> if ((position - 1) % 2 == 0) ITEM_TYPE_REC_LIST_LEFT else ITEM_TYPE_REC_LIST_RIGHT
                }
            }
            // The cards begin at position 2, so even positions are left.
            mSearchType == TYPE_SEARCH_NULL_RECOMMEND -> {
                when (position) {
                    0 -> ITEM_TYPE_NO_RESULT_TEXT
                    1 -> ITEM_TYPE_REC_TITLE
                    else -> {
                        if (position % 2 == 0) {
                            ITEM_TYPE_REC_LIST_LEFT
                        } else {
                            ITEM_TYPE_REC_LIST_RIGHT
                        }
                    }
                }
            }
            // Example with 3 results: position 0 is the search title, 1 to 3 are results (1 and 3
            // left, 2 right), 4 is the recommendation title, and from 5 on (5 - 3) % 2 == 0 makes
            // 5 left and 6 right.
            mSearchType == TYPE_SEARCH_RECOMMEND -> {
                when {
                    position == 0 -> ITEM_TYPE_SEARCH_TITLE
                    position == searchTaskList.size + 1 -> ITEM_TYPE_REC_TITLE
                    position in 1..searchTaskList.size -> {
                        if (position % 2 == 1) {
                            ITEM_TYPE_LIST_LEFT
                        } else {
                            ITEM_TYPE_LIST_RIGHT
                        }
                    }
                    (position - searchTaskList.size) % 2 == 0 -> {
                        ITEM_TYPE_REC_LIST_LEFT
                    }
                    else -> {
                        ITEM_TYPE_REC_LIST_RIGHT
                    }
                }
            }
            else -> {
                2
            }
        }
    }

    /**
     * Whitespace-only keywords count as not searching here.
     */
    fun isSearching() = !mCurrentSearch.isBlank()

    /**
     * Call with the first and last visible adapter positions. It finds the first and the last
     * visible animated card, then rebinds every card that enters or leaves the tracked pair.
     * Returns at once when animated previews are disabled app-wide.
     */
    fun notifyVisibleItemChanged(firstVisibleItem: Int, lastVisibleItem: Int) {
        if (PaintingApplication.disableAnimatedPreview) return
        val currentList = mutableListOf<Pair<Int, PaintingTaskBrief>>()
        for (index in firstVisibleItem..lastVisibleItem) {
            val item = getItem(index)
            item?.run {
                currentList.add(index to item)
            }
        }
        var firstItem: Pair<Int, PaintingTaskBrief>? = currentList.firstOrNull { (_, brief) ->
            brief.hasVideoPreview() && getPreviewPath(brief) == null
        }
        var lastItem: Pair<Int, PaintingTaskBrief>? = currentList.lastOrNull { (_, brief) ->
            brief.hasVideoPreview() && getPreviewPath(brief) == null
        }
        // With a single animated card in view, first and last are the same pair; clearing lastItem
        // keeps it from being tracked twice.
        if (firstItem == lastItem) {
            lastItem = null
        }

        // Example: the tracked cards were 5 and 9, and now first is 9 and last is 13. Card 5 is in
        // neither new slot, so it is rebound; 9 is skipped because it is still tracked; 13 is new,
        // so it is rebound. Afterwards 9 and 13 are stored. A null position matches a null slot,
        // so an empty slot causes no rebind.
        if (firstAnimationItem.first != firstItem?.first && firstAnimationItem.first != lastItem?.first) {
            notifyAnimationItemChange(firstAnimationItem.second, firstAnimationItem.first)
        }
        if (secondAnimationItem.first != firstItem?.first && secondAnimationItem.first != lastItem?.first) {
            notifyAnimationItemChange(secondAnimationItem.second, secondAnimationItem.first)
        }

        if (firstAnimationItem.first != firstItem?.first && secondAnimationItem.first != firstItem?.first) {
            notifyAnimationItemChange(firstItem?.second, firstItem?.first)
        }
        if (firstAnimationItem.first != lastItem?.first && secondAnimationItem.first != lastItem?.first) {
            notifyAnimationItemChange(lastItem?.second, lastItem?.first)
        }

        firstAnimationItem = firstItem?.run {
            first to second
        } ?: (null to null)
        secondAnimationItem = lastItem?.run {
            first to second
        } ?: (null to null)
    }

    /**
     * Only a GridLayoutManager gets the lookup. View types below ITEM_TYPE_LIST_LEFT (titles, chip
     * rows, the no-result text) take 2 spans; card types take 1 span each.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val gridLayoutManager = if (layoutManager is GridLayoutManager) {
            layoutManager
        } else {
            null
        }
        gridLayoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = getItemViewType(position)
                return if (type < ITEM_TYPE_LIST_LEFT) {
                    2
                } else {
                    1
                }
            }
        })
    }

    /**
     * Binds by holder class. The two title subclasses must be tested before TitleViewHolder, their
     * parent, or the hot title would never get its refresh listener.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is RecentTitleViewHolder) {
            viewHolder.bind(searchTaskList.size, mCurrentSearch)
        } else if (viewHolder is HotTitleViewHolder) {
            viewHolder.bind(searchTaskList.size, mCurrentSearch)
            // A tap on refresh rebinds every hot-tag row in the current layout; rebinding calls
            // RecommendQueryViewHolder.refresh on it.
            viewHolder.setOnRefreshListener {
                for (index in 0 until itemCount) {
                    if (getItemViewType(index) == ITEM_TYPE_HOT_TAG) {
                        notifyItemChanged(index)
                    }
                }
            }
        } else if (viewHolder is TitleViewHolder) {
            viewHolder.bind(searchTaskList.size, mCurrentSearch)
        } else if (viewHolder is RecentQueryViewHolder) {
            viewHolder.updateRecentList(mRecentList)
        } else if (viewHolder is RecommendQueryViewHolder) {
            viewHolder.refresh()
        } else if (viewHolder is PaintingTaskViewHolder) {
            // A card holder at a position with no brief, such as one left over from an old layout,
            // is left unbound.
            val brief = getItem(position) ?: return
            val previewPath = getPreviewPath(brief)
            // A local image or the blind placeholder is ready at once, so the position is enabled
            // right away; a URI preview enables it only when Glide reports the image ready.
            if (previewPath != null) {
                viewHolder.setPreviewFromFile(previewPath)
                enablePosition.add(position)
            } else {
                if (brief.isBlind) {
                    viewHolder.setPreviewFromRes(R.drawable.img_blind_preview)
                    enablePosition.add(position)
                } else {
                    viewHolder.setPreviewFromUri(
                        brief.getPreview(previewWithThumbnail, true),
                        enablePosition
                    )
                }

                // Animated previews are tried only when no local image exists; GIF comes before
                // MP4, and the app-wide switch turns both off.
                if (!PaintingApplication.disableAnimatedPreview && brief.gifPreview != null) {
                    viewHolder.setPreviewGif(brief.gifPreview, enablePosition)
                } else if (!PaintingApplication.disableAnimatedPreview && brief.mp4Preview != null) {
                    viewHolder.setPreviewMp4(brief.mp4Preview)
                }
            }
            // A finished task always shows the done label at 100. With tag labels on, an
            // unfinished task hides the label; otherwise showProgress gets the real percentage.
            if (brief.executeStatus == ExecuteStatus.Done) {
                viewHolder.showProgress(100)
            } else if (showTagLabel) {
                viewHolder.hideProgress()
            } else {
                viewHolder.showProgress(brief.percentage)
            }
            // Tags appear only on unfinished tasks. dailyTag 1, 2 or 4 shows the daily tag and 3
            // the VIP tag; any other value falls through to subScript, and a resource of 0 hides
            // the tag.
            if (showTagLabel && brief.executeStatus != ExecuteStatus.Done) {
                when (brief.dailyTag) {
                    1, 2, 4 -> {
                        viewHolder.setTag(R.drawable.tag_daily)
                    }
                    3 -> {
                        viewHolder.setTag(R.drawable.tag_vip)
                    }
                    else -> {
                        when (brief.subScript) {
                            -1 -> {
                                viewHolder.setTag(R.drawable.tag_new)
                            }
                            2 -> {
                                viewHolder.setTag(R.drawable.tag_hot)
                            }
                            3 -> {
                                viewHolder.setTag(R.drawable.tag_special)
                            }
                            4 -> {
                                viewHolder.setTag(R.drawable.tag_wallpaper)
                            }
                            5 -> {
                                viewHolder.setTag(R.drawable.tag_featured)
                            }
                            6 -> {
                                viewHolder.setTag(R.drawable.tag_vip)
                            }
                            7 -> {
                                viewHolder.setTag(R.drawable.tag_gift)
                            }
                            9 -> {
                                viewHolder.setTag(R.drawable.tag_animated)
                            }
                            10 -> {
                                viewHolder.setTag(R.drawable.tag_blend)
                            }
                            11 -> {
                                viewHolder.setTag(R.drawable.tag_mystery)
                            }
                            -8 -> {
                                // This tag depends on music being enabled; when it is off, 0 hides
                                // the tag.
                                viewHolder.setTag(if (MusicConfig.isMusicEnabled()) R.drawable.img_mark_music else 0)
                            }
                            else -> {
                                viewHolder.setTag(0)
                            }
                        }
                    }
                }
            } else {
                viewHolder.setTag(0)
            }
            if (showVideoAdLabel) {
                viewHolder.setVideoAdLabel(brief.videoAd == 1)
            }
            // The two collect modes exclude each other: with defaultCollect off the card shows a
            // collect button; with it on the button is hidden and collecting is done by long press
            // below.
            if (showCollect && !defaultCollect) {
                viewHolder.setCollect(brief)
            } else {
                viewHolder.showIvCollect(false)
            }
            // The event source comes from the holder's view type: result cards report "search" and
            // every other card "recommend".
            viewHolder.itemView.setOnClickListener {
                when (viewHolder.type) {
                    ITEM_TYPE_LIST_LEFT, ITEM_TYPE_LIST_RIGHT -> {
                        taskClickListener?.onItemClick(brief, "search")
                    }
                    else -> {
                        taskClickListener?.onItemClick(brief, "recommend")
                    }
                }
            }
            // Gives the press feedback for long-press collect mode.
            val onTouchListener = object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // position is the one captured at bind time, so this checks whether that
                    // position's preview was ready.
                    if (!enablePosition.contains(position)) {
                        return false
                    }
                    v?.run {
                        val action = event?.action
                        if (action == MotionEvent.ACTION_DOWN) {
                            // On ACTION_DOWN the card shrinks to 0.9 over 300 ms and then grows
                            // back to 1 over 300 ms.
                            val animator = animate().scaleX(0.9f).scaleY(0.9f)
                            animator.setDuration(300)
                            animator.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // View.animate() returns the same animator object each time,
                                    // so the listener is removed first; otherwise the end of the
                                    // grow-back animation would call this method again and repeat
                                    // the cycle.
                                    animator.setListener(null)
                                    animate().scaleX(1f).scaleY(1f).setDuration(300)
                                }
                            })
                        }
                    }
                    // Returning false lets the view go on to handle clicks and long clicks itself.
                    return false
                }
            }
            if (showCollect && defaultCollect) {
                viewHolder.itemView.setOnTouchListener(onTouchListener)
                viewHolder.itemView.setOnLongClickListener { v ->
                    if (!enablePosition.contains(position)) {
                        return@setOnLongClickListener false
                    }
                    val previewCardView = viewHolder.getPreviewCard()
                    val coordinates = IntArray(2)
                    // The scale is reset before capture so the snapshot comes out at full size,
                    // not at the shrunken press scale.
                    v.scaleX = 1f
                    v.scaleY = 1f
                    // The snapshot of the card gets rounded corners and is passed to the listener
                    // with the preview's screen position as the start of the collect animation. If
                    // the capture returns null, the listener is not called.
                    val background = BitmapUtils.capture(viewHolder.itemView)
                        ?.let { BitmapUtils.roundCorners(it, DensityUtils.dpToPx(5f).toInt(), DensityUtils.dpToPx(4f)) }
                    background?.let {
                        previewCardView.getLocationOnScreen(coordinates)
                        taskClickListener?.onLongPressChanged(true,viewHolder.itemView)
                        taskClickListener?.onCollectAnimation(coordinates, brief, 0, true, background, false)
                    }
                    // Consumes the long press even when no bitmap was captured, so no click
                    // follows it.
                    true
                }
            }
        }
    }

    /**
     * Result and recommendation cards share one layout; the left and right holders differ only in
     * margins, and an unknown type gets a plain card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_RECENT_TAG -> {
                RecentQueryViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_recent_query, parent, false),
                    taskClickListener,
                    viewType
                )
            }
            ITEM_TYPE_RECENT_TITLE -> {
                RecentTitleViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_recent_title, parent, false),
                    viewType,
                    taskClickListener
                )
            }
            // Every hot-tag holder shares mHotList, so rebinding it shows whatever that list holds
            // at that moment.
            ITEM_TYPE_HOT_TAG -> {
                RecommendQueryViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_recommend_query, parent, false),
                    mHotList,
                    taskClickListener,
                    viewType
                )
            }
            ITEM_TYPE_HOT_TITLE -> {
                HotTitleViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_hot_title, parent, false), viewType
                )
            }
            ITEM_TYPE_NO_RESULT_TEXT -> {
                TitleViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_no_result_title, parent, false),
                    viewType
                )
            }
            ITEM_TYPE_SEARCH_TITLE, ITEM_TYPE_REC_TITLE -> {
                TitleViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_title, parent, false),
                    viewType
                )
            }
            ITEM_TYPE_LIST_LEFT, ITEM_TYPE_REC_LIST_LEFT -> {
                PaintingTaskLeftViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false),
                    taskClickListener,
                    viewType
                )
            }
            ITEM_TYPE_LIST_RIGHT, ITEM_TYPE_REC_LIST_RIGHT -> {
                PaintingTaskRightViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false),
                    taskClickListener,
                    viewType
                )
            }
            else -> {
                PaintingTaskViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false),
                    taskClickListener,
                    viewType
                )
            }
        }
    }

    /**
     * A null list is treated as empty, and null keywords become an empty search. Both lists must
     * be filled before refreshSearchType, since the layout choice reads their sizes.
     */
    fun setList(
        keywords: String?,
        searchList: List<PaintingTaskBrief>?,
        recList: List<PaintingTaskBrief>?
    ) {
        searchTaskList.clear()
        searchList?.run {
            searchTaskList.addAll(this)
        }
        recTaskList.clear()
        recList?.run {
            recTaskList.addAll(this)
        }
        mCurrentSearch = keywords ?: ""
        refreshSearchType(keywords)
    }

    /**
     * Replaces the recent queries and picks a no-search layout, as clearRecent does.
     */
    fun updateRecentList(list: List<String>) {
        mRecentList.clear()
        mRecentList.addAll(list)
        refreshSearchType(null)
    }

    /**
     * Outgoing events of the adapter and its holders. onCollectStart gets a window position from
     * the collect button, while onCollectAnimation gets a screen position from the long-press
     * path.
     */
    interface TaskClickListener {
        fun onCollectStart(x: Float, y: Float)
        fun onLongPressChanged(visible: Boolean,view : View?)
        fun onCollectAnimation(
            location: IntArray,
            brief: PaintingTaskBrief,
            delay: Int,
            end: Boolean,
            bitmap: Bitmap?,
            fromOriginal: Boolean
        )

        fun onCollectChanged(brief: PaintingTaskBrief, collect: Boolean)
        fun onItemClick(brief: PaintingTaskBrief, eventSource: String)
        fun onQueryClick(query: String)
        fun onClearRecent()
    }

    /**
     * Fills the single title text from the view type given at creation; an unknown type shows an
     * empty string.
     */
    open class TitleViewHolder(
        itemView: View,
        private val type: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tv_title)

        open fun bind(resultSize: Int, currentSearch: String) {
            val summary = when (type) {
                ITEM_TYPE_RECENT_TITLE -> {
                    itemView.context.getString(R.string.search_recent)
                }
                ITEM_TYPE_HOT_TITLE -> {
                    itemView.context.getString(R.string.search_hot)
                }
                ITEM_TYPE_SEARCH_TITLE -> {
                    itemView.context.getString(R.string.search_result_title, currentSearch)
                }
                ITEM_TYPE_REC_TITLE -> {
                    // resultSize is the number of search results, so the first text is used when
                    // nothing matched or no search is running.
                    if (resultSize == 0) {
                        itemView.context.getString(R.string.search_may_like)
                    } else {
                        itemView.context.getString(R.string.search_may_like2)
                    }
                }
                ITEM_TYPE_NO_RESULT_TEXT -> {
                    // The query is HTML-escaped before it goes into the HTML string, so characters
                    // such as < or & in it appear as typed and are not read as markup.
                    HtmlCompat.fromHtml(
                        itemView.context.resources.getString(R.string.search_no_result, TextUtils.htmlEncode(currentSearch)),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                else -> {
                    ""
                }
            }
            tvTitle.text = summary
        }
    }

    /**
     * Adds the delete icon; each bind sets its click listener again, which forwards to
     * onClearRecent.
     */
    class RecentTitleViewHolder(
        itemView: View,
        type: Int,
        private val listener: TaskClickListener?
    ) : TitleViewHolder(itemView, type) {
        private val ivDelete = itemView.findViewById<AppCompatImageView>(R.id.iv_delete)

        override fun bind(resultSize: Int, currentSearch: String) {
            super.bind(resultSize, currentSearch)
            ivDelete.setOnClickListener {
                listener?.onClearRecent()
            }
        }
    }

    /**
     * Adds the refresh icon; the adapter supplies what a tap does through setOnRefreshListener on
     * each bind.
     */
    class HotTitleViewHolder(
        itemView: View,
        type: Int
    ) : TitleViewHolder(itemView, type) {
        private val ivRefresh = itemView.findViewById<AppCompatImageView>(R.id.iv_refresh)

        fun setOnRefreshListener(callback: () -> Unit) {
            ivRefresh.setOnClickListener {
                callback()
            }
        }
    }

    /**
     * Only a MultipleTextViewGroup root is filled; any other root makes every call here do
     * nothing. The adapter creates this holder with ITEM_TYPE_HOT_TAG, so a tap reports the query
     * and logs the recommend event with the word as "topic".
     */
    class RecommendQueryViewHolder(
        itemView: View,
        queryList: List<HotWord>,
        listener: TaskClickListener?,
        type: Int
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            (itemView as? MultipleTextViewGroup)?.items = queryList
            (itemView as? MultipleTextViewGroup)?.setOnMultipleTVItemClickListener(object :
                MultipleTextViewGroup.OnItemClickListener {
                override fun onItemClick(view: View?, name: String) {
                    listener?.onQueryClick(name)
                    if (type == 1) {
                        EventTracker.logEvent("Search_History_onClick")
                    } else if (type == 3) {
                        val bundle = Bundle().apply {
                            putString("topic", name)
                        }
                        EventTracker.logEvent("Search_Recommend_onClick", bundle)
                    }
                }
            })
        }

        fun refresh() {
            (itemView as? MultipleTextViewGroup)?.refresh()
        }
    }

    /**
     * Turns each recent query into a HotWord that uses the text for both constructor arguments.
     * The items and the click listener are set again on every bind, so the chips always match the
     * list passed in last.
     */
    class RecentQueryViewHolder(
        itemView: View,
        private val listener: TaskClickListener?,
        private val type: Int
    ) : RecyclerView.ViewHolder(itemView) {

        fun updateRecentList(queryList: List<String>) {
            (itemView as? MultipleTextViewGroup)?.items =
                queryList.map { item -> HotWord(item, item) }
            (itemView as? MultipleTextViewGroup)?.refresh()

            (itemView as? MultipleTextViewGroup)?.setOnMultipleTVItemClickListener(object :
                MultipleTextViewGroup.OnItemClickListener {
                override fun onItemClick(view: View?, name: String) {
                    listener?.onQueryClick(name)
                    if (type == 1) {
                        EventTracker.logEvent("Search_History_onClick")
                    } else if (type == 3) {
                        val bundle = Bundle().apply {
                            putString("topic", queryList[position])
                        }
                        EventTracker.logEvent("Search_Recommend_onClick", bundle)
                    }
                }
            })
        }
    }

    /**
     * ivLoading and ivCollect may be missing from the layout and are used only through safe calls;
     * the other views must exist, or findViewById fails for the non-null fields.
     */
    open class PaintingTaskViewHolder(
        itemView: View,
        private val taskListener: TaskClickListener?,
        val type: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val ivLoading: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        private val ivPreview: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        private val ivTag: AppCompatImageView = itemView.findViewById(R.id.iv_tag)
        private val ivDoneLabel: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        private val ivVideoAd: AppCompatImageView = itemView.findViewById(R.id.iv_video_ad)
        private val ivCollect: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)
        private val animationCollect = itemView.findViewById<ItemClickCollectView>(R.id.collect_view)
        /**
         * Returns the preview image so the long-press path can find its on-screen position.
         */
        fun getPreviewCard(): View {
            return ivPreview
        }

        fun hideProgress() {
            ivDoneLabel.visibility = View.GONE
        }

        /**
         * Shows the collect button only for unfinished tasks, with its icon chosen by isCollect
         * being 0 or not, and toggles that state when a touch ends on the button.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun setCollect(item: PaintingTaskBrief) {
            if (item.executeStatus == ExecuteStatus.Done) {
                ivCollect?.visibility = View.GONE
                return
            }
            ivCollect?.visibility = View.VISIBLE
            if (item.isCollect == 0) {
                ivCollect?.setImageResource(R.drawable.ic_collect_inactivated)
            } else {
                ivCollect?.setImageResource(R.drawable.ic_collect_activated)
            }
            ivCollect?.visibility = View.VISIBLE
            ivCollect?.setOnTouchListener touchBtn@{ _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val location = intArrayOf(0, 0)
                    ivCollect.getLocationInWindow(location)
                    // Toggles between 0 and 1: 0 becomes 1 and 1 becomes 0.
                    val collect = (item.isCollect + 1) % 2
                    // Persist the new collect state off the main thread
                    BannerObservable { emitter ->
                        ExecuteStateRepository.updateCollectStatus(item, collect)
                        (emitter as BannerObservable.Emitter).onComplete()
                    }
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Subscription2) {

                            }

                            override fun onError(e: Throwable) {
                                Log.e(LOG_TAG, "Save CollectStatus to db failed: ${e.message}")
                            }

                            override fun onComplete() {
                                DataSyncManager.report(
                                    itemView.context.applicationContext,
                                    "type_my_work"
                                )
                            }
                        })
                    // The in-memory brief and the icon change at once, without waiting for the
                    // database write; that write logs on failure and reports a sync only on
                    // success.
                    item.isCollect = collect
                    if (item.isCollect == 0) {
                        ivCollect.setImageResource(R.drawable.ic_collect_inactivated)
                    } else {
                        ivCollect.setImageResource(R.drawable.ic_collect_activated)
                        // Only a change to collected starts the fly-out, from the button's window
                        // position taken before the update.
                        taskListener?.onCollectStart(location[0].toFloat(), location[1].toFloat())
                    }
                    taskListener?.onCollectChanged(item, collect == 1)
                    val option = if (item.isCollect == 0) "cancel" else "collect"
                    EventTracker.logEvent(
                        "Collect_Button_onClick",
                        ParseUtils.bundleOf("page", "search", "type", option)
                    )
                }
                // Every touch on the button is consumed, so tapping it never triggers the card's
                // own click.
                true
            }
        }

        /**
         * Loads a local image file. Glide is not called for a destroyed or finishing activity,
         * both before the post and again inside it, because the activity can end between the two.
         */
        fun setPreviewFromFile(previewPath: String) {
            ivLoading?.visibility = View.VISIBLE
            if (ivPreview.context is Activity) {
                val activity = ivPreview.context as Activity
                if (activity.isDestroyed) {
                    return
                }
                if (activity.isFinishing) {
                    return
                }
            }
            // Posting defers the load until the view has been laid out, so its width can size the
            // request.
            ivPreview.post {
                if (ivPreview.context is Activity) {
                    val activity = ivPreview.context as Activity
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@post
                    }
                }
                // Both caches are skipped, so each load reads the file as it is now rather than a
                // cached copy under the same path.
                Glide.with(ivPreview.context)
                    .load(previewPath)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure; the loading view
                            // stays visible because only onResourceReady hides it.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading?.visibility = View.GONE
                            return false
                        }
                    })
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .also { builder ->
                        if (ivPreview.width > 0) {
                            // Requests a square no wider than 512 px: a width of 700 gives 512 x
                            // 512, and 300 gives 300 x 300. A width of 0 adds no override.
                            val width = min(ivPreview.width, 512)
                            builder.override(width, width)
                        }
                    }
                    .into(ivPreview)
            }
        }

        fun setPreviewFromRes(@DrawableRes drawableRes: Int) {
            ivPreview.setImageResource(drawableRes)
        }

        /**
         * Loads a preview from a URI using Glide's normal caching, and adds this holder's position
         * to preparedPosition once the image is ready.
         */
        fun setPreviewFromUri(uri: String, preparedPosition: MutableSet<Int>?) {
            ivLoading?.visibility = View.VISIBLE
            if (ivPreview.context is Activity) {
                val activity = ivPreview.context as Activity
                if (activity.isDestroyed) {
                    return
                }
                if (activity.isFinishing) {
                    return
                }
            }
            ivPreview.post {
                if (ivPreview.context is Activity) {
                    val activity = ivPreview.context as Activity
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@post
                    }
                }
                Glide.with(ivPreview.context)
                    .load(uri)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading?.visibility = View.GONE
                            // position here is the holder's position when the image arrives, not
                            // the one it was bound at.
                            preparedPosition?.add(position)
                            return false
                        }
                    })
                    .also { builder ->
                        if (ivPreview.width > 0) {
                            val width = min(ivPreview.width, 512)
                            builder.override(width, width)
                        }
                    }
                    .into(ivPreview)
            }
        }

        /**
         * Loads the animated preview as a GIF into the same image view, with the same activity
         * checks and size cap as the static loads.
         */
        fun setPreviewGif(previewGif: String?, preparedPosition: MutableSet<Int>?) {
            if (ivPreview.context is Activity) {
                val activity = ivPreview.context as Activity
                if (activity.isDestroyed) {
                    return
                }
                if (activity.isFinishing) {
                    return
                }
            }
            previewGif?.run {
                ivPreview.post {
                    if (ivPreview.context is Activity) {
                        val context = ivPreview.context as Activity
                        if (context.isDestroyed || context.isFinishing) {
                            return@post
                        }
                    }
                    // This post runs after the static preview's post, and Glide's into replaces
                    // the request still tied to that view, so the GIF load supersedes the static
                    // one.
                    Glide.with(ivPreview.context)
                        .asGif()
                        .load(this)
                        .addListener(object : RequestListener<GifDrawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivLoading?.visibility = View.GONE
                                preparedPosition?.add(position)
                                return false
                            }
                        })
                        .also { builder ->
                            if (ivPreview.width > 0) {
                                val width = min(ivPreview.width, 512)
                                builder.override(width, width)
                            }
                        }
                        .into(ivPreview)
                }
            }
        }

        fun setPreviewMp4(previewMp4: String?) {
            if (ivPreview.context is Activity) {
                val activity = ivPreview.context as Activity
                if (activity.isDestroyed) {
                    return
                }
                if (activity.isFinishing) {
                    return
                }
            }
            previewMp4?.run {
                ivPreview.post {
                    // mp4 previews are not played here
                }
            }
        }

        /**
         * A resource of 0 hides the tag icon; any other value shows it.
         */
        fun setTag(@DrawableRes res: Int) {
            if (res != 0) {
                ivTag.visibility = View.VISIBLE
                ivTag.setImageResource(res)
            } else {
                ivTag.visibility = View.GONE
            }
        }

        fun setVideoAdLabel(isVisible: Boolean) {
            ivVideoAd.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun showDone(visible: Boolean) {
            ivDoneLabel.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun showIvCollect(visible: Boolean) {
            ivCollect?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * A plain image view is hidden below 100 and shown at 100. A progress image view is always
         * shown and given the value: 40 gives a visible label at 40.
         */
        fun showProgress(percentage: Int) {
            if (percentage < 100 && ivDoneLabel !is AbsProgressImageView) {
                ivDoneLabel.visibility = View.GONE
            } else {
                ivDoneLabel.visibility = View.VISIBLE
                (ivDoneLabel as? AbsProgressImageView)?.setProgress(percentage)
            }
        }
    }

    /**
     * Card for the left column, indented 14 dp on its left edge.
     */
    class PaintingTaskLeftViewHolder(
        itemView: View,
        taskListener: TaskClickListener?,
        type: Int,
    ) : PaintingTaskViewHolder(itemView, taskListener, type) {
        init {
            // The cast relies on the view being inflated with the RecyclerView as parent, whose
            // layout params are margin params.
            val offset = DensityUtils.dpToPx(14f).roundToInt()
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(offset, 0, 0, 0)
            }.also {
                itemView.layoutParams = it
            }
        }
    }

    /**
     * Card for the right column, indented 14 dp on its right edge.
     */
    class PaintingTaskRightViewHolder(
        itemView: View,
        taskListener: TaskClickListener?,
        type: Int,
    ) : PaintingTaskViewHolder(itemView, taskListener, type) {
        init {
            val offset = DensityUtils.dpToPx(14f).roundToInt()
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, 0, offset, 0)
            }.also {
                itemView.layoutParams = it
            }
        }
    }

    /**
     * The eight layouts chosen by updateSearchType; each holds the headerCount that getItem and
     * getItemCount add to the list sizes.
     */
    companion object {
        private val TYPE_ERROR = SearchType(0, 1) // Search without results and without recommendations
        private val TYPE_HOT = SearchType(1, 2) // No search, no recent list: hot list only
        private val TYPE_HOT_RECOMMEND = SearchType(2, 3) // No search, no recent list: hot list and recommendations
        private val TYPE_RECENT_HOT = SearchType(3, 4) // No search: recent list and hot list
        private val TYPE_RECENT_HOT_RECOMMEND = SearchType(4, 5) // No search: recent list, hot list and recommendations
        private val TYPE_SEARCH = SearchType(5, 1) // Search mode
        private val TYPE_SEARCH_NULL_RECOMMEND = SearchType(6, 2) // Search without results, with recommendations
        private val TYPE_SEARCH_RECOMMEND = SearchType(7, 2) // Search with few results and recommendations

        /**
         * Below this many results, recommendations are appended after them if any exist.
         */
        private const val MIN_SEARCH_RESULT = 40

        /**
         * The order of these values matters: the span lookup gives 2 spans to any type below
         * ITEM_TYPE_LIST_LEFT and 1 span to the rest, so a new header type must stay below 7.
         */
        private const val ITEM_TYPE_RECENT_TITLE = 0 // Recent list title with delete button
        private const val ITEM_TYPE_RECENT_TAG = 1 // Recent queries
        private const val ITEM_TYPE_HOT_TITLE = 2 // Hot list title with refresh button
        private const val ITEM_TYPE_HOT_TAG = 3 // Hot words
        private const val ITEM_TYPE_SEARCH_TITLE = 4 // Search Result
        private const val ITEM_TYPE_REC_TITLE = 5 // Recommended List
        private const val ITEM_TYPE_NO_RESULT_TEXT = 6
        /**
         * Card types run from 7 to 10; the LIST types are search results and the REC_LIST types
         * are recommendations, which sets the event source reported on click.
         */
        private const val ITEM_TYPE_LIST_LEFT = 7
        private const val ITEM_TYPE_LIST_RIGHT = 8
        private const val ITEM_TYPE_REC_LIST_LEFT = 9
        private const val ITEM_TYPE_REC_LIST_RIGHT = 10

        private const val LOG_TAG = "SearchListAdapter"
    }
}
