package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ModuleUnlockCallback
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ModuleEventDetailActivity
import com.norsalix.art.activity.ModuleThemeActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.ModuleListAdapter
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.ModuleListViewModel
import com.norsalix.art.viewmodel.ModuleListViewModelFactory

/**
 * The explore tab: the server's modules, one row each (pictures, themes, events, ...). A theme or
 * event opens its detail screen, a module's "more" opens the whole module, and a picture opens in
 * the painting screen, behind the unlock dialog while an unlock ad is due for it.
 */
class ModuleFragment : Fragment() {

    lateinit var diamondViewModel: DiamondViewModel
    private lateinit var moduleListViewModel: ModuleListViewModel
    private lateinit var billingViewModel: BillingViewModel

    private lateinit var rvModuleList: RecyclerView
    private lateinit var moduleListAdapter: ModuleListAdapter
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var loadingView: LoadingView
    private lateinit var loadingAdView: LoadingView
    private lateinit var emptyView: ListNoDataView

    /**
     * The unlock ad's wait timer; cancelled when the fragment goes away.
     */
    @JvmField
    var adTimer: CountDownTimer? = null

    /**
     * The picture the unlock-all purchase (request 103, started from the activity) was opened for.
     */
    @JvmField
    var pendingTaskId: String? = null

