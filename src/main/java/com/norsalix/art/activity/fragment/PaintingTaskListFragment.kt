/*
 * Shows a grid of painting task briefs in one of three modes picked by the "from" argument:
 * library, collected tasks or uploaded tasks. onCreate picks which view-model LiveData to observe.
 * Each observer maps a Resource's status to the loading, normal or empty display, and merges
 * collect flags from TaskStorage before the list reaches the adapter. onViewCreated builds the
 * adapter and grid. In library mode it also wires pull-to-refresh and starts the collectors that
 * play the long-press hint on the first card once three flags are all true. Taps go through one
 * TaskClickListener, and gotoTaskDetail opens the painting screen.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.BitmapUtils
import com.ixvonix.lib.CollectInfo
import com.ixvonix.lib.ContinuePaintingHelper
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.TaskStorage
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.BannerObservable
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.NoDataView
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.UgcListAdapter
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet
import kotlin.random.Random

/**
 * The observers registered in onCreate use mPaintingTaskAdapter, which is only assigned in
 * onViewCreated. This works because LiveData delivers to a lifecycle owner only from the started
 * state, which a fragment reaches after onViewCreated.
 */
class PaintingTaskListFragment : Fragment() {
    /**
     * Set through setPosition. onResume compares it with the container's current page, so only the
     * page on screen runs the hint flow.
     */
    var position: Int? = null
    /**
     * Assigned in onViewCreated and replaced by a fresh adapter when a successful result marks the
     * list as a wallpaper list. Every observer writes to whichever adapter is current.
     */
    lateinit var mPaintingTaskAdapter: PaintingTaskListAdapter
    var mRvPaintingTaskList: RecyclerView? = null
    private var mPaintTaskLayoutManager: GridLayoutManager? = null
    private lateinit var mLoadingView: ProgressBar
    private lateinit var mEmptyView: View
    private lateinit var clContainer: View

    var fragmentManger: FragmentManager? = null
    private lateinit var mLoadingAdView: LoadingView
    /**
     * Last status the adapter reported through dataStatusChangeListener. The load-more listener
     * reads it to decide whether it can finish at once.
     */
    private var dataStatus = ResourceState2.SUCCESS
    lateinit var model: PaintingTaskListViewModel
    @JvmField
    var adTimer: CountDownTimer? = null

    /**
     * Copy of the activity-scoped ProcessingTaskSetViewModel set, refilled on each change in
     * onCreate. gotoTaskDetail ignores any id found here.
     */
    val processingTaskSet: MutableSet<String> = LinkedHashSet()
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    /**
     * One of the FROM_ constants. onCreate sets it from the arguments and falls back to
     * FROM_LIBRARY. It decides the observer, layout, adapter and refresh wiring.
     */
    var from: String = ""
    var index: Int = -1

    /**
     * Read from the arguments on every access. It is null when the arguments hold no such key, and
     * newInstance never adds it.
     */
    val taskListKey: String?
        get() = arguments?.getString(EXTRA_TASK_LIST_KEY)

    val taskCategoryKey: String?
        get() = arguments?.getString(EXTRA_TASK_CATEGORY_KEY)

    /**
     * Refreshed from each Resource the observers receive. onResume asks the model for a fresh list
     * while it is true.
     */
    private var isError = false

    private var isGiftFragment = false
    private var isHalloweenFragment = false
    /**
     * Set true on a successful result when the task progress recorded for taskListKey equals 1. A
     * view built for the first time reads the default false in onViewCreated, so the observers
     * swap the adapter instead.
     */
    var isWallpaperFragment = false

    lateinit var diamondViewModel: DiamondViewModel

    lateinit var unlockTaskViewModel: UnlockTaskViewModel


    /**
     * Lets the library observer swap in the wallpaper adapter only on its first qualifying result.
     * Later results keep using that adapter.
     */
    private var firstCreate = true

    /**
     * While false, updateUI treats an empty adapter as a reason to show the empty state and
     * possibly refresh. Once true, an empty adapter gets the normal display.
     */
    var hasTriedLoadListFromAssert = false

    /**
     * Makes updateUI schedule its automatic refresh of an empty list only once per fragment. Later
     * empty results just show the empty state with failed indicators.
     */
    var hasRefreshList = false

    /**
     * Set by the pull-to-refresh listener so showLoading keeps the centre progress bar hidden
     * while the pull header spins. showNormal and showEmpty clear it.
     */
    var isRefreshByPullRefresh = false

    /**
     * Found only in library mode, where the layout has a refresh view. In other modes it stays
     * null and every call on it does nothing.
     */
    var swipeLayout: SmartRefreshLayout? = null

    /**
     * Told of every scroll step, not only when scrolling stops.
     */
    var onScrollListener: LocalTaskListFragment.ScrollListener? = null

    /**
     * One listener instance is given to every adapter this fragment creates. It is also driven
     * directly by the hint animation and by intoTask.
     */
    private val taskClickListener = TaskClickListener(this)

    val paintingTaskListener : PaintingTaskListAdapter.TaskClickListener
    get() = taskClickListener

    @JvmField
    var isSubscribe = false

    val showUnlockAdWhenPictureClicked: Boolean = true


    lateinit var collectDialogViewModel: CollectDialogViewModel

    lateinit var mBillingViewModel: BillingViewModel

    /**
     * One of the three flags checkConditionToShowHint needs. checkShowHint sets it true.
     */
    var needToShowHintGuide = MutableStateFlow(false)

