/*
 * Shows one page of user-uploaded pictures in a pull-to-refresh grid and routes every tap through
 * TaskClickListener. The listener reads the picture's stored task info and hands it to
 * UnlockTaskObserver3, which calls back into one of the listener's paths: open the picture,
 * confirm a diamond price, or wait for an unlock ad. The two ad paths depend on whether "unlock"
 * uses MAX mediation or the wrapper ads, and both share one adTimer and one loading overlay owned
 * by the fragment. The ids of pictures unlocked by an ad live in a preference string set that the
 * listener reads and writes. The view models must exist before onViewCreated, since its observers
 * and click handlers use them.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdUnlockTimer
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.UnlockTaskObserver3
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.UgcListAdapter
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.UgcListViewModel
import com.norsalix.art.viewmodel.UgcListViewModelFactory
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * One page of the community tab: the pictures users uploaded, newest first ("extra_page" 0, with
 * the upload cell in front) or most liked (1). A tapped picture goes through the same unlock steps
 * as the library's: diamonds for priced pictures, the premium store for members-only ones, an
 * unlock ad while one is due.
 */
class UgcTaskListFragment : Fragment() {

    /**
     * Taken from the activity's ViewModelProvider, so the balance is shared with the activity's
     * other screens; the diamond dialog spends from it.
     */
    lateinit var diamondViewModel: DiamondViewModel
    /**
     * Also activity-scoped, so an unlock recorded here reaches every page's observer and refreshes
     * its unlockList.
     */
    private lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Scoped to this fragment, unlike the diamond and unlock models.
     */
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Built by a factory that takes the page number, and scoped to this fragment, so the newest
     * and most-liked pages each load their own list.
     */
    lateinit var model: UgcListViewModel

    private var rvTaskList: RecyclerView? = null
    /**
     * Assigned in onViewCreated. The observers registered there and the click handlers depend on
     * it.
     */
    private lateinit var adapter: UgcListAdapter
    private var swipeLayout: SmartRefreshLayout? = null
    private lateinit var loadingView: View
    private lateinit var emptyView: View
    /**
     * Lateinit; showAdLoading checks whether it is initialised, because a timer callback or onStop
     * can call it before the view exists.
     */
    private lateinit var loadingAdView: View

    /**
     * At most one ad wait runs at a time: both wait paths cancel the old timer before storing a
     * new one. onDestroy cancels whatever is left.
     */
    @JvmField
    var adTimer: CountDownTimer? = null

    /**
     * Follows the billing LiveData, and isVipUser returns it as is.
     */
    @JvmField
    var isSubscribe = false

    /**
     * The picture waiting for the unlock-all purchase (request 102) to come back.
     */
    @JvmField
    var pendingTaskBrief: PaintingTaskBrief? = null

    /**
     * Pictures already unlocked, by diamonds or otherwise.
     */
    @JvmField
    var unlockList: List<UnlockTaskInfo> = emptyList()

    /**
     * Called on every onScrolled event of the grid, however small the distance.
     */
    private var onScrollListener: ScrollListener? = null
    private val taskClickListener = TaskClickListener(this)
    /**
     * Read in onCreate from "extra_page". It is 0 when the key or the arguments are missing, which
     * gives the newest-first page with the upload cell.
     */
    private var page = 0

    interface ScrollListener {
        fun onScrollChanged()
    }

    fun setOnScrollListener(listener: ScrollListener?) {
        onScrollListener = listener
    }

