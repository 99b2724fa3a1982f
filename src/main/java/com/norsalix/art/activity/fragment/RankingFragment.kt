/*
 * Shows a ranking screen: a list of ranking titles whose selected entry drives a banner, a
 * collapse-bar title and the task list below it. onViewCreated wires the views and adapters and
 * then calls initModel, which observes view models for the rankings, the chosen ranking's tasks,
 * in-progress tasks, diamonds and unlock records. Ad preloading and billing are deferred to
 * main-looper idle handlers. Task taps go through RankingTaskClickListener, which reads and writes
 * this fragment's pending-task fields, ad timer and overlay views; the routes to a painting here
 * end in gotoTaskDetail.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.google.android.material.appbar.AppBarLayout
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RankingItem
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.RankingBannerView
import com.norsalix.art.view.RankingTaskListAdapter
import com.norsalix.art.view.RankingTitleListAdapter
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.norsalix.art.viewmodel.RankingViewModel
import com.norsalix.art.viewmodel.RankingViewModelFactory
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import java.util.ArrayList
import kotlin.math.abs

class RankingFragment : Fragment() {

    /**
     * Per-fragment task list view model, created in initModel, so it can be used only after
     * onViewCreated has run.
     */
    internal lateinit var model: PaintingTaskListViewModel

    private lateinit var rankingListViewModel: RankingViewModel

    private lateinit var rankingTitleAdapter: RankingTitleListAdapter
    private lateinit var rankingContentAdapter: PaintingTaskListAdapter

    internal lateinit var rvRankingTitle: RecyclerView
    internal lateinit var rvRankingContent: RecyclerView

    private lateinit var ivScrollToTop: AppCompatImageView
    private lateinit var clContainer: CoordinatorLayout
    private lateinit var clTopContainer: ConstraintLayout
    internal lateinit var clCollapseBar: ConstraintLayout
    private lateinit var tvCollapseTitle: AppCompatTextView
    private lateinit var tvDiamondRewardNotifyView: AppCompatTextView

    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel

    /**
     * Copy of the activity-scoped in-progress task ids, replaced on each emission in initModel so
     * gotoTaskDetail can check it synchronously.
     */
    @JvmField
    val processingTaskSet: MutableSet<String> = mutableSetOf()

    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    /**
     * Latest unlock records from the activity-scoped UnlockTaskViewModel; the same list is also
     * pushed into the content adapter.
     */
    @JvmField
    var unlockList: List<UnlockTaskInfo> = ArrayList()

    private lateinit var appBar: AppBarLayout

    private lateinit var rankingBannerView: RankingBannerView

    /**
     * Last collapse state seen by the app bar offset listener.
     */
    private var isAppBarCollapse = false

    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, down to minus
     * totalScrollRange when fully collapsed.
     */
    private var appBarOffset = 0

    internal lateinit var visibleBitmap: AppCompatImageView

    internal lateinit var notHighlightArea: View
    private lateinit var loadingView: LoadingView

    lateinit var diamondViewModel: DiamondViewModel
    private lateinit var hintRewardViewModel: HintRewardViewModel

    private var tvDiamondCount: AppCompatTextView? = null
    private var clDiamondAddContainer: ConstraintLayout? = null

    /**
     * Bound to the looper of the thread that constructs the fragment; used to post reward notices
     * and delayed hides.
     */
    private val uiHandler = Handler()
    /**
     * Holds whichever wait timer the click listener last started: either the local AdWaitTimer or
     * the library one imported there as EnterAdWaitTimer.
     */
    @JvmField
    var adTimer: CountDownTimer? = null

    lateinit var mBillingViewModel: BillingViewModel
    /**
     * Set only by the billing observer registered in runLazyIabInit, so it stays false until that
     * observer's first value arrives.
     */
    var isSubscribe: Boolean = false
        private set

    /**
     * pendingTask, pendingTaskKey and pendingTaskTag are written together by showEnterAdForTask
     * before an enter ad is shown.
     */
    @JvmField
    var pendingTask: PaintingTaskBrief? = null
    /**
     * When set, the next unlock list update opens this task and then clears it.
     */
    var pendingUnlockTask: PaintingTaskBrief? = null
    @JvmField
    var pendingTaskKey: String? = null
    @JvmField
    var pendingTaskTag: Int = 0

    private lateinit var hintRewardNotifyView: RewardNotifyView

    /**
     * One listener instance is handed both to the content adapter and to the highlight dialog
     * through paintingTaskListener.
     */
    private val taskClickListener = RankingTaskClickListener(this)

    internal var highlightAreaListener : ((Boolean) -> Unit)? = null

    internal val paintingTaskListener: PaintingTaskListAdapter.TaskClickListener
        get() = taskClickListener

    /**
     * Key of the title adapter's current ranking item, or an empty string when no item is current
     * or its key is null.
     */
    internal val taskListKey: String
        get() = rankingTitleAdapter.currentItem?.key ?: ""

    companion object {
        @JvmField
        val LOG_TAG: String = PaintingTaskListContainerFragment::class.java.simpleName
    }

    internal val from: String
        get() = "ranking"

    fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The show event is logged only when the button goes from hidden to visible, not on every
     * offset change.
     */
    private fun updateScrollToTopButton() {
        if (needToShowScrollTopButton()) {
            if (ivScrollToTop.visibility != View.VISIBLE) {
                ivScrollToTop.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("page", from)
                EventTracker.logEvent("ScrollToTop_Button_show", bundle)
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * True exactly when ads are disabled.
     */
    val isVipUser : Boolean get() = !AdEnabledFlags.isAdEnabled

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the whole view setup below is skipped.
        val activity = activity ?: return

        appBar = view.findViewById(R.id.app_bar)

        // The idle handler runs only once the main queue is idle, which is after this method has
        // assigned rankingBannerView and clCollapseBar, both used by the listener. Returning false
        // makes it run once.
        Looper.myQueue().addIdleHandler {
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                appBarOffset = offset
                updateScrollToTopButton()

                // Collapsed once the offset's magnitude reaches the scroll range. For example,
                // with a range of 300, an offset of -300 hides the banner and shows the collapse
                // bar, while -299 still counts as expanded.
                val isCollapsed = abs(offset) >= appBar.totalScrollRange
                if (isAppBarCollapse != isCollapsed) {
                    isAppBarCollapse = isCollapsed
                }
                rankingBannerView.alpha = if (isCollapsed) 0f else 1f
                clCollapseBar.visibility = if (isCollapsed) View.VISIBLE else View.GONE
            })
            false
        }

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener {
            scrollToTop()
            val bundle = Bundle()
            bundle.putString("page", from)
            EventTracker.logEvent("ScrollToTop_Button_onClick", bundle)
        }

        hintRewardNotifyView = view.findViewById(R.id.reward_notify)
        tvDiamondRewardNotifyView = view.findViewById(R.id.tv_reward_diamond_count)

        clContainer = view.findViewById(R.id.cl_container)
        clTopContainer = view.findViewById(R.id.cl_top_container)
        clCollapseBar = view.findViewById(R.id.cl_collapse_bar)
        tvCollapseTitle = view.findViewById(R.id.tv_collapse_title)

        rvRankingTitle = view.findViewById(R.id.rv_ranking_title)
        rvRankingContent = view.findViewById(R.id.rv_ranking_content)
        rankingBannerView = view.findViewById(R.id.ranking_banner)

        // Typed as PaintingTaskListAdapter but built as the ranking variant; its taps go to the
        // shared task listener.
        rankingContentAdapter = RankingTaskListAdapter(activity)
        rankingContentAdapter.setPaintingTaskClickListener(paintingTaskListener)

        rankingTitleAdapter = RankingTitleListAdapter(activity)
        rankingTitleAdapter.setListener(object : RankingTitleListAdapter.ItemSelectListener{
            override fun onItemSelected(rankingItem: RankingItem, isFromClick: Boolean) {
                // The logged rankingName is read from the adapter's current item after this
                // update. The content list itself is refilled only through the
                // rankingTaskListLiveData observer in initModel.
                rankingTitleAdapter.updateCheckItem(rankingItem)
                rankingBannerView.setBanner(
                    rankingItem.name ?: "",
                    rankingItem.comment ?: "",
                    rankingItem.banner ?: "",
                    rankingItem.updateTime
                )
                tvCollapseTitle.text = rankingItem.name ?: ""
                rankingListViewModel.updateRankingTaskKey(rankingItem.key ?: "")

                val bundle = Bundle()
                bundle.putString("rankingName", taskListKey)
                EventTracker.logEvent("Ranking_List_onCreate", bundle)
                // Only user clicks scroll both lists and expand the app bar; selections reported
                // with isFromClick false leave the scroll position alone.
                if (isFromClick) {
                    scrollToTop()
                }
            }
        })
        rvRankingTitle.apply {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = rankingTitleAdapter
        }

        rvRankingContent.apply {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = rankingContentAdapter
        }

        clDiamondAddContainer = view.findViewById(R.id.cl_diamond_add_container)
        clDiamondAddContainer?.setOnClickListener {
            PromotionStoreDialogFragment.show(activity)
            EventTracker.logEvent("Ranking_DiamondStore_onClick")
        }
        // The diamond store entry is looked up and given a click handler, but it starts hidden.
        clDiamondAddContainer?.visibility = View.GONE
        tvDiamondCount = view.findViewById(R.id.tv_diamond_count)

        loadingView = view.findViewById(R.id.loading_view)
        visibleBitmap = view.findViewById(R.id.iv_visible_bitmap)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)

        // initModel must run after the adapters above exist, because its observers feed them. Ad
        // and billing setup are then queued to run when the looper is idle.
        initModel()
        runLazyADInit()
        runLazyIabInit()

        EventTracker.logEvent("Ranking_onCreate")
    }

    /**
     * Opens the painting screen for a task, passing from ("ranking") and the task's theme and
     * module fields. It returns early for any task id in processingTaskSet.
     */
    fun gotoTaskDetail(brief: PaintingTaskBrief, coinRewardKey: String?, tag: Int) {
        val taskId = brief.id

        // If this is being processed, so do nothing.
        if (processingTaskSet.contains(taskId)) {
            return
        }

        // Task info is saved before the activity check, so it is stored even if the fragment is
        // detached. A null coinRewardKey uses the one-argument overload, which drops tag.
        if (coinRewardKey != null) {
            model.saveTaskInfo(taskId, coinRewardKey, tag)
        } else {
            model.saveTaskInfo(taskId)
        }

        val activity = activity ?: return
        if (!brief.isJigsaw) {
            activity.startActivity(PaintingTaskActivity.newIntent(
                activity, taskId, from, brief.themeKey, brief.themeName,
                brief.themeBrief, brief.themePreview, brief.moduleKey))
        } else {
            // Jigsaw tasks are not supported on this screen.
            throw RuntimeException("Should not be here")
        }
    }

    fun setHighlightAreaListener(highlightAreaListener: (Boolean) -> Unit) {
        this.highlightAreaListener = highlightAreaListener
    }

    fun scrollToTop() {
        // appBar is the first view assigned in onViewCreated, so while it is uninitialised nothing
        // is scrolled.
        if (!::appBar.isInitialized) {
            return
        }

        rvRankingTitle.scrollToPosition(0)
        rvRankingContent.scrollToPosition(0)
        appBar.setExpanded(true)
    }

    private fun runLazyADInit() {
        // Deferred until the main queue is idle; returning false makes it run once.
        Looper.myQueue().addIdleHandler {
            initRewardAd()

            loadRewardAd()

            return@addIdleHandler false
        }
    }

    private fun initModel() {
        val activity = activity ?: return

        // Factory arguments are read now. taskListKey gives whatever key is current at this point,
        // which is an empty string if no ranking item is current yet.
        model = ViewModelProvider(
            this,
            PaintingTaskListViewModelFactory(
                activity.application,
                taskListKey,
                from,
                false
            )
        ).get(PaintingTaskListViewModel::class.java)

        rankingListViewModel = ViewModelProvider(
            this,
            RankingViewModelFactory(
                activity.application
            )
        ).get(RankingViewModel::class.java)

        // A null resource or status is ignored. Only a successful, non-empty ranking list replaces
        // the titles; every other outcome just hides the loading view.
        rankingListViewModel.rankingListLiveData.observe(viewLifecycleOwner) { resource ->
            val state = resource?.status ?: return@observe

            val rankingList = resource.data?.rankingList
            if (state == ResourceState2.LOADING) {
                showLoading(true)
            } else if (state == ResourceState2.SUCCESS && !rankingList.isNullOrEmpty()) {
                showLoading(false)
                rankingTitleAdapter.setItemList(rankingList)
            } else {
                showLoading(false)
            }
        }

        // Unlike the title list, an empty but non-null task list is still passed to the content
        // adapter on success.
        rankingListViewModel.rankingTaskListLiveData.observe(viewLifecycleOwner) { resource ->
            val state = resource?.status ?: return@observe
            val rankingList = resource.data?.resources

            if (state == ResourceState2.LOADING) {
                showLoading(true)
            } else if (state == ResourceState2.SUCCESS && rankingList != null) {
                showLoading(false)
                rankingContentAdapter.setPaintingTaskList(rankingList)
            } else {
                showLoading(false)
            }
        }

        // Activity-scoped, so the in-progress set is shared with other fragments of the same
        // activity. Each emission replaces the local copy wholesale.
        processingTaskSetViewModel = ViewModelProvider(activity).get(ProcessingTaskSetViewModel::class.java)
        processingTaskSetViewModel.processingTaskSet.observe(viewLifecycleOwner, Observer {
            processingTaskSet.clear()
            processingTaskSet.addAll(it)
        })

        diamondViewModel = ViewModelProvider(
            this,
            DiamondViewModelFactory(
                activity.application
            )
        ).get(DiamondViewModel::class.java)
        // The counter text is rewritten on every emission; the safe call skips it when the view
        // was not found.
        diamondViewModel.diamondCount.observe(viewLifecycleOwner, Observer {
            tvDiamondCount?.text = it.toString()
        })

        hintRewardViewModel = ViewModelProvider(this, HintRewardViewModelFactory(activity.application))
            .get(HintRewardViewModel::class.java)

        // Also activity-scoped. Each new unlock list refreshes the adapter and then opens
        // pendingUnlockTask once, clearing it so later updates do not reopen it.
        unlockTaskViewModel = ViewModelProvider(activity).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.unlockTaskInfoList.observe(viewLifecycleOwner, Observer {
            unlockList = it
            rankingContentAdapter.setUnlockList(it)
            pendingUnlockTask?.let { task ->
                if (task.isJigsaw) {
                    // A jigsaw task throws a RuntimeException here, before pendingUnlockTask is
                    // cleared.
                    activity.supportFragmentManager.let { fm ->
                        throw RuntimeException("Should not be here")
                    }
                } else {
                    gotoTaskDetail(task, null, 0)
                }
                pendingUnlockTask = null
            }
        })
    }

    private fun initRewardAd() {
    }

    /**
     * Preloads the unlock reward ads.
     */
    private fun loadRewardAd() {
        // With max mediation for "unlock", only the "unlock" ad is loaded; otherwise the unlock
        // wrappers and the named native ad are preloaded. The "unlock_new" wrappers are preloaded
        // in both cases, and nothing loads without an activity.
        val activity = activity
        if (activity != null) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(activity, "unlock")
            } else {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                AdManager.instance.preloadAd(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            }
            UnlockStateManager.preloadAds(activity, "unlock_new", PaintingTaskListFragment.enterDetailNewAdWrappers)
        }
    }

    private fun needToShowScrollTopButton(): Boolean {
        // Any offset other than 0, meaning any partial or full collapse, shows the button.
        return appBarOffset != 0
    }

    /**
     * Shows the diamond reward count and animates it towards the diamond counter.
     */
    private fun notifyDiamondReward(reward : Int) {
        // Transforms are reset first, so a repeated call starts from full size at the view's own
        // position.
        tvDiamondRewardNotifyView.visibility = View.VISIBLE
        tvDiamondRewardNotifyView.scaleX = 1f
        tvDiamondRewardNotifyView.scaleY = 1f
        tvDiamondRewardNotifyView.translationX = 0f
        tvDiamondRewardNotifyView.translationY = 0f
        tvDiamondRewardNotifyView.text = "+$reward"

        // Centres are measured on the first animation frame, after layout. A zero coordinate
        // counts as not yet measured and is recomputed on the next frame.
        var startX = 0
        var startY = 0
        var endX = 0
        var endY = 0
        val animator = ValueAnimator.ofFloat(0f,1f)
        animator.addUpdateListener { animation ->
            val valueFloat = animation.animatedValue as Float
            if(startX == 0 || startY == 0) {
                startX = tvDiamondRewardNotifyView.left + tvDiamondRewardNotifyView.width / 2
                startY = tvDiamondRewardNotifyView.top + tvDiamondRewardNotifyView.height / 2
            }
            if(endX == 0 || endY == 0) {
                clDiamondAddContainer?.let {view ->
                    endX = view.left + view.width / 2
                    endY = view.top + view.height / 2
                } ?: run {
                    endX = clContainer.width
                    endY = 0
                }
            }
            // Example: with startX 100 and endX 400, a value of 0.5 gives translationX 150 and
            // scale 0.5. At 1 the text sits on the target at scale 0.
            val offsetX = (endX - startX) * valueFloat
            val offsetY = (endY - startY) * valueFloat
            tvDiamondRewardNotifyView.translationX = offsetX
            tvDiamondRewardNotifyView.translationY = offsetY
            val scale = 1f - valueFloat
            tvDiamondRewardNotifyView.scaleX = scale
            tvDiamondRewardNotifyView.scaleY = scale

        }
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                tvDiamondRewardNotifyView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        animator.duration = 500
        // The text stays still for 2 s, then moves and shrinks over 0.5 s, and is hidden when the
        // animation ends.
        animator.startDelay = 2000
        animator.start()
    }

    private fun notifyHintReward(reward: Int) {
        hintRewardNotifyView.visibility = View.VISIBLE
        hintRewardNotifyView.setNotifyCount(reward)
        hintRewardNotifyView.playNotifyAnimation {
            // The hint notice is hidden one second after its own animation reports completion.
            uiHandler.postDelayed({
                hintRewardNotifyView.visibility = View.GONE
            }, 1000)
        }
    }

    // Post calls (this Runnable will go through the main looper queue)
    private fun postNotifyDiamondReward(reward: Int) {
        uiHandler.post { notifyDiamondReward(reward) }
    }

    private fun postNotifyHintReward(reward: Int) {
        uiHandler.post { notifyHintReward(reward) }
    }

    private fun runLazyIabInit() {
        // Like the ad setup, billing is bound at idle time. Until then mBillingViewModel is
        // unassigned and isSubscribe stays false.
        val activity = activity ?: return

        Looper.myQueue().addIdleHandler {
            mBillingViewModel = ViewModelProvider(activity).get(
                BillingViewModel::class.java)
            // Activity-scoped billing view model, so the subscription state is shared with the
            // activity's other fragments.
            mBillingViewModel.subscribedLiveData.observe(viewLifecycleOwner, Observer {
                isSubscribe = it
            })
            return@addIdleHandler false
        }
    }
}
