/*
 * Shows the daily painting tasks in a grid and routes taps on the cards through ad, diamond or
 * direct unlock flows before opening the painting screen. onCreate observes a
 * ModuleContentItemsViewModel whose LOADING, ERROR and SUCCESS states switch the screen between
 * its loading, empty and normal modes. On SUCCESS, the collected ids are fetched, each brief is
 * marked, the list is filtered by date against today and then handed to the adapter. The nested
 * TaskClickListener picks the unlock path for each tap and uses nested AdListener and
 * CountDownTimer classes that share the fragment's adTimer, loading overlay, processingTaskSet and
 * pendingTask. Observers use the fragment as lifecycle owner, so states are delivered only after
 * onViewCreated has bound the views.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdManager.AdListener
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.Status
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.DensityUtils
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.DailyLegacyListAdapter
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.ModuleListAdapter
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.viewmodel.DateTimeViewModel
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DailyLegacyFragment : Fragment() {
    /** Optional ad-show timer. */
    var adTimer: CountDownTimer? = null

    /** ViewModel loading module content items. */
    private lateinit var model: ModuleContentItemsViewModel

    /** Adapter for daily task list. */
    private lateinit var dailyListAdapter: DailyLegacyListAdapter

    /** Layout manager for daily list. */
    private lateinit var dailyListLayoutManager: LinearLayoutManager

    /** Painting task list. */
    private lateinit var rvDailyList: RecyclerView

    /** Loading view (full screen). Overlays the rest of the view. */
    private lateinit var loadingView: LoadingView

    /** Scroll-to-top button */
    private lateinit var ivScrollToTop: AppCompatImageView

    /** Date text view. */
    private lateinit var tvDate: AppCompatTextView

    /** Empty view. */
    private lateinit var emptyView: ListNoDataView
    /**
     * Pull-to-refresh is enabled only in the empty state: showEmpty turns it on and showNormal
     * turns it off.
     */
    var swipeLayout: SwipeRefreshLayout? = null

    /**
     * Visible only while showLoading is the latest state; showEmpty and showNormal hide it.
     */
    private lateinit var headerProgressBar: ProgressBar

    /**
     * A nonzero offset alone makes needToShowScrollTopButton true, whatever the list's scroll
     * position.
     */
    private var appBarOffset = 0

    /** ViewModel for diamond. */
    lateinit var diamondViewModel: DiamondViewModel

    /**
     * Lets showEmpty start only one automatic refresh per fragment instance, so a load that keeps
     * failing does not trigger refresh after refresh.
     */
    var hasRefreshList = false

    /**
     * These two values are passed to gotoTaskDetail after the unlock_all activity returns; a null
     * key selects the single-argument saveTaskInfo.
     */
    private var pendingTaskTag = 0
    private var pendingTaskKey: String? = null

    /**
     * Activity-scoped, so a date change published anywhere in the host reloads this list.
     */
    private lateinit var dateTimeViewModel: DateTimeViewModel

    /** IDs of tasks that are currently being processed. */
    val processingTaskSet: MutableSet<String> = LinkedHashSet()
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel

    /** Date of the last successful list load. */
    private var listUpdateDate = ""

    /** Task dated today, set while today's gift has not been opened yet. */
    private var todayGiftTask: PaintingTaskBrief? = null

    /** Billing view model. */
    private lateinit var mBillingViewModel: BillingViewModel

    /**
     * Overlay toggled by showAdLoading while an unlock ad is loading or being shown.
     */
    private lateinit var loadingAdView: LoadingView

    /** Date string of the last gift open (yyyy-MM-dd), or "" if never opened. */
    private var openedDate = ""

    /**
     * One instance is shared with the adapter; it holds this fragment and passes it to every
     * nested listener and timer it creates.
     */
    private val taskClickListener = TaskClickListener(this)

    /**
     * Set on ERROR and cleared on LOADING and SUCCESS; onStart reads it to retry the load when the
     * screen comes back.
     */
    private var isError = false

    // Whether the current refresh was started by a pull-to-refresh or the empty view button
    var isRefreshByPullRefresh = false

    // Pending task waiting for unlock_all dialog result
    private var pendingTask: PaintingTaskBrief? = null

    val showUnlockAdWhenPictureClicked = true

    /**
     * Formatted fresh on each read with Locale.US so the digits stay ASCII. Fields are
     * zero-padded, so string order equals date order (for example, month "09" sorts before "10"),
     * and isGiftOpened and the list filters rely on that.
     */
    internal val todayDate: String
        get() {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return dateFormat.format(Date())
        }

    /**
     * Saves the task's info on the model, with the scroll state when a key is given, and then
     * launches PaintingTaskActivity with the "daily" source for non-jigsaw tasks.
     */
    internal fun gotoTaskDetail(
        task: PaintingTaskBrief,
        scrollStateKey: String?,
        scrollStateTag: Int
    ) {
        val id = task.id
        // A task that is still being processed cannot be opened; the tap is dropped before
        // anything is saved.
        if (processingTaskSet.contains(id)) {
            return
        }
        if (scrollStateKey != null) {
            model.saveTaskInfo(id, scrollStateKey, scrollStateTag)
        } else {
            model.saveTaskInfo(id)
        }
        // The task info is saved before this check, so it is stored even if the fragment has
        // already lost its activity.
        val activity = activity ?: return
        if (!task.isJigsaw) {
            activity.startActivity(
                    PaintingTaskActivity.createThemeIntent(
                            activity, id, "daily"
                    )
            )
            return
        }
        task.jigsawIsLandscape
        throw RuntimeException("Should not be here")
    }

    /** Returns true if today's gift task has been opened. */
    private val isGiftOpened: Boolean
        get() {
            activity ?: return false
            if (openedDate.isEmpty()) return false
            return openedDate.compareTo(todayDate) >= 0
        }

    /**
     * The isInitialized check keeps this from throwing when called before onViewCreated has
     * assigned the list.
     */
    private val needToShowScrollTopButton: Boolean
        get() = if (appBarOffset != 0) {
            true
        } else ::rvDailyList.isInitialized
                && rvDailyList.computeVerticalScrollOffset() != 0

    /**
     * Shows the empty view with pull-to-refresh enabled. The first time only, it also starts a
     * refresh; that refresh emits LOADING again and may end in showEmpty again, which is why
     * hasRefreshList stops a second round.
     */
    private fun showEmpty() {
        rvDailyList.visibility = View.GONE
        loadingView.visibility = View.GONE
        headerProgressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout?.isRefreshing = false
        swipeLayout?.isEnabled = true
        isRefreshByPullRefresh = false
        if (!hasRefreshList) {
            model.refreshPaintingTaskBriefs(false)
            hasRefreshList = true
            EventTracker.logEvent("NoData_AutoRefresh_onCreate")
        }
    }

    /**
     * Leaves swipeLayout and isRefreshByPullRefresh untouched; showNormal or showEmpty resets them
     * when the load finishes.
     */
    private fun showLoading() {
        rvDailyList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        headerProgressBar.visibility = View.VISIBLE
        // A user-started refresh already shows the swipe spinner or came from the empty button, so
        // the full-screen loading view is kept hidden for it.
        if (!isRefreshByPullRefresh) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Disables pull-to-refresh once data is shown and clears the user-refresh flag so the next
     * automatic load shows the full-screen loader again.
     */
    private fun showNormal() {
        rvDailyList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        headerProgressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout?.isRefreshing = false
        swipeLayout?.isEnabled = false
        isRefreshByPullRefresh = false
    }

    /**
     * Warms Glide's cache with today's gift preview so it appears without delay later; it does
     * nothing when no gift task is set.
     */
    private fun preloadImage() {
        val activity = activity ?: return
        todayGiftTask?.let { brief ->
            Glide.with(activity)
                    .load(brief.getPreview(false, true))
                    .preload()
        }
    }

    internal fun showAdLoading(show: Boolean) {
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The show event is logged only on the change from hidden to visible, not on every scroll
     * callback.
     */
    private fun updateScrollToTopButton() {
        if (needToShowScrollTopButton) {
            if (ivScrollToTop.visibility != View.VISIBLE) {
                ivScrollToTop.visibility = View.VISIBLE
                ParseUtils.logEventWithParam("page", "daily", EventTracker.Companion, "ScrollToTop_Button_show")
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * Request code 102 is the one onUnlockAllClicked uses. On RESULT_OK the stored task is cleared
     * before navigating, so a later result cannot reopen it; any other result leaves pendingTask
     * in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                102 -> {
                    val task = pendingTask ?: return
                    pendingTask = null
                    gotoTaskDetail(task, pendingTaskKey, pendingTaskTag)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        // Read the last open date from shared preferences
        openedDate = PrefsExtensions.wrap(activity.applicationContext
                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getString("prefDailyLegacyGiftOpenedDate", "") ?: ""

        // The view model is fragment-scoped and built with the companion's list_key.
        val factory = ModuleContentItemsViewModelFactory(
                activity.application, list_key, 4
        )
        model = ViewModelProvider(this, factory)[ModuleContentItemsViewModel::class.java]
        model.getModuleContentItems().observe(this) { moduleListResponse ->
            Log.d(
                    LOG_TAG,
                    "onChange, status: " + moduleListResponse?.status + ", message: " + moduleListResponse?.message + ", data: " + moduleListResponse?.data?.items?.size
            )
            // A null response or status is ignored, leaving the current view state unchanged.
            val status = moduleListResponse?.status ?: return@observe
            when (status) {
                Status.LOADING -> {
                    showLoading()
                    isError = false
                }

                Status.ERROR -> {
                    showEmpty()
                    isError = true
                }

                Status.SUCCESS -> {
                    // Today and the gift state are captured now, so the asynchronous callbacks
                    // below filter against the date of this load even if midnight passes before
                    // they run.
                    listUpdateDate = todayDate
                    val today = listUpdateDate
                    val isOpened = isGiftOpened
                    val items = moduleListResponse?.data?.items
                    // A successful but empty response is shown like an error, which also triggers
                    // the one-time automatic refresh.
                    if (items == null || items.isEmpty()) {
                        showEmpty()
                    } else {
                        val allItems: List<PaintingTaskBrief> = items
                        // Collected filter: fetch collected ids and set collect field before display
                        ExecuteStateRepository.fetchCollected(1, object : ExecuteStateRepository.Callback<Any?> {
                            override fun onError(error: Throwable) {
                                if (this@DailyLegacyFragment.activity == null || isRemoving || isDetached) return
                                // While today's gift is unopened, the brief dated today is kept as
                                // the gift task and its preview is preloaded.
                                if (!isOpened) {
                                    todayGiftTask =
                                            allItems.firstOrNull { it.date == today }
                                    preloadImage()
                                }

                                // When gift is open, today's task appears in the grid.
                                // When gift is NOT open, today's task is hidden from the grid.
                                val listItems = ArrayList(
                                        allItems.filter { brief ->
                                            if (isOpened) brief.date.compareTo(today) <= 0
                                            else brief.date.compareTo(today) < 0
                                        }
                                )
                                // Replaces the adapter's list and redraws it fully.
                                dailyListAdapter.setPaintingTaskList(listItems)
                                dailyListAdapter.notifyDataSetChanged()
                                showNormal()
                            }

                            @Suppress("UNCHECKED_CAST")
                            override fun onSuccess(result: Any?) {
                                // Each brief id is looked up in the returned set; matches get
                                // isCollect 1 and the rest 0.
                                val collectedIds = result as Set<*>
                                if (this@DailyLegacyFragment.activity == null || isRemoving || isDetached) return
                                for (brief in allItems) {
                                    brief.isCollect = if (collectedIds.contains(brief.id)) 1 else 0
                                }
                                if (!isOpened) {
                                    todayGiftTask =
                                            allItems.firstOrNull { it.date == today }
                                    preloadImage()
                                }

                                // Keeps every brief dated today or earlier; future-dated briefs
                                // are dropped. If today is T, a brief dated T stays and one dated
                                // after T is removed.
                                val listItems = ArrayList(
                                        allItems.filter { brief ->
                                            brief.date.compareTo(today) <= 0
                                        }
                                )
                                dailyListAdapter.setPaintingTaskList(listItems)
                                showNormal()
                            }
                        })
                    }
                    // This runs right after the fetch is started, before either callback.
                    isError = false
                }

                else -> {}
            }
        }
        // Activity-scoped, so the diamond balance is shared with the host and its other fragments.
        diamondViewModel = ViewModelProvider(activity)[DiamondViewModel::class.java]

        processingTaskSetViewModel = ViewModelProvider(activity)[ProcessingTaskSetViewModel::class.java]
        // The incoming set is copied into the existing one rather than replacing the reference, so
        // the val set keeps its identity for the listener's checks.
        processingTaskSetViewModel.processingTaskSet.observe(this) { processingTaskSet ->
            this.processingTaskSet.clear()
            this.processingTaskSet.addAll(processingTaskSet)
        }
        dateTimeViewModel = ViewModelProvider(activity)[DateTimeViewModel::class.java]
        // Every date change reloads the list, and the SUCCESS branch then filters it against the
        // new today.
        dateTimeViewModel.date.observe(this) { model.refreshPaintingTaskBriefs(false) }
        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // Warms the unlock ad ahead of the first tap when ads are enabled.
        if (AdEnabledFlags.isEnabled) {
            preloadAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_daily_legacy, container, false)
    }

    /**
     * Cancels any pending ad-wait timer; the timers also check isResumed before showing anything.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (adTimer != null) {
            adTimer!!.cancel()
        }
    }

    /**
     * A load that failed earlier is retried each time the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        if (isError) {
            model.refreshPaintingTaskBriefs(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        tvDate = view.findViewById(R.id.tv_date)
        tvDate.text = ModuleListAdapter.ModuleViewHolderTypeDaily.formatToday()

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener {
            scrollToTop()
            ParseUtils.logEventWithParam("page", "daily", EventTracker.Companion, "ScrollToTop_Button_onClick")
        }

        // Grid column count: tablets show 4 cards per row, phones 2
        val spanCount = if (DensityUtils.isTablet(activity)) 4 else 2

        // Painting task list
        rvDailyList = view.findViewById(R.id.daily_list)
        dailyListAdapter = DailyLegacyListAdapter(activity, spanCount)
        // set task click listener
        dailyListAdapter.taskClickListener = taskClickListener
        // add scroll listener to manage scroll to top button visibility
        rvDailyList.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        updateScrollToTopButton()
                    }
                }
        )
        // With spanCount 2, position 0 takes both columns as the header and every later card takes
        // one, giving two cards per row.
        dailyListLayoutManager = GridLayoutManager(activity, spanCount).apply {
            orientation = LinearLayoutManager.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Header row consumes full row; list cards consume one column each.
                    return if (position == 0) spanCount else 1
                }
            }
        }
        rvDailyList.layoutManager = dailyListLayoutManager
        rvDailyList.adapter = dailyListAdapter
        // Spacing uses a vertical margin and half of the horizontal gap per side, so adjacent
        // cards together get the full horizontal gap.
        rvDailyList.addItemDecoration(
                PaintingTaskItemSpacingDecoration(
                        spanCount,
                        resources.getDimensionPixelSize(
                                R.dimen.daily_legacy_task_brief_item_vertical_margin
                        ),
                        resources.getDimensionPixelSize(
                                R.dimen.daily_legacy_task_brief_item_horizontal_half_margin
                        )
                )
        )

        headerProgressBar = view.findViewById(R.id.progress_bar)
        loadingView = view.findViewById(R.id.loading)
        emptyView = view.findViewById(R.id.empty)
        // The empty-view button counts as a user refresh, so the full-screen loader stays hidden
        // while it reloads.
        emptyView.setButtonOnClickListener {
            isRefreshByPullRefresh = true
            model.refreshPaintingTaskBriefs(false)
        }
        loadingAdView = view.findViewById(R.id.loading_ad)

        swipeLayout = view.findViewById(R.id.refresh_layout)
        // Pull-to-refresh only reaches the user in the empty state, since showNormal disables the
        // layout.
        swipeLayout?.setOnRefreshListener {
            isRefreshByPullRefresh = true
            model.refreshPaintingTaskBriefs(false)
            EventTracker.logEvent("NoData_Refresh_onCreate")
        }
        swipeLayout?.setColorSchemeColors(
                resources.getColor(R.color.colorAccent)
        )
        EventTracker.logEvent("Daily_onCreate")
    }

    /**
     * Starts loading the task's data early so it can be ready by the time an unlock ad closes; it
     * does nothing when the fragment is detached.
     */
    fun preDownloadTask(taskId: String) {
        val activity = activity
        if (activity != null) {
            PaintingTaskManager.preloadPaintingTask(activity.application, taskId)
        }
    }

    /**
     * Under isMaxMediation the "unlock" ad is loaded through AdConfigManager; otherwise the
     * wrapper list shared with PaintingTaskListFragment is preloaded instead.
     */
    fun preloadAd() {
        val activity = activity ?: return
        if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.loadAd(activity, "unlock")
        } else {
            UnlockStateManager.preloadAds(
                activity, "unlock",
                PaintingTaskListFragment.unlockAdWrappers
            )
        }
    }

    /**
     * Preloads the wrapper list only under isMaxMediation, alongside the AdConfigManager ad; in
     * the other mode it does nothing.
     */
    fun preloadAdditionalAd() {
        val activity = activity ?: return
        if (UnlockStateManager.isMaxMediation("unlock")) {
            UnlockStateManager.preloadAds(
                activity,
                "unlock",
                PaintingTaskListFragment.unlockAdWrappers
            )
        }
    }

    /**
     * Scrolls the task list to the top.
     */
    fun scrollToTop() {
        // Safe to call before the view exists; the call is ignored until both views are bound.
        if (::rvDailyList.isInitialized && ::ivScrollToTop.isInitialized) {
            rvDailyList.scrollToPosition(0)
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * Receives the adapter's card callbacks and owns the unlock flow; nested helpers get this
     * instance and the fragment explicitly because they are static nested classes.
     */
    class TaskClickListener(private val fragment: DailyLegacyFragment) :
            PaintingTaskListAdapter.TaskClickListener {
        override fun onHalloweenIapClick(productId: String) {
            // not use
        }

        /**
         * Only a PaintingTaskListActivity host reacts; under any other host, collect changes show
         * nothing here.
         */
        override fun onCollectChanged(task: PaintingTaskBrief, isCollect: Boolean) {
            val activity = fragment.activity
            if (activity is PaintingTaskListActivity) {
                activity.showCollectDialog()
            }
        }

        override fun onCollectPosition(x: Float, y: Float) {
            val activity = fragment.activity
            if (activity is PaintingTaskListActivity) {
                activity.showCollectAnimation(x, y)
            }
        }

        override fun onExploreMoreClick() {
            // not use
        }

        // The daily list has no long-press preview, so these are not used either.
        override fun onAnimationStateChanged(collecting: Boolean, item: View?) {}
        override fun onTaskDetailTransition(location: IntArray, paintingTaskBrief: PaintingTaskBrief, enterPage: Int, isShowDiamond: Boolean, bitmap: android.graphics.Bitmap, isSelected: Boolean) {}


        override fun onItemClick(task: PaintingTaskBrief, position: Int) {
            // not use
        }

        /**
         * An empty listener handed to showTemplateChooser from onJigsawItemClick.
         */
        private val templateChooseCallback =
                object : TemplateChooseDialogFragment.ActionListener {}

        /**
         * The animate argument is ignored; the task opens with no scroll state and tag 0.
         */
        fun openTaskDetail(
            task: PaintingTaskBrief,
            animate: Boolean = false
        ) {
            fragment.gotoTaskDetail(task, null, 0)
        }

        /**
         * Done tasks open a detail dialog. Unfinished tasks open directly for a Halloween task
         * with the Halloween purchase. Otherwise, with ads enabled and a task not dated today, a
         * Processing task goes through watchAdToUnlock. For example, a Processing task from
         * yesterday needs an ad, while the same task dated today opens directly.
         */
        override fun onJigsawItemClick(task: PaintingTaskBrief, position: Int) {
            if (fragment.activity == null) return
            // The dialog is not cancelable and is skipped while the task id is in
            // processingTaskSet.
            if (task.executeStatus == ExecuteStatus.Done) {
                val taskId = task.id
                val parentActivity = fragment.activity
                if (parentActivity != null && !fragment.processingTaskSet.contains(taskId)) {
                    val dialog = TaskDetailDialogFragment.newInstance(taskId)
                    dialog.isCancelable = false
                    dialog.show(
                        parentActivity.supportFragmentManager,
                        "task_detail_dialog"
                    )
                }
            } else {
                if (task.isCertainTask("Halloween")
                    && fragment.mBillingViewModel.isIabUnlockHalloween
                ) {
                    openTaskDetail(task)
                } else {
                    // Today's task bypasses the ad flow even when ads are enabled.
                    if (AdEnabledFlags.isEnabled && task.date != fragment.todayDate) {
                        if (task.executeStatus == ExecuteStatus.Processing) {
                            watchAdToUnlock(task)
                        } else {
                            showTemplateChooser(task, templateChooseCallback)
                        }
                    } else {
                        if (task.executeStatus == ExecuteStatus.Processing) {
                            openTaskDetail(task)
                        } else {
                            showTemplateChooser(task, templateChooseCallback)
                        }
                    }
                }
            }
            // These three events are logged for every tap, whichever branch ran above.
            EventTracker.logEvent("Daily_Image_onClick", Bundle().apply { putString("cardName", task.id) })
            EventTracker.logEvent("Image_onClick", Bundle().apply { putString("from", "daily") })
            EventTracker.countClick(task.id)
        }

        /**
         * Determines the ad placement key for the unlock ad dialog based on task state.
         */
        fun getAdPlacement(task: PaintingTaskBrief): String {
            return when {
                task.isAnimTask -> "ad_unlock_anim"
                FirebaseRemoteConfigManager.getInstance().isUnlockAdAbTest -> "ad_unlock_inter"
                else -> "ad_special_card"
            }
        }

        /**
         * Readiness is checked in the same store that preloadAd filled for the current mediation
         * mode; a detached fragment reports false.
         */
        fun isUnlockAdAvailable(): Boolean {
            val activity = fragment.activity ?: return false
            return when {
                UnlockStateManager.isMaxMediation("unlock") ->
                    AdConfigManager.isReady(
                        "unlock"
                    )

                else -> UnlockStateManager.hasReadyWrapper(
                    activity, PaintingTaskListFragment.unlockAdWrappers
                )
            }
        }

        fun showTemplateChooser(
            task: PaintingTaskBrief,
            actionListener: TemplateChooseDialogFragment.ActionListener
        ) {
            val activity = fragment.activity
            if (activity?.supportFragmentManager != null) {
                throw RuntimeException("Should not be here")
            }
        }

        /**
         * If the policy says no ad is due, the task opens directly. If the loading dialog is
         * already up or no ad is ready, the dialog handles the choice. Otherwise the ad is shown
         * at once. The task is pre-downloaded in both ad branches so its data loads while the user
         * watches.
         */
        fun watchAdToUnlock(task: PaintingTaskBrief) {
            val activity = fragment.activity ?: return
            if (!AdShowPolicy.shouldShowAd(getAdPlacement(task), true, activity)) {
                // No ad needed, open directly without dialog
                openTaskDetail(task)
                return
            }
            if (RewardAdLoadingDialogFragment.isShowing(
                            activity,
                            "unlock_pics"
                    ) || !isUnlockAdAvailable()
            ) {
                // if ads are not ready or loading dialog has been opened, show dialog
                fragment.preDownloadTask(task.id)
                val fragmentManager = activity.supportFragmentManager
                val dialog = RewardAdLoadingDialogFragment.newInstance("unlock_pics")
                dialog.setLoadingDialogListener(
                        UnlockDialogListener(fragment, this@TaskClickListener, activity, task, fragmentManager))
                dialog.show(fragmentManager, "watch_ad_to_unlock")
            } else {
                fragment.preDownloadTask(task.id)
                if (UnlockStateManager.isMaxMediation("unlock")) {
                    if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdAbTest) {
                        unlockWithTimedAd(activity, task)
                    } else {
                        unlockWithRewardVideo(activity, task)
                    }
                } else {
                    UnlockStateManager.showAdByType(
                            activity,
                            "unlock",
                            PaintingTaskListFragment.unlockAdWrappers,
                            ImageUnlockAdListener(fragment, this@TaskClickListener, task)
                    )
                }
            }
        }

        /**
         * Appends the task id to the stored set and syncs preferences. Only the diamond path
         * passes true; the ad listeners pass false, so they write nothing here.
         */
        fun saveShownAdTask(taskId: String, needRecordAdShown: Boolean) {
            if (needRecordAdShown) {
                val activity = fragment.activity ?: return
                val taskIdSetShownEnterAd =
                        HighlightPatternPrefs.getStringSet(activity, "prefTaskIdSetShownEnterAd")
                taskIdSetShownEnterAd.add(taskId)
                HighlightPatternPrefs.putStringSet(activity, "prefTaskIdSetShownEnterAd", taskIdSetShownEnterAd)
                DataSyncManager.syncPrefs(activity, "type_shared_preference")
            }
        }

        /**
         * If the ad is ready it shows now. Otherwise it starts loading and waits up to 7000 ms,
         * polling every 7000/10 = 700 ms, which gives about ten readiness checks, with the loading
         * overlay visible.
         */
        fun unlockWithTimedAd(
            activity: Activity,
            task: PaintingTaskBrief
        ) {
            val listener = AdUnlockReadyListener(this@TaskClickListener, task, fragment, activity)
            if (AdConfigManager.isReady("unlock")) {
                AdConfigManager.show("unlock", false, listener)
            } else {
                AdConfigManager.loadAd(activity, "unlock")
                fragment.adTimer = AdLoadCountdownTimer(fragment, listener, activity, 7000L, 7000L / 10)
                fragment.adTimer?.start()
                fragment.showAdLoading(true)
            }
        }

        /**
         * The listener is registered on the ad slot before showing, because SpecialCardAdTimer
         * later calls show without passing a listener and depends on this registration.
         */
        fun unlockWithRewardVideo(activity: Activity, task: PaintingTaskBrief) {
            val adShowListener = SpecialCardAdListener(fragment, activity, this, task)
            if (AdConfigManager.isReady("unlock")) {
                AdConfigManager.setAdListener("unlock", adShowListener)
                AdConfigManager.show("unlock")
                EventTracker.logEvent("RewardVideo_SpecialCard_show")
            } else {
                AdConfigManager.loadAd(activity, "unlock")
                AdConfigManager.setAdListener("unlock", adShowListener)
                fragment.adTimer = SpecialCardAdTimer(fragment, activity, 7000L, 7000L / 10)
                fragment.adTimer?.start()
                fragment.showAdLoading(true)
            }
        }

        /**
         * Handles the choices made in the reward-ad loading dialog for one task: diamonds, the
         * unlock_all offer, or watching an ad.
         */
        class UnlockDialogListener(
            private val fragment: DailyLegacyFragment,
            private val taskClickListener: TaskClickListener,
            private val activity: FragmentActivity,
            private val task: PaintingTaskBrief,
            private val fragmentManager: FragmentManager
        ) : RewardAdLoadingDialogFragment.LoadingDialogListener {
            override fun onInsufficientDiamonds() {
                PromotionStoreDialogFragment.show(activity)
            }

            /**
             * The task is parked in pendingTask and the promotion screen is started with request
             * code 102; onActivityResult opens the task on RESULT_OK.
             */
            override fun onUnlockAllClicked() {
                if (fragment.isAdded) {
                    fragment.pendingTask = task
                    fragment.startActivityForResult(
                        ChristmasPromotionActivity.IntentFactory.createIntent(
                            ChristmasPromotionActivity.Companion,
                            activity,
                            true,
                            false,
                            null,
                            false,
                            null,
                            "unlock_all",
                            0
                        ),
                        102
                    )
                }
            }

            /**
             * With success true, only isMaxMediation shows an ad, through the wrapper list; in the
             * other mode nothing is shown. With false, it follows the same show path as
             * watchAdToUnlock's direct branch.
             */
            override fun onWatchAdClicked(success: Boolean) {
                if (success) {
                    if (UnlockStateManager.isMaxMediation("unlock")) {
                        UnlockStateManager.showAdByType(
                            activity,
                            "unlock",
                            PaintingTaskListFragment.unlockAdWrappers,
                            UnlockAdRewardListener(fragment, taskClickListener, task)
                        )
                    }
                } else {
                    if (UnlockStateManager.isMaxMediation("unlock")) {
                        if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdAbTest) {
                            taskClickListener.unlockWithTimedAd(activity, task)
                        } else {
                            taskClickListener.unlockWithRewardVideo(activity, task)
                        }
                    } else {
                        UnlockStateManager.showAdByType(
                            activity,
                            "unlock",
                            PaintingTaskListFragment.unlockAdWrappers,
                            UnlockAdFallbackListener(fragment, taskClickListener, task)
                        )
                    }
                }
            }

            /**
             * The additional check looks only at the wrapper list and only under isMaxMediation,
             * returning false in the other mode; the normal check defers to isUnlockAdAvailable.
             */
            override fun isAdReady(additional: Boolean): Boolean {
                if (additional) {
                    val parentActivity = taskClickListener.fragment.activity ?: return false
                    if (UnlockStateManager.isMaxMediation("unlock")) {
                        return UnlockStateManager.hasReadyWrapper(
                            parentActivity,
                            PaintingTaskListFragment.unlockAdWrappers
                        )
                    }
                    return false
                }
                return taskClickListener.isUnlockAdAvailable()
            }

            /**
             * Spends 10 diamonds. On success the task is recorded and the placement counted as
             * shown, so the ad policy treats a diamond unlock like a watched ad; the task itself
             * opens later in onConsumeAnimationEnd.
             */
            override fun isDiamondConsumeSuccess(): Boolean {
                val used = fragment.diamondViewModel.consumeDiamond(10)
                if (used) {
                    taskClickListener.saveShownAdTask(task.id, true)
                    AdShowPolicy.recordAdShown(taskClickListener.getAdPlacement(task))
                }
                return used
            }

            /**
             * Anim tasks also warm the wrapper-based ad, while other tasks reload the standard
             * unlock ad.
             */
            override fun onLoadingStateChanged(isAnimTask: Boolean) {
                if (isAnimTask) {
                    fragment.preloadAdditionalAd()
                } else {
                    fragment.preloadAd()
                }
            }

            /**
             * Remove-ads bought and diamonds spent both open the task.
             */
            override fun onRemoveAdPurchased() {
                taskClickListener.openTaskDetail(task)
            }

            override fun onConsumeAnimationEnd() {
                taskClickListener.openTaskDetail(task)
            }

            /**
             * Opens the task only if onRewarded fired before the ad closed; closing early just
             * hides the overlay.
             */
            class UnlockAdRewardListener(
                private val fragment: DailyLegacyFragment,
                private val taskClickListener: TaskClickListener,
                private val task: PaintingTaskBrief
            ) : AdListener() {
                private var adWatched = false

                override fun onRewarded(amount: Int, type: String?) {
                    adWatched = true
                    taskClickListener.saveShownAdTask(task.id, false)
                }

                override fun onAdClosed() {
                    fragment.showAdLoading(false)
                    if (adWatched) {
                        AdShowPolicy.recordAdShown(taskClickListener.getAdPlacement(task))
                        taskClickListener.openTaskDetail(task)
                    }
                }
            }

            /**
             * Same reward-gated pattern as UnlockAdRewardListener, attached to the
             * non-isMaxMediation fallback show path.
             */
            class UnlockAdFallbackListener(
                private val fragment: DailyLegacyFragment,
                private val taskClickListener: TaskClickListener,
                private val task: PaintingTaskBrief
            ) : AdListener() {
                private var adWatched = false

                override fun onRewarded(amount: Int, type: String?) {
                    adWatched = true
                    taskClickListener.saveShownAdTask(task.id, false)
                }

                override fun onAdClosed() {
                    fragment.showAdLoading(false)
                    if (adWatched) {
                        AdShowPolicy.recordAdShown(taskClickListener.getAdPlacement(task))
                        taskClickListener.openTaskDetail(task)
                    }
                }
            }
        }
        /**
         * Used by watchAdToUnlock's direct wrapper path; the task opens only when the reward
         * arrived before the close.
         */
        class ImageUnlockAdListener(
            private val fragment: DailyLegacyFragment,
            private val taskClickListener: TaskClickListener,
            private val task: PaintingTaskBrief
        ) : AdListener() {
            private var adWatched = false

            override fun onRewarded(amount: Int, type: String?) {
                adWatched = true
                taskClickListener.saveShownAdTask(task.id, false)
            }

            override fun onAdClosed() {
                fragment.showAdLoading(false)
                if (adWatched) {
                    AdShowPolicy.recordAdShown(taskClickListener.getAdPlacement(task))
                    taskClickListener.openTaskDetail(task)
                }
            }
        }

        /**
         * Each tick shows the ad as soon as it is ready while the fragment is resumed, then
         * cancels so onFinish does not run. onFinish makes a last attempt, and if that fails it
         * shows a failure toast.
         */
        class AdLoadCountdownTimer(
            private val fragment: DailyLegacyFragment,
            private val listener: AdUnlockReadyListener,
            private val activity: Activity,
            millisInFuture: Long,
            countDownInterval: Long
        ) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (fragment.isResumed && AdConfigManager.isReady("unlock")) {
                    AdConfigManager.show("unlock", false, listener)
                    fragment.showAdLoading(false)
                    cancel()
                }
            }

            override fun onFinish() {
                fragment.showAdLoading(false)
                // A fragment that is not resumed only loses the overlay; no ad or toast appears
                // over another screen.
                if (!fragment.isResumed) {
                    return
                }
                if (AdConfigManager.isReady("unlock")) {
                    AdConfigManager.show("unlock", false, listener)
                } else {
                    ToastHolder.makeToast(
                            activity,
                            R.string.toast_message_unlock_fail,
                            Toast.LENGTH_SHORT
                    ).show()
                    ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                }
                cancel()
            }
        }

        /**
         * Opens the task on any close, with no reward check, and starts loading the next unlock ad
         * right away.
         */
        class AdUnlockReadyListener(
            private val taskClickListener: TaskClickListener,
            private val task: PaintingTaskBrief,
            private val fragment: DailyLegacyFragment,
            private val activity: Activity
        ) : AdListener() {
            override fun onAdClosed() {
                taskClickListener.saveShownAdTask(task.id, false)

                fragment.showAdLoading(false)
                AdConfigManager.loadAd(activity, "unlock")

                AdShowPolicy.recordAdShown(taskClickListener.getAdPlacement(task))
                taskClickListener.openTaskDetail(task)
            }
        }

        /**
         * Same polling as AdLoadCountdownTimer, but shows the ad without a listener argument,
         * relying on the listener that unlockWithRewardVideo registered on the slot.
         */
        class SpecialCardAdTimer(
            private val fragment: DailyLegacyFragment,
            private val activity: Activity,
            millisInFuture: Long,
            countDownInterval: Long
        ) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (fragment.isResumed && AdConfigManager.isReady("unlock")) {
                    AdConfigManager.show("unlock")
                    EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    fragment.showAdLoading(false)
                    cancel()
                }
            }

            override fun onFinish() {
                fragment.showAdLoading(false)
                if (!fragment.isResumed) {
                    return
                }
                if (AdConfigManager.isReady("unlock")) {
                    AdConfigManager.show("unlock")
                    EventTracker.logEvent("RewardVideo_SpecialCard_show")
                } else {
                    ToastHolder.makeToast(
                            activity,
                            R.string.toast_message_unlock_fail,
                            Toast.LENGTH_SHORT
                    ).show()
                    ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                }
                cancel()
            }
        }

        /**
         * Reloads the unlock ad on every close, but opens the task only when onRewarded fired
         * first.
         */
        class SpecialCardAdListener(
            private val fragment: DailyLegacyFragment,
            private val activity: Activity,
            private val taskClickListener: TaskClickListener,
            private val task: PaintingTaskBrief
        ) : AdListener() {
            private var adWatched = false

            override fun onRewarded(amount: Int, type: String?) {
                adWatched = true
                taskClickListener.saveShownAdTask(task.id, false)
            }

            override fun onAdClosed() {
                fragment.showAdLoading(false)
                AdConfigManager.loadAd(activity, "unlock")
                if (adWatched) {
                    AdShowPolicy.recordAdShown(this.taskClickListener.getAdPlacement(task))
                    this.taskClickListener.openTaskDetail(task)
                }
            }
        }
    }

    companion object {
        /**
         * Passed to ModuleContentItemsViewModelFactory to select the list this screen loads.
         */
        const val list_key = "IAZbYk_RVj"
        private val LOG_TAG = DailyLegacyFragment::class.java.simpleName
    }
}
