/*
 * Feeds a RecyclerView grid of painting tasks, either from a paged list (submitList) or from a
 * plain list (setPaintingTaskList), and turns each PaintingTaskBrief into a card with preview
 * image, tags, progress, collect button, diamond price and border. getItemCount, getItemViewType
 * and getItem must agree on positions: an optional leading gift row shifts paged items down by
 * one, and an optional trailing explore-more row is added after them. Registered observers are
 * wrapped in the same case, so change events from the paged list are shifted to match. The preview
 * loaders in PaintingTaskViewHolder record ready positions in the shared enablePosition set, which
 * gates the press animation and the long press that snapshots the card into a bitmap for the
 * listener's detail transition. notifyVisibleItemChanged rebinds animated-preview cards as they
 * move in or out of view, and onDestroy releases the ads held by live banner rows.
 */
package com.norsalix.art.view

import com.ixvonix.lib.DefaultConstructorMarker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.inmobi.ads.InMobiBanner
import com.ixvonix.lib.ActivityContextProvider
import com.ixvonix.lib.AdViewWrapper
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.LinkUtils
import com.ixvonix.lib.TaskCollectSource
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.TaskStorage
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.ViewBitmapUtils
import com.ixvonix.lib.MusicConfig
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.paging.PaintingTaskPageKeyedDataSource
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smaato.sdk.banner.widget.BannerView
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

/**
 * A {@link RecyclerView.Adapter} implement with {@link PagedList}
 */
