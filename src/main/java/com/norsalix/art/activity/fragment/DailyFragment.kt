/*
 * Shows the daily cards as a single-column list fed by DailyListViewModel's LiveData and switches
 * between loading, empty and normal views as its state changes. Each successful list is merged
 * with collect flags from TaskStorage before it reaches the adapter. Taps go to the inner
 * DailyItemClickListener, which picks one outcome from the card tag, the task's status and the ad
 * settings: a detail screen, the finished-task dialog, a promotion screen, or an unlock step
 * (rewarded ad or diamond spend) that ends in gotoTaskDetail. The state shared across these paths
 * is processingTaskSet, which blocks re-entry; pendingTaskId with pendingDailyItem, which carries
 * a task across the request-102 promotion result; adTimer, which polls for a late ad; and the
 * companion dragToCollect flag, which onResume reads.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.CommonUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.TaskStorage
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.DailyDetailActivity
import com.norsalix.art.activity.HintsStoreBaseActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.DailyItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.DailyListAdapter
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DailyListViewModel
import com.norsalix.art.viewmodel.DailyListViewModelFactory
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel

/**
 * Owns the daily list screen; all click and unlock logic runs in the inner listener so it can
 * reach this fragment's view models, views and pending fields.
 */
class DailyFragment : Fragment() {
    /**
     * Fragment-scoped, so the list survives configuration changes but is not shared with sibling
     * fragments.
     */
    lateinit var dailyListViewModel: DailyListViewModel
    lateinit var diamondViewModel: DiamondViewModel
    /**
     * Activity-scoped so the set of busy task ids is the same one other fragments of the host
     * activity see.
     */
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    lateinit var mBillingViewModel: BillingViewModel