    private var isRefreshByPullRefresh = false
    private val moduleItemClickListener = ModuleItemClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        diamondViewModel = ViewModelProvider(activity).get(DiamondViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        moduleListViewModel = ViewModelProvider(this, ModuleListViewModelFactory(activity.application))
            .get(ModuleListViewModel::class.java)
        // The unlock ads are loaded ahead, so a tapped picture can be unlocked at once.
        if (AdEnabledFlags.enabled) {
            moduleItemClickListener.preloadUnlockAd(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        rvModuleList = view.findViewById(R.id.rv_module_list)
        moduleListAdapter = ModuleListAdapter(activity)
        moduleListAdapter.setModuleClickListener(moduleItemClickListener)
        rvModuleList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvModuleList.adapter = moduleListAdapter

        loadingView = view.findViewById(R.id.loading)
        loadingAdView = view.findViewById(R.id.loading_ad)
        emptyView = view.findViewById(R.id.empty)
        emptyView.setButtonOnClickListener {
            isRefreshByPullRefresh = false
            moduleListViewModel.refreshModuleList(true)
        }
        swipeLayout = view.findViewById(R.id.refresh_layout)
        swipeLayout.setOnRefreshListener {
            isRefreshByPullRefresh = true
            moduleListViewModel.refreshModuleList(true)
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        billingViewModel.subscribedLiveData.observe(viewLifecycleOwner, Observer { subscribed ->
            moduleListAdapter.isSubscribed = subscribed
            moduleListAdapter.notifyDataSetChanged()
        })
        moduleListViewModel.moduleItemList.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status ?: return@Observer) {
                ResourceStatus2.LOADING -> showLoading()
                ResourceStatus2.ERROR -> showEmpty()
                ResourceStatus2.SUCCESS -> {
                    val modules = resource.data?.modulesList
                    if (modules.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        moduleListAdapter.setModuleList(modules)
                        showNormal()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        adTimer?.cancel()
    }

    override fun onStop() {
        super.onStop()
        showAdLoading(false)
    }

    private fun showLoading() {
        emptyView.visibility = View.GONE
        // A pull already shows its own spinner.
        if (!isRefreshByPullRefresh) {
            loadingView.visibility = View.VISIBLE
        }
    }

    private fun showEmpty() {
        rvModuleList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        isRefreshByPullRefresh = false
        swipeLayout.isRefreshing = false
    }

    private fun showNormal() {
        rvModuleList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        isRefreshByPullRefresh = false
        swipeLayout.isRefreshing = false
    }

    fun showAdLoading(show: Boolean) {
        if (!::loadingAdView.isInitialized) return
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun gotoTaskDetail(taskId: String) {
        val activity = activity ?: return
        startActivity(PaintingTaskActivity.createThemeIntent(activity, taskId, "explorer"))
    }

    private fun showTaskDetailDialog(taskId: String) {
        if (!isAdded) return
        val dialogFragment = TaskDetailDialogFragment.newInstance(taskId)
        // The detail dialog cannot be dismissed with back or an outside tap.
        dialogFragment.isCancelable = false
        dialogFragment.show(childFragmentManager, "task_detail_dialog")
    }

    /**
     * Reacts to the taps in the module rows for the fragment (this$0).
     */
    class ModuleItemClickListener(@JvmField val `this$0`: ModuleFragment) : ModuleListAdapter.ModuleClickListener {

        /**
         * The subscribe button of a members-only row.
         */
        override fun onSectionClick() {
            val activity = `this$0`.activity ?: return
            `this$0`.startActivity(
                ChristmasPromotionActivity.IntentFactory.createIntent(
                    ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "explorer", 0
                )
            )
        }

        override fun onModuleContentClick(module: Module) = openModule(module)

        override fun onMoreClick(module: Module) = openModule(module)

        /**
         * Picture modules open their full list; theme and event modules their theme screen.
         */
        private fun openModule(module: Module) {
            val activity = `this$0`.activity ?: return
            val intent = if (module.isPaintingTaskContent()) {
                ModuleDetailActivity.createModuleIntent(activity, module)
            } else {
                ModuleThemeActivity.createIntent(activity, module, null)
            }
            `this$0`.startActivity(intent)
        }

        override fun onTaskClick(taskBrief: PaintingTaskBrief, module: Module) {
            val activity = `this$0`.activity ?: return
            when {
                module.isEventContent() ->
                    `this$0`.startActivity(ModuleEventDetailActivity.createIntent(activity, module.id, taskBrief))
                // An app of a promotion module opens its download dialog on the module's theme screen.
                module.moduleType == 8 ->
                    `this$0`.startActivity(ModuleThemeActivity.createIntent(activity, module, taskBrief.id))
                !module.isPaintingTaskContent() ->
                    `this$0`.startActivity(ModuleDetailActivity.createIntent(activity, module.moduleType, module.id, taskBrief))
                taskBrief.executeStatus == ExecuteStatus.Done -> `this$0`.showTaskDetailDialog(taskBrief.id)
                else -> unlockTaskWithAd(activity, taskBrief)
            }
        }

        /**
         * A picture opens at once while ads are off, after its unlock ad was already watched, or
         * when the ad budget says no; otherwise the unlock dialog offers the ad, diamonds or the
         * unlock-all purchase.
         */
        private fun unlockTaskWithAd(activity: FragmentActivity, task: PaintingTaskBrief) {
            if (!AdEnabledFlags.enabled ||
                isTaskShownEnterAd(task.id) ||
                !AdShowPolicy.shouldShowAd(getUnlockAdType(task), true, activity)
            ) {
                `this$0`.gotoTaskDetail(task.id)
                return
            }
            val fragmentManager = activity.supportFragmentManager
            val loadingDialog = RewardAdLoadingDialogFragment.newInstance("unlock_pics")
            loadingDialog.setLoadingDialogListener(ModuleUnlockCallback(activity, this, task, `this$0`, fragmentManager))
            loadingDialog.show(fragmentManager, "watch_ad_to_unlock")
        }

        /**
         * The ad budget a picture's unlock ad counts against.
         */
        fun getUnlockAdType(task: PaintingTaskBrief): String =
            if (task.isAnimTask) "ad_unlock_anim" else "ad_special_card"

        fun preloadUnlockAd(activity: Activity) {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(activity, "unlock")
            } else {
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            }
        }

        fun isUnlockAdReady(): Boolean {
            val activity = `this$0`.activity ?: return false
            return if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.isAdReady("unlock")
            } else {
                UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)
            }
        }

        private fun isTaskShownEnterAd(taskId: String): Boolean {
            val context = `this$0`.activity ?: return false
            return HighlightPatternPrefs.getStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD).contains(taskId)
        }

        /**
         * Remembers that the picture's unlock was paid for (by an ad or, with ignoreTest, by
         * diamonds), so the next tap opens it directly.
         */
        fun saveTaskShownEnterAd(taskId: String, ignoreTest: Boolean) {
            val context: Context = `this$0`.activity ?: return
            val shownSet = HighlightPatternPrefs.getStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD)
            if (!ignoreTest && shownSet.contains(taskId)) return
            shownSet.add(taskId)
            HighlightPatternPrefs.putStringSet(context, PREF_TASK_ID_SET_SHOWN_ENTER_AD, shownSet)
            DataSyncManager.notifyDataChanged(context, "type_shared_preference")
        }

        /**
         * The reward of the unlock ad opens the picture when the ad closes; an ad closed early
         * leaves it locked.
         */
        private fun unlockListener(activity: FragmentActivity, task: PaintingTaskBrief) = object : AdManager.AdListener() {
            private var rewarded = false

            override fun onRewarded(amount: Int, type: String?) {
                rewarded = true
                saveTaskShownEnterAd(task.id, false)
            }

            override fun onAdClosed() {
                `this$0`.showAdLoading(false)
                preloadUnlockAd(activity)
                if (rewarded) {
                    AdShowPolicy.recordAdShown(getUnlockAdType(task))
                    `this$0`.gotoTaskDetail(task.id)
                }
            }
        }

        /**
         * Shows the unlock ad through the ad wrappers; while none is loaded, the loading overlay
         * shows and a timer waits up to seven seconds for one.
         */
        fun showUnlockAdForTask(activity: FragmentActivity, task: PaintingTaskBrief) {
            val listener = unlockListener(activity, task)
            val wrappers = PaintingTaskListFragment.unlockAdWrappers
            if (UnlockStateManager.hasReadyWrapper(activity, wrappers)) {
                UnlockStateManager.showAdByType(activity, "unlock", wrappers, listener)
                return
            }
            UnlockStateManager.preloadAds(activity, "unlock", wrappers)
            startWaiting(activity, { UnlockStateManager.hasReadyWrapper(activity, wrappers) }) {
                UnlockStateManager.showAdByType(activity, "unlock", wrappers, listener)
            }
        }

        /**
         * Shows the unlock ad through the mediated placement; while it is not loaded, the loading
         * overlay shows and a timer waits up to seven seconds for it.
         */
        fun showLoadedUnlockAd(activity: FragmentActivity, task: PaintingTaskBrief) {
            val listener = unlockListener(activity, task)
            if (AdConfigManager.isAdReady("unlock")) {
                AdConfigManager.showAd("unlock", false, listener)
                return
            }
            AdConfigManager.loadAd(activity, "unlock")
            startWaiting(activity, { AdConfigManager.isAdReady("unlock") }) {
                AdConfigManager.showAd("unlock", false, listener)
            }
        }

        private fun startWaiting(activity: FragmentActivity, isReady: () -> Boolean, show: () -> Unit) {
            `this$0`.adTimer?.cancel()
            `this$0`.adTimer = object : CountDownTimer(AD_WAIT_MILLIS, AD_WAIT_MILLIS / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (`this$0`.isResumed && isReady()) {
                        `this$0`.showAdLoading(false)
                        show()
                        cancel()
                    }
                }

                override fun onFinish() {
                    // Once the user has left the screen, nothing is shown when time runs out.
                    if (!`this$0`.isResumed) return
                    `this$0`.showAdLoading(false)
                    if (isReady()) {
                        show()
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()
            `this$0`.showAdLoading(true)
        }
    }

    companion object {
        private const val AD_WAIT_MILLIS = 7000L
        private const val PREF_TASK_ID_SET_SHOWN_ENTER_AD = "prefTaskIdSetShownEnterAd"
    }
}