    /**
     * Set true from a runnable posted to the list in onViewCreated, so it turns true only after
     * the current view setup has finished.
     */
    private var viewLoadingDone = MutableStateFlow(false)

    /**
     * Each job collects one of the three flows. collectShowHintGuide cancels and restarts all
     * three, and onDestroy cancels them.
     */
    var showHintGuideJob: Job? = null

    var viewLoadingDoneJob: Job? = null

    var imageStateJob: Job? = null

    lateinit var visibleBitmap: ImageView
    lateinit var notHighlightArea: View

    lateinit var highlightAreaListener: (Boolean) -> Unit

    /**
     * True when ads are disabled app-wide.
     */
    val isVipUser: Boolean
        get() = !AdEnabledFlags.isAdEnabled

    fun isFromCollect() =
        from == FROM_COLLECT

    fun isFromLibrary() =
        from == FROM_LIBRARY

    /**
     * Task waiting on the hints store. onActivityResult opens it with pendingTaskKey and
     * pendingTaskTag when the store returns RESULT_OK, clearing it first.
     */
    @JvmField
    var pendingTask: PaintingTaskBrief? = null
    /**
     * Task waiting for an unlock. The unlock-list observer opens it on the next change of that
     * list and then clears it.
     */
    @JvmField
    var pendingUnlockTask: PaintingTaskBrief? = null
    @JvmField
    var pendingTaskKey: String? = null
    @JvmField
    var pendingTaskTag = 0
    var pendingLogInAction: String? = null

    @JvmField
    var unlockList: List<UnlockTaskInfo> = ArrayList<UnlockTaskInfo>()

