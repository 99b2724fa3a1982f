/*
 * Shows one module event's groups of painting tasks and routes taps on them through ad, diamond,
 * purchase or direct-open paths. onCreate reads the theme id and styling from intent extras, wires
 * the list adapter to ModuleEventTaskClickListener, and observes ModuleEventViewModel, whose
 * LOADING and SUCCESS states drive the list, the empty view and pull-to-refresh. The listener and
 * its ad callbacks call back into gotoDetail, showAdLoading, adTimer and isResumed here.
 * isResumed, pendingReward and pendingTaskId let results that arrive while the screen is paused or
 * away be acted on later in onResume or onActivityResult.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ResourceStatus2
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.ModuleEventGroupListAdapter
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.StickyFooterItemDecoration
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.ModuleEventViewModel
import com.norsalix.art.viewmodel.ModuleEventViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class ModuleEventDetailActivity : BaseActivity() {

    private var collectAnimation: ItemClickCollectView? = null
    lateinit var model: ModuleEventViewModel

    private lateinit var loadingView: LoadingView
    private lateinit var emptyView: View
    lateinit var rvTaskList: RecyclerView
    private lateinit var eventGroupListAdapter: ModuleEventGroupListAdapter

    private lateinit var ivBack: AppCompatImageView
    var diamondViewModel: DiamondViewModel? = null

    private lateinit var swipeLayout: SwipeRefreshLayout
    private var isError = false
    var hasRefreshList = false
    var isRefreshByPullRefresh = false
    lateinit var mBillingViewModel: BillingViewModel
    private lateinit var loadingAdView: LoadingView
    /**
     * Overlay image showing a copy of a long-pressed cell; ModuleEventTaskClickListener positions
     * and shows it and HighlightLifecycleObserver hides it.
     */
    internal var visibleBitmap: ImageView? = null

    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    /**
     * Mirror of the task ids in ProcessingTaskSetViewModel, refilled on each emission; gotoDetail
     * and the Done branch of onTaskClicked ignore any task listed here.
     */
    internal val processingTaskSet = mutableSetOf<String>()
    /**
     * Finish-screen arguments (module id, subtitle, diamond total) held while the activity is
     * paused; onResume launches that screen and clears this and pendingRewardGroupName.
     */
    private var pendingReward: Triple<String, String, Int>? = null
    private var pendingRewardGroupName = ""
    /**
     * View shown around the highlight overlay while a cell is long-pressed; its visibility follows
     * the overlay's.
     */
    internal var notHighlightArea: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a theme id there is nothing to load, so onCreate stops before setContentView and
        // the lateinit views stay unset.
        val moduleThemeId = intent.getStringExtra(EXTRA_MODULE_THEME_ID) ?: run {
            return
        }
        setContentView(R.layout.activity_module_event_detail)

        rvTaskList = findViewById(R.id.task_list)

        eventGroupListAdapter = ModuleEventGroupListAdapter(this).apply {
            setPaintingTaskClickListener(taskClickListener)
            // gif 优先，没有再用普通
            setBannerUrl(
                intent.getStringExtra(EXTRA_HEADER_GIF)
                    ?: intent.getStringExtra(EXTRA_HEADER_IMAGE)
            )
            setColor(
                intent.getStringExtra(EXTRA_PART_TEXT_COLOR), intent.getStringExtra(EXTRA_PART_BACKGROUND_COLOR),
                intent.getStringExtra(EXTRA_TITLE_TEXT_COLOR), intent.getStringExtra(EXTRA_SUBTITLE_TEXT_COLOR)
            )
            setImages(
                intent.getStringExtra(EXTRA_FOOTER_IMAGE),
                intent.getStringExtra(EXTRA_GIFT_IMAGE)
            )
        }
        // A one-column grid, so each group takes a full row.
        rvTaskList.layoutManager = GridLayoutManager(this, 1).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        rvTaskList.adapter = eventGroupListAdapter
        rvTaskList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        rvTaskList.addItemDecoration(StickyFooterItemDecoration())

        val factory = ModuleEventViewModelFactory(application, moduleThemeId)
        model = ViewModelProvider(this, factory).get(ModuleEventViewModel::class.java)
        // Triggers the first load; results arrive through the observer registered next.
        model.refreshModuleEvent()
        // Handles each resource emission. LOADING puts whatever group list it carries on screen
        // and returns early. SUCCESS applies the claimed-reward indexes before the group list and
        // checks for newly finished groups. Every state except LOADING then updates isError and
        // picks between the empty view and the list.
        model.getModuleEvent().observe(this, { r ->
            val status = r?.status ?: return@observe
            when (status) {
                ResourceStatus2.LOADING -> {
                    eventGroupListAdapter.setGroupList(r.data?.groupList ?: listOf())
                    showNormal(true)
                    return@observe
                }
                ResourceStatus2.SUCCESS -> {
                    eventGroupListAdapter.setRewardClaimedGroupIndexSet(r.data?.claimedRewardSet ?: setOf())
                    eventGroupListAdapter.setGroupList(r.data?.groupList ?: listOf())
                    r.data?.let { checkToShowFinishActivity(it) }
                }
                else -> { /*do nothing*/ }
            }
            isError = r.isError()
            // An empty list triggers one automatic refresh per activity instance; hasRefreshList
            // keeps a second empty result from starting another, leaving pull-to-refresh as the
            // retry.
            if (eventGroupListAdapter.itemCount == 0) {
                showEmpty()
                if (!hasRefreshList) {
                    refresh()
                    hasRefreshList = true
                    EventTracker.logEvent("NoData_AutoRefresh_onCreate")
                }
            } else {
                // Pull-to-refresh stays enabled only when the state is not SUCCESS, for example an
                // error that still carries items, so the user can retry; after SUCCESS it is
                // disabled.
                showNormal(status != ResourceStatus2.SUCCESS)
            }
        })

        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application))
            .get(DiamondViewModel::class.java)
        diamondViewModel?.diamondCount?.observe(this, { diamondCount ->
            eventGroupListAdapter.setDiamondCount(diamondCount)
        })

        processingTaskSetViewModel = ViewModelProviders.of(this).get(ProcessingTaskSetViewModel::class.java)
        // Clears then refills, so ids removed upstream also drop out of the local set.
        processingTaskSetViewModel.processingTaskSet.observe(this, {
            processingTaskSet.clear()
            processingTaskSet.addAll(it)
        })

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)
        visibleBitmap = findViewById(R.id.iv_visible_bitmap)
        notHighlightArea = findViewById(R.id.not_highlight_area)

        // Preloads the newer enter-detail ad set only when ads are enabled, that is for users
        // isVipUser treats as non-VIP.
        if (AdEnabledFlags.isAdEnabled) {
            UnlockStateManager.preloadAds(this, "unlock_new", PaintingTaskListFragment.enterDetailNewAdWrappers)
        }

        collectAnimation = findViewById(R.id.collect_view)

        swipeLayout = findViewById(R.id.refresh_layout)
        // isRefreshByPullRefresh is set before refresh() so showLoading knows the swipe spinner
        // already shows progress; showEmpty and showNormal reset it.
        swipeLayout.setOnRefreshListener {
            isRefreshByPullRefresh = true
            refresh()
            EventTracker.logEvent("NoData_Refresh_onCreate")
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // The background loads asynchronously; the swipe layout keeps its default background until
        // the bitmap arrives, and nothing is done when the request is cleared.
        intent.getStringExtra(EXTRA_BACKGROUND_IMAGE)
            ?.let {
                Glide.with(this)
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            swipeLayout.background = BitmapDrawable(resources, resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }

        // The continue slot loaded here is shown in onTaskClicked for tasks already stored in the
        // new-flow set.
        if (FirebaseRemoteConfigManager.getInstance(this).isUnlockAdRewardTestEnabled) {
            // 预加载激励视频
            AdConfigManager.loadAd(this, "continue")
        }
    }

    /**
     * Holds the current ad wait timer, set by showRewardedUnlockAd or showAdmobUnlockAd, so
     * onDestroy can cancel it and stop its ticks after the activity is gone.
     */
    internal var adTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        adTimer?.cancel()
    }

    /**
     * Finds groups that are finished but whose index is not in claimedRewardSet and offers 30
     * diamonds per group. Example: finished flags [true, true, false] with claimed {0} leave only
     * the second group, giving a reward of 30; two unclaimed groups give 60, with their names
     * joined by a quote, ampersand, quote separator inside the subtitle. Launching is deferred to
     * onResume when paused.
     */
    private fun checkToShowFinishActivity(group: ModuleEvent) {
        val groupNameList = group.groupList
            .filterIndexed { index, brief -> brief.isFinished && !group.claimedRewardSet.contains(index) }
            .mapIndexed { index, brief -> brief.name }
        if (groupNameList.isEmpty()) {
            return
        }
        // Only the first unclaimed group name is passed on as the last argument.
        val moduleId = intent.getStringExtra(EXTRA_MODULE_THEME_ID) ?: ""
        val moduleName = intent.getStringExtra(EXTRA_MODULE_TITLE)
        val groupNameString = groupNameList.joinToString("\" & \"")
        val groupName = getString(R.string.module_event_finish_subtitle, groupNameString, moduleName)
        val totalDiamondReward = groupNameList.size * 30
        // A deferred launch keeps only the latest pending reward, so a second call while paused
        // overwrites the first.
        if (isResumed) {
            startActivity(
                ModuleEventFinishActivity.createIntent(
                    this,
                    moduleId,
                    groupName,
                    totalDiamondReward,
                    groupNameList.getOrNull(0) ?: ""
                )
            )
        }
        else {
            pendingReward = Triple(moduleId, groupName, totalDiamondReward)
            pendingRewardGroupName = groupNameList.getOrNull(0) ?: ""
        }
    }

    /**
     * One listener instance is shared by the adapter, PaintingTaskListener and the ad callbacks,
     * so its touch blocker and state are shared too.
     */
    private val taskClickListener = ModuleEventTaskClickListener(this)
    fun getTaskClickListener(): ModuleEventGroupListAdapter.TaskClickListener = taskClickListener

    /**
     * Receives clicks from the list inside HighlightImageFragment and forwards them to
     * taskClickListener.
     */
    internal var paintingTaskListener: PaintingTaskListAdapter.TaskClickListener = PaintingTaskListener(this)

    /**
     * Toggles the ad loading overlay; the timers and ad callbacks hide it once an ad is shown,
     * closed or given up on.
     */
    fun showAdLoading(show: Boolean) {
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        model.refreshModuleEvent()
    }

    /**
     * Also stops any refresh spinner and enables pull-to-refresh, which is the only retry once the
     * single automatic refresh has run.
     */
    private fun showEmpty() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        isRefreshByPullRefresh = false
    }

    /**
     * The full-screen loading view is kept hidden when a pull-to-refresh spinner already shows
     * progress.
     */
    private fun showLoading() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!isRefreshByPullRefresh) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * isLoading maps straight to whether pull-to-refresh is enabled; the spinner is stopped in
     * every case.
     */
    private fun showNormal(isLoading: Boolean) {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = isLoading
        isRefreshByPullRefresh = false
    }

    fun showCollectDialog() {
    }

    /**
     * Users with ads disabled count as VIP.
     */
    fun isVipUser() = !AdEnabledFlags.isAdEnabled

    /**
     * Opens the painting screen for taskId unless it is in processingTaskSet, in which case the
     * call does nothing; saveTaskInfo runs only when the screen opens.
     */
    fun gotoDetail(taskId: String) {
        val processing = processingTaskSet.any { it == taskId }
        if (processing) {
            return
        }
        model.saveTaskInfo(taskId)
        startActivity(
            PaintingTaskActivity.createIntent(
                this,
                taskId, "module_detail")
        )
    }

    /**
     * Task waiting on the unlock-all purchase screen, set by RewardAdListener.onUnlockAllClicked
     * and consumed once in onActivityResult.
     */
    var pendingTaskId: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the store request opens the task; any other result leaves
        // pendingTaskId as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_HINTS_STORE) {
            val taskId = pendingTaskId ?: return
            pendingTaskId = null
            gotoDetail(taskId)
        }
    }

    override fun onResume() {
        super.onResume()
        // isResumed is this class's own flag, read by the ad timers and checkToShowFinishActivity.
        isResumed = true
        // A failed last load is retried each time the screen comes back to the foreground.
        if (isError) {
            refresh()
        }
        val reward = pendingReward
        if (reward != null) {
            startActivity(
                ModuleEventFinishActivity.createIntent(
                    this,
                    reward.first,
                    reward.second,
                    reward.third,
                    pendingRewardGroupName)
            )
            pendingReward = null
            pendingRewardGroupName = ""
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Set in onResume and cleared in onPause; the ad timers and checkToShowFinishActivity read it
     * so ads and the finish screen are not shown while paused.
     */
    internal var isResumed = false

    companion object {
        internal val LOG_TAG = ModuleEventDetailActivity::class.java.simpleName

        private const val EXTRA_MODULE_ID = "extra_module_id"
        private const val EXTRA_MODULE_TITLE = "extra_module_title"
        private const val EXTRA_MODULE_THEME_ID = "extra_module_theme_id"

        private const val EXTRA_HEADER_IMAGE = "extra_header_image"
        private const val EXTRA_HEADER_GIF = "extra_header_gif"
        private const val EXTRA_BACKGROUND_IMAGE = "extra_background_image"
        private const val EXTRA_FOOTER_IMAGE = "extra_footer_image"
        private const val EXTRA_GIFT_IMAGE = "extra_gift_image"
        private const val EXTRA_PART_TEXT_COLOR = "extra_part_text_color"
        private const val EXTRA_PART_BACKGROUND_COLOR = "extra_part_bg_color"
        private const val EXTRA_TITLE_TEXT_COLOR = "extra_title_text_color"
        private const val EXTRA_SUBTITLE_TEXT_COLOR = "extra_subtitle_text_color"

        /**
         * Request code for the unlock-all purchase screen; onActivityResult matches on it.
         */
        const val REQUEST_CODE_HINTS_STORE = 104

        /**
         * Maps a task brief's fields to extras: task.id becomes the theme id that onCreate
         * requires, and pic1Gif is preferred over pic1 for the banner. The module id and theme id
         * key strings are also read as literals by ModuleEventTaskClickListener, so they must stay
         * in sync.
         */
        fun createIntent(context: Context, moduleKey: String, task: PaintingTaskBrief): Intent {
            return Intent(context, ModuleEventDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleKey)
                putExtra(EXTRA_MODULE_TITLE, task.title)
                putExtra(EXTRA_MODULE_THEME_ID, task.id)
                putExtra(EXTRA_HEADER_IMAGE, task.pic1)
                putExtra(EXTRA_HEADER_GIF, task.pic1Gif) // 传gif
                putExtra(EXTRA_BACKGROUND_IMAGE, task.pic2)
                putExtra(EXTRA_FOOTER_IMAGE, task.pic3)
                putExtra(EXTRA_GIFT_IMAGE, task.pic4)
                putExtra(EXTRA_PART_TEXT_COLOR, task.colorNum1)
                putExtra(EXTRA_PART_BACKGROUND_COLOR, task.colorNum2)
                putExtra(EXTRA_TITLE_TEXT_COLOR, task.colorNum3)
                putExtra(EXTRA_SUBTITLE_TEXT_COLOR, task.colorNum4)
            }
        }
    }

    /**
     * Passes each touch event to DetectTouchUtils before normal dispatch; the result comes from
     * the standard dispatch alone.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

}