    fun isVipUser(): Boolean = isSubscribe

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws rather than returns, because every lateinit model below must be set before
        // onViewCreated touches it.
        val activity = activity ?: throw Exception("Invalid Activity")
        page = arguments?.getInt(EXTRA_PAGE, 0) ?: 0
        model = ViewModelProvider(this, UgcListViewModelFactory(activity.application, page)).get(UgcListViewModel::class.java)
        diamondViewModel = ViewModelProvider(activity).get(DiamondViewModel::class.java)
        unlockTaskViewModel = ViewModelProvider(activity).get(UnlockTaskViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        loadingView = view.findViewById(R.id.loading)
        emptyView = view.findViewById(R.id.empty)
        loadingAdView = view.findViewById(R.id.loading_ad)

        // Only the newest-first page offers the upload cell.
        adapter = UgcListAdapter(activity.applicationContext, false, page == 0)
        // The tag check keeps a quick double tap from stacking a second upload dialog.
        adapter.setOnClickListener(object : UgcListAdapter.ItemClickListener {
            override fun onUploadClicked() {
                if (activity.supportFragmentManager.findFragmentByTag(TAG_UPLOAD) == null) {
                    UgcUploadDialogFragment().show(activity.supportFragmentManager, TAG_UPLOAD)
                }
            }
        })
        adapter.setPaintingTaskClickListener(taskClickListener)

        val recyclerView: RecyclerView = view.findViewById(R.id.rv_painting_task_list)
        rvTaskList = recyclerView
        // A tablet gets four columns and a phone two. The spacing decoration receives the same
        // count so that its margins match the grid.
        val spanCount = if (DensityUtils.isTablet(activity)) 4 else 2
        recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView.addItemDecoration(
            PaintingTaskItemSpacingDecoration(
                spanCount, 0, resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            )
        )
        recyclerView.adapter = adapter
        // Forwards each scroll to the host's listener, if one is set.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrollListener?.onScrollChanged()
            }
        })

        // Pulling down reloads the page through refreshUgcList(true). Load-more is off, so a page
        // is one list per load.
        swipeLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            setOnRefreshListener { model.refreshUgcList(true) }
            setEnableLoadMore(false)
        }

        // A null list is treated as empty, so the adapter never gets null.
        unlockTaskViewModel.unlockTaskInfoList.observe(viewLifecycleOwner, Observer { list ->
            unlockList = list ?: emptyList()
            adapter.setUnlockList(unlockList)
        })
        // A subscription change redraws every cell, since each cell's locked state may depend on
        // it.
        billingViewModel.subscribedLiveData.observe(viewLifecycleOwner, Observer { subscribed ->
            isSubscribe = subscribed
            adapter.isSubscribed = subscribed
            adapter.notifyDataSetChanged()
        })
        model.ugcItemList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status ?: return@Observer) {
                // The full-screen spinner shows only when the load was not started by a pull, so
                // the two indicators never show together.
                ResourceStatus2.LOADING -> {
                    emptyView.visibility = View.GONE
                    if (swipeLayout?.isRefreshing != true) loadingView.visibility = View.VISIBLE
                }
                // finishRefresh(true) ends the pull animation when the load came from a pull.
                ResourceStatus2.SUCCESS -> {
                    adapter.submitList(resource.data)
                    loadingView.visibility = View.GONE
                    swipeLayout?.finishRefresh(true)
                    // The upload cell alone still counts as an empty page.
                    emptyView.visibility = if (resource.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                // The adapter keeps whatever list it had. Only the indicators change, and the
                // empty view covers the grid.
                ResourceStatus2.ERROR -> {
                    loadingView.visibility = View.GONE
                    swipeLayout?.finishRefresh(false)
                    emptyView.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Leaving the screen, for example for an ad, hides the overlay so it is not still showing on
     * return.
     */
    override fun onStop() {
        super.onStop()
        showAdLoading(false)
    }

    /**
     * Stops any pending ad wait so its tick and finish callbacks no longer run.
     */
    override fun onDestroy() {
        super.onDestroy()
        adTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The unlock-all purchase came back paid: the picture it was bought for opens.
        if (requestCode == REQUEST_CODE_UNLOCK_ALL && resultCode == Activity.RESULT_OK) {
            // The pending picture is cleared before it opens, so a second paid result cannot open
            // it twice.
            val task = pendingTaskBrief ?: return
            pendingTaskBrief = null
            gotoTaskDetail(task)
        }
    }

    /**
     * True only while the grid is visible and scrolled away from its top (a vertical offset other
     * than 0).
     */
    fun needToShowScrollTopButton(): Boolean {
        val recyclerView = rvTaskList ?: return false
        return recyclerView.visibility == View.VISIBLE && recyclerView.computeVerticalScrollOffset() != 0
    }

    fun scrollToTop() {
        rvTaskList?.scrollToPosition(0)
    }

    fun showAdLoading(show: Boolean) {
        // Before onViewCreated there is no overlay to change, so the call does nothing.
        if (!::loadingAdView.isInitialized) return
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The picture's info is saved with the source "ugc" before the painting screen starts. This
     * page stays open behind it.
     */
    fun gotoTaskDetail(task: PaintingTaskBrief) {
        val activity = activity ?: return
        model.saveTaskInfo(task.id, "ugc")
        startActivity(PaintingTaskActivity.createIntent(activity, task.id, "ugc"))
    }

    /**
     * The taps on the pictures of one page (outerFragment).
     */
    class TaskClickListener(@JvmField val outerFragment: UgcTaskListFragment) : PaintingTaskListAdapter.TaskClickListener {

        /**
         * The unlock type stored for the picture decides the next step; UnlockTaskObserver3 takes
         * it from there once the task info is read.
         */
        override fun onItemClick(paintingTaskBrief: PaintingTaskBrief, position: Int) {
            // The observer is bound to the activity's lifecycle, not the fragment's view, so an
            // unlock flow can outlive a page's view.
            val activity = outerFragment.activity ?: return
            val taskInfoLiveData = outerFragment.model.getTaskInfo(paintingTaskBrief.id)
            taskInfoLiveData.observe(
                activity,
                UnlockTaskObserver3(taskInfoLiveData, activity, paintingTaskBrief, this, outerFragment)
            )
        }

        /**
         * Jigsaw pictures follow the same unlock steps as the others.
         */
        override fun onJigsawItemClick(paintingTaskBrief: PaintingTaskBrief, position: Int) =
            onItemClick(paintingTaskBrief, position)

        /**
         * Any collect toggle reloads the list through the model.
         */
        override fun onCollectChanged(paintingTaskBrief: PaintingTaskBrief, isSelected: Boolean) {
            outerFragment.model.collectAndRefresh()
        }

        /**
         * Pull-to-refresh is disabled while the collect animation runs, so a pull cannot interrupt
         * it.
         */
        override fun onAnimationStateChanged(collecting: Boolean, item: View?) {
            outerFragment.swipeLayout?.isEnabled = !collecting
        }

        override fun onTaskDetailTransition(
            location: IntArray, paintingTaskBrief: PaintingTaskBrief, enterPage: Int,
            isShowDiamond: Boolean, bitmap: Bitmap, isSelected: Boolean
        ) {
        }

        /**
         * Shows the collect animation only when this page sits in PaintingTaskListActivity; in any
         * other host the tap point is dropped.
         */
        override fun onCollectPosition(x: Float, y: Float) {
            (outerFragment.activity as? PaintingTaskListActivity)?.showCollectAnimation(x, y)
        }

        override fun onExploreMoreClick() {
            val activity = outerFragment.activity ?: return
            outerFragment.startActivity(PaintingTaskListActivity.getModuleIntent(activity, "explore_more"))
        }

        override fun onHalloweenIapClick(productId: String) {
        }

        /**
         * The picture's unlock is already settled (a member's picture, or any unlock type but the
         * ad one): it opens.
         */
        fun handleUnlockClick(task: PaintingTaskBrief) = openTaskDetail(task)

        fun openTaskDetail(task: PaintingTaskBrief, replaceFragment: Boolean = false) {
            outerFragment.gotoTaskDetail(task)
        }

        /**
         * Does nothing once the fragment is detached. The dialog is not cancelable, so back and
         * outside taps leave it open.
         */
        fun showTaskDetailDialog(taskId: String) {
            if (!outerFragment.isAdded) return
            TaskDetailDialogFragment.newInstance(taskId).apply {
                isCancelable = false
                show(outerFragment.childFragmentManager, "task_detail_dialog")
            }
        }

        /**
         * Asks to spend the price; confirmed and paid, the picture is unlocked for good and opens.
         */
        fun showDiamondPurchaseDialog(price: Int, task: PaintingTaskBrief) {
            // The dialog goes on the activity's fragment manager, not this page's child manager.
            val activity = outerFragment.activity ?: return
            DiamondPurchaseConfirmDialogFragment.Companion.newInstance(price).apply {
                setOnActionListener(object : DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
                    override fun onConfirm() {
                        // consumeDiamond returns false when the balance is short; nothing is then
                        // spent or unlocked, and a toast says so. On success the unlock is
                        // recorded with type "diamond" before the picture opens.
                        if (outerFragment.diamondViewModel.consumeDiamond(price)) {
                            outerFragment.unlockTaskViewModel.unlock(task.id, "diamond")
                            outerFragment.gotoTaskDetail(task)
                        } else {
                            ToastHolder.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                        }
                    }
                })
                show(activity.supportFragmentManager, "diamond_confirm")
            }
        }

        /**
         * Without an activity this answers false, as if the picture had never been unlocked by an
         * ad.
         */
        fun isTaskUnlockedByAd(taskId: String): Boolean {
            val context: Context = outerFragment.activity ?: return false
            return HighlightPatternPrefs.getStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD).contains(taskId)
        }

        /**
         * Remembers that the picture's unlock was paid for (by an ad or, with ignoreTest, by
         * diamonds).
         */
        fun saveAdShownTaskId(taskId: String, ignoreTest: Boolean) {
            // Without an activity nothing is stored.
            val context: Context = outerFragment.activity ?: return
            val shownSet = HighlightPatternPrefs.getStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD)
            // With ignoreTest false, an id already in the set returns without writing or syncing.
            // With ignoreTest true the set is always written back and the change announced.
            if (!ignoreTest && shownSet.contains(taskId)) return
            shownSet.add(taskId)
            HighlightPatternPrefs.putStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD, shownSet)
            // Tells the sync manager that shared preferences changed, so the stored set can be
            // synced.
            DataSyncManager.notifyDataChanged(context, "type_shared_preference")
        }

        /**
         * Checks the mediated "unlock" ad under MAX, otherwise any ready wrapper ad. It is false
         * with no activity.
         */
        fun isRewardAdReady(): Boolean {
            val activity = outerFragment.activity ?: return false
            return if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.isAdReady("unlock")
            } else {
                UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)
            }
        }

        /**
         * The reward opens the picture when the ad closes; an ad closed early leaves it locked.
         */
        private fun unlockListener(task: PaintingTaskBrief) = object : AdManager.AdListener() {
            // Each call to unlockListener builds a new listener with its own flag, so a reward
            // from one ad cannot open a picture from another.
            private var rewarded = false

            // The id is stored as soon as the reward arrives, even if the picture then fails to
            // open.
            override fun onRewarded(amount: Int, type: String?) {
                rewarded = true
                saveAdShownTaskId(task.id, false)
            }

            // The placement is recorded as shown, and the picture opens, only after a rewarded
            // close. An early close just hides the overlay.
            override fun onAdClosed() {
                outerFragment.showAdLoading(false)
                if (rewarded) {
                    AdShowPolicy.recordAdShown(AD_PLACEMENT)
                    openTaskDetail(task)
                }
            }
        }

        /**
         * Shows a loaded unlock ad of the ad wrappers; false when none could be shown.
         */
        fun showRewardAdForPendingTask(task: PaintingTaskBrief): Boolean {
            val activity = outerFragment.activity ?: return false
            return UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, unlockListener(task))
        }

        /**
         * Loads the wrapper ads and waits for one (AdUnlockTimer) behind the loading overlay.
         */
        fun startAdUnlockTimer(activity: FragmentActivity, task: PaintingTaskBrief) {
            // Loading starts before the timer, so the timer has an ad it can find ready. The timer
            // runs 7000 ms with 700 ms ticks and gets this listener to show the ad through.
            UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
            outerFragment.adTimer?.cancel()
            outerFragment.adTimer = AdUnlockTimer(outerFragment, activity, this, task, task.id, AD_WAIT_MILLIS, AD_WAIT_MILLIS / 10)
                .also { it.start() }
            outerFragment.showAdLoading(true)
        }

        /**
         * Shows the mediated reward video; while it is not loaded, the loading overlay shows and a
         * timer waits up to seven seconds for it.
         */
        fun startRewardVideoUnlock(activity: FragmentActivity, task: PaintingTaskBrief) {
            // One listener serves the immediate show, the ticks and the finish, so whichever shows
            // the ad keeps a single reward flag.
            val listener = unlockListener(task)
            if (AdConfigManager.isAdReady("unlock")) {
                AdConfigManager.showAd("unlock", false, listener)
                return
            }
            AdConfigManager.loadAd(activity, "unlock")
            outerFragment.adTimer?.cancel()
            // Ticks every 700 ms (7000 / 10). The first tick that finds the fragment resumed and
            // the ad ready shows the ad and cancels, so onFinish never runs.
            outerFragment.adTimer = object : CountDownTimer(AD_WAIT_MILLIS, AD_WAIT_MILLIS / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (outerFragment.isResumed && AdConfigManager.isAdReady("unlock")) {
                        outerFragment.showAdLoading(false)
                        AdConfigManager.showAd("unlock", false, listener)
                        cancel()
                    }
                }

                // Runs after 7 s without a tick showing the ad. When the fragment is not resumed,
                // nothing is shown and the overlay is left as it is.
                override fun onFinish() {
                    if (!outerFragment.isResumed) return
                    outerFragment.showAdLoading(false)
                    // One last readiness check. If the ad is still missing, the user gets the
                    // unlock-fail toast and the picture stays locked.
                    if (AdConfigManager.isAdReady("unlock")) {
                        AdConfigManager.showAd("unlock", false, listener)
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }.also { it.start() }
            // The overlay is shown only when waiting is needed; an ad that was ready returned
            // above without it.
            outerFragment.showAdLoading(true)
        }

        /**
         * The unlock dialog's ad was not there yet: the ad is loaded and waited for.
         */
        fun startUnlockFlow(task: PaintingTaskBrief) {
            val activity = outerFragment.activity ?: return
            // The choice here matches isRewardAdReady's: the mediated reward video under MAX, the
            // wrapper ads otherwise.
            if (UnlockStateManager.isMaxMediation("unlock")) {
                startRewardVideoUnlock(activity, task)
            } else {
                startAdUnlockTimer(activity, task)
            }
        }

        companion object {
            /**
             * The extra unlock ad is ready only under MAX mediation with a loaded wrapper ad.
             */
            @JvmStatic
            fun showRewardAd(listener: TaskClickListener): Boolean {
                // Only checks readiness and shows nothing. It is false outside MAX even when a
                // wrapper ad is loaded.
                val activity = listener.outerFragment.activity ?: return false
                return UnlockStateManager.isMaxMediation("unlock") &&
                    UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)
            }

            /**
             * Shows the extra (wrapper) unlock ad for the picture under MAX mediation.
             */
            @JvmStatic
            fun showRewardAdForTask(listener: TaskClickListener, task: PaintingTaskBrief) {
                // Outside MAX this does nothing, so no ad shows and the picture stays locked.
                if (UnlockStateManager.isMaxMediation("unlock")) {
                    listener.showRewardAdForPendingTask(task)
                }
            }

            /**
             * Loads the extra (wrapper) unlock ad, which exists only under MAX mediation.
             */
            @JvmStatic
            fun preloadRewardAd(listener: TaskClickListener) {
                // Outside MAX this loads nothing.
                val activity = listener.outerFragment.activity ?: return
                if (UnlockStateManager.isMaxMediation("unlock")) {
                    UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
                }
            }

            /**
             * Loads the unlock ad of whichever mediation "unlock" uses.
             */
            @JvmStatic
            fun showOrPreloadRewardAd(listener: TaskClickListener) {
                // Loads ads only; despite the name, nothing is shown on either branch.
                val activity = listener.outerFragment.activity ?: return
                if (UnlockStateManager.isMaxMediation("unlock")) {
                    AdConfigManager.loadAd(activity, "unlock")
                } else {
                    UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PAGE = "extra_page"
        private const val TAG_UPLOAD = "ugc_upload"
        /**
         * Matched in onActivityResult, and only RESULT_OK opens pendingTaskBrief.
         */
        private const val REQUEST_CODE_UNLOCK_ALL = 102
        /**
         * Both wait paths use this total and a tenth of it as the tick: 7000 ms and 700 ms.
         */
        private const val AD_WAIT_MILLIS = 7000L
        /**
         * Recorded with AdShowPolicy after a rewarded close of an unlock ad.
         */
        private const val AD_PLACEMENT = "ad_unlock_ugc"
        /**
         * The preference key of the string set of ids unlocked by an ad or, through
         * saveAdShownTaskId with ignoreTest, by diamonds.
         */
        private const val PREF_TASK_ID_SET_SHOWN_ENTER_AD = "prefTaskIdSetShownEnterAd"

        /**
         * Resolved once when the companion object is initialised, and shared by every page and
         * listener instance.
         */
        @JvmField
        val unlockAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_unlock")
    }
}