    private lateinit var clContainer: ConstraintLayout
    private lateinit var ivTopImage: AppCompatImageView
    private lateinit var ivScrollToTop: AppCompatImageView
    private lateinit var rvDailyList: RecyclerView
    private lateinit var dailyListAdapter: DailyListAdapter
    private lateinit var dailyListLayoutManager: LinearLayoutManager
    private lateinit var loadingView: LoadingView
    private lateinit var emptyView: ListNoDataView
    private lateinit var loadingAdView: LoadingView
    private lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * True while a swipe started the refresh, so showLoading keeps the full-screen loader hidden
     * under the swipe spinner; showEmpty and showNormal reset it.
     */
    var isRefreshByPullRefresh = false
    /**
     * Set by an ERROR state and read in onStart to retry the load when the fragment becomes
     * visible again.
     */
    private var isError = false
    /**
     * Limits showEmpty to one automatic refresh per fragment instance, so a feed that keeps
     * failing does not loop.
     */
    var hasRefreshList = false
    /**
     * The most recent ad-polling timer from playRewardVideo or playUnlockAd; onDestroy cancels it
     * so no ad shows after the fragment is gone.
     */
    var adTimer: CountDownTimer? = null
    /**
     * Local copy of the shared busy-task ids, checked synchronously before opening a task or its
     * dialog.
     */
    val processingTaskSet = mutableSetOf<String>()
    /**
     * Set together with pendingDailyItem just before the unlock-all promotion starts, and consumed
     * by onActivityResult for request 102.
     */
    var pendingTaskId: String? = null
    var pendingDailyItem: DailyItem? = null
    /**
     * One listener instance per fragment, handed to the adapter in onViewCreated.
     */
    private val dailyItemClickListener = DailyItemClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when no activity is attached, which also leaves the lateinit view models unset.
        activity?.let {
            dailyListViewModel = ViewModelProviders.of(this, DailyListViewModelFactory(it.application))
                .get(DailyListViewModel::class.java)
            // Registered before the views exist; LiveData only delivers once the fragment is
            // started, and that is after onViewCreated has bound the views.
            executeDailyList()

            // Share (ViewModels) between Activity and Fragments.
            processingTaskSetViewModel = ViewModelProviders.of(it).get(ProcessingTaskSetViewModel::class.java)
            // Replaces the local set on every emission rather than merging, so ids that finish
            // processing drop out.
            processingTaskSetViewModel.processingTaskSet.observe(this, Observer<Set<String>> {
                processingTaskSet.clear()
                processingTaskSet.addAll(it)
            })

            // Activity scope, so the diamond balance is shared with the host activity; billing
            // state below is scoped to this fragment only.
            diamondViewModel = ViewModelProvider(it).get(DiamondViewModel::class.java)
            mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

            if (AdEnabledFlags.isEnterDailyCategoryAdEnabled) {
                // Warms the ads used for the daily-category entry so they are more likely to be
                // ready at the first tap.
                UnlockStateManager.preloadAds(it, "unlock_new", enterDailyAdWrappers)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves all view fields uninitialized when detached; scrollToTop and
        // needToShowScrollTopButton guard against that.
        val activity = activity ?: return
        clContainer = view.findViewById(R.id.cl_container)
        ivTopImage = view.findViewById(R.id.iv_image_top)
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener {
            scrollToTop()
            CommonUtils.logEventWithParam("page", "daily", EventTracker.Companion, "ScrollToTop_Button_onClick")
        }

        rvDailyList = view.findViewById(R.id.daily_list)
        dailyListAdapter = DailyListAdapter(activity)
        dailyListAdapter.setDailyItemClickListener(dailyItemClickListener)
        // Shows or hides the scroll-to-top button on every scroll step.
        rvDailyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollToTopButton()
            }
        })

        rvDailyList.adapter = dailyListAdapter
        // A grid with a span count of 1 behaves as a plain vertical list while keeping the
        // LinearLayoutManager type of the field.
        dailyListLayoutManager = GridLayoutManager(activity, 1)
            .apply { orientation = LinearLayoutManager.VERTICAL }
        rvDailyList.layoutManager = dailyListLayoutManager

        loadingView = view.findViewById(R.id.loading)

        emptyView = view.findViewById(R.id.empty)
        // Retry from the empty view is not a pull, so the full-screen loading view appears during
        // the reload.
        emptyView.setButtonOnClickListener {
            isRefreshByPullRefresh = false
            dailyListViewModel.refreshDailyList(true)
        }

        loadingAdView = view.findViewById(R.id.loading_ad)
        swipeLayout = view.findViewById(R.id.refresh_layout)
        swipeLayout.setOnRefreshListener {
            isRefreshByPullRefresh = true
            // The swipe spinner is the only loading indicator for this path, because
            // isRefreshByPullRefresh stays true until showEmpty or showNormal clears it.
            dailyListViewModel.refreshDailyList(true)
            EventTracker.logEvent("NoData_Refresh_onCreate")
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // Preloads the "continue" ad only in the reward-test mode, where unlockTaskWithAd may show
        // it for tasks already recorded as shown.
        if (FirebaseRemoteConfigManager.get(activity).isUnlockAdRewardTestEnabled) {
            AdConfigManager.loadAd(activity, "continue")
        }

        EventTracker.logEvent("Daily_onCreate")
    }

    override fun onStart() {
        super.onStart()
        // Retries after an earlier ERROR state; success or loading later sets isError back to
        // false.
        if (isError) {
            dailyListViewModel.refreshDailyList(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Consumes the one-shot flag and switches the host activity to tab index 1 instead of
        // reloading the list.
        if (dragToCollect) {
            dragToCollect = false
            val activity = activity as? PaintingTaskListActivity
            activity?.activateTab(1)
        } else {
            // Adds another observer, which gets the current list value at once, so collect flags
            // are reloaded from storage and the adapter redrawn after returning from another
            // screen.
            executeDailyList()
            dailyListAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adTimer?.cancel()
    }

    /**
     * Every state change goes to one of three view states; a null resource or status is ignored.
     */
    private fun executeDailyList() = dailyListViewModel.dailyItemList.observe(this@DailyFragment, Observer {
        when (it?.status ?: return@Observer) {
            ResourceState2.LOADING -> {
                showLoading()
                isError = false
            }
            ResourceState2.ERROR -> {
                showEmpty()
                isError = true
            }
            ResourceState2.SUCCESS -> {
                val dailyItemList = it.data

                // Both null and empty data count as empty, which can trigger the one automatic
                // refresh in showEmpty.
                if (dailyItemList.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    // Load task collect status from internal storage.
                    TaskStorage.loadAllInternalTaskId(1, object : com.ixvonix.lib.ExecuteStateRepository.TaskStorageCallback<Set<String>> {
                        override fun onFailure(throwable: Throwable) {
                            // Stops the callback from touching views or the adapter once the
                            // fragment is detached or being removed.
                            if (activity == null || isRemoving || isDetached) {
                                return
                            }

                            // On a storage failure the list is still shown, with whatever collect
                            // flags the items already had.
                            dailyListAdapter.submitList(dailyItemList)

                            showNormal()
                        }

                        override fun onSuccess(internalTaskIdSet: Set<String>) {
                            if (activity == null || isRemoving || isDetached) {
                                return
                            }

                            // Overwrites every task's flag from the stored set, e.g. ids {a, c} on
                            // tasks a, b, c give isCollect 1, 0, 1.
                            dailyItemList.forEach { dailyItem -> dailyItem.taskList.forEach {
                                it.isCollect = if (internalTaskIdSet.contains(it.id)) 1 else 0
                            }}

                            dailyListAdapter.submitList(dailyItemList)

                            showNormal()
                        }
                    })
                }

                // Cleared as soon as data arrives, before the asynchronous collect lookup
                // completes.
                isError = false
            }
        }
    })

    private fun needToShowScrollTopButton(): Boolean {
        if (!::rvDailyList.isInitialized) {
            return false
        }
        // Any non-zero offset counts, e.g. a 1-pixel scroll already shows the button.
        return rvDailyList.computeVerticalScrollOffset() != 0
    }

    private fun updateScrollToTopButton() {
        if (needToShowScrollTopButton()) {
            // Logs only on the hidden-to-visible change, not on every scroll event.
            if (ivScrollToTop.visibility != View.VISIBLE) {
                ivScrollToTop.visibility = View.VISIBLE
                CommonUtils.logEventWithParam("page", "daily", EventTracker.Companion, "ScrollToTop_Button_show")
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    fun scrollToTop() {
        // Public and callable before onViewCreated, so both views must be bound before they are
        // used.
        if (::rvDailyList.isInitialized && ::ivScrollToTop.isInitialized) {
            rvDailyList.scrollToPosition(0)
            ivScrollToTop.visibility = View.GONE
        }
    }

    private fun showLoading() {
        // The list stays visible while loading, so old items remain on screen during a reload.
        rvDailyList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        if (!isRefreshByPullRefresh) {
            loadingView.visibility = View.VISIBLE
        }
    }

    private fun showEmpty() {
        rvDailyList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE

        isRefreshByPullRefresh = false
        swipeLayout.isRefreshing = false
        // Pull-to-refresh is only available in the empty state; showNormal disables it again.
        swipeLayout.isEnabled = true

        // For example, a first ERROR or empty result triggers one refresh; if that also fails, the
        // empty view stays up until the user retries.
        if (!hasRefreshList) {
            hasRefreshList = true
            dailyListViewModel.refreshDailyList(true)
            EventTracker.logEvent("NoData_AutoRefresh_onCreate")
        }
    }

    private fun showNormal() {
        rvDailyList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE

        isRefreshByPullRefresh = false
        swipeLayout.isRefreshing = false
        // With data shown, swiping is turned off and refreshes come only from the empty view.
        swipeLayout.isEnabled = false
    }

    fun showAdLoading(show: Boolean) {
        // Overlay shown while an ad-polling timer is waiting for an ad.
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun gotoTaskDetail(taskId: String, dailyItem: DailyItem) {
        // A task that is still being processed is not opened a second time.
        if (processingTaskSet.contains(taskId)) { return } // Ignore reentrant click.

        // Stores which card and tag the task was opened from before the painting screen starts,
        // with "daily" as the source.
        dailyListViewModel.saveTaskInfo(taskId, dailyItem.key, dailyItem.tag)
        startActivity(
            PaintingTaskActivity.createThemeIntent(activity ?: return, taskId, "daily")
        )
    }

    /**
     * Starts fetching the task's resources while the user waits on an ad or the unlock dialog.
     */
    fun preDownloadTask(taskId: String) {
        activity?.let {
            PaintingTaskManager.preloadPaintingTask(it.application, taskId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the unlock-all promotion resumes the pending task; both
        // fields are cleared before use, and if either is null nothing opens.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            val taskId = pendingTaskId ?: return
            pendingTaskId = null

            val dailyItem = pendingDailyItem ?: return
            pendingDailyItem = null

            gotoTaskDetail(taskId, dailyItem)
        }
    }

    /**
     * Inner, so it also reaches the fragment's view models and gotoTaskDetail directly; the
     * fragment parameter is used to reach activity and lifecycle state.
     */
    private inner class DailyItemClickListener(private val fragment: DailyFragment) : DailyListAdapter.DailyItemClickListener {
        override fun onDailyItemClick(dailyItem: DailyItem) {
            val activity = fragment.activity ?: return

            // Tags 1, 2 and 4 open the card; tag 3 opens the promotion when entry ads are enabled;
            // any other tag opens nothing but is still logged.
            when (dailyItem.tag) {
                1 -> openDailyItem(dailyItem)
                2 -> openDailyItem(dailyItem)
                3 -> {
                    if (AdEnabledFlags.isEnterDailyCategoryAdEnabled) {
                        startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, "vip", 0))
                    } else {
                        openDailyItem(dailyItem)
                    }
                }
                4 -> openDailyItem(dailyItem)
            }

            EventTracker.logEvent("Daily_Card_onClick", Bundle().apply {
                putString("type", DailyItem.getTagName(dailyItem.tag))
                putString("cardName", dailyItem.key)
            })
        }

        override fun onTaskClick(taskBrief: PaintingTaskBrief, dailyItem: DailyItem) {
            // Checks run in order: a finished task shows its dialog; a Halloween task already
            // unlocked through billing opens directly; tag 3 goes to the promotion or ad unlock;
            // everything else goes through the ad unlock.
            if (taskBrief.executeStatus == ExecuteStatus.Done) {
                showTaskDetailDialog(taskBrief.id)
            } else if (taskBrief.isCertainTask("Halloween") && mBillingViewModel.isIabUnlockHalloween) {
                gotoTaskDetail(taskBrief.id, dailyItem)
            } else if (dailyItem.tag == 3) {
                val activity = fragment.activity ?: return
                if (AdEnabledFlags.isEnterDailyCategoryAdEnabled) {
                    startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, "4.99usd_week", false, null, "vip", 0))
                } else {
                    unlockTaskWithAd(taskBrief.id, dailyItem)
                }
            } else {
                unlockTaskWithAd(taskBrief.id, dailyItem)
            }

            EventTracker.logEvent("Daily_CardImage_onClick", Bundle().apply {
                putString("cardName", dailyItem.key)
                putString("imageName", taskBrief.id)
            })
            EventTracker.logEvent("Image_onClick", Bundle().apply {
                putString("from", "daily")
            })
            EventTracker.countClick(taskBrief.id)
        }

        /**
         * The isCollect value is not read; the activity shows its dialog and the view model
         * reloads the collect list itself.
         */
        override fun onCollectChanged(task: PaintingTaskBrief, isCollect: Boolean) {
            val activity = fragment.activity as? PaintingTaskListActivity
            activity?.showCollectDialog()

            dailyListViewModel.refreshCollectList()
        }

        override fun onDragPosition(rawX: Float, rawY: Float) {
            // Only a PaintingTaskListActivity host shows the animation; other hosts ignore the
            // drag.
            val activity = fragment.activity as? PaintingTaskListActivity
            activity?.showCollectAnimation(rawX, rawY)
        }

        fun openDailyItem(dailyItem: DailyItem) {
            // A card with more than one item opens its detail screen; a single-item card acts on
            // its first task; a card with an empty task list does nothing.
            if (dailyItem.itemTotal > 1) {
                val activity = fragment.activity ?: return
                val intent = Intent(activity, DailyDetailActivity::class.java).apply {
                    putExtra("extra_daily_tag", dailyItem.tag)
                    putExtra("extra_daily_key", dailyItem.key)
                    putExtra("extra_daily_title", dailyItem.brief)
                    putExtra("extra_daily_description", dailyItem.description)
                }

                fragment.startActivity(intent)
            } else if (dailyItem.taskList.isNotEmpty()){
                val taskBrief = dailyItem.taskList[0]

                if (taskBrief.executeStatus == ExecuteStatus.Done) {
                    showTaskDetailDialog(taskBrief.id)
                } else {
                    unlockTaskWithAd(taskBrief.id, dailyItem)
                }
            }
        }

        /**
         * Decides how a locked task gets opened: directly, after the test-mode "continue" ad,
         * through the loading dialog (ad or diamonds), or by playing an unlock ad at once.
         */
        fun unlockTaskWithAd(taskId: String, dailyItem: DailyItem) {
            val activity = fragment.activity ?: return

            // Because false is passed here, isTaskShownEnterAd returns false, so direct entry
            // depends on the entry-ad flag and on AdShowPolicy for ad_special_card.
            if (!AdEnabledFlags.isEnterDailyCategoryAdEnabled ||
                isTaskShownEnterAd(taskId, false) ||
                !AdShowPolicy.shouldShowAd("ad_special_card", true, activity)) {
                gotoTaskDetail(taskId, dailyItem)

                return
            }

            // In reward-test mode a task already recorded as shown gets only the "continue" ad,
            // and if that ad is not ready the task opens anyway.
            if (FirebaseRemoteConfigManager.get(fragment.activity).isUnlockAdRewardTestEnabled && isTaskShownEnterAd(taskId, true)) {
                if (AdConfigManager.isAdReady("continue")) {
                    AdConfigManager.show("continue", false, object : AdManager.AdListener() {
                        override fun onDismissed() {
                            gotoTaskDetail(taskId, dailyItem)
                        }
                    })
                } else {
                    gotoTaskDetail(taskId, dailyItem)
                }

                return
            }

            // The dialog path is taken when no unlock ad is ready or the dialog is already up;
            // otherwise the ad plays straight away in the else branch.
            if (RewardAdLoadingDialogFragment.dialogIsShowing(activity, "unlock_pics")
                || !isUnlockAdReady()) {
                preDownloadTask(taskId)

                val fragmentManager = activity.supportFragmentManager
                val loadingDialog = RewardAdLoadingDialogFragment.newInstance("unlock_pics")
                loadingDialog.setLoadingDialogListener(object : RewardAdLoadingDialogFragment.LoadingDialogListener {
                    override fun onInsufficientDiamonds() {
                        PromotionStoreDialogFragment.show(activity)
                    }

                    // When waiting for a load, readiness comes only from the unlock wrappers under
                    // MAX mediation; otherwise it uses the same check as the outer
                    // isUnlockAdReady.
                    override fun isAdReady(waitingAdLoad: Boolean): Boolean {
                        return if (waitingAdLoad) {
                            val currentActivity = fragment.activity
                            if (currentActivity != null && UnlockStateManager.isMaxMediation("unlock")) {
                                UnlockStateManager.hasReadyWrapper(currentActivity, PaintingTaskListFragment.unlockAdWrappers)
                            } else {
                                false
                            }
                        } else {
                            isUnlockAdReady()
                        }
                    }

                    // Starts the matching ad load for the chosen mode so the dialog can poll
                    // isAdReady afterwards.
                    override fun onLoadingStateChanged(waitingAdLoad: Boolean) {
                        if (waitingAdLoad) {
                            if (UnlockStateManager.isMaxMediation("unlock")) {
                                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                            }
                        } else {
                            if (UnlockStateManager.isMaxMediation("unlock")) {
                                AdConfigManager.loadAd(activity, "unlock")
                            } else {
                                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                            }
                        }
                    }

                    // Remove-ads bought and diamonds spent both open the task.
                    override fun onRemoveAdPurchased() {
                        gotoTaskDetail(taskId, dailyItem)
                    }

                    override fun onConsumeAnimationEnd() {
                        gotoTaskDetail(taskId, dailyItem)
                    }

                    // Under MAX mediation, waiting mode plays the wrapper ad and normal mode the
                    // rewarded video; without MAX, waiting mode does nothing and normal mode plays
                    // the wrapper ad.
                    override fun onWatchAdClicked(waitingAdLoad: Boolean) {
                        if (waitingAdLoad) {
                            if (UnlockStateManager.isMaxMediation("unlock")) {
                                playUnlockAd(activity, taskId, dailyItem)
                            }
                        } else if (UnlockStateManager.isMaxMediation("unlock")) {
                            playRewardVideo(activity, taskId, dailyItem)
                        } else {
                            playUnlockAd(activity, taskId, dailyItem)
                        }
                    }

                    override fun isDiamondConsumeSuccess(): Boolean {
                        // Costs 10 diamonds; only on success is the task recorded as shown
                        // (ignoring the test flag) and counted against the ad_special_card policy,
                        // and the dialog then opens the task via onConsumeAnimationEnd.
                        return diamondViewModel.consumeDiamond(10).also {
                            if (it) {
                                markTaskAdShown(taskId, true)

                                AdShowPolicy.recordAdShown("ad_special_card")
                            }
                        }
                    }

                    override fun onUnlockAllClicked() {
                        // The pending fields must be set before the promotion starts, because
                        // onActivityResult for request 102 reads them to open the task.
                        if (fragment.isAdded) {
                            fragment.pendingTaskId = taskId
                            fragment.pendingDailyItem = dailyItem
                            fragment.startActivityForResult(
                                ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "unlock_all", 0), 102
                            )
                        }
                    }
                })

                loadingDialog.show(fragmentManager, "watch_ad_to_unlock")
            } else {
                // An ad is ready here, so the task download starts in parallel with the ad.
                preDownloadTask(taskId)

                if (UnlockStateManager.isMaxMediation("unlock")) {
                    playRewardVideo(activity, taskId, dailyItem)
                } else {
                    playUnlockAd(activity, taskId, dailyItem)
                }
            }
        }

        fun playRewardVideo(activity: Activity, taskId: String, dailyItem: DailyItem) {
            // Only a dismissal after a reward opens the task; closing the ad early just hides the
            // loading overlay.
            var rewarded = false
            val callback = object : AdManager.AdListener() {
                override fun onDismissed() {
                    fragment.showAdLoading(false)

                    if (rewarded) {
                        AdShowPolicy.recordAdShown("ad_special_card")

                        gotoTaskDetail(taskId, dailyItem)
                    }
                }

                override fun onReward(rewardAmount: Int, rewardType: String) {
                    rewarded = true

                    // With false, the task is recorded only when the reward-test config is
                    // enabled.
                    markTaskAdShown(taskId, false)
                }
            }
            // A cached ad is shown at once; otherwise a load starts and the timer below waits for
            // it.
            if (AdConfigManager.isAdReady("unlock")) { // Use this directly is Ad is in cache.
                AdConfigManager.setCallback("unlock", callback)
                AdConfigManager.show("unlock")
                EventTracker.logEvent("RewardVideo_SpecialCard_show")
            } else {
                AdConfigManager.loadAd(activity, "unlock")

                AdConfigManager.setCallback("unlock", callback)
                // Polls every 700 ms for up to 7000 ms; e.g. if the ad becomes ready after about 2
                // s, a tick shows it and cancels, and if it never does, onFinish shows the failure
                // toast.
                adTimer = object: CountDownTimer(7000, 700){
                    override fun onFinish() {
                        showAdLoading(false)
                        // If the fragment is not resumed when time runs out, nothing is shown and
                        // no toast appears.
                        if (!fragment.isResumed) return
                        if (AdConfigManager.isAdReady("unlock")) {
                            AdConfigManager.show("unlock")
                            EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        } else {
                            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                            CommonUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                        }
                        cancel()
                    }
                    override fun onTick(millisUntilFinished: Long) {
                        // A tick while paused skips showing, so the ad cannot pop up over another
                        // screen.
                        if (fragment.isResumed && AdConfigManager.isAdReady("unlock")){
                            AdConfigManager.show("unlock")
                            EventTracker.logEvent("RewardVideo_SpecialCard_show")
                            showAdLoading(false)
                            cancel()
                        }
                    }
                }.start()
                showAdLoading(true)
            }
        }

        /**
         * Same wait-and-show flow as playRewardVideo, but through the unlock ad wrappers, with
         * request and finish events logged.
         */
        fun playUnlockAd(activity: Activity, taskId: String, dailyItem: DailyItem) {
            var rewarded = false
            val callback = object : AdManager.AdListener() {
                override fun onAdLoaded(adManager: Any?) {
                    EventTracker.logEvent(
                        "RV_SpecialCard_Request", CommonUtils.createBundle("result", "success", "adType", "admob")
                    )
                }

                override fun onAdFailedToLoad(errorCode: String) {
                    EventTracker.logEvent(
                        "RV_SpecialCard_Request", CommonUtils.createBundle("result", "fail", "adType", "admob")
                    )
                }

                override fun onReward(rewardAmount: Int, rewardType: String) {
                    rewarded = true

                    markTaskAdShown(taskId, false)

                    CommonUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish")
                }

                override fun onDismissed() {
                    fragment.showAdLoading(false)
                    // Starts the next wrapper load on every close, rewarded or not, so the
                    // following unlock is more likely to have an ad ready.
                    UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)

                    if (rewarded) {
                        AdShowPolicy.recordAdShown("ad_special_card")

                        gotoTaskDetail(taskId, dailyItem)

                        CommonUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
                    } else {
                        CommonUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
                    }
                }
            }

            if (UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                UnlockStateManager.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback)
                EventTracker.logEvent("RewardVideo_SpecialCard_show")
            } else {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)

                // Preload custom native ad for next use.
                val key = UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial")
                AdManager.instance.loadNativeAd(activity, key, false)

                // The same 7000 ms wait with 700 ms polling as playRewardVideo, checking wrapper
                // readiness instead.
                adTimer = object: CountDownTimer(7000, 700){
                    override fun onFinish() {
                        showAdLoading(false)
                        if (!fragment.isResumed) return
                        if (UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                            UnlockStateManager.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback)
                            EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        } else {
                            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                            CommonUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                        }
                        cancel()
                    }
                    override fun onTick(millisUntilFinished: Long) {
                        if (fragment.isResumed && UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)){
                            UnlockStateManager.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback)
                            EventTracker.logEvent("RewardVideo_SpecialCard_show")
                            showAdLoading(false)
                            cancel()
                        }
                    }
                }.start()
                showAdLoading(true)
            }
        }

        /**
         * Returns false without reading storage when ignoreTest is false or no activity is
         * attached; otherwise it checks the stored id set in misc_prefs.
         */
        fun isTaskShownEnterAd(taskId: String, ignoreTest: Boolean): Boolean{
            val ctx = fragment.activity ?: return false
            if (!ignoreTest) {
                return false
            }
            val sp = PrefsExtensions.wrap(
                ctx.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            return HashSet(CommonUtils.getStringSet(sp, "prefTaskIdSetShownEnterAd")).contains(taskId)
        }

        fun markTaskAdShown(taskId: String, ignoreTest: Boolean) {
            val ctx = fragment.activity ?: return
            // Writes when forced by ignoreTest or when the reward-test config is on, adds the id
            // to the stored set and signals a shared-preference sync.
            if (ignoreTest || FirebaseRemoteConfigManager.get(ctx).isUnlockAdRewardTestEnabled) {
                var array = HighlightPatternPrefs.getHashSetString(ctx, "prefTaskIdSetShownEnterAd")
                array.add(taskId)
                HighlightPatternPrefs.putHashSetString(ctx, "prefTaskIdSetShownEnterAd", array)
                DataSyncManager.notifyDataChanged(ctx, "type_shared_preference")
            }
        }

        fun showTaskDetailDialog(taskId: String) {
            // Showing a dialog needs the fragment's child FragmentManager, which requires the
            // fragment to be added.
            if (!fragment.isAdded) return

            if (fragment.processingTaskSet.contains(taskId)) {
                return
            }

            val dialogFragment = TaskDetailDialogFragment.newInstance(taskId)
            // Not cancelable, so the dialog can only be left through its own controls.
            dialogFragment.isCancelable = false
            dialogFragment.show(fragment.childFragmentManager, "task_detail_dialog")
        }

        fun isUnlockAdReady(): Boolean {
            val activity = fragment.activity ?: return false

            // Which readiness source is checked follows the mediation choice for "unlock":
            // AdConfigManager under MAX, the wrapper list otherwise.
            return if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.isAdReady("unlock")
            } else {
                UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)
            }
        }
    }

    companion object {
        private val LOG_TAG = DailyFragment::class.java.simpleName
        @JvmField
        val enterDailyAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_enter_daily")

        /**
         * Static, so it persists across fragment instances until onResume consumes it.
         */
        var dragToCollect = false

        private const val TIMEOUT_AD = 7000L
    }
}