open class PaintingTaskListAdapter(
    private val context: Context,
    /**
      * 列表使用本地数据（我的作品）
      */
    private val applyLocalLayout: Boolean = false,
    /**
     * 是否展示 coloring box 标签内容 ， 边框 等
     */
    private var showBorder: Boolean = true,
    /**
     * 是否展示 coloring box 标签内容
     */
    private val showTagLabel: Boolean = true,
    /**
     * 预览是否展示缩略图
     */
    private val previewWithThumbnail: Boolean = true,
    /**
     * 是否展示收藏
     */
    private val showCollect: Boolean = true,
    /**
     * 列表所在的页面类型
     */
    private val enterPage: Int,
    private val isGift: Boolean = false,
    private val taskType: Int = 0,
    /**
     * 是否展示VideoAd Label
     */
    private val showVideoAdLabel: Boolean = false,
    private val lifeOwner: LifecycleOwner? = null,
    private val showExploreMore: Boolean = false,
    private val isHalloween: Boolean = false,
    private val showTop3: Boolean = false,
    private val listKey: String? = null,
    private val defaultCollect: Boolean = true
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private const val LOG_TAG = "PaintingTaskListAdapter"

        /**
         * View type codes returned by getItemViewType. onCreateViewHolder builds dedicated holders
         * for the gift, Halloween purchase, explore-more and ad banner codes; every other code,
         * the wallpaper and blind codes included, gets a PaintingTaskViewHolder.
         */
        private const val ITEM_TYPE_GIFT = 1
        const val ITEM_TYPE_TASK = 2
        private const val ITEM_TYPE_WALLPAPER_TASK = 3
        private const val ITEM_TYPE_EXPLORE_MORE = 4

        const val ITEM_TYPE_UGC_UPLOAD = 5
        const val ITEM_TYPE_UGC_TASK = 6

        const val ITEM_TYPE_FOOTER = 7

        const val ITEM_TYPE_FINISH_WITH_RECOMMEND_FINISH = 8
        const val ITEM_TYPE_FINISH_WITH_RECOMMEND_HEADER = 9
        const val ITEM_TYPE_FINISH_WITH_RECOMMEND_FOOTER = 10
        private const val ITEM_TYPE_HALLOWEEN_IAB = 11

        const val ITEM_TYPE_AD_BANNER = 12

        private const val ITEM_TYPE_BLIND = 13

        /**
         * Item identity comes from PaintingTaskBrief.isSame; content equality decides whether a
         * kept item is rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(
                oldItem: PaintingTaskBrief,
                newItem: PaintingTaskBrief,
            ): Boolean = oldItem.isSame(newItem)

            // Returns false for UGC items and Halloween tasks even when they are equal, so the
            // differ reports a change for them on every new list and their cards always rebind.
            // All other items compare with equals.
            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                return when {
                    //永远 刷新这些 items
                    newItem.isUgc || newItem.isCertainTask("Halloween") -> false
                    else -> oldItem == newItem
                }
            }
        }
    }

    /**
     * The form Java callers use: each set bit of mask (bit 1 for applyLocalLayout up to bit 15 for
     * defaultCollect, in parameter order) gives that parameter its default.
     */
    constructor(context: Context, applyLocalLayout: Boolean, showBorder: Boolean, showTagLabel: Boolean, previewWithThumbnail: Boolean,
                showCollect: Boolean, enterPage: Int, isGift: Boolean, taskType: Int, showVideoAdLabel: Boolean, lifeOwner: LifecycleOwner?,
                showExploreMore: Boolean, isHalloween: Boolean, showTop3: Boolean, listKey: String?, defaultCollect: Boolean,
                mask: Int, marker: DefaultConstructorMarker?) : this(context,
        if (mask and 2 != 0) false else applyLocalLayout, if (mask and 4 != 0) true else showBorder,
        if (mask and 8 != 0) true else showTagLabel, if (mask and 16 != 0) true else previewWithThumbnail,
        if (mask and 32 != 0) true else showCollect, enterPage, if (mask and 128 != 0) false else isGift,
        if (mask and 256 != 0) 0 else taskType, if (mask and 512 != 0) false else showVideoAdLabel,
        if (mask and 1024 != 0) null else lifeOwner, if (mask and 2048 != 0) false else showExploreMore,
        if (mask and 4096 != 0) false else isHalloween, if (mask and 8192 != 0) false else showTop3,
        if (mask and 16384 != 0) null else listKey, if (mask and 32768 != 0) true else defaultCollect)

    /**
     * Holders get this through getClickListener when they are created, so holders made before it
     * is set hold null. The long press below reads the field directly when it fires.
     */
    private var taskClickListener: TaskClickListener? = null
    private var dataStatusChangeListener: DataStatusChangeListener? = null
    /**
     * Fixed at false, so onBindViewHolder never picks the minions layout or the minions border
     * cycle in handleBorder.
     */
    private val isMinions = false
    /**
     * Backing list, used only while isPagedList is false. setPaintingTaskList fills it and
     * submitList empties it.
     */
    private val paintingTaskList: MutableList<PaintingTaskBrief> = ArrayList()
    private var isRecommendAdapter: Boolean = false
    /**
     * Chooses the source for getItem and getItemCount: the paged list when true, paintingTaskList
     * when false. submitList sets it and setPaintingTaskList clears it.
     */
    private var isPagedList = true
    /**
     * These public flags are read only at bind time. isUnlockHalloween zeroes the price of
     * Halloween tasks, unlockHalloweenPrice fills the Halloween purchase row, isSubscribed halves
     * prices, and isRemoveAd is not read here. A change shows only after the cards rebind.
     */
    var isUnlockHalloween: Boolean = false
    var unlockHalloweenPrice: String? = null
    var isSubscribed: Boolean = false
    private var unlockList: List<UnlockTaskInfo>? = null
    var isRemoveAd: Boolean = false

    fun getTaskType() = taskType
    /**
     * Picks the recommend banner layout over the category one in onCreateViewHolder. It is open,
     * so subclasses decide.
     */
    open fun isRecommendAdapter() = isRecommendAdapter

    /**
     * Stores the ids of tasks already unlocked and rebinds every row, because any card may lose
     * its diamond price.
     */
    fun setUnlockList(list: List<UnlockTaskInfo>) {
        unlockList = list
        notifyDataSetChanged()
    }

    /**
     * Position and item of the first and last animated-preview cards found by the previous
     * notifyVisibleItemChanged call. Pair(null, null) means that slot was empty.
     */
    private var firstAnimationItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    private var secondAnimationItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    /**
     * Positions whose preview is ready: either a local file or resource was set, or a Glide load
     * succeeded. The touch and long-press handlers ignore a card whose current adapter position is
     * not in this set.
     */
    private var enablePosition = mutableSetOf<Int>()

    /**
     * 记录所有的广告条 ViewHolder
     */
    private var listAdBanner = mutableListOf<WeakReference<ListAdBannerViewHolder>>()

    /**
     * 是否支持缩略图
     */
    open fun showThumbnail() = false

    /**
     * The checks run in a fixed order. The gift row wins at position 0 and the explore-more row
     * wins at the last position. A wallpaper list reports the wallpaper type for every other row
     * before the ad or blind flags are read. Example: with isGift and showExploreMore over 5 paged
     * items, itemCount is 7; position 0 is the gift, 6 is explore-more, and 1 to 5 map to paged
     * items 0 to 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (isGift && position == 0) {
            return ITEM_TYPE_GIFT
        }
        if (isHalloween && needToShowIabForHalloween() && position == 0) {
            return ITEM_TYPE_HALLOWEEN_IAB
        }
        if (showExploreMore && position == itemCount - 1) {
            return ITEM_TYPE_EXPLORE_MORE
        }

        if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) {
            return ITEM_TYPE_WALLPAPER_TASK
        }
        //广告位
        if (getItem(position)?.taskType == 3) {
            // Items whose taskType is 3 are drawn as ad banner rows, not task cards.
            return ITEM_TYPE_AD_BANNER
        }

        if (getItem(position)?.isBlind == true) return ITEM_TYPE_BLIND

        return ITEM_TYPE_TASK
    }

    /**
     * Maps an adapter position to a list item. In paged mode a leading gift or Halloween row
     * shifts the index down by one. Plain-list mode indexes paintingTaskList directly, with no
     * shift. Positions outside the data, such as the leading row (index -1) or the trailing
     * explore-more row, turn the IndexOutOfBoundsException into null, and the bind and type code
     * rely on that null.
     */
    override fun getItem(position: Int): PaintingTaskBrief? {
        return try {
            if (isPagedList) {
                if (isGift) {
                    super.getItem(position - 1)
                } else if (isHalloween && needToShowIabForHalloween()) {
                    super.getItem(position - 1)
                } else {
                    super.getItem(position)
                }
            } else {
                paintingTaskList[position]
            }
        } catch (_: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Uses the position itself as the id, so an id follows the slot, not the task.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * True when the row at this position is an ad banner. Callers such as layout spans can treat
     * it apart.
     */
    fun isAD(position: Int) = getItemViewType(position) == ITEM_TYPE_AD_BANNER

    /**
     * In plain-list mode this is just the list size, with no extra rows. In paged mode it adds 1
     * for a leading row, then adds 1 for explore-more only when the total is already positive.
     * Example: 10 items with gift and explore-more gives 10 + 1 + 1 = 12. With gift on and no
     * items the result is 1, which is the gift row alone. With 0 items and no leading row the
     * explore-more row is not added.
     */
    override fun getItemCount(): Int {
        if (!isPagedList) {
            return paintingTaskList.size
        }
        return super.getItemCount().let {
            if (isGift || isHalloween && needToShowIabForHalloween()) it + 1 else it
        }.let {
            it.takeIf { it <= 0 } ?: it + if (showExploreMore) 1 else 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_GIFT -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_gift_item, parent, false)
                GiftViewHolder(view, context)
            }
            ITEM_TYPE_HALLOWEEN_IAB -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_halloween_iab_item, parent, false)
                HalloweenIabHolder(view, context, getClickListener())
            }
            ITEM_TYPE_EXPLORE_MORE -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_explore_more, parent, false)
                ExploreMoreViewHolder(view, context, getClickListener())
            }
            //广告位
            ITEM_TYPE_AD_BANNER -> {
                // Recommend lists and category lists inflate different banner layouts, but both
                // are bound by the same holder.
                val layoutId = if (isRecommendAdapter()) {
                    R.layout.layout_recommend_list_ad_banner
                } else {
                    R.layout.layout_category_list_ad_banner
                }
                val view = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false)
                // Each banner holder is also kept as a weak reference, so onDestroy can release
                // its ads without keeping recycled holders alive.
                ListAdBannerViewHolder(view, context).apply {
                    listAdBanner.add(WeakReference(this))
                }
            }
            else -> {
                // Layout for task cards: the local-work layout for applyLocalLayout or enterPage
                // 2, the wallpaper layout for wallpaper lists, else the margin layout.
                // PaintingTaskViewHolder tolerates layouts that lack its optional views.
                val layoutId = if (applyLocalLayout) R.layout.layout_local_painting_task_item
                else if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) {
                    R.layout.layout_painting_task_brief_wallpaper_item
                } else if (enterPage == 2) {
                    R.layout.layout_local_painting_task_item
                } else if (isMinions) {
                    R.layout.layout_painting_task_brief_item_minions
                } else {
                    R.layout.layout_painting_task_brief_item_margin
                }
                val view = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false)
                PaintingTaskViewHolder(view, getClickListener(), taskType)
            }
        }
    }

    /**
     * Always false. The Halloween purchase row, its index shift in getItem and getItemCount, and
     * its observer proxy are therefore never active.
     */
    private fun needToShowIabForHalloween(): Boolean {
        return false
    }

    /**
     * Only PaintingTaskViewHolder gets full binding. Halloween rows receive just the price, and
     * banner rows start an ad load. Gift and explore-more rows have nothing to bind. A task
     * position whose item is null, such as a page not yet loaded, is left as it was.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PaintingTaskViewHolder){
            val item = getItem(position) ?: return
            //重置图片加载状态
            if (position == 0) {
                // Binding position 0 resets the shared imageStateFlow to false on a throwaway
                // coroutine. Only this holder is handed the flow in this call, and its image load
                // later emits true.
                CoroutineScope(Job()).launch {
                    imageStateFlow.emit(false)
                }
                viewHolder.setImageStateFlow(imageStateFlow)
            }
            viewHolder.setItem(item)
            // Non-null when a finished, preview or contour image exists on disk for this task.
            // getPreviewPath sets the order.
            val previewPath = getPreviewPath(item)

            // tag
            if (showTagLabel) {
                // The new badge and music mark appear only in lists that show tag labels.
                // Otherwise both are cleared, so a recycled holder does not keep them.
                viewHolder.setTagNew(item.isNew)
                viewHolder.setMusic(item.music != null)
            } else {
                viewHolder.setTagNew(false)
                viewHolder.setMusic(false)
            }
            if (showBorder) {
                // The border depends on the task's event category and, in the minions case, on the
                // position.
                viewHolder.handleBorder(item, isMinions, position)
            }

            //bind preview
            if (previewPath != null) {
                // Preview sources in priority order: a local file, then the blind placeholder,
                // then the remote URL. The first two are ready at once, so the position is enabled
                // and the state flow is set immediately. The remote path enables the position only
                // when Glide delivers the image.
                viewHolder.setPreviewFromFile(previewPath)
                viewHolder.uploadImageTrueState()
                enablePosition.add(position)
            } else {
                if (item.isBlind) {
                    viewHolder.setPreviewFromRes(R.drawable.img_blind_preview)
                    viewHolder.uploadImageTrueState()
                    enablePosition.add(position)
                } else {
                    viewHolder.setPreviewFromUri(
                        item.getPreview(previewWithThumbnail, taskType != PaintingTaskBrief.TASK_TYPE_WALLPAPER),
                        position, enablePosition
                    )
                }
                // Animated overlays apply only to remote previews, and only while animations are
                // enabled. A GIF wins over an MP4 when both exist.
                if (!PaintingApplication.disableAnimations && item.gifPreview != null) {
                    viewHolder.setPreviewGif(item.gifPreview, enablePosition)
                }
                else if (!PaintingApplication.disableAnimations && item.mp4Preview != null) {
                    viewHolder.setPreviewMp4(item.mp4Preview)
                }
            }
            val animGif = PaintingTask.getAnimGif(context, item.id)
            // A finished task that has a saved animation file shows that GIF, requested after the
            // static preview.
            if (item.executeStatus == ExecuteStatus.Done && ParseUtils.isFileExists(animGif)) {
                viewHolder.setPreviewGifFromFile(animGif)
            }

            //bind progress
            if (item.executeStatus == ExecuteStatus.Done) {
                viewHolder.showProgress(100, item.jigsawPiecesResId, item.jigsawIsRotate)
            } else {
                if (showTagLabel) {
                    viewHolder.hideProgress()
                } else {
                    viewHolder.showProgress(item.percentage, item.jigsawPiecesResId, item.jigsawIsRotate)
                }
            }
            // A jigsaw counts as in progress only strictly between 0 and 100 percent. Such cards,
            // done cards and lists without tag labels show no corner tag.
            val isJigsaw = item.isJigsaw && item.percentage > 0 &&
                    item.percentage < 100

            // Ranking lists mark the first three positions with top tags; for example, position 1
            // gets tag_top2. This branch overrides every other tag rule.
            if (showTop3 && position < 3) {
                val drawableResId = when (position) {
                    0 -> R.drawable.tag_top1
                    1 -> R.drawable.tag_top2
                    2 -> R.drawable.tag_top3
                    else -> 0
                }
                viewHolder.setTag(drawableResId, isForegroundDrawable = false)
            } else if (!showTagLabel || item.executeStatus == ExecuteStatus.Done || isJigsaw) {
                viewHolder.setTag(0, isForegroundDrawable = false)
            } else {
                //普通item类型 设置tag
                when (item.dailyTag) {
                    // dailyTag takes precedence: 1, 2 and 4 show the daily tag and 3 shows the VIP
                    // tag. Any other value falls through to the subScript table.
                    1, 2 -> {
                        viewHolder.setTag(R.drawable.tag_daily, isForegroundDrawable = false)
                    }
                    3 -> {
                        viewHolder.setTag(R.drawable.tag_vip, isForegroundDrawable = false)
                    }
                    4 -> {
                        viewHolder.setTag(
                            R.drawable.tag_daily,
                            isForegroundDrawable = false
                        )
                    }
                    else -> {
                        // Only the -1 case is drawn as a foreground tag, which turns on the
                        // shimmer overlay in setTag. Unlisted values hide the tag, and -8 shows
                        // the music mark only when MusicConfig is enabled.
                        when (item.subScript) {
                            -1 -> {
                                viewHolder.setTag(
                                    R.drawable.tag_new,
                                    padding = DensityUtils.dpToPx(0f).toInt(),
                                    isForegroundDrawable = true
                                )
                            }
                            2 -> {
                                viewHolder.setTag(R.drawable.tag_hot, isForegroundDrawable = false)
                            }
                            6 -> {
                                viewHolder.setTag(R.drawable.tag_vip, isForegroundDrawable = false)
                            }
                            7 -> {
                                viewHolder.setTag(R.drawable.tag_gift, isForegroundDrawable = false)
                            }
                            5 -> {
                                viewHolder.setTag(R.drawable.tag_featured, isForegroundDrawable = false)
                            }
                            4 -> {
                                viewHolder.setTag(R.drawable.tag_wallpaper, isForegroundDrawable = false)
                            }
                            3 -> {
                                viewHolder.setTag(R.drawable.tag_special, isForegroundDrawable = false)
                            }
                            9 -> {
                                viewHolder.setTag(R.drawable.tag_animated, isForegroundDrawable = false)
                            }
                            10 -> {
                                viewHolder.setTag(R.drawable.tag_blend, isForegroundDrawable = false)
                            }
                            11 -> {
                                viewHolder.setTag(R.drawable.tag_mystery, isForegroundDrawable = false)
                            }
                            -8 -> {
                                viewHolder.setTag(if(MusicConfig.isEnabled()) R.drawable.img_mark_music else 0, isForegroundDrawable = false)
                            }
                            else -> {
                                viewHolder.setTag(0, isForegroundDrawable = false)
                            }
                        }
                    }
                }
            }


            if (showVideoAdLabel) {
                // Touched only in lists that enable it. Elsewhere the label keeps whatever state
                // the layout or an earlier bind left.
                viewHolder.setVideoAdLabel(item.videoAd == 1)
            }

            if (showCollect && !defaultCollect) {
                // The collect button is wired only when collecting is shown without
                // defaultCollect. With defaultCollect, the long-press transition below is used
                // instead. Its price highlight is on for page 2 lists that are not local layouts.
                viewHolder.setCollect(item, enterPage, enterPage == 2 && !applyLocalLayout)
            }

            if (isGift) {
                // The gift label marks every card in gift lists and is cleared elsewhere.
                viewHolder.showFbTag(true)
            } else {
                viewHolder.showFbTag(false)
            }
            // A task found in unlockList counts as free. With no list yet, nothing is free.
            val isFreeCache = unlockList?.any { it.taskId == item.id } ?: false
            //set diamond
            if (!isFreeCache && !applyLocalLayout && item.executeStatus == ExecuteStatus.None) {
                if (isUnlockHalloween && item.isCertainTask(
                        "Halloween"
                    )
                ) {
                    viewHolder.setDiamond(0)
                } else {
                    viewHolder.setDiamond(if (isSubscribed) item.diamondPrice / 2 else item.diamondPrice)
                }
            } else {
                viewHolder.setDiamond(0)
            }

            // The jigsaw-or-normal choice and the listener are read when the click happens, so a
            // listener set after binding still receives it. The position passed is the one
            // captured at bind.
            viewHolder.itemView.setOnClickListener {
                    if (item.isJigsaw) {
                        getClickListener()?.onJigsawItemClick(item, position)
                    } else {
                        getClickListener()?.onItemClick(item, position)
                    }
                }
            // Press feedback. On ACTION_DOWN the card shrinks from full size to 90% around its
            // centre over 300 ms. It returns false so the view still handles the event, and click
            // and long press keep working. Cards whose preview is not ready get no animation.
            val onTouchListener = View.OnTouchListener { v, event ->
                if (!enablePosition.contains(viewHolder.bindingAdapterPosition)) {
                    return@OnTouchListener false
                }
                if (v != null && event != null) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val scaleAnimation =
                            ScaleAnimation(
                                1.0f, 0.9f, 1.0f, 0.9f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                            )
                        scaleAnimation.duration = 300
                        v.startAnimation(scaleAnimation)
                    }
                }
                false
            }

            if (showCollect && defaultCollect) {
                viewHolder.itemView.setOnTouchListener(onTouchListener)
                // Long pressing a ready card snapshots it into a bitmap and asks the listener to
                // start the detail transition from the card's on-screen location.
                viewHolder.itemView.setOnLongClickListener { v ->
                    if (!enablePosition.contains(viewHolder.bindingAdapterPosition)) {
                        return@setOnLongClickListener false
                    }
                    val itemViewDouble = viewHolder.getPreviewCard()
                    val location = IntArray(2)
                    // Scale is forced to 1 before capturing, so the snapshot has the card's full
                    // size.
                    v.scaleX = 1.0f
                    v.scaleY = 1.0f

                    // Insets of the visible card inside the item view and its corner radius,
                    // converted from dp. They are tuned per layout below and passed to
                    // ViewBitmapUtils.buildMissedBitmap.
                    var top = DensityUtils.dpToPx(4.0f)
                    var left = DensityUtils.dpToPx(0.0f)
                    var right = DensityUtils.dpToPx(3.5f)

                    var bottom = DensityUtils.dpToPx(0.0f)
                    val roundedRadius: Float
                    // Runs just before the transition starts. Only the daily-today holder sets it,
                    // to show its time label again.
                    var hideAction: () -> Unit = {}

                    if (item.executeStatus == ExecuteStatus.Done) {
                        roundedRadius = DensityUtils.dpToPx(6.9f)
                    } else {
                        // Daily holders from ModuleDailyTaskListAdapter share this bind code. They
                        // are recognised by type check and then cast to read their month state.
                        if (viewHolder.isDailyItemHolder()) {
                            val dailyItemHolder = viewHolder as ModuleDailyTaskListAdapter.DailyItemHolder
                            if (dailyItemHolder.hasMonth() || dailyItemHolder.isPreviousMonth()) {
                                right = DensityUtils.dpToPx(3.0f)
                                top = DensityUtils.dpToPx(47.0f)
                            } else {
                                top = DensityUtils.dpToPx(3.0f)
                            }

                            roundedRadius = DensityUtils.dpToPx(7.0f)
                        } else if (viewHolder.isDailyTodayItemHolder()) {
                            val dailyTodayHolder = viewHolder as ModuleDailyTaskListAdapter.DailyTodayItemHolder
                            // 隐藏时间，结束后恢复
                            dailyTodayHolder.hideTime(true)
                            hideAction = { dailyTodayHolder.hideTime(false) }

                            top = DensityUtils.dpToPx(3.0f)
                            right = DensityUtils.dpToPx(22.0f)
                            left = DensityUtils.dpToPx(2.0f)
                            bottom = DensityUtils.dpToPx(0.0f)
                            roundedRadius = DensityUtils.dpToPx(6.6f)
                        } else if (enterPage == 2) {
                            left = DensityUtils.dpToPx(0.0f)
                            right = DensityUtils.dpToPx(0.0f)
                            bottom = DensityUtils.dpToPx(0.0f)
                            top = DensityUtils.dpToPx(0.0f)
                            roundedRadius = DensityUtils.dpToPx(10.0f)
                        } else {
                            // For regular cards the first matching decoration sets the insets: a
                            // border, then a visible diamond price, then a visible tag, else only
                            // the radius changes. These checks read the views as they were bound
                            // above.
                            if (viewHolder.hasBorder()) {
                                left = DensityUtils.dpToPx(3.0f)
                                bottom = DensityUtils.dpToPx(9.0f)
                                roundedRadius = DensityUtils.dpToPx(6.0f)
                            } else if (viewHolder.hasDiamond()) {
                                right = DensityUtils.dpToPx(4.0f)
                                bottom = DensityUtils.dpToPx(8.8f)
                                top = DensityUtils.dpToPx(5.0f)
                                left = DensityUtils.dpToPx(4.8f)

                                roundedRadius = DensityUtils.dpToPx(6.0f)
                            } else if (viewHolder.hasTag()) {
                                roundedRadius = DensityUtils.dpToPx(6.9f)
                            } else {
                                roundedRadius = DensityUtils.dpToPx(5.0f)
                            }
                        }
                    }
                    // Page 2 builds a composite. It captures the whole card and turns that into
                    // the missed bitmap with 2 dp of extra inset. It then hides the preview and
                    // tag and captures again. Finally it draws the second capture clipped to the
                    // rounded inset rect and places the missed bitmap over it. Other pages pass a
                    // single capture straight to buildMissedBitmap, with the radius as its padding
                    // argument.
                    val missedBitmap: Bitmap? = if (enterPage == 2) {
                        val originalBitmap = ViewBitmapUtils.captureView(viewHolder.itemView)
                        val missedImmersiveBitmap: Bitmap? = if (originalBitmap != null) {
                            val insetPadding = DensityUtils.dpToPx(2.0f).toInt()
                            val missedBitmapPadding = DensityUtils.dpToPx(3.0f).toInt()
                            ViewBitmapUtils.buildMissedBitmap(
                                originalBitmap,
                                missedBitmapPadding,
                                top + insetPadding, left + insetPadding, right + insetPadding, bottom + insetPadding
                            )
                        } else null
                        // The preview and tag are hidden only for the second capture. When that
                        // capture succeeds they are restored, the tag to its saved visibility.
                        itemViewDouble.visibility = View.INVISIBLE
                        val tag = viewHolder.getTag()
                        val viewVisibility = tag.visibility
                        tag.visibility = View.INVISIBLE
                        val itemViewBitmap = ViewBitmapUtils.captureView(viewHolder.itemView)
                        if (itemViewBitmap == null) {
                            null
                        } else {
                            itemViewDouble.visibility = View.VISIBLE
                            tag.visibility = viewVisibility
                            if (missedImmersiveBitmap != null) {
                                // The destination has the capture's size and a transparent
                                // ARGB_8888 background, so corners outside the rounded rect stay
                                // see-through.
                                val destBitmap = Bitmap.createBitmap(
                                    itemViewBitmap.width,
                                    itemViewBitmap.height,
                                    Bitmap.Config.ARGB_8888
                                )
                                Canvas(destBitmap).apply {
                                    val paint = Paint()
                                    paint.isAntiAlias = true
                                    // Drawing the rounded rect with the capture as a clamped
                                    // shader keeps only the pixels inside that rect.
                                    paint.shader =
                                        BitmapShader(itemViewBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

                                    // Area of the card inside the capture. For example, a 300 px
                                    // wide capture with left 0 and right 7 spans x from 0 to 293.
                                    val padding = Rect(
                                        left.toInt(),
                                        top.toInt(),
                                        itemViewBitmap.width - right.toInt(),
                                        itemViewBitmap.height - bottom.toInt()
                                    )
                                    val rectF = RectF(padding)
                                    val roundedRadiusInt = roundedRadius.toInt().toFloat()
                                    // Clears the bitmap to fully transparent before the rounded
                                    // draw.
                                    drawARGB(0, 0, 0, 0)
                                    drawRoundRect(rectF, roundedRadiusInt, roundedRadiusInt, paint)
                                    // The missed bitmap is centred horizontally in the width left
                                    // after the right inset. With contentWidth 293 and a 200 px
                                    // wide bitmap, x is 46.5 plus left.
                                    val contentWidth = itemViewBitmap.width - right.toInt()
                                    val offsetTop =
                                        (itemViewBitmap.width - right.toInt() - missedImmersiveBitmap.height) / 2
                                    drawBitmap(
                                        missedImmersiveBitmap,
                                        (contentWidth - missedImmersiveBitmap.width) / 2 + 0f + left,
                                        offsetTop + top,
                                        paint
                                    )
                                }
                                destBitmap
                            } else null
                        }
                    } else {
                        ViewBitmapUtils.captureView(viewHolder.itemView)?.let { itemViewBitmap ->
                            ViewBitmapUtils.buildMissedBitmap(itemViewBitmap, roundedRadius.toInt(), top, left, right, bottom)
                        }
                    }

                    // Nothing is sent when no bitmap could be built. The location is read only
                    // here, just before the listener is told the animation started.
                    missedBitmap?.let {
                        viewHolder.getItemView().getLocationOnScreen(location)
                        hideAction.invoke()
                        taskClickListener?.onAnimationStateChanged(true, viewHolder.itemView)
                        taskClickListener?.onTaskDetailTransition(
                            location,
                            item,
                            enterPage,
                            enterPage == 2 && !applyLocalLayout,
                            it,
                            false
                        )
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            }

            if (!applyLocalLayout) {
                // Counts a view event on every bind in remote lists, so rebinding the same card
                // counts again.
                EventTracker.countView("LibraryExplore_Image_onCreate", item.id)
            }

        } else if (viewHolder is HalloweenIabHolder) {
            unlockHalloweenPrice?.let {
                viewHolder.setPrice(it)
            }
        } else if (viewHolder is ListAdBannerViewHolder) {
            viewHolder.bind()
        }


    }


    /**
     * Binds one task card. Views looked up as nullable exist only in some of the layouts chosen in
     * onCreateViewHolder, and the setters tolerate their absence. Each preview loader checks the
     * hosting Activity before and after posting and skips the load once it is finishing or
     * destroyed, because Glide.with rejects a destroyed Activity.
     */
    open class PaintingTaskViewHolder constructor(
        itemView: View,
        private val taskListener: TaskClickListener?,
        private val taskType: Int,
    ) : RecyclerView.ViewHolder(itemView) {
        private val ivLoading = itemView.findViewById<ItemLoadingView?>(R.id.animation_view)
        private val ivPreview = itemView.findViewById<AppCompatImageView>(R.id.iv_preview)
        private val ivTag = itemView.findViewById<AppCompatImageView>(R.id.iv_tag)
        private val shimmerLayout = itemView.findViewById<ShimmerFrameLayout?>(R.id.shimmer_layout)
        private val ivTagShimmer = itemView.findViewById<AppCompatImageView?>(R.id.iv_tag_shimmer)
        private val newShimmerLayout = itemView.findViewById<ShimmerFrameLayout?>(R.id.new_shimmer_layout)
        private val ivNewTagShimmer = itemView.findViewById<AppCompatImageView?>(R.id.iv_new_tag_shimmer)

        private val ivDoneLabel = itemView.findViewById<AppCompatImageView>(R.id.iv_done_label)

        private val ivProgressLabel = itemView.findViewById<AppCompatImageView?>(R.id.iv_progress_label)
        private val ivMask = itemView.findViewById<AppCompatImageView?>(R.id.iv_mask)

        private val ivVideoAd = itemView.findViewById<AppCompatImageView>(R.id.iv_video_ad)
        private val ivCollect = itemView.findViewById<AppCompatImageView?>(R.id.iv_collect)
        private val ivNew = itemView.findViewById<AppCompatImageView?>(R.id.iv_new)
        private val ivMusic = itemView.findViewById<AppCompatImageView?>(R.id.iv_music)

        private val ivFbLabel = itemView.findViewById<AppCompatImageView?>(R.id.iv_fb_label)
        private val clContainer = itemView.findViewById<View?>(R.id.cl_container)

        private val animationCollect = itemView.findViewById<ItemClickCollectView?>(R.id.collect_view)

        private val cardLocalPreview = itemView.findViewById<CardView?>(R.id.card_local_border)
        private val notHighlightArea = itemView.findViewById<View?>(R.id.not_highlight_area)
        private val clDiamondContainer =
            itemView.findViewById<ConstraintLayout?>(R.id.cl_diamond_container)
        private val tvDiamondCount = itemView.findViewById<AppCompatTextView?>(R.id.tv_diamond_count)
        /**
         * Found lazily by resource name in handleBorder. It stays null while the layout has no
         * such id.
         */
        private var viewBorder: FrameLayout? = null

        init {
            // Clipping to the outline lets rounded backgrounds shape the preview and tag images.
            ivPreview.clipToOutline = true
            ivTag.clipToOutline = true
        }

        /**
         * The item most recently given to this holder through setItem.
         */
        var paintingTaskBrief: PaintingTaskBrief? = null
        /**
         * The last remote URL requested by setPreviewFromUri.
         */
        private var uri: String? = null
        /**
         * The shared first-image state. The adapter hands it over only when binding position 0.
         * While it is null, uploadImageTrueState has no effect.
         */
        private var imageStateFlow: MutableStateFlow<Boolean>? = null

        fun setImageStateFlow(imageStateFlow: MutableStateFlow<Boolean>) {
            this.imageStateFlow = imageStateFlow
        }

        fun setItem(item: PaintingTaskBrief) {
            paintingTaskBrief = item
        }

        open fun showProgress(
            percentage: Int,
            @DrawableRes jigsawPiecesResId: Int,
            jigsawIsRotate: Boolean
        ) {
            // A done label that is an AbsProgressImageView stays visible and draws the percentage.
            // A plain one appears only at 100 or above.
            if (percentage < 100 && ivDoneLabel !is AbsProgressImageView) {
                ivDoneLabel.visibility = View.GONE
            } else {
                ivDoneLabel.visibility = View.VISIBLE
                if (ivDoneLabel is AbsProgressImageView) {
                    (ivDoneLabel as AbsProgressImageView).setProgress(percentage)
                }
            }

            // The optional progress label is shown only for 1 to 99, so a task at 0 or at 100
            // hides it.
            ivProgressLabel?.takeIf { it is AbsProgressImageView }
                ?.let { it as AbsProgressImageView }
                ?.apply {
                    if (percentage < 100 && percentage > 0) {
                        setProgress(percentage)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

        }

        /**
         * Type checks the adapter's long press uses to choose the daily layout insets.
         */
        fun isDailyItemHolder() = this is ModuleDailyTaskListAdapter.DailyItemHolder

        fun isDailyTodayItemHolder() = this is ModuleDailyTaskListAdapter.DailyTodayItemHolder

        fun hideProgress() {
            // Hides the done label only; the optional progress label keeps its state.
            ivDoneLabel.visibility = View.GONE
        }

        fun showDone(isDone: Boolean) {
            ivDoneLabel.visibility = if (isDone) View.VISIBLE else View.GONE
        }

        fun getItemView(): View = itemView

        fun getPreviewCard(): ImageView = ivPreview

        fun getTag(): ImageView = ivTag

        /**
         * These three read the views' current state, so they reflect the last bind.
         */
        fun hasDiamond() = clDiamondContainer?.visibility == View.VISIBLE

        fun hasBorder() = viewBorder?.background != null

        fun hasTag() = ivTag.visibility == View.VISIBLE

        /**
         * Clears the preview and shows the loading view at once. It then posts the Glide request,
         * so the view has been laid out and its width is known. Example: a 700 px wide square card
         * requests 512 by 512; a wallpaper card requests 512 by 910, because 512 times 16/9 is
         * 910.2, truncated. If the width is still 0, the size is left to Glide.
         */
        open fun setPreviewFromUri(
            uri: String, index: Int = -1,
            enablePosition: MutableSet<Int>?
        ) {
            this.uri = uri
            ivLoading?.visibility = View.VISIBLE
            // The transparent image keeps a recycled holder from briefly showing the previous
            // task's picture.
            ivPreview.setImageResource(android.R.color.transparent)
            if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                        || (ivPreview.context as Activity).isFinishing)
            ) {
                return
            }
            ivPreview.post {
                if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                            || (ivPreview.context as Activity).isFinishing)
                ) {
                    return@post
                }
                val requestBuilder = Glide.with(ivPreview.context)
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

                        // On success this hides the loading view, marks the shared state and
                        // enables the position for touch. Returning false lets Glide still set the
                        // drawable on the view.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ivLoading?.visibility = View.GONE
                            uploadImageTrueState()
                            enablePosition?.add(position)
                            return false
                        }


                    })
                if (ivPreview.width > 0) {
                    val width = minOf(ivPreview.width, 512)
                    val aspectRatio = if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) 16f / 9f else 1f
                    val height = width.toFloat() * aspectRatio
                    val imgWidth = width
                    val imgHeight = height.toInt()
                    requestBuilder.override(imgWidth, imgHeight)
                }
                requestBuilder.into(ivPreview)
            }
        }

        fun setPreviewFromRes(imgId :  Int) {
            ivPreview.setImageResource(imgId)
        }

        /**
         * Emits on a new coroutine scope each time; the holder does not keep or cancel the
         * returned Job. With no flow set, it completes without effect.
         */
        fun uploadImageTrueState(): Job {
            return CoroutineScope(Job()).launch {
                imageStateFlow?.emit(true)
            }
        }

        /**
         * Uses the same Activity checks and size rule as setPreviewFromUri, but decodes the image
         * as a GIF. Only a successful load enables the position, and the loading view is left as
         * it is.
         */
        fun setPreviewGif(
            previewAnimationUrl: String?,
            enablePosition: MutableSet<Int>?
        ) {
            if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                        || (ivPreview.context as Activity).isFinishing)
            ) {
                return
            }
            previewAnimationUrl?.apply {
                ivPreview.post {
                    if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                                || (ivPreview.context as Activity).isFinishing)
                    ) {
                        return@post
                    }
                    val requestBuilder = Glide.with(ivPreview.context)
                        .asGif()
                        .load(previewAnimationUrl)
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
                                enablePosition?.add(position)
                                return false
                            }
                        })
                    if (ivPreview.width > 0) {
                        val width = minOf(ivPreview.width, 512)
                        val aspectRatio = if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) 16f / 9f else 1f
                        val height = width.toFloat() * aspectRatio
                        requestBuilder.override(width, height.toInt())
                    }
                    requestBuilder.into(ivPreview)
                }
            }
        }

        /**
         * Loads a local animation GIF. The request is issued only when the preview has a width
         * after layout, so an unmeasured view keeps its static preview.
         */
        fun setPreviewGifFromFile(path: String) {
            if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed || (ivPreview.context as Activity).isFinishing)
            ) {
                return
            }
            ivPreview.post {
                if (ivPreview.context is Activity) {
                    if ((ivPreview.context as Activity).isDestroyed ||
                        (ivPreview.context as Activity).isFinishing
                    ) {
                        return@post
                    }
                }
               val requestBuilder = Glide.with(ivPreview.context)
                    .asGif()
                    .load(File(path))
                if (ivPreview.width > 0) {
                    val width = minOf(ivPreview.width, 512)
                    val aspectRatio = if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) 16f / 9f else 1f
                    val height = width.toFloat() * aspectRatio
                    requestBuilder.override(width, height.toInt()).into(ivPreview)
                }

            }
        }

        fun setPreviewMp4(s: String?) {
            if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                        || (ivPreview.context as Activity).isFinishing)
            ) {
                return
            }
            s?.let { _ ->
                ivPreview.post {
                }
            }
        }

        /**
         * Both caches are skipped, so every bind decodes the file again. A file rewritten at the
         * same path then shows its new content, not a cached bitmap. The loading view hides on
         * success, as for remote loads.
         */
        fun setPreviewFromFile(previewPath: String) {
            ivPreview.setImageResource(android.R.color.transparent)
            ivLoading?.visibility = View.VISIBLE
            if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                        || (ivPreview.context as Activity).isFinishing)
            ) {
                return
            }
            ivPreview.post {
                if (ivPreview.context is Activity && ((ivPreview.context as Activity).isDestroyed
                            || (ivPreview.context as Activity).isFinishing)
                ) {
                    return@post
                }
                val requestBuilder = Glide.with(ivPreview.context)
                    .load(previewPath)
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
                            return false
                        }


                    }).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                if (ivPreview.width > 0) {
                    val width = minOf(ivPreview.width, 512)
                    val aspectRatio = if (taskType == PaintingTaskBrief.TASK_TYPE_WALLPAPER) 16f / 9f else 1f
                    val height = width.toFloat() * aspectRatio
                    requestBuilder.override(width, height.toInt())
                }
                requestBuilder.into(ivPreview)
            }

        }

        /**
         * A resource id of 0 hides the tag. The shimmer overlay follows isForegroundDrawable and
         * copies the tag's drawable, padding and margins.
         */
        fun setTag(@DrawableRes drawableResId: Int, padding: Int = 0, isForegroundDrawable: Boolean = false) {
            if (drawableResId != 0) {
                ivTag.visibility = View.VISIBLE
                ivTag.setPadding(padding, padding, padding, padding)
                ivTag.setImageResource(drawableResId)
            } else {
                ivTag.visibility = View.GONE
            }
            showTagShimmer(ivTagShimmer, shimmerLayout, ivTag, isForegroundDrawable)
        }

        fun setTagNew(isNew: Boolean) {
            // Does nothing for layouts without the new badge. The shimmer is set up before the
            // badge's own visibility changes.
            val ivNew = this@PaintingTaskViewHolder.ivNew ?: return
            showTagShimmer(ivNewTagShimmer, newShimmerLayout, ivNew, isNew)
            ivNew.visibility = if(isNew) View.VISIBLE else View.GONE
        }

        fun setMusic(isMusic: Boolean) {
            // Layouts without the music view ignore this.
            ivMusic?.visibility = if(isMusic) View.VISIBLE else View.GONE
        }

        fun setVideoAdLabel(isVideoAd: Boolean) {
            ivVideoAd.visibility = if (isVideoAd) View.VISIBLE else View.GONE
        }

        fun showFbTag(isGift: Boolean) {
            // Layouts without the gift label ignore this.
            ivFbLabel?.visibility = if (isGift) View.VISIBLE else View.GONE
        }

        /**
         * Done tasks never show the collect button. The touch listener acts on ACTION_UP and
         * returns true for every event, so touches on the icon do not reach the card's click or
         * long-press handlers.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun setCollect(item: PaintingTaskBrief, enterPage: Int, isHighLight: Boolean) {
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
            ivCollect?.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val location = intArrayOf(0, 0)
                    ivCollect?.getLocationInWindow(location)
                    // Toggles between 0 and 1: 0 becomes 1, 1 becomes 0, and any other stored
                    // value, such as 2, becomes 1.
                    val newCollect = (item.isCollect + 1) % 2
                    // 收藏状态异步写入数据库
                    Completable.create { emitter ->
                        TaskStorage.updateCollectStatus(item, newCollect)
                        emitter.onComplete()
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            // Runs on the main thread after the IO write, so listeners of the
                            // type_my_work key reload only once the new status is stored.
                            override fun onComplete() {
                                DataSyncManager.notifyDataChanged(itemView.context.applicationContext, "type_my_work")
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onSubscribe(d: Disposable) {
                            }
                        })
                    // The item and icon update at once, without waiting for the write. The icon's
                    // window location is reported only when collecting, not when removing.
                    item.isCollect = newCollect
                    if (item.isCollect == 0) {
                        ivCollect?.setImageResource(R.drawable.ic_collect_inactivated)
                    } else {
                        ivCollect?.setImageResource(R.drawable.ic_collect_activated)
                        taskListener?.onCollectPosition(location[0].toFloat(), location[1].toFloat())
                    }
                    taskListener?.onCollectChanged(item, newCollect == 1)
                    // Page name for the analytics event, taken from enterPage: 0 is gallery, 1 is
                    // daily, and any other value is mywork.
                    val page = when (enterPage) {
                        0 -> "gallery"
                        1 -> "daily"
                        else -> "mywork"
                    }
                    val type = if (item.isCollect == 0) "cancel" else "collect"
                    EventTracker.logEvent(
                        "Collect_Button_onClick",
                        ParseUtils.buildParams("page", page, "type", type)
                    )
                }
                true
            }
        }

        fun setDiamond(diamond: Int) {
            // Zero hides the whole price container instead of showing 0.
            if (diamond == 0) {
                clDiamondContainer?.visibility = View.GONE
            } else {
                clDiamondContainer?.visibility = View.VISIBLE
                tvDiamondCount?.text = diamond.toString()
            }
        }

        /**
         * Puts the collect-list background behind the preview; onBindViewHolder does not call it.
         */
        fun setAdapterBolder(context: Context) {
            //设置背景
            ivPreview.background =
                context.resources.getDrawable(R.drawable.bg_color_collect_task_item)
        }

        /**
         * The border view is looked up by name once per holder. A 0 id means the layout has none,
         * and the method returns and tries again on the next bind. Border priority: minions set,
         * then Halloween, then Thanksgiving, then Christmas for non-wallpaper lists, else cleared.
         * Clearing matters because holders are reused between tasks.
         */
        fun handleBorder(taskBrief: PaintingTaskBrief, minions: Boolean, position: Int) {
            if (viewBorder == null) {
                // Resources and package name come from the first available context holder, with
                // the application instance as the last fallback.
                val resources = (AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext()
                    ?: PaintingApplication.instance!!).resources
                val context: Context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext()
                    ?: PaintingApplication.instance!!
                val borderId =
                    resources.getIdentifier("border_img", "id", context.packageName)
                if (borderId == 0) return
                viewBorder = itemView.findViewById(borderId)
            }
            viewBorder?.let {
                if (minions) {
                    // Cycles through four border images by position. For example, position 6 gives
                    // 6 % 4 = 2 and img_border_minions_3.
                    val drawable = when (position % 4) {
                        0 -> R.drawable.img_border_minions_1
                        1 -> R.drawable.img_border_minions_2
                        2 -> R.drawable.img_border_minions_3
                        else -> R.drawable.img_border_minions_4
                    }
                    it.setBackgroundResource(drawable)
                } else if (taskBrief.isCertainTask("Halloween")) {
                    // Inside the Halloween purchase window, every Halloween card uses one border.
                    // Outside it, wallpaper and regular cards get different borders.
                    val halloweenBorder = if (HalloweenActivityInterval.isInHalloweenIAPInterval()) R.drawable.halloween_border
                    else {
                        if (taskType != PaintingTaskBrief.TASK_TYPE_WALLPAPER) {
                            R.drawable.img_border_halloweenpics
                        } else {
                            R.drawable.img_border_halloweenpics_wallpaper
                        }
                    }
                    it.setBackgroundResource(halloweenBorder)
                } else if (taskBrief.isCertainTask("Thanksgiving")) {
                    val thanksgivingBorder = if (taskType != PaintingTaskBrief.TASK_TYPE_WALLPAPER) {
                        R.drawable.img_border_thanksgivingpics
                    } else {
                        R.drawable.img_border_thanksgiving_wallpaper
                    }
                    it.setBackgroundResource(thanksgivingBorder)
                } else if (taskBrief.isCertainTask("Christmas")
                    && taskType != PaintingTaskBrief.TASK_TYPE_WALLPAPER
                ) {
                    it.setBackgroundResource(R.drawable.img_border_christmas)
                } else {
                    it.setBackgroundResource(0)
                }
            }

        }

        /**
         * Hides and stops the shimmer when it is not wanted or animations are disabled. Otherwise
         * the shimmer layout takes the tag's padding and, when both use margin params, its
         * margins, so the overlay lies exactly on the tag. It then shows the tag's drawable inside
         * it.
         */
        private fun showTagShimmer(
            shimmerView: AppCompatImageView?,
            layout: ShimmerFrameLayout?,
            tagView: AppCompatImageView,
            isShow: Boolean
        ) {
            if (!isShow || PaintingApplication.disableAnimations) {
                layout?.visibility = View.GONE
                layout?.stopShimmer()
                shimmerView?.visibility = View.GONE
                return
            }
            layout?.visibility = View.VISIBLE
            layout?.setPadding(tagView.paddingLeft, tagView.paddingTop, tagView.paddingRight, tagView.paddingBottom)
            val lpParams = tagView.layoutParams
            val initParams = layout?.layoutParams
            if (lpParams is ViewGroup.MarginLayoutParams && initParams is ViewGroup.MarginLayoutParams) {
                initParams.setMargins(lpParams.leftMargin, lpParams.topMargin, lpParams.rightMargin, lpParams.bottomMargin)
                layout?.layoutParams = initParams
            }
            layout?.startShimmer()
            shimmerView?.visibility = View.VISIBLE
            shimmerView?.setImageDrawable(tagView.drawable)
        }

    }

    class HalloweenIabHolder(itemView: View, context: Context, listener: TaskClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Halloween purchase row. The creation event is logged once per holder created, not per
         * bind, and a click passes a fixed product id to the listener.
         */
        private val tvPrice = itemView.findViewById<AppCompatTextView>(R.id.tv_unlock_halloween_price)

        init {
            EventTracker.logEvent("HalloweenList_IAPButton_onCreate")
            itemView.setOnClickListener {
                listener?.onHalloweenIapClick("3.99usd_unlockhalloweenpics")
                EventTracker.logEvent("HalloweenList_IAPButton_onClick")
            }
        }

        fun setPrice(price: String) {
            // Filled from unlockHalloweenPrice on each bind, when that value is set.
            tvPrice.text = price
        }
    }

    /**
     * view holder for Explore More
     */
    class ExploreMoreViewHolder(itemView: View, context: Context, listener: TaskClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        private val ivIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_icon)
        private val tvText = itemView.findViewById<AppCompatTextView>(R.id.tv_text)

        init {
            // The icon and text start hidden, and both forward clicks to onExploreMoreClick.
            ivIcon.visibility = View.GONE
            tvText.visibility = View.GONE
            ivIcon.setOnClickListener {
                listener?.onExploreMoreClick()
            }
            tvText.setOnClickListener {
                listener?.onExploreMoreClick()
            }
        }
    }

    class GiftViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The link comes from remote config and falls back to the bundled default value
                // for the same key.
                val firebaseRemoteConfigManager =
                    FirebaseRemoteConfigManager.getInstance()
                val fbGroupLink =
                    firebaseRemoteConfigManager.getString(
                        "gift_fb_group_link",
                        firebaseRemoteConfigManager.defaultValues["gift_fb_group_link"] as String
                    )
                try {
                    // When the app with the checked package is installed, permalink links go
                    // through LinkUtils.openInFacebook, links holding the fixed page id open a
                    // fixed app URI, and others open as a plain URI. Without that app, every link
                    // opens as a plain URI.
                    if (LinkUtils.isAppInstalled(
                            context, "com.facebook.katana"
                        )
                    ) {
                        when {
                            fbGroupLink.contains("permalink") -> {
                                LinkUtils.openInFacebook(context, fbGroupLink)
                            }
                            fbGroupLink.contains("123456789012345") -> {
                                LinkUtils.openUri(context, "fb://page/123456789012345")
                            }
                            else -> {
                                LinkUtils.openUri(context, fbGroupLink)
                            }
                        }
                    } else {
                        LinkUtils.openUri(context, fbGroupLink)
                    }
                } catch (e: ActivityNotFoundException) {
                    // A link no activity can handle shows a toast instead of crashing. The click
                    // event is logged in either case.
                    ToastHolder.makeText(context, R.string.toast_message_no_browser, Toast.LENGTH_SHORT)
                        .show()
                }
                EventTracker.logEvent("Facebook_Giftbutton_onClick")
            }
        }
    }

    class ListAdBannerViewHolder(
        itemView: View,
        context: Context
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Banner view from the inflated layout. bind resets its ad and destroy tears it down.
         */
        private val bannerView: NativeBannerView = itemView.findViewById(R.id.ad)

        init {
            // Marks the banner as live; destroy sets the flag back.
            bannerView.isOnDestroyed = false
        }

        /**
         * With ads enabled, each bind clears any old ad view, shows the loader and starts a fresh
         * load with the application context. Otherwise it hides the banner and frees its native
         * ad.
         */
        fun bind() {
            with(bannerView) {
                if (AdEnabledFlags.isAdEnabled) {
                    placeholder?.removeAllViews()
                    loadingView?.visibility = View.VISIBLE
                    loadAds(context.applicationContext)
                } else {
                    visibility = View.GONE

                    placeholder?.removeAllViews()
                    nativeAd?.destroy()
                    nativeAd = null
                }
            }
        }

        /**
         * Releases each ad view type that may sit in the placeholder, then clears the placeholder,
         * the current ad and the loader. The adapter's onDestroy calls it for holders that are
         * still reachable.
         */
        fun destroy() {
            bannerView.isOnDestroyed = true
            bannerView.nativeAd?.destroy()
            bannerView.nativeAd = null
            bannerView.placeholder?.children?.forEach {
                (it as? NativeAdView)?.destroy()
                (it as? MaxAdView)?.destroy()
                (it as? AdView)?.destroy()
                (it as? InMobiBanner)?.destroy()
                (it as? AdViewWrapper)?.destroyAd()
                (it as? BannerView)?.destroy()
                (it as? AdManagerAdView)?.destroy()
            }
            bannerView.placeholder?.removeAllViews()
            bannerView.currentAd = null
            bannerView.adLoader?.destroyAds()
            bannerView.adLoader = null
        }
    }

    /**
     * 数据更新回调，更新是回调状态给外部去更新 UI
     */
    interface DataStatusChangeListener {
        fun onDataStatusChanged(status: ResourceStatus2)
    }

    /**
     * Callbacks from cards and special rows. onTaskDetailTransition has an empty default, so
     * implementers that ignore long-press transitions need not override it.
     */
    interface TaskClickListener {
        fun onCollectChanged(paintingTaskBrief: PaintingTaskBrief, isSelected: Boolean)
        fun onAnimationStateChanged(collecting: Boolean, item: View?)
        fun onTaskDetailTransition(location: IntArray, paintingTaskBrief: PaintingTaskBrief, enterPage: Int, isShowDiamond: Boolean, bitmap: Bitmap, isSelected: Boolean) {}
        fun onCollectPosition(x: Float, y: Float)
        fun onExploreMoreClick()
        fun onJigsawItemClick(paintingTaskBrief: PaintingTaskBrief, position: Int)
        fun onItemClick(paintingTaskBrief: PaintingTaskBrief, position: Int)
        fun onHalloweenIapClick(productId: String)
    }

    /**
     * Open so subclasses can supply another listener. Holders and click handlers use whatever this
     * returns.
     */
    open fun getClickListener(): TaskClickListener? {
        return taskClickListener
    }

    fun setPaintingTaskClickListener(taskClickListener: TaskClickListener?) {
        this.taskClickListener = taskClickListener
    }

    fun setDataStatusChangeListener(listener: DataStatusChangeListener) {
        dataStatusChangeListener = listener
    }

    /**
     * 记录上一次 RecycleView 两个动画 Item 的位置
     * 取出上一次动画项 进行第一个Item 动态更改判断
     */
    fun notifyVisibleItemChanged(firstVisibleItem: Int, lastVisibleItem: Int) {
        // With animations disabled, nothing is tracked or rebound.
        if (PaintingApplication.disableAnimations) {
            return
        }
        // Collects the loaded items in the visible range with their positions. Positions that are
        // not loaded are skipped.
        val paintingList = mutableListOf<Pair<Int, PaintingTaskBrief>>().apply {
            (firstVisibleItem..lastVisibleItem).forEach { position ->
                getItem(position)?.let {
                    add(position to it)
                }
            }
        }
        //获取第一个与最后一个有动画的 预览的 position
        val firstAnimationItem = paintingList.firstOrNull {
            it.second.hasVideoPreview() && getPreviewPath(it.second) == null
        }
        // The second slot holds the last animated item, dropped when it equals the first. A single
        // animated item therefore fills only the first slot.
        val secondAnimationItem = paintingList.findLast {
            it.second.hasVideoPreview() && getPreviewPath(it.second) == null
        }.takeIf { it != firstAnimationItem }

        // Rebinds positions that leave or enter the two tracked slots. A position in both the old
        // and new slots is left alone. Example: old slots 3 and 7, new slots 7 and 10. The first
        // check rebinds 3, the second and third skip because 7 stays, and the fourth rebinds 10.
        if (this.firstAnimationItem.first != firstAnimationItem?.first && this.firstAnimationItem.first != secondAnimationItem?.first) {
            notifyAnimationItemChange(this.firstAnimationItem.second, this.firstAnimationItem.first)
        }
        if (this.secondAnimationItem.first != firstAnimationItem?.first && this.secondAnimationItem.first != secondAnimationItem?.first) {
            notifyAnimationItemChange(this.secondAnimationItem.second, this.secondAnimationItem.first)
        }
        if (this.firstAnimationItem.first != firstAnimationItem?.first && this.secondAnimationItem.first != firstAnimationItem?.first) {
            notifyAnimationItemChange(firstAnimationItem?.second, firstAnimationItem?.first)
        }
        if (this.firstAnimationItem.first != secondAnimationItem?.first && this.secondAnimationItem.first != secondAnimationItem?.first) {
            notifyAnimationItemChange(secondAnimationItem?.second, secondAnimationItem?.first)
        }
        // Saves the new slots for the next call.
        this.firstAnimationItem = firstAnimationItem?.run { Pair(this.first, this.second) }
            ?: Pair(null, null)
        this.secondAnimationItem = secondAnimationItem?.run { Pair(this.first, this.second) }
            ?: Pair(null, null)

    }

    /**
     * Rebinds only when both values are present and the item still has a video preview with no
     * local image.
     */
    private fun notifyAnimationItemChange(item: PaintingTaskBrief?, position: Int?) {
        if (item != null) {
            if (position != null) {
                if (item.hasVideoPreview() && getPreviewPath(item) == null) {
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Going back to paged mode empties the plain list, so getItem and getItemCount read the paged
     * list.
     */
    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)
        paintingTaskList.clear()
        isPagedList = true
    }

    /**
     * Passes network status from a PaintingTaskPageKeyedDataSource on to dataStatusChangeListener.
     * It observes with lifeOwner only once that lifecycle has left INITIALIZED. With no owner, or
     * another source type, no status is passed on.
     */
    override fun onCurrentListChanged(currentList: PagedList<PaintingTaskBrief>?) {
        super.onCurrentListChanged(currentList)
        // 这里监听 DataSource 返回的数据加载状态
        (currentList?.dataSource as? PaintingTaskPageKeyedDataSource)?.netDataStatusLiveData?.apply {
            lifeOwner?.takeIf { it.lifecycle.currentState != Lifecycle.State.INITIALIZED }
                ?.let { owner ->
                    observe(owner) { status ->
                        dataStatusChangeListener?.onDataStatusChanged(status)
                    }
                }
        }

    }

    /**
     * 设置非分页数据（与旧数据比对后局部刷新）
     */
    open fun setPaintingTaskList(originList: List<PaintingTaskBrief>) {
        // Switches to plain-list mode and keeps only the tasks TaskCollectSource accepts.
        isPagedList = false
        val paintingTaskList = originList.filter { TaskCollectSource.isValidTask(it.id) }
        // A size change or an empty list replaces everything with a full refresh. Lists of the
        // same size are compared index by index.
        if (paintingTaskList.size != this.paintingTaskList.size || paintingTaskList.isEmpty()) {
            this.paintingTaskList.clear()
            this.paintingTaskList.addAll(paintingTaskList)
            //新数据集合，重新刷新数据
            notifyDataSetChanged()
            return
        }
        // An index is refreshed when its item differs by equals, when it is UGC, or when its local
        // preview file's modification time differs from the time recorded for that id. Example:
        // the first time an id is seen, nothing is recorded, so it is refreshed and its time is
        // stored (0 when no file exists).
        val changePositionList = mutableListOf<Int>().apply {
            paintingTaskList.forEachIndexed { index, paintingTaskBrief ->
                if (paintingTaskBrief != this@PaintingTaskListAdapter.paintingTaskList[index]) {
                    //条目变化了，需要刷新下条目
                    add(index)
                } else {
                    if (paintingTaskBrief.isUgc) {
                        //UGC条目，每次都需要刷新
                        add(index)
                    } else {
                        //普通条目，判断是否需要刷新
                        try {
                            val previewPath: String? = getPreviewPath(paintingTaskBrief)
                            val lastModifyTime = if (previewPath != null)
                                File(previewPath).lastModified()
                            else 0L
                            val previewCheckTime = previewFileLastUpdatedTimeMap[paintingTaskBrief.id]

                            if (previewCheckTime == null || previewCheckTime != lastModifyTime) {
                                previewFileLastUpdatedTimeMap[paintingTaskBrief.id] = lastModifyTime
                                //条目变化了，需要刷新下条目
                                add(index)
                            }
                        } catch (e: SecurityException) {
                            //需要刷新下条目
                            add(index)
                        }
                    }
                }
            }
        }
        // The new list is stored before notifying, so the rebinds read the new items.
        this.paintingTaskList.clear()
        this.paintingTaskList.addAll(paintingTaskList)

        //旧数据集合，局部数据刷新
        changePositionList.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * The last seen modification time of each task's local preview, keyed by task id; 0 when there
     * was no file.
     */
    private val previewFileLastUpdatedTimeMap: MutableMap<String, Long> = mutableMapOf()

    /**
     * With a leading row, observers are wrapped, so updates from the paged list, which count from
     * the list's own start, are shifted to match adapter positions.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (isGift) {
            registerThroughProxy(observer)
        } else if (isHalloween && needToShowIabForHalloween()) {
            registerThroughProxy(observer)
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    /**
     * Registers observer wrapped in an AdapterDataObserverProxy with an offset of 1 and records the
     * proxy, so unregistering observer removes it. Subclasses with one leading row use it too.
     */
    protected fun registerThroughProxy(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(
            AdapterDataObserverProxy(observer, 1).also { observerProxies[observer] = it }
        )
    }

    // The proxy registered for each wrapped observer, which is what unregistering it removes.
    private val observerProxies = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Removes the proxy recorded for this observer when there is one, otherwise the observer
        // itself.
        super.unregisterAdapterDataObserver(observerProxies.remove(observer) ?: observer)
    }


    /**
     * Replaces the ready-position set with an empty one. The touch handlers read this property
     * when they fire, so every card counts as not ready until it is rebound or reloaded.
     */
    fun resetEnablePosition() {
        enablePosition = mutableSetOf()
    }

    /**
     * Destroys the ads of banner holders still reachable and drops all references. Call it when
     * the hosting screen is destroyed.
     */
    fun onDestroy() {
        for (ref in listAdBanner) {
            val holder = ref.get() ?: continue
            holder.destroy()
        }
        listAdBanner.clear()
    }

    /**
     * Returns the first local image that exists: the finished image, for Done tasks only, then the
     * preview image, then the contour image. Null means the card loads its remote preview.
     */
    private fun getPreviewPath(paintingTaskBrief: PaintingTaskBrief): String? {
        val finishedPath = PaintingTask.getFinishedImagePath(context, paintingTaskBrief.id)
        val previewPath = PaintingTask.getPreviewPath(context, paintingTaskBrief.id)
        val contourPath = PaintingTask.getContourImagePath(context, paintingTaskBrief.id)
        return when {
            paintingTaskBrief.executeStatus == ExecuteStatus.Done
                    && !TextUtils.isEmpty(finishedPath)
                    && ParseUtils.isFileExists(finishedPath) -> finishedPath
            !TextUtils.isEmpty(previewPath) && ParseUtils.isFileExists(previewPath) -> previewPath
            !TextUtils.isEmpty(contourPath) && ParseUtils.isFileExists(contourPath) -> contourPath
            else -> null
        }
    }

    /**
     * Shared readiness flag for the first card's image. It is set to false when position 0 binds
     * and to true by that holder's load or immediate preview; collectors can watch it.
     */
    var imageStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
