package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.GiftState
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.TokenReporter
import com.ixvonix.lib.ShareManager
import com.ixvonix.lib.TaskListStore
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RecommendTaskItemSpacingDecoration
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import java.lang.ref.WeakReference
import java.util.Timer

class TaskFinishedWithRecommendListActivity : BaseActivity() {

    private val FLAG_WRITE_STORAGE_PERMISSION = 1001
    /**
     * The request codes are consecutive, 1001 for the image, 1002 for the video and 1003 for the
     * GIF, and onRequestPermissionsResult dispatches on them, so they must stay distinct.
     */
    private val FLAG_WRITE_STORAGE_PERMISSION_VIDEO = FLAG_WRITE_STORAGE_PERMISSION + 1
    private val FLAG_WRITE_STORAGE_PERMISSION_GIF = FLAG_WRITE_STORAGE_PERMISSION_VIDEO + 1

    private var from: String? = null
    private var shownAdContinue = false

    private lateinit var rvFinishWithRecommendTaskList: RecyclerView
     var adapter: FinishWithRecommendListAdapter? = null
    private val taskClickListener = RecommendItemClickHandler()
    var runPaintingAnimation = false
    private var needShowPaintingVideo = true
    private var animationGenerator: AnimationGenerator? = null
    private var onStartToPlay: Boolean = false
     var shimmerContainer: ShimmerFrameLayout? = null
     var finishedBitmap: WeakReference<Bitmap?>? = null

    lateinit var tvFloatingContinue: AppCompatTextView
    private var ivShareVideo: AppCompatImageView? = null
    private var tvShareVideo: AppCompatTextView? = null
    private var laBg: LottieAnimationView? = null
    private var laFore: LottieAnimationView? = null
    private var clContainer: ConstraintLayout? = null
    private lateinit var loadingAdView: LoadingView
    private var collectAnimation: ItemClickCollectView? = null
    private var dailyQuestAnim: ObjectAnimator? = null

    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    private var collectDialogViewModel: CollectDialogViewModel? = null
    private var hintRewardViewModel: HintRewardViewModel? = null

    var setWallpaperDisposable: Subscription2? = null



    private var isCertainFestival = false
    private var downloadDisposable: Subscription2? = null
    private var shareDisposable: Subscription2? = null

    companion object {
        private var showingExitAd = false
    }

    private var taskType: Int = 0

    private var downloadProgressBar: ProgressBar? = null

    private var encodeVideo = false
    private var isVideoReady = false
    private var isForeground = false
    private var timer: Timer? = null

     lateinit var mBillingViewModel: BillingViewModel

    private var currentTask: PaintingTask? = null

    private var festivalInfoShowAnimator: ValueAnimator? = null
    private var festivalInfoHideAnimator: ValueAnimator? = null