    /**
     * Bridges the adapter's data status to the refresh view. SUCCESS closes both the refresh and
     * load-more indicators as successful, ERROR closes them as failed, and any other status leaves
     * them running.
     */
    private val dataStatusChangeListener = object : PaintingTaskListAdapter.DataStatusChangeListener {
        override fun onDataStatusChanged(status: ResourceState2) {
            dataStatus = status
            when (status) {
                ResourceState2.SUCCESS -> {
                    swipeLayout?.finishRefresh()
                    swipeLayout?.finishLoadMore()
                }
                ResourceState2.ERROR -> {
                    swipeLayout?.finishRefresh(false)
                    swipeLayout?.finishLoadMore(false)
                }
                else -> {

                }
            }

        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Runs each time one of the three flows changes, and acts only when all of these hold: a hint
     * was requested, the view is loaded, the adapter's images are ready and the fragment is
     * visible. Example: the view loads while images are still pending, so the call returns. When
     * imageStateFlow turns true, its collector calls again and the hint plays.
     */
    suspend fun checkConditionToShowHint() {
        if (needToShowHintGuide.value && viewLoadingDone.value) {
            // The cast throws if the list has no adapter. The collectors that call this start in
            // onViewCreated, after the adapter is set.
            val adapter = mRvPaintingTaskList?.adapter as PaintingTaskListAdapter
            if (adapter.imageStateFlow.value && isVisible) {
                // Null when position 0 is not laid out, such as after scrolling away. This is why
                // onResume scrolls to the top before requesting the hint.
                val viewHolder = mRvPaintingTaskList?.findViewHolderForAdapterPosition(0)
                        as? PaintingTaskListAdapter.PaintingTaskViewHolder
                if (viewHolder != null) {
                    // All view access and the bitmap capture run on the main thread here.
                    withContext(Dispatchers.Main) {
                        // Checked again on the main thread, so a hint that was allowed when
                        // requested can still be dropped here.
                        if (!collectDialogViewModel.canShowCollectHint()) {
                            return@withContext
                        }
                        val previewCard = viewHolder.itemView
                        val itemView = viewHolder.itemView
                        val brief = viewHolder.paintingTaskBrief ?: return@withContext
                        // Written before the capture, so the hint counts as shown even when no
                        // bitmap can be taken.
                        HighlightPatternPrefs.putBoolean("prefHasShownLongPressHint", true)
                        val location = IntArray(2)
                        // A null bitmap skips the animation entirely.
                        val bitmap = BitmapUtils.getViewBitmap(itemView)
                        if (bitmap != null) {
                            // The shadow radius and offset are given in dp and converted to pixels
                            // for the current density.
                            val shadowBitmap = BitmapUtils.addShadow(
                                bitmap,
                                DensityUtils.dpToPx(6.9f).toInt(),
                                DensityUtils.dpToPx(4.0f)
                            )
                            // Fills location with the card's x and y on screen, which is where the
                            // transition starts.
                            previewCard.getLocationOnScreen(location)
                            // The animation state is switched on before the detail transition
                            // starts from the captured, shadowed card at position 0.
                            taskClickListener.onAnimationStateChanged(true, itemView)
                            taskClickListener.onTaskDetailTransition(location, brief, 0, true, shadowBitmap, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a task of this page as a tap on it does, through the unlock gate.
     */
    fun intoTask(taskId: String) {
        // An id the manager does not know opens nothing. Position -1 marks a tap that did not come
        // from a list cell.
        val brief = PaintingTaskManager.findPaintingTaskBrief(taskId) ?: return
        taskClickListener.onItemClick(brief, -1)
    }

    /**
     * Returns without navigating when the task is already being processed. In library mode the
     * task info is saved first, with the list key and tag when a key is given. Only non-jigsaw
     * briefs open the painting screen.
     */
    fun gotoTaskDetail(brief: PaintingTaskBrief, taskListKey: String?, taskTag: Int) {
        val id = brief.id
        if (processingTaskSet.contains(id)) {
            return
        }
        if (isFromLibrary()) {
            if (taskListKey != null) {
                model.saveTaskInfo(id, taskListKey, taskTag, from == FROM_UGC_UPLOAD)
            } else {
                model.saveTaskInfo(id, isUgc = from == FROM_UGC_UPLOAD)
            }
        }
        // The info is saved even if the fragment has lost its activity by now; only the screen
        // change is skipped.
        val activity = activity ?: return
        if (!brief.isJigsaw) {
            activity.startActivity(
                PaintingTaskActivity.newIntent(
                    activity, id, getFrom(taskListKey), brief.themeKey,
                    brief.themeName, brief.themeBrief, brief.themePreview, brief.moduleKey
                )
            )
            return
        }
        throw RuntimeException("Should not be here")
    }

    /**
     * Picks the source label passed to the painting screen. Example: library mode with key "k"
     * gives "daily", and with a null key gives FROM_LIBRARY. Upload mode gives FROM_UGC_UPLOAD
     * whatever the key, and collect mode gives FROM_COLLECT.
     */
    private fun getFrom(taskListKey: String?): String {
        return if (from != FROM_COLLECT) {
            if (from == FROM_UGC_UPLOAD) FROM_UGC_UPLOAD else if (taskListKey != null) "daily" else FROM_LIBRARY
        } else {
            FROM_COLLECT
        }
    }

    /**
     * True only when both the sku and its type are non-empty.
     */
    private fun isIabPurchase(purchase: PurchaseInfo): Boolean {
        return !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)
    }

    /**
     * Starts a billing flow for a store purchase. An already held subscription or unlimited-hints
     * sku only shows a toast instead. Purchases without a sku or type are ignored.
     */
    fun notifySkuPurchased(purchase: PurchaseInfo) {
        "notifySkuPurchased, purchase: $purchase"
        val activity = activity ?: return
        if (isIabPurchase(purchase)) {
            // isIabPurchase has already checked that both are non-empty, so neither is null here.
            val sku = purchase.sku!!
            val skuType = purchase.skuType!!
            if (SkuConfig.getSubscriptionSkus().contains(sku)) {
                if (mBillingViewModel.isSubscribed) {
                    ToastHolder.makeText(activity, R.string.toast_message_already_subscribe, 0).show()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(sku)) {
                if (mBillingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show()
                    return
                }
            }
            mBillingViewModel.purchase(activity, sku, skuType)
        }
    }

    /**
     * Tells the adapter which range of cells is fully visible. Example: if cells 2 through 7 are
     * fully shown, it passes (2, 7). If no cell is fully visible, either end is -1 and nothing is
     * sent. The casts need the grid manager that onViewCreated sets.
     */
    fun notifyVisibleItemChanged() {
        val firstPosition = (mRvPaintingTaskList?.layoutManager as GridLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        val lastPosition = (mRvPaintingTaskList?.layoutManager as GridLayoutManager)
            .findLastCompletelyVisibleItemPosition()
        if (firstPosition != -1 && lastPosition != -1) {
            (mRvPaintingTaskList?.adapter as? PaintingTaskListAdapter)
                ?.notifyVisibleItemChanged(firstPosition, lastPosition)
        }
    }

    /**
     * withoutRefreshing true closes the refresh and load-more indicators as failed rather than
     * successful. The refresh view is re-enabled in both cases.
     */
    private fun showNormal(withoutRefreshing: Boolean = false) {
        mRvPaintingTaskList?.visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
        swipeLayout?.finishRefresh(!withoutRefreshing)
        swipeLayout?.finishLoadMore(!withoutRefreshing)
        swipeLayout?.setEnabled(true)
        isRefreshByPullRefresh = false
    }

    /**
     * Leaves the list visible so existing cells stay on screen. The centre progress bar shows only
     * for loads not started by a pull.
     */
    private fun showLoading() {
        mRvPaintingTaskList?.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
        if (!isRefreshByPullRefresh) {
            mLoadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the indicators the same way as showNormal. The analytics event fires only when the
     * empty view is a NoDataView.
     */
    private fun showEmpty(withoutRefreshing: Boolean = false) {
        mRvPaintingTaskList?.visibility = View.GONE
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
        swipeLayout?.finishRefresh(!withoutRefreshing)
        swipeLayout?.finishLoadMore(!withoutRefreshing)
        swipeLayout?.setEnabled(true)
        isRefreshByPullRefresh = false
        if (mEmptyView is NoDataView) {
            ParseUtils.logEventWithParam(EXTRA_FROM, FROM_COLLECT, EventTracker.Companion, "MyWorks_StartNow_onCreate")
        }
    }

    fun showAdLoading(show: Boolean) {
        mLoadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Both sync calls hand over a reporter that holds the activity and this fragment. Nothing
     * happens without an activity.
     */
    private fun syncAll(force: Boolean) {
        val activity = activity ?: return
        SyncManager.syncAll(activity, LogInFailureReporter(activity, this), force)
    }

    private fun uploadAllData() {
        val activity = activity ?: return
        SyncManager.uploadAll(activity, LogInFailureReporterAlt(activity, this))
    }

    /**
     * Chooses between the empty and normal display. Example: the first empty result shows the
     * empty state, marks hasRefreshList and asks for a refresh one second later. If that refresh
     * is empty too, the empty state shows with failed indicators. A non-empty list gets the normal
     * display, with indicators closed as failed when withoutRefreshing is true.
     */
    private fun updateUI(withoutRefreshing: Boolean = false) {
        if (activity == null) {
            return
        }
        // Skips view work while the fragment is leaving its activity.
        if (!isDetached && !isRemoving) {
            if (mPaintingTaskAdapter.itemCount == 0 && !hasTriedLoadListFromAssert) {
                if (!hasRefreshList) {
                    showEmpty()
                    hasRefreshList = true
                    // The delayed refresh is posted through the list view, so it is not scheduled
                    // when the list view is absent.
                    mRvPaintingTaskList?.postDelayed({ model.refreshPaintingTaskBriefs() }, 1000L)
                    EventTracker.logEvent("NoData_AutoRefresh_onCreate")
                } else {
                    showEmpty(true)
                }
            } else {
                showNormal(withoutRefreshing)
            }
        }
    }

    /**
     * Callable from any thread, since emitting to a MutableStateFlow never suspends. The
     * collectors react on the main thread.
     */
    suspend fun checkShowHint() {
        needToShowHintGuide.emit(true)
    }

    /**
     * Each collector runs on the main thread in the view lifecycle scope. A StateFlow
     * hands its current value to a new collector, so each one runs the check once right away.
     * Emitting a value equal to the current one does not run it again. The jobs end when the
     * view is destroyed and are also cancelled in onDestroy.
     */
    fun collectShowHintGuide() {
        // A page without a view has nothing to watch; the jobs of an earlier call stop here.
        val scope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: return
        // Cancelling first keeps repeated calls from stacking duplicate collectors.
        showHintGuideJob?.cancel()
        viewLoadingDoneJob?.cancel()
        imageStateJob?.cancel()
        showHintGuideJob = scope.launch {
            needToShowHintGuide.collect { checkConditionToShowHint() }
        }
        viewLoadingDoneJob = scope.launch {
            viewLoadingDone.collect { checkConditionToShowHint() }
        }
        imageStateJob = scope.launch {
            // Watches the adapter that is present when the job starts. An adapter swapped in later
            // is not followed, and with no adapter the job ends at once.
            val adapter = mRvPaintingTaskList?.adapter as PaintingTaskListAdapter?
            adapter?.imageStateFlow?.collect { checkConditionToShowHint() }
        }
    }

    /**
     * True once the list is visible and scrolled away from its top. A hidden or absent list never
     * asks for the button.
     */
    fun needToShowScrollTopButton(): Boolean {
        val recyclerView = mRvPaintingTaskList ?: return false
        if (recyclerView.visibility != View.VISIBLE) {
            return false
        }
        return recyclerView.computeVerticalScrollOffset() != 0
    }

    fun scrollToTop() {
        mRvPaintingTaskList?.scrollToPosition(0)
    }

    /**
     * Only RESULT_OK results matter. For the hints store, the pending task is cleared first so a
     * repeated result cannot open it twice, then opened with its saved key and tag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != REQUEST_CODE_HINTS_STORE) {
                if (requestCode == 114) {
                    if (activity == null) {
                        return
                    }
                }
            } else {
                val task = pendingTask ?: return
                pendingTask = null
                gotoTaskDetail(task, pendingTaskKey, pendingTaskTag)
            }
        }
    }

    /**
     * Reads the mode and index from the arguments and builds the list view model for this list key
     * and mode. It registers one list observer per mode, plus observers for the shared processing,
     * unlock and billing state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listKey = taskListKey ?: ""
        // A fragment created without an activity fails here.
        val parentActivity = activity ?: throw Exception("Invalid Activity")
        from = arguments?.getString(EXTRA_FROM) ?: FROM_LIBRARY
        // Bundle.getInt returns 0, not -1, when the arguments exist but lack the key. -1 is used
        // only when there are no arguments at all.
        index = arguments?.getInt(EXTRA_INDEX) ?: -1
        isGiftFragment = taskListKey?.let { it == "" } ?: false
        isHalloweenFragment = taskListKey?.let { it == "" } ?: false
        fragmentManger = parentFragmentManager
        // The factory builds the view model from the list key, mode and gift flag.
        // ViewModelProvider(this) scopes it to this fragment.
        val viewModelFactory = PaintingTaskListViewModelFactory(parentActivity.application, listKey, from, isGiftFragment)
        model = ViewModelProvider(this, viewModelFactory).get(PaintingTaskListViewModel::class.java)
        if (from == FROM_LIBRARY) {
            // Library mode. LOADING shows the loader and stops, ERROR carries no list, and SUCCESS
            // carries a PagedList that may be null.
            model.paintingTaskBriefs.observe(this, Observer { r: Resource<*>? ->
                "onChange, status: ${r?.status}, message: ${r?.message}, data: ${(r?.data as PagedList<*>?)?.size}"
                if (r == null) {
                    return@Observer
                }
                val status = r.status ?: return@Observer
                val taskCategory = when(status) {
                    ResourceState2.LOADING -> {
                        showLoading()
                        return@Observer
                    }
                    ResourceState2.ERROR ->{
                        null
                    }
                    else -> {
                        r.data as PagedList<PaintingTaskBrief>?
                    }
                }
                var hasData = false
                if (status == ResourceState2.SUCCESS) {
                    // Re-evaluated on every successful result, so a list can become a wallpaper
                    // list after the view was built.
                    isWallpaperFragment = PaintingTaskManager.getTaskProgress(taskListKey ?: "") == 1
                    // The wallpaper adapter replaces the one from onViewCreated only once. It gets
                    // the same listeners, but only when the list view exists.
                    if (isWallpaperFragment && firstCreate) {
                        firstCreate = false
                        val adapter = PaintingTaskListAdapter(
                            parentActivity.applicationContext, false, true, true, true, true,
                            0, false, 1, false, this, false, false, false
                        )
                        mPaintingTaskAdapter = adapter
                        mRvPaintingTaskList?.let {
                            adapter.setPaintingTaskClickListener(taskClickListener)
                            adapter.setDataStatusChangeListener(dataStatusChangeListener)
                            it.adapter = adapter
                        }
                    }
                    // A non-empty list goes through the gift check and then the asynchronous
                    // collect lookup. An empty or null list goes straight to updateUI, which
                    // handles the empty state.
                    if (taskCategory != null && !taskCategory.isEmpty()) {
                        // Looks for the deep-linked gift id. On a match it shows a non-cancelable
                        // dialog whose secondary action opens the task. The flag is then cleared
                        // so later results do not show it again, and the gift action is recorded.
                        if (showGetGift) {
                            for (brief in taskCategory) {
                                if (brief.id == giftId) {
                                    val giftFragment = GiftDialogFragment(
                                        brief.id, brief.getPreview(
                                            false, true
                                        )
                                    )
                                    giftFragment.isCancelable = false
                                    giftFragment.setOnActionListener(object :
                                        GiftDialogFragment.ActionListener {
                                        override fun onPrimaryAction() {}
                                        override fun onSecondaryAction() {
                                            if (!brief.isJigsaw) {
                                                gotoTaskDetail(brief, taskListKey, 0)
                                            } else {
                                                throw RuntimeException("Should not be here")
                                            }
                                        }
                                    })
                                    giftFragment.show(
                                        parentActivity.supportFragmentManager,
                                        "gift"
                                    )
                                    showGetGift = false
                                    DataSyncManager.recordAction(parentActivity, "type_gift")
                                }
                            }
                            // If the flag is still set, the gift id was not in this list.
                            if (showGetGift) {
                                // Report a sampled non-fatal when the deep-linked gift is not in the list
                                val throwable = Exception("DeepLink not match : $giftId")
                                val configManager = FirebaseRemoteConfigManager.getInstance()
                                val reportRatio = configManager.getLong(
                                    "non_fatal_report_ratio",
                                    configManager.defaults["non_fatal_report_ratio"] as Long
                                )
                                // A ratio of 0 or below is treated as 100. Example: ratio 25
                                // reports when the random number from 0 to 99 is below 25, about
                                // one time in four. A ratio of 100 or more always reports.
                                if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(
                                        0,
                                        100
                                    )
                                ) {
                                    FirebaseCrashlytics.getInstance().recordException(throwable)
                                }
                                "DeepLink not match : $giftId"
                            }
                        }
                        // The list reaches the adapter only inside this callback, after each
                        // brief's collect flag is set to 1 or 0 from the stored collected ids.
                        TaskStorage.loadCollectInfo(
                            1,
                            isFromLibrary(), object : com.ixvonix.lib.ExecuteStateRepository.Callback<Any?> {
                                override fun onSuccess(data: Any?) {
                                    val result = data as CollectInfo
                                    val collectIds = result.collectIds
                                    val dailyTagIds = result.dailyTags
                                    for (brief in taskCategory) {
                                        if (collectIds.contains(brief.id)) {
                                            brief.isCollect = 1
                                        } else {
                                            brief.isCollect = 0
                                        }
                                        if (isFromLibrary() || dailyTagIds == null) {
                                            continue
                                        }
                                        val collectNumber = dailyTagIds[brief.id]
                                        collectNumber?.let {
                                            brief.dailyTag = collectNumber
                                        }
                                    }

                                    mPaintingTaskAdapter.submitList(taskCategory)
                                    // Posted so the visible range is measured after the new list
                                    // has been laid out.
                                    mRvPaintingTaskList?.post{notifyVisibleItemChanged()}

                                    updateUI()
                                }

                                // A failed lookup leaves the adapter untouched and closes the
                                // indicators as failed.
                                override fun onError(e: Throwable) {
                                    updateUI(true)
                                }
                            })
                        // Marks the result as handled so the fallback updateUI below does not also
                        // run; the callback updates the display itself.
                        hasData = true
                    } else {
                        hasData = true
                        updateUI()
                    }
                }
                isError = r.isError()
                // This covers LOADING and ERROR. An ERROR result closes the indicators as failed.
                if (!hasData) {
                    updateUI(isError)
                }
            })
        }else if (from == FROM_COLLECT) {
            // Collect mode mirrors the library observer but works on a PaintingTaskBriefList. It
            // swaps in a new wallpaper adapter on every qualifying result, and passes the whole
            // list with setPaintingTaskList instead of submitList.
            model.collectedTaskBriefs.observe(
                this,
                Observer { briefListResource: Resource<*>? ->
                    "onChange, status: ${briefListResource?.status}, message: ${briefListResource?.message}, data: ${(briefListResource?.data as PaintingTaskBriefList?)?.displayList}"
                    if (briefListResource == null) {
                        return@Observer
                    }
                    val status = briefListResource.status ?: return@Observer
                    val taskCategory = when(status) {
                        ResourceState2.LOADING -> {
                            showLoading()
                            return@Observer
                        }
                        ResourceState2.ERROR ->{
                            null
                        }
                        else -> {
                            briefListResource.data as PaintingTaskBriefList?
                        }
                    }
                    var hasData = false
                    if (status == ResourceState2.SUCCESS) {
                        isWallpaperFragment = PaintingTaskManager.getTaskProgress(taskListKey ?: "") == 1
                        if (isWallpaperFragment) {
                            val adapter = PaintingTaskListAdapter(
                                parentActivity.applicationContext, false, true, true, true, true,
                                2, false, 1, false, this, false, false, false
                            )
                            mPaintingTaskAdapter = adapter
                            mRvPaintingTaskList?.let {
                                adapter.setPaintingTaskClickListener(taskClickListener)
                                adapter.setDataStatusChangeListener(dataStatusChangeListener)
                                it.adapter = adapter
                            }
                        }
                        val displayList = taskCategory?.displayList
                        // A null list leaves hasData false, so the fallback below updates the
                        // display.
                        if (displayList != null) {
                            hasData = true
                            TaskStorage.loadCollectInfo(
                                    1,
                                    false, object : com.ixvonix.lib.ExecuteStateRepository.Callback<Any?> {
                                override fun onSuccess(data: Any?) {
                                    val result = data as CollectInfo
                                    val collectIds = result.collectIds
                                    val dailyTagIds = result.dailyTags
                                    for (brief in displayList) {
                                        if (collectIds.contains(brief.id)) {
                                            brief.isCollect = 1
                                        } else {
                                            brief.isCollect = 0
                                        }
                                        if (isFromLibrary() || dailyTagIds == null) {
                                            continue
                                        }
                                        val collectNumber = dailyTagIds[brief.id]
                                        collectNumber?.let {
                                            brief.dailyTag = collectNumber
                                        }
                                    }

                                    mPaintingTaskAdapter.setPaintingTaskList(displayList)
                                    mRvPaintingTaskList?.post{notifyVisibleItemChanged()}

                                    updateUI()
                                }

                                override fun onError(e: Throwable) {
                                    updateUI(true)
                                }
                            })
                        }
                    }
                    isError = briefListResource.isError()
                    if (!hasData) {
                        updateUI(isError)
                    }
                })
        } else if (from == FROM_UGC_UPLOAD) {
            // Upload mode does no collect lookup: a successful non-null list goes straight to the
            // adapter. Loading shows the loader. Error and null results only record isError and
            // leave the display as it is.
            model.ugcUploadTaskBriefs.observe(this, Observer { briefListResource: Resource<*>? ->
                "onChange, status: ${briefListResource?.status}, message: ${briefListResource?.message}, data: ${(briefListResource?.data as PaintingTaskBriefList?)?.displayList}"
                if (briefListResource == null)
                    return@Observer
                val status = briefListResource.status ?: return@Observer
                val taskCategory = when(status) {
                    ResourceState2.LOADING -> {
                        showLoading()
                        return@Observer
                    }
                    ResourceState2.ERROR ->{
                        null
                    }
                    else -> {
                        briefListResource.data as PaintingTaskBriefList?
                    }
                }
                if (status == ResourceState2.SUCCESS) {
                    val displayList = taskCategory?.displayList
                    if (displayList != null) {
                        mPaintingTaskAdapter.setPaintingTaskList(displayList)
                        mRvPaintingTaskList?.post{ notifyVisibleItemChanged() }
                        updateUI()
                    }
                }
                isError = briefListResource.isError()
            })
        }

        // Scoped to the activity, so every fragment there shares one set. The local copy is
        // replaced wholesale on each change.
        processingTaskSetViewModel = ViewModelProvider(parentActivity).get(ProcessingTaskSetViewModel::class.java)
        processingTaskSetViewModel.processingTaskSet.observe(this, Observer { taskIdSet: Set<String> ->
            processingTaskSet.clear()
            processingTaskSet.addAll(taskIdSet)
        })

        diamondViewModel = ViewModelProvider(parentActivity).get(DiamondViewModel::class.java)

        // Each change of the activity-wide unlock list reaches the adapter. Then any pending
        // unlock task is opened and cleared, even if gotoTaskDetail skips it as processing.
        unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.unlockTaskInfoList.observe(
            this,
            Observer { unlockTaskInfoList: List<UnlockTaskInfo> ->
                unlockList = unlockTaskInfoList
                mPaintingTaskAdapter.setUnlockList(unlockTaskInfoList)
                pendingUnlockTask?.let {
                    if (it.isJigsaw) {
                        throw RuntimeException("Should not be here")
                    }
                    gotoTaskDetail(it, null, 0)
                    pendingUnlockTask = null
                }
            })

        // Fragment-scoped, built through a factory that needs the application.
        val viewModelProviders = ViewModelProviders.of(this, CollectDialogViewModelFactory(parentActivity.application))
        collectDialogViewModel = viewModelProviders.get(CollectDialogViewModel::class.java)
        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // Each subscription change is stored and pushed to the adapter with a full redraw.
        mBillingViewModel.subscribedLiveData
            .observe(this, Observer { isSubscribed: Boolean ->
                isSubscribe = isSubscribed
                mPaintingTaskAdapter.isSubscribed = isSubscribed
                mPaintingTaskAdapter.notifyDataSetChanged()
            })

        // These three observers are registered only for the halloween list, and each change
        // redraws the whole adapter.
        if (isHalloweenFragment) {
            mBillingViewModel.iabRemoveAdLiveData
                .observe(this, Observer { isRemoveAd: Boolean ->
                    mPaintingTaskAdapter.isRemoveAd = isRemoveAd
                    mPaintingTaskAdapter.notifyDataSetChanged()
                })

            mBillingViewModel.iabUnlockHalloweenLiveData
                .observe(
                    this,
                    Observer { isUnlockHalloween: Boolean ->
                        if (isUnlockHalloween) BannerObservable(UnlockHalloweenTasksListener(this))
                            .subscribeOn(IoScheduler.io)
                            .observeOn(MainThreadScheduler.mainThread())
                            .subscribe(UnlockCompletionObserver(parentActivity))

                        mPaintingTaskAdapter.isUnlockHalloween = isUnlockHalloween
                        mPaintingTaskAdapter.notifyDataSetChanged()
                    })

            mBillingViewModel.inAppSkuDetailMapLiveData
                .observe(
                    this,
                    Observer { skuDetailMap: HashMap<String, SkuInfo> ->
                        val skuDetail: SkuInfo? = skuDetailMap["3.99usd_unlockhalloweenpics"]
                        skuDetail?.price?.let {
                            mPaintingTaskAdapter.unlockHalloweenPrice = it
                            mPaintingTaskAdapter.notifyDataSetChanged()
                        }
                    })
        }
    }

    /**
     * Only library mode inflates the layout with a refresh view. onViewCreated looks that view up
     * in library mode alone.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isFromLibrary()) {
            return inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)
        }
        return inflater.inflate(R.layout.fragment_painting_task_list, container, false)
    }

    /**
     * Also cancels the hint collectors, which end with the view anyway. The adapter gets its own
     * cleanup call.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPaintingTaskAdapter.onDestroy()
        adTimer?.cancel()
        imageStateJob?.cancel()
        showHintGuideJob?.cancel()
        viewLoadingDoneJob?.cancel()
    }

    /**
     * Retries a failed load each time the page resumes. In library mode the hint is requested only
     * for the page the container shows, and only when the collect hint is allowed or already
     * started.
     */
    override fun onResume() {
        super.onResume()
        if (isError) {
            model.refreshPaintingTaskBriefs()
        }
        if (from == FROM_LIBRARY) {
            // Example: notShowing true and startShowing false stops here. Once startShowing is
            // true, this check never stops the flow, whatever the other two values are.
            if ((collectDialogViewModel.notShowing || !collectDialogViewModel.canShowCollectHint())
                && !collectDialogViewModel.startShowing
            ) {
                collectDialogViewModel.notShowing = true
                return
            }
            val containerFragment = parentFragment as? PaintingTaskListContainerFragment
            if (containerFragment?.getCurrentPosition() != position) {
                return
            }
            collectDialogViewModel.startShowing = true
            // Scrolling to the top lays out position 0, which checkConditionToShowHint needs.
            scrollToTop()
            // The emit runs off the main thread, but the collectors still run in the view
            // lifecycle scope on the main thread.
            CoroutineScope(Job()).launch {
                checkShowHint()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads the gift list while a deep-linked gift is waiting, so the observer can find it.
        if (showGetGift && isGiftFragment) {
            model.refreshPaintingTaskBriefs()
        }
        val activity = activity ?: return
        // The continue-painting prompt depends on a remote config flag and is shown on each start
        // while the flag is set.
        if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdRewardTestEnabled) {
            ContinuePaintingHelper.show(activity, "continue")
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the ad loader so it is not left up when the user returns.
        showAdLoading(false)
    }

    /**
     * Looks up the views, picks the adapter and sets up the grid and scroll handling. It then
     * wires the empty view and, in library mode, the refresh view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        // Collect maps to 2, upload to 3 and every other mode to 0. The value goes to the adapter
        // constructor.
        val type = when (from) {
            FROM_COLLECT -> 2
            FROM_UGC_UPLOAD -> 3
            else -> 0
        }
        visibleBitmap = view.findViewById(R.id.iv_visible_bitmap)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        mRvPaintingTaskList = view.findViewById(R.id.rv_painting_task_list)
        clContainer = view.findViewById(R.id.cl_container)
        // The first matching case wins, in this order: gift, halloween, wallpaper, collect,
        // upload, then the default. Only the default is given taskListKey.
        val adapter: PaintingTaskListAdapter = when {
            isGiftFragment -> PaintingTaskListAdapter(
                parentActivity.applicationContext, false, true, true, true, true,
                type, true, 0, false, this, false, false, false
            )
            isHalloweenFragment -> PaintingTaskListAdapter(
                parentActivity.applicationContext, false, true, true, true, true,
                type, false, 0, false, this, false, true, false
            )
            isWallpaperFragment -> PaintingTaskListAdapter(
                parentActivity.applicationContext, false, true, true, true, true,
                type, false, 1, false, this, false, false, false
            )
            from == FROM_COLLECT -> PaintingTaskListAdapter(
                parentActivity.applicationContext, false, true, true, true, true,
                type, false, 0, false, this, false, false, false
            )
            // UgcListAdapter is assigned where a PaintingTaskListAdapter is expected, so it also
            // gets the shared task and status listeners below, besides its own click listener.
            from == FROM_UGC_UPLOAD -> {
                val ugcAdapter = UgcListAdapter(parentActivity.applicationContext, true, true)
                ugcAdapter.setOnClickListener(UgcUploadClickListener(parentActivity, this))
                ugcAdapter
            }
            else -> PaintingTaskListAdapter(
                parentActivity.applicationContext, false, true, true, true, true,
                type, false, 0, false, this, false, false, false, taskListKey
            )
        }
        mPaintingTaskAdapter = adapter
        // The listeners are attached and the adapter installed only when the list view was found.
        // The field is set either way.
        mRvPaintingTaskList?.let {
            adapter.setPaintingTaskClickListener(taskClickListener)
            adapter.setDataStatusChangeListener(dataStatusChangeListener)
            it.adapter = adapter
        }
        // When scrolling stops, the visible range is refreshed. Every scroll step is passed on to
        // onScrollListener.
        mRvPaintingTaskList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleItemChanged()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onScrollListener?.onScrollChanged()
            }
        })
        // Tablets get four columns and phones two.
        val spanCount = if (DensityUtils.isTablet(parentActivity)) 4 else 2
        val manager = GridLayoutManager(parentActivity, spanCount)
        manager.orientation = GridLayoutManager.VERTICAL
        // Every position takes a single span.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (isFromLibrary()) {
                    if (position == mPaintingTaskAdapter.itemCount - 1 && !isGiftFragment) {
                        // modules are disabled, so the last item keeps a single span
                    }
                }
                return 1
            }
        }
        mPaintTaskLayoutManager = manager
        mRvPaintingTaskList?.layoutManager = manager
        mRvPaintingTaskList?.let {
            val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            // Spacing comes from the half-margin dimension, in pixels.
            it.addItemDecoration(PaintingTaskItemSpacingDecoration(2, 0, dimensionPixelSize))
        }
        mLoadingView = view.findViewById(R.id.loading)
        mEmptyView = view.findViewById(R.id.empty)
        (mEmptyView as? NoDataView)?.let {
            it.setTitle(R.string.empty_message_collect_title, R.string.empty_message_collect_subtitle)
            it.setButtonOnClickListener {
                PaintingTaskListContainerFragment.isFromMyWork = true
                startActivity(
                    PaintingTaskListActivity.getLibraryIntent(
                        parentActivity,
                        FirebaseRemoteConfigManager.getInstance(parentActivity).activeUserDefaultTaskListKey
                    )
                )
                ParseUtils.logEventWithParam(EXTRA_FROM, FROM_COLLECT, EventTracker.Companion, "MyWorks_StartNow_onClick")
            }
        }
        (mEmptyView as? ListNoDataView)?.setButtonOnClickListener {
            swipeLayout?.autoRefresh()
        }
        mLoadingAdView = view.findViewById(R.id.loading_ad)
        if (isFromLibrary()) {
            val layout: SmartRefreshLayout? = view.findViewById(R.id.refresh_layout)
            swipeLayout = layout
            // A pull marks the refresh as pull-driven, so showLoading keeps the centre loader
            // hidden, and then asks the model for a fresh list.
            layout?.setOnRefreshListener {
                isRefreshByPullRefresh = true
                model.refreshPaintingTaskBriefs()
                EventTracker.logEvent("NoData_Refresh_onCreate")
            }
            // Closes the load-more indicator at once when the last status is settled. While the
            // status is LOADING it keeps spinning until dataStatusChangeListener closes it.
            swipeLayout?.setOnLoadMoreListener {
                val status = dataStatus
                if (status == ResourceState2.SUCCESS || status == ResourceState2.ERROR) {
                    it.finishLoadMore(status == ResourceState2.SUCCESS)
                }
            }
        }
        // The hint collectors exist only in library mode, matching onResume, which requests the
        // hint only there.
        if (from == FROM_LIBRARY) {
            collectShowHintGuide()
        }
        // Emits in the fragment's lifecycle scope, not the view's.
        mRvPaintingTaskList?.post {
            lifecycleScope.launch {
                viewLoadingDone.emit(true)
            }
        }
    }

    /**
     * showGetGift and giftId are shared by every instance. The library observer reads and clears
     * the gift flag, and onStart refreshes while it is set.
     */
    companion object {
        const val EXTRA_FROM = "from"
        const val EXTRA_INDEX = "index"
        const val EXTRA_TASK_CATEGORY_KEY = "task_category_key"
        const val EXTRA_TASK_LIST_KEY = "task_list_key"
        const val FROM_COLLECT = "collect"
        const val FROM_LIBRARY = "gallery"
        const val FROM_UGC_UPLOAD = "ugc upload"
        const val REQUEST_CODE_HINTS_STORE = 102

        @JvmField
        var showGetGift: Boolean = false

        private val LOG_TAG: String = PaintingTaskListFragment::class.java.simpleName

        /**
         * Both ad lists are resolved once, when the companion is first used.
         */
        @JvmField
        val enterDetailNewAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_enter_new")

        @JvmField
        val unlockAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_unlock")

        var giftId: String = ""

        /**
         * Only the mode and index go into the arguments. taskListKey and taskCategoryKey stay null
         * unless a caller adds those keys to the same bundle.
         */
        fun newInstance(from: String, index: Int = -1): PaintingTaskListFragment {
            val fragment = PaintingTaskListFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_FROM, from)
            bundle.putInt(EXTRA_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