    val isVipUser: Boolean
        get() = !AdEnabledFlags.enabled

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            needShowPaintingVideo = true
            showPaintingVideo(currentTask)
        } else if (requestCode == 112) {
            if (GiftState.currentGift != null) {
                hideGiftAnimation()
                HighlightPatternPrefs.putBoolean(this@TaskFinishedWithRecommendListActivity, "prefShared", true)
                ShareManager.onShared()
            }
            hideProgress()
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while the ad loading view is visible.
        if (loadingAdView.visibility == View.VISIBLE) {
            return
        }
        ParseUtils.logEventWithParam("button", "back", EventTracker.Companion, "${getTrackLayout()}_onClick")
        exitFinishedActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes the literal "Null", which skips the finished-id bookkeeping below.
        val id = intent.getStringExtra("extra_id") ?: "Null"
        isCertainFestival = run {
            TaskListStore.containsTask("Christmas", id) ||
                    TaskListStore.containsTask("Thanksgiving", id)
        }
        from = intent.getStringExtra("from") ?: ""

        taskType = intent.getIntExtra("extra_type", 0)

        // showingExitAd lives in the companion object and is shared by every instance, so each new
        // screen resets it.
        showingExitAd = false

        collectDialogViewModel = ViewModelProviders.of(this, CollectDialogViewModelFactory(application))
                .get(CollectDialogViewModel::class.java)
        if (id != "Null") {
            var postFeedback = false
            HighlightPatternPrefs.run {
                val prefTaskFinishIdSet = "prefTaskFinishIdSet"
                val idSet = getStringSet(this@TaskFinishedWithRecommendListActivity,
                        prefTaskFinishIdSet) as HashSet<String>
                // The set only grows while it holds fewer than 8 ids, so at most 8 distinct
                // finished tasks are recorded; a repeated id changes nothing and posts no
                // feedback.
                if (idSet.size < 8) {
                    if (!idSet.contains(id)) {
                        idSet.add(id)
                        putStringSet(this@TaskFinishedWithRecommendListActivity, prefTaskFinishIdSet, idSet)
                        // The set's size after adding decides whether feedback is posted: sizes 1
                        // to 5, 7 and 8 post it and size 6 does not. For example, the sixth
                        // distinct finished task posts nothing.
                        when (idSet.size) {
                            1, 2, 3, 4, 5, 7, 8 -> postFeedback = true
                            else -> postFeedback = false
                        }
                    }
                }
            }
            // An empty token is never sent
            "".takeIf { postFeedback && it.isNotEmpty() }?.let {
                TokenReporter.report(it)
            }
        }

        setContentView(R.layout.activity_task_finished_with_recommend)


        tvFloatingContinue = findViewById<AppCompatTextView>(R.id.tv_floating_continue).apply {
            setOnClickListener {
                // This records that continue was tapped, so onStart returns to the task list when
                // the user comes back from the dialog.
                shownAdContinue = true
                val integer = this.getTag(R.id.tv_floating_continue)
                // The tag stored under this view's id holds the task type. Color-by-number opens
                // the watch-video dialog, and otherwise only VIP users go straight back.
                if (integer != null && (integer as Int) == TaskType.COLOR_BY_NUMBER) {
                    ForwardWatchVideoDialog.show(
                            this@TaskFinishedWithRecommendListActivity,
                            pageNav = from,
                            showOnce = true
                    )
                } else if (isVipUser) {
                    backToTaskListActivity()
                }
            }
        }
        // The grid uses 4 columns on large screens and 2 otherwise, and the spacing decoration
        // receives the same count.
        val spanCount = if (DensityUtils.isTablet(context = this)) 4 else 2
        val finishRecommendLayoutManager = GridLayoutManager(this@TaskFinishedWithRecommendListActivity,
                spanCount)
                .apply {
                    orientation = RecyclerView.VERTICAL
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return when {
                                // Positions 0 and 1, the last item and any ad span the whole row
                                // (2 or 4 columns), and every other item takes one column. While
                                // adapter is null, only positions 0 and 1 span the row.
                                position == 0 || position == 1
                                        || position == adapter?.itemCount?.minus(1)
                                        || adapter?.isAD(position) == true -> {
                                    spanCount
                                }
                                else -> {
                                    1
                                }
                            }
                        }
                    }
                }

        rvFinishWithRecommendTaskList =
                findViewById<RecyclerView>(R.id.rv_finish_with_recommend_list)
                        .apply {
                            layoutManager = finishRecommendLayoutManager
                            addItemDecoration(RecommendTaskItemSpacingDecoration(spanCount,
                                    0, resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)))
                        }

        rvFinishWithRecommendTaskList.apply {
            // The horizontal margins are zeroed so the list spans the full width, and reassigning
            // layoutParams applies the change.
            val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.leftMargin = 0
            layoutParam.rightMargin = 0
            layoutParams = layoutParam
        }
        findViewById<View>(R.id.cl_container)
                .apply {
                    setBackgroundResource(R.drawable.task_finish_tile_bg)
                }

        rvFinishWithRecommendTaskList.addOnScrollListener(RecommendScrollListener(finishRecommendLayoutManager, this))
        val recommendAdapter = FinishWithRecommendListAdapter(applicationContext, taskType, false, null)
        adapter = recommendAdapter
        recommendAdapter.setOnActionListener(object : FinishWithRecommendListAdapter.ActionListener {

            override fun onFinishViewCreated() {

                // Setup and the item click listener wait until the adapter reports that the finish
                // view exists.
                lateInit()
                recommendAdapter.setPaintingTaskClickListener(taskClickListener)
                EventTracker.logEvent("FinishedRecommend_Guide_onCreate")
            }

            override fun onScrollDownClicked() {
                // This scrolls by the container's height when it exists, or else by the list
                // height minus the current offset. For example, 1800 - 600 gives 1200 px.
                rvFinishWithRecommendTaskList.smoothScrollBy(
                        0,
                        clContainer?.height
                                ?: (rvFinishWithRecommendTaskList.height - rvFinishWithRecommendTaskList.computeVerticalScrollOffset())
                )
                EventTracker.logEvent("FinishedRecommend_Guide_onClick")
            }

        })
        rvFinishWithRecommendTaskList.adapter = recommendAdapter

        unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.unlockTaskInfoList.observe(this@TaskFinishedWithRecommendListActivity, {

            // The dialogs only appear when the EndWatch flag is false; a null config shows
            // nothing. The end dialog needs both flags true and an available interstitial, and
            // otherwise color-by-number tasks fall back to the watch-video dialog.
            if (ParseUtils.getAdConfig(this).and(EndWatchMap) == false) {
                val endAdEnable = ParseUtils.getAdConfig(this)
                        .and(FinishedRecommendRedBubbleMap)
                        .and(IntersetialEndMap)
                if (endAdEnable == true && PixelArtUtil.foldAdOrNull(
                                adGroup = CAdLocation.Companion.AdGroup.INTERSTITIAL
                        ) != null) {
                    EndWatchDialogFragment().show(supportFragmentManager, null)
                } else if (taskType == TaskType.COLOR_BY_NUMBER) {
                    ForwardWatchVideoDialog
                            .show(
                                    context = this@TaskFinishedWithRecommendListActivity,
                                    messageId = R.string.watch_and_get,
                                    pageNav = from,
                                    showOnce = true,
                                    showDontRemind = false
                            )
                }
            }
        })

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        loadingAdView = findViewById<LoadingView>(R.id.loading_ad)
        collectAnimation =
                findViewById<ItemClickCollectView>(R.id.collect_view)
        hintRewardViewModel = ViewModelProviders.of(this, HintRewardViewModelFactory(application))
                .get(HintRewardViewModel::class.java)

    }

    override fun onDestroy() {
        super.onDestroy()
        dailyQuestAnim?.cancel()
        shimmerContainer?.let {
            it.d()
            it.c = false
            it.invalidate()
        }
        downloadDisposable?.dispose()
        shareDisposable?.dispose()
        setWallpaperDisposable?.dispose()
        deleteExistVideo()
        encodeVideo = false
        // Cancel stops the timer and purge drops its queued tasks. Nulling it prevents scheduling
        // on a cancelled Timer, which throws IllegalStateException.
        timer?.cancel()
        timer?.purge()
        timer = null
        animationGenerator?.release()
        animationGenerator = null
        // The bitmap is recycled only if still referenced, and the reference is then cleared.
        finishedBitmap?.get()?.recycle()
        finishedBitmap = null
        festivalInfoShowAnimator?.cancel()
        festivalInfoHideAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        encodeVideo = false
        // A video not yet marked ready is deleted when the screen pauses.
        if (!isVideoReady) {
            deleteExistVideo()
        }
        downloadProgressBar?.visibility = View.GONE
        downloadProgressBar?.progress = 0
        ivShareVideo?.isEnabled = true
        tvShareVideo?.isEnabled = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == FLAG_WRITE_STORAGE_PERMISSION) {
            // An empty grantResults array means the request was cancelled, so nothing is
            // downloaded.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFinishedImage()
            }
        } else if (requestCode == FLAG_WRITE_STORAGE_PERMISSION_VIDEO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFinishVideo()
            }
        } else if (requestCode == FLAG_WRITE_STORAGE_PERMISSION_GIF) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadGif()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
        // Returning to the list after continue takes priority over replaying the painting.
        if (shownAdContinue) {
            backToTaskListActivity()
        } else if (onStartToPlay) {
            showPaintingVideo(currentTask)
        }
    }

    override fun onStop() {
        super.onStop()
        isForeground = false


        // A painting animation that was running when stopped is replayed by onStart through
        // onStartToPlay.
        if (runPaintingAnimation) {
            stopPaintingVideo()
            onStartToPlay = true
        }
        laBg?.cancelAnimation()
        laBg?.visibility = View.GONE
        laFore?.cancelAnimation()
        laFore?.visibility = View.GONE
    }

}
