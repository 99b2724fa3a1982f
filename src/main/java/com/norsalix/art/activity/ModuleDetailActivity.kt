/*
 * Shows the painting tasks of one module or theme in a grid. It picks the layout and list adapter
 * from the module type in the launching intent. Load results from ModuleContentItemsViewModel go
 * to one of two handlers, which mark collected items, hand them to the adapter and switch between
 * the loading, empty and normal views. Other view models feed unlock records, in-progress tasks,
 * subscription state and date changes into the same adapter and the diamond price panels.
 * Unlocking goes through diamonds or rewarded ads, whose listeners and a shared CountDownTimer
 * lead to gotoDetail. The companion builds the launch intents and starts activities with
 * brand-safety reporting.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import com.ixvonix.lib.DensityUtils
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.activity.fragment.TemplateChooseDialogFragment
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.Module
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.ModuleDailyTaskListAdapter
import com.norsalix.art.view.ModuleDesignerTaskListAdapter
import com.norsalix.art.view.ModuleListAdapter
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.viewmodel.DateTimeViewModel
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import com.norsalix.art.viewmodel.UnlockTaskViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class ModuleDetailActivity : BaseActivity() {
    /**
     * Handles each emission of the theme list (a PagedList). The first emission of a SUCCESS with
     * data starts an async lookup of collected ids, requests prices for the items and rebuilds
     * taskPriceList. The shared tail then records the error state and picks the empty or normal
     * view.
     */
    private fun onCreateModuleThemeChanged(activity: ModuleDetailActivity, moduleId: String, r: Resource<PagedList<PaintingTaskBrief>>?) {
        // A null resource or a null status ends the call before isError or the view state is
        // touched.
        val resource = r ?: return
        when (resource.status ?: return) {
            ResourceStatus2.LOADING -> {
                // LOADING returns at once, so the empty/normal check below runs only for SUCCESS
                // and the other statuses.
                activity.showLoading()
                return
            }
            ResourceStatus2.SUCCESS -> {
                val items = resource.data
                if (items != null) {
                    // The adapter gets the list in both callbacks. Only onSuccess rewrites the
                    // isCollect flags, so on error the items keep whatever flags they arrived
                    // with.
                    ExecuteStateRepository.queryCollectedIds(1, object : ExecuteStateRepository.Callback<Set<String>> {
                        override fun onError(error: Throwable) {
                            // The lookup finishes later, possibly after the activity is gone, so
                            // touching the adapter or views is skipped once it is destroyed.
                            if (activity.isDestroyed) {
                                return
                            }
                            activity.paintingTaskAdapter.submitList(items)
                            activity.showNormal()
                        }

                        override fun onSuccess(result: Set<String>) {
                            if (!activity.isDestroyed) {
                                // Every brief is written, not only the matches. An item that is no
                                // longer in the collected set is reset from 1 to 0 rather than
                                // keeping a stale 1.
                                for (brief in items) {
                                    if (result.contains(brief.id)) {
                                        brief.isCollect = 1
                                        continue
                                    }
                                    brief.isCollect = 0
                                }
                                activity.paintingTaskAdapter.submitList(items)
                                activity.showNormal()
                            }
                        }
                    })
                    val itemIdList = items.map { o -> o.id }
                    // Price requests go out for every item id, while the local total below is
                    // built only from prices already present on the briefs.
                    PaintingTaskManager.requestTaskPrices(moduleId, itemIdList)
                    // Clearing first keeps repeated SUCCESS emissions from adding the same id
                    // twice. For example, briefs priced 0, 5 and 8 leave two pairs, because the
                    // zero-price item is left out.
                    activity.taskPriceList.clear()
                    for (o in items) {
                        if (o.diamondPrice > 0) {
                            activity.taskPriceList.add(o.id to o.diamondPrice)
                        }
                    }
                    // The panel totals depend on both taskPriceList and unlockList, so they are
                    // recomputed here and again whenever the unlock list changes.
                    activity.updateDiamondPrice()
                }
            }
            else -> {
            }
        }
        // The flag is read in onResume, which reloads the list when the last result was an error.
        activity.isError = resource.isError
        // With SUCCESS the size of the new data decides. For any other status, or when data is
        // null, the adapter's current item count is used instead. An ERROR that arrives while the
        // adapter still shows 12 items therefore keeps the normal view, while a SUCCESS with 0
        // items shows the empty view.
        if ((resource.data?.takeIf { resource.status == ResourceStatus2.SUCCESS }?.size ?: activity.paintingTaskAdapter.itemCount) == 0) {
            activity.showEmpty()
            // hasRefreshList limits this automatic reload to one per activity instance. Without
            // it, an empty result could trigger refresh after refresh.
            if (!activity.hasRefreshList) {
                activity.refresh()
                activity.hasRefreshList = true
                EventTracker.logEvent("NoData_AutoRefresh_onCreate")
            }
        } else {
            activity.showNormal()
        }
    }

    /**
     * Does the same work as the theme handler for the plain module list. Differences: the list
     * goes to setPaintingTaskList instead of submitList, no prices are requested, taskPriceList is
     * left as it is, and the daily date label is filled.
     */
    private fun onCreateModuleContentChanged(activity: ModuleDetailActivity, r: Resource<ModuleContentItems>?) {
        val resource = r ?: return
        when (resource.status ?: return) {
            ResourceStatus2.LOADING -> {
                activity.showLoading()
                return
            }
            ResourceStatus2.SUCCESS -> {
                val items = resource.data?.items
                if (items != null) {
                    ExecuteStateRepository.queryCollectedIds(1, object : ExecuteStateRepository.Callback<Set<String>> {
                        override fun onError(error: Throwable) {
                            if (activity.isDestroyed) {
                                return
                            }
                            activity.paintingTaskAdapter.setPaintingTaskList(items)
                            activity.showNormal()
                        }

                        override fun onSuccess(result: Set<String>) {
                            if (!activity.isDestroyed) {
                                for (brief in items) {
                                    if (result.contains(brief.id)) {
                                        brief.isCollect = 1
                                        continue
                                    }
                                    brief.isCollect = 0
                                }
                                activity.paintingTaskAdapter.setPaintingTaskList(items)
                                activity.showNormal()
                            }
                        }
                    })
                    // taskPriceList is not rebuilt on this path, so the totals come from whatever
                    // pairs it already holds, together with the current unlockList.
                    activity.updateDiamondPrice()
                    // tvDailyDate is found only in layouts that have that view, so the safe call
                    // skips the date text elsewhere.
                    activity.tvDailyDate?.text = ModuleListAdapter.ModuleViewHolderTypeDaily.formatToday()
                }
            }
            else -> {
            }
        }
        activity.isError = resource.isError
        // Same rule as the theme handler: the size of fresh SUCCESS items, otherwise the adapter's
        // item count. Zero shows the empty view and allows one automatic refresh.
        if ((resource.data?.items?.takeIf { resource.status == ResourceStatus2.SUCCESS }?.size ?: activity.paintingTaskAdapter.itemCount) == 0) {
            activity.showEmpty()
            if (!activity.hasRefreshList) {
                activity.refresh()
                activity.hasRefreshList = true
                EventTracker.logEvent("NoData_AutoRefresh_onCreate")
            }
        } else {
            activity.showNormal()
        }
    }

    /**
     * Length of each ad wait in milliseconds. The timers tick every timeoutAd / 10 = 700 ms,
     * giving about ten readiness checks before onFinish.
     */
    private val timeoutAd: Long = 7000

    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var tvDiamondCount: AppCompatTextView
    /**
     * Sum of diamond prices for items not yet unlocked. updateDiamondPrice writes it, and the
     * non-subscriber buy button reads it.
     */
    private var totalPrice: Int = 0

    private lateinit var clDiamondContainer: ConstraintLayout
    var diamondViewModel: DiamondViewModel? = null

    /**
     * Holds only the most recently started ad wait timer. A new watch call replaces the reference,
     * and onDestroy cancels whichever one it holds.
     */
    private var adTimer: CountDownTimer? = null

    private lateinit var clContainer: ViewGroup
    var visibleBitmap: ImageView? = null
    /**
     * Task waiting for a later step. showAd and onUnlockAllClicked set it; onActivityResult and
     * chooseTemplateListener read it.
     */
    var pendingTaskBrief: PaintingTaskBrief? = null

    /**自定义封面部分 */
    private var clFollowButton: ConstraintLayout? = null
    private lateinit var ivBack: AppCompatImageView
    /**
     * These cover views are nullable because the designer, daily and default layouts do not all
     * contain them. Every use goes through a safe call.
     */
    private var ivBanner: AppCompatImageView? = null
    private var ivBannerMask: AppCompatImageView? = null
    private var ivDesignerImage: AppCompatImageView? = null
    private var tvDesignerName: AppCompatTextView? = null
    private var tvDesignerInfo: AppCompatTextView? = null
    private lateinit var tvTitle: AppCompatTextView
    private var tvDailyDate: AppCompatTextView? = null
    private var tvDescription: AppCompatTextView? = null
    private lateinit var vTitleDivider: View

    lateinit var collectAnimation: ItemClickCollectView
    lateinit var rvTaskList: RecyclerView
    lateinit var paintingTaskAdapter: PaintingTaskListAdapter

    private lateinit var clBody: View
    lateinit var notHighlightArea: View
    lateinit var notHighlightAreaBody: View
    var notHighlightFragmentContainer: View? = null
    var fragmentContainer: View? = null

    private lateinit var loadingView: ProgressBar
    private lateinit var emptyView: View

    /**
     * Its subscribedLiveData drives isSubscribe and the visibility of the buy panels.
     */
    var mBillingViewModel: BillingViewModel? = null

    /**
     * Read by updateDiamondPrice to choose between the subscriber panel and the non-subscriber
     * panel.
     */
    var isSubscribe = false

    /**
     * Subscriber buy panel; its tv_price shows half of the total, and its click handler parses
     * that text back into the price.
     */
    private lateinit var clBuySubscribe: ConstraintLayout
    /**
     * Non-subscriber panel, holding a premium offer and a full-price buy button.
     */
    private lateinit var clBuyNonSubscribe: ConstraintLayout
    private lateinit var clBuyNonSubscribeGetPremium: ConstraintLayout
    private lateinit var tvSubscribePrice: AppCompatTextView
    private lateinit var tvSubscribeOriginalPrice: AppCompatTextView

    private lateinit var tvNonSubscribePremiumPrice: AppCompatTextView
    private lateinit var clBuyNonSubscribeBuy: ConstraintLayout
    private lateinit var tvNonSubscribePrice: AppCompatTextView

    /**
     * Public so the click listener and fragments can save task info and fetch task data through
     * it.
     */
    lateinit var model: ModuleContentItemsViewModel
    private lateinit var unlockTaskViewModel: UnlockTaskViewModel
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    private lateinit var loadingAdView: LoadingView

    /**
     * True between onResume and onPause. The ad timers check it so that an ad is not shown while
     * the screen is in the background.
     */
    private var isResumed: Boolean = false
    /**
     * Set from every handled result. onResume calls refresh when it is true.
     */
    private var isError: Boolean = false

    /**
     * Local copy of the ids that ProcessingTaskSetViewModel reports. gotoTaskDetail ignores clicks
     * on those ids.
     */
    val processingTaskSet = mutableSetOf<String>()
    /**
     * Latest unlock records from UnlockTaskViewModel. Items whose id appears here are left out of
     * the diamond totals.
     */
    var unlockList: List<UnlockTaskInfo> = ArrayList()

    /**
     * Set when a single diamond unlock finishes. The next unlock list emission opens its detail
     * and clears it, so the screen opens only after the unlock is visible in the data.
     */
    private var pendingUnlockTaskBrief: PaintingTaskBrief? = null

    /**
     * Passed to AdShowPolicy.shouldShowAd when a jigsaw task is clicked.
     */
    val showUnlockAdWhenPictureClicked: Boolean = true

    /** Reference to view model for date/time. */
    private lateinit var dateTimeViewModel: DateTimeViewModel

    /**
     * Pairs of task id and diamond price, kept only for items priced above zero. Filled by the
     * theme handler and summed by updateDiamondPrice.
     */
    private val taskPriceList: MutableList<Pair<String, Int>> = mutableListOf()

    /**
     * Guards the automatic refresh after an empty result, so it fires at most once.
     */
    var hasRefreshList = false
    /**
     * Set by the swipe gesture and cleared by showEmpty and showNormal. While it is true,
     * showLoading leaves the centre spinner hidden because the swipe indicator is already showing.
     */
    var isRefreshByPullRefresh = false

    val chooseTemplateListener = object : TemplateChooseDialogFragment.ActionListener {
        // Saves the chosen template type, with 0 as the last argument, for the task stored in
        // pendingTaskBrief. Does nothing when no task is pending.
        fun onForward(templateType: String) {
            val task: PaintingTaskBrief? = pendingTaskBrief
            if (task != null) {
                model.saveTaskInfo(task.id, templateType, 0)
            }
        }
    }

    /**
     * One listener instance is created with the activity and shared with every adapter.
     * paintingTaskListener exposes the same object.
     */
    private val taskClickListener: PaintingTaskListAdapter.TaskClickListener = ModuleDetailActivityTaskClickListener(this)

    val paintingTaskListener: PaintingTaskListAdapter.TaskClickListener
        get() = taskClickListener

    var task: PaintingTaskBrief? = null

    /**
     * Returns early for tasks in processingTaskSet, so a task being handled elsewhere is not
     * opened twice. Otherwise it saves the task info first and then opens PaintingTaskActivity
     * with "module_detail" as the entry source.
     */
    private fun gotoTaskDetail(brief: PaintingTaskBrief, additionalUnlockItemId: String?, isAdditionalUnlock: Int) {
        if (processingTaskSet.contains(brief.id)) {
            return
        }
        model.saveTaskInfo(brief.id)
        if (!brief.isJigsaw) {
            startActivityWithBrandSafety(this@ModuleDetailActivity, PaintingTaskActivity.createThemeIntent(
                    this@ModuleDetailActivity, brief.id, "module_detail"))
            return
        }
        // Jigsaw tasks cannot be opened from this screen.
        throw RuntimeException("Should not be here")
    }

    fun showChooseTemplatePreviewDialog(task: PaintingTaskBrief, listener: TemplateChooseDialogFragment.ActionListener) {
        if (this@ModuleDetailActivity.supportFragmentManager != null) {
            // Template preview is not available on this screen.
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * Stores the task as pending and shows an "unlock_new" ad. The listener opens the task on
     * close without checking for a reward, and the Boolean from UnlockStateManager is returned as
     * is.
     */
    fun showAd(activity: Activity, task: PaintingTaskBrief): Boolean {
        pendingTaskBrief = task
        return UnlockStateManager.showAdByType(
                activity,
                "unlock_new",
                PaintingTaskListFragment.enterDetailNewAdWrappers,
                object : AdManager.AdListener() {
                    override fun onClosed() {
                        gotoDetail(task)
                    }
                })
    }

    /**
     * Starts fetching the task's painting data early, so it may be ready when the detail screen
     * opens after an ad.
     */
    fun preDownloadTask(taskId: String) {
        model.getPaintingTaskData(taskId)
    }

    /**
     * Shows the empty view and stops the swipe indicator. Swipe is enabled here so the user can
     * pull to retry, while showNormal disables it.
     */
    private fun showEmpty() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.setEnabled(true)
        isRefreshByPullRefresh = false
    }

    private fun showNormal() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.setEnabled(false)
        isRefreshByPullRefresh = false
    }

    private fun showAdLoading(show: Boolean) {
        // Overlay shown while an ad wait timer runs. Each timer path hides it again when an ad is
        // shown or the timer ends.
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showLoading() {
        // The list stays visible during loading, so items already shown remain on screen while new
        // data arrives.
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!isRefreshByPullRefresh) {
            loadingView.visibility = View.VISIBLE
        }
    }

    private fun refresh() {
        // A non-empty theme id selects the theme reload path, matching the choice of LiveData made
        // in onCreate.
        val moduleThemeId = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
        model.refreshPaintingTaskBriefs(!TextUtils.isEmpty(moduleThemeId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, moduleType is -1, which selects the default layout and the generic
        // adapter.
        val moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, -1)
        // A theme id extra takes priority over the module id. createIntent puts both, so its
        // launches key on the task id, while createModuleIntent puts only the module id. A missing
        // value becomes an empty string.
        val moduleId = if (intent.hasExtra(EXTRA_MODULE_THEME_ID)) intent.getStringExtra(EXTRA_MODULE_THEME_ID) ?: "" else intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        val title = intent.getStringExtra(EXTRA_MODULE_TITLE) ?: "Theme"
        val description = intent.getStringExtra(EXTRA_MODULE_DESCRIPTION)
        val imageUri = intent.getStringExtra(EXTRA_MODULE_IMAGE)
        val themeId = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
        val taskType = intent.getIntExtra(EXTRA_TASK_TYPE, 0)

        // Registers the title under this id before any list loads; a missing title extra is stored
        // as "Theme".
        PaintingTaskManager.putModuleTitle(moduleId, title)
        // Types 1 and 9 share the designer layout, 4 uses the daily layout, and every other value
        // gets the generic one.
        val layoutRes = when (moduleType) {
            1 -> R.layout.activity_module_designer_datail
            4 -> R.layout.activity_module_daily_datail
            9 -> R.layout.activity_module_designer_datail
            else -> R.layout.activity_module_datail
        }
        setContentView(layoutRes)

        /**封面相关 */
        clContainer = findViewById(R.id.cl_container)
        visibleBitmap = findViewById(R.id.iv_visible_bitmap)
        clBody = findViewById(R.id.cl_body)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)

        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = title

        vTitleDivider = findViewById(R.id.v_title_divider)

        tvDailyDate = findViewById(R.id.tv_module_date)

        val tvDescription = findViewById<AppCompatTextView>(R.id.tv_description)
        this.tvDescription = tvDescription
        // description may be null when the launch came from createModuleIntent, which puts no
        // description extra.
        tvDescription?.text = description

        val ivBanner: AppCompatImageView? = findViewById(R.id.iv_banner)
        this.ivBanner = ivBanner
        // Only layouts with a banner load the image. Glide receives imageUri even when the extra
        // is absent.
        ivBanner?.let {
            Glide.with(this).load(imageUri).into(it)
        }

        ivBannerMask = findViewById(R.id.iv_banner_mask)

        ivDesignerImage = findViewById(R.id.iv_designer_image)
        tvDesignerName = findViewById(R.id.tv_designer_name)
        tvDesignerInfo = findViewById(R.id.tv_designer_info)
        clFollowButton = findViewById(R.id.cl_follow_button)

        // For designer layouts the designer image container is hidden and the name is made
        // invisible, but the avatar, name, info and link are still bound to their views.
        if (moduleType == 1 || moduleType == 9) {
            findViewById<View>(R.id.cl_designer_image_container)?.let {
                it.visibility = View.GONE
                tvDesignerName?.visibility = View.INVISIBLE
            }
            ivDesignerImage?.let {
                Glide.with(this).load(intent.getStringExtra(EXTRA_DESIGNER_IMAGE)).fallback(R.drawable.img_account).into(it)
            }
            tvDesignerName?.text = intent.getStringExtra(EXTRA_DESIGNER_NAME)
            tvDesignerInfo?.text = intent.getStringExtra(EXTRA_MODULE_DESCRIPTION)
            val designerSocialUrl = intent.getStringExtra(EXTRA_DESIGNER_URL)
            clFollowButton?.visibility = View.GONE
            // The link opens through ACTION_VIEW. Without an app that can handle it, startActivity
            // throws ActivityNotFoundException, and a toast is shown instead.
            clFollowButton?.setOnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(designerSocialUrl)
                    }
                    startActivityWithBrandSafety(this@ModuleDetailActivity, intent)
                } catch (e: ActivityNotFoundException) {
                    ToastHolder.makeToast(this@ModuleDetailActivity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**RecycleView相关 */
        rvTaskList = findViewById(R.id.task_list)
        // Module type 5 or task type 1 marks a jigsaw list. The flag is passed to the designer
        // adapter and the generic adapter as their task type.
        val isJigsawScreen = moduleType == 5 || taskType == 1
        // Four columns only for the daily module on a tablet, otherwise two.
        val spanCount = if (DensityUtils.isTablet(this) && moduleType == 4) 4 else 2
        // Type 4 gets the daily adapter, 9 the designer adapter, and everything else the generic
        // adapter. All three are assigned to a PaintingTaskListAdapter field, so code below works
        // with any of them.
        paintingTaskAdapter = when (moduleType) {
            4 -> ModuleDailyTaskListAdapter(
                    this,
                    spanCount
            )
            9 -> ModuleDesignerTaskListAdapter(
                    this,
                    spanCount,
                    intent.getStringExtra(EXTRA_DESIGNER_IMAGE),
                    intent.getStringExtra(EXTRA_DESIGNER_NAME),
                    intent.getStringExtra(EXTRA_DESIGNER_INFO),
                    intent.getStringExtra(EXTRA_DESIGNER_URL),
                    if (isJigsawScreen) 1 else 0
            )
            else -> PaintingTaskListAdapter(
                    applicationContext,
                    applyLocalLayout = false,
                    showBorder = true,
                    showTagLabel = true,
                    previewWithThumbnail = false,
                    showCollect = true,
                    enterPage = 0,
                    isGift = false,
                    taskType = if (isJigsawScreen) 1 else 0,
                    showVideoAdLabel = false
            )
        }

        paintingTaskAdapter.setPaintingTaskClickListener(taskClickListener)
        with(GridLayoutManager(this, spanCount)) {
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // spanCount is 2 for every type here, and both branches return 2 / 2 = 1. Position
                // 7 gives index 1 and position 6 gives index 0, both span 1, so every item fills
                // one column even when the grid has four.
                override fun getSpanSize(position: Int): Int {
                    val spanCount = when (moduleType) {
                        4 -> 2
                        else -> 2
                    }
                    val index = position % spanCount
                    return if (index == 1) spanCount / 2 else spanCount / 2
                }
            }
            rvTaskList.layoutManager = this
        }
        with(rvTaskList) {
            adapter = paintingTaskAdapter
            // Spacing uses the same column count as the grid, so the edges line up with the
            // columns.
            val dividerDecoration = PaintingTaskItemSpacingDecoration(
                    spanCount,
                    0,
                    this@ModuleDetailActivity.resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            )
            addItemDecoration(dividerDecoration)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Visible items are refreshed only once scrolling stops, which avoids an
                    // update on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        notifyVisibleItemChanged()
                    }
                }
            })
        }

        // region 数据相关
        model = ViewModelProviders.of(this, ModuleContentItemsViewModelFactory(application, moduleId, moduleType)).get(ModuleContentItemsViewModel::class.java)
        // The same theme-id test as refresh decides which LiveData is observed. Only that one
        // updates the list.
        if (!TextUtils.isEmpty(themeId)) {
            model.getModuleThemeContentItems().observe(this, Observer {
                onCreateModuleThemeChanged(this, moduleId, it)
            })
        } else {
            model.getModuleContentItems().observe(this, Observer {
                onCreateModuleContentChanged(this, it)
            })
        }
        unlockTaskViewModel = ViewModelProviders.of(this, UnlockTaskViewModelFactory(application)).get(UnlockTaskViewModel::class.java)
        // On each unlock list emission: store the list, recompute the totals, pass the list to the
        // adapter, then open any task whose single unlock just completed.
        unlockTaskViewModel.unlockTaskInfoList.observe(this, Observer {
            unlockList = it
            this.updateDiamondPrice()
            paintingTaskAdapter.setUnlockList(unlockList)
            pendingUnlockTaskBrief?.let { it ->
                gotoDetail(it)
                pendingUnlockTaskBrief = null
            }
        })
        clDiamondContainer = findViewById(R.id.cl_diamond_add_container)
        tvDiamondCount = findViewById(R.id.tv_diamond_count)
        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java)
        // The diamond balance container starts hidden, and nothing in this class shows it again.
        clDiamondContainer.visibility = View.GONE

        processingTaskSetViewModel = ViewModelProviders.of(this).get(ProcessingTaskSetViewModel::class.java)
        // Replaces the whole local set on every emission, so ids removed in the view model also
        // leave the local copy.
        processingTaskSetViewModel.processingTaskSet.observe(this, Observer {
            processingTaskSet.clear()
            processingTaskSet.addAll(it)
        })

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)

        loadingAdView = findViewById(R.id.loading_ad)
        // Preloads the ads that showAd uses, and only when ads are enabled.
        if (AdEnabledFlags.isAdEnabled()) {
            UnlockStateManager.preloadAds(this, "unlock_new", PaintingTaskListFragment.enterDetailNewAdWrappers)
        }

        collectAnimation = findViewById(R.id.collect_view)

        swipeLayout = findViewById(R.id.refresh_layout)
        // Marks the refresh as user-started before calling refresh, so showLoading keeps the
        // centre spinner hidden.
        swipeLayout.setOnRefreshListener {
            isRefreshByPullRefresh = true
            refresh()
            EventTracker.logEvent("NoData_Refresh_onCreate")
        }
        val resources = resources
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        clBuySubscribe = findViewById(R.id.cl_buy_subscribe)
        clBuySubscribe.setOnClickListener {
            // The price is read back from the label that updateDiamondPrice filled with half the
            // total. A total of 25 shows 12, and 12 diamonds are checked and charged.
            val price = tvSubscribePrice.text.toString().toInt()
            if (diamondViewModel?.hasEnoughDiamond(price) == true) {
                // With enough diamonds the confirm dialog charges and unlocks every listed item.
                // Otherwise the store opens along with an insufficient-diamonds toast.
                showUnlockAllConfirmDialog(price)
            } else {
                PromotionStoreDialogFragment.showStore(this)
                ToastHolder.makeToast(this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            }
        }
        tvSubscribePrice = clBuySubscribe.findViewById(R.id.tv_price)
        tvSubscribeOriginalPrice = clBuySubscribe.findViewById(R.id.tv_original_price)
        // The full total is drawn struck through next to the halved subscriber price.
        tvSubscribeOriginalPrice.paint.flags = tvSubscribeOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        clBuyNonSubscribe = findViewById(R.id.cl_buy_non_subscribe)
        clBuyNonSubscribeGetPremium = findViewById(R.id.cl_non_subscribe_get_premium)
        clBuyNonSubscribeGetPremium.setOnClickListener {
            // Opens the promotion screen with "themepage" as its source.
            startActivityWithBrandSafety(this@ModuleDetailActivity, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this, true, false, null, false, null, "themepage", 0))
        }

        clBuyNonSubscribeBuy = findViewById(R.id.cl_non_subscribe_buy)
        clBuyNonSubscribeBuy.setOnClickListener {
            // Non-subscribers are checked and charged the full totalPrice.
            if (diamondViewModel?.hasEnoughDiamond(totalPrice) == true) {
                showUnlockAllConfirmDialog(totalPrice)
            } else {
                PromotionStoreDialogFragment.showStore(this)
                ToastHolder.makeToast(this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            }
        }
        tvNonSubscribePremiumPrice = clBuyNonSubscribeGetPremium.findViewById(R.id.tv_premium_price)
        tvNonSubscribePrice = clBuyNonSubscribeBuy.findViewById(R.id.tv_price)

        /** 订阅支持 */
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        mBillingViewModel?.subscribedLiveData?.observe(this, Observer { isSubscribed: Boolean ->
            isSubscribe = isSubscribed
            // Only type 6 shows a buy panel from this observer. updateDiamondPrice also sets both
            // panels from isSubscribe whenever the total is above 0, so whichever of the two runs
            // last decides what is shown.
            if (moduleType == 6) {
                clBuySubscribe.visibility = if (isSubscribed) View.VISIBLE else View.GONE
                clBuyNonSubscribe.visibility = if (!isSubscribed) View.VISIBLE else View.GONE
            } else {
                clBuySubscribe.visibility = View.GONE
                clBuyNonSubscribe.visibility = View.GONE
            }
            paintingTaskAdapter.isSubscribed = isSubscribe
            // The whole list is rebound because the subscription flag can change how every item
            // looks.
            paintingTaskAdapter.notifyDataSetChanged()
        })

        // Reload the list when the date changes.
        dateTimeViewModel = ViewModelProvider(this).get(DateTimeViewModel::class.java)
        // Every emitted date triggers a refresh, including the first value the observer receives.
        dateTimeViewModel.getDate().observe(this, Observer { date: String? ->
            refresh()
        })

        // Preloads the "continue" ad only when the remote config enables continuous ads.
        if (FirebaseRemoteConfigManager.getInstance(this).isAdContinuousEnabled()) {
            AdConfigManager.preload(this, "continue")
        }
    }

    private fun notifyVisibleItemChanged() {
        val layoutManager = (rvTaskList.layoutManager as GridLayoutManager)
        // Uses completely visible positions; either is -1 when no item is fully on screen, and
        // then nothing is refreshed.
        val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPos = (rvTaskList.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
        if (firstVisibleItemPos != -1 && lastVisibleItemPos != -1) {
            val adapter = rvTaskList.adapter
            // paintingTaskAdapter is typed as PaintingTaskListAdapter, so this check holds for
            // each adapter chosen in onCreate.
            if (adapter is PaintingTaskListAdapter) {
                adapter.notifyVisibleItemChanged(firstVisibleItemPos, lastVisibleItemPos)
            }
        }
    }

    private fun setSystemUiVisibility() {
        val visibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // The flags are ORed onto the current value, so flags set elsewhere are kept. onResume
        // calls this each time because the system can clear immersive mode while the activity is
        // in the background.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or visibility
    }


    // region ******** Unlock **********
    private fun unlockAll() {
        val activity = this
        BannerObservable(CompletableOnSubscribe { emitter ->
            val itemIdList = mutableListOf<String>()
            activity.paintingTaskAdapter.currentList?.iterator()?.forEach { brief ->
                itemIdList.add(brief.id)
            }
            activity.unlockTaskViewModel.unlock(itemIdList, "diamond")
            (emitter as BannerObservable.Emitter).onComplete()
        })
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Subscription2) {}
                    override fun onComplete() {
                        paintingTaskAdapter.currentList?.iterator()?.forEach { brief ->
                            val themeId = activity.intent.getStringExtra(EXTRA_MODULE_THEME_ID)
                            val bundle = Bundle()
                            bundle.putString("cardName", brief.id)
                            bundle.putString("themeName", themeId)
                            EventTracker.logEvent("Explorer_ImagePurchase_onCreate", bundle)
                        }
                        DataSyncManager.notifyDataChanged(activity, "type_unlock_task")
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * Unlocks one task on the io scheduler. On completion it stores the task as
     * pendingUnlockTaskBrief, so the next unlock list emission opens it, then notifies
     * DataSyncManager and logs the purchase.
     */
    private fun unlock(task: PaintingTaskBrief) {
        val activity = this@ModuleDetailActivity
        BannerObservable(CompletableOnSubscribe { emitter ->
            activity.unlockTaskViewModel.unlock(task.id, "diamond")
            (emitter as BannerObservable.Emitter).onComplete()
        })
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Subscription2) {}
                    override fun onComplete() {
                        this@ModuleDetailActivity.pendingUnlockTaskBrief = task
                        DataSyncManager.notifyDataChanged(activity, "type_unlock_task")
                        val themeId = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
                        val bundle = Bundle()
                        bundle.putString("cardName", task.id)
                        bundle.putString("themeName", themeId)
                        EventTracker.logEvent("Explorer_ImagePurchase_onCreate", bundle)
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * Charges only when the user confirms. consumeDiamond returning false, for example after the
     * balance dropped while the dialog was open, shows a toast and leaves the task locked.
     */
    fun showUnlockConfirmDialog(price: Int, task: PaintingTaskBrief) {
        val fragment = DiamondPurchaseConfirmDialogFragment.Companion.newInstance(price)
        fragment.setOnActionListener(object : DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
            override fun onConfirm() {
                if (diamondViewModel?.consumeDiamond(price) == true) {
                    unlock(task)
                } else {
                    ToastHolder.makeToast(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
        })
        fragment.show(supportFragmentManager, "diamond_confirm")
    }

    /**
     * Same dialog and tag as the single unlock, but confirming unlocks the whole current list.
     */
    private fun showUnlockAllConfirmDialog(price: Int) {
        val fragment = DiamondPurchaseConfirmDialogFragment.Companion.newInstance(price)
        fragment.setOnActionListener(object : DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
            override fun onConfirm() {
                if (diamondViewModel?.consumeDiamond(price) == true) {
                    unlockAll()
                } else {
                    ToastHolder.makeToast(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
        })
        fragment.show(supportFragmentManager, "diamond_confirm")
    }

    /**
     * Sums prices of items with no unlock record. For example, pairs (a,10), (b,6), (c,9) with b
     * unlocked give 19. Subscribers see 19 / 2 = 9 with 19 struck through. Non-subscribers see 19
     * to buy and 9 as the premium price. A total of 0 hides both panels.
     */
    private fun updateDiamondPrice() {
        var totalPrice = 0
        taskPriceList.forEach { w ->
            val id = w.first
            val price = w.second
            // Linear search through unlockList for each priced item, so the cost grows with both
            // list sizes.
            val hasUnlocked = unlockList.any { task -> task.id == id }
            if (!hasUnlocked) {
                totalPrice += price
            }
        }
        this.totalPrice = totalPrice

        if (totalPrice > 0) {
            val priceForSubscribe = totalPrice / 2
            tvSubscribePrice.text = priceForSubscribe.toString()
            tvSubscribeOriginalPrice.text = getString(R.string.diamond_original_price, totalPrice)
            tvNonSubscribePrice.text = totalPrice.toString()
            tvNonSubscribePremiumPrice.text = priceForSubscribe.toString()

            clBuySubscribe.visibility = if (isSubscribe) View.VISIBLE else View.GONE
            clBuyNonSubscribe.visibility = if (isSubscribe) View.GONE else View.VISIBLE
        } else {
            clBuySubscribe.visibility = View.GONE
            clBuyNonSubscribe.visibility = View.GONE
        }
    }
    //endregion

    // region ******** 双轨制的广告控制 **********

    private fun preLoadUnlockAd() {
        // Under Max mediation the unlock ad is preloaded through AdConfigManager. Otherwise it is
        // preloaded through the unlock ad wrappers.
        if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.preload(this, "unlock")
        } else {
            UnlockStateManager.preloadAds(this, "unlock", PaintingTaskListFragment.unlockAdWrappers)
        }
    }

    private fun preLoadAdditionalUnlockAd() {
        // The additional unlock ad exists only under Max mediation, where it uses the wrapper
        // list. Otherwise this does nothing.
        if (UnlockStateManager.isMaxMediation("unlock")) {
            UnlockStateManager.preloadAds(this, "unlock", PaintingTaskListFragment.unlockAdWrappers)
        }
    }

    private fun openUnlockAd(task: PaintingTaskBrief) {
        // Under Max mediation the remote A/B flag chooses between the interstitial flow and the
        // rewarded video flow. Otherwise the wrapper ad is shown directly.
        if (UnlockStateManager.isMaxMediation("unlock")) {
            val firebaseConfig = FirebaseRemoteConfigManager.getInstance(this)
            if (firebaseConfig.isUnlockAdAbTest
) {
                watchMaxInsAd(this, task)
            } else {
                watchMaxVideoAd(this, task)
            }
        } else {
            UnlockStateManager.showAdByType(this, "unlock", unlockAdWrappers, object : AdManager.AdListener() {
                // Set only by onRewarded. Closing the ad without a reward just hides the loading
                // overlay and does not open the task.
                private var shouldInvokeGoToDetailAction = false

                override fun onClosed() {
                    showAdLoading(false)
                    if (shouldInvokeGoToDetailAction) {
                        AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                        gotoDetail(task)
                    }
                }

                override fun onRewarded(rewardType: Int, amount: String) {
                    shouldInvokeGoToDetailAction = true
                    shownEnterAd(task.id, false)
                }
            })
        }
    }

    private fun openAdditionalUnlockAd(task: PaintingTaskBrief) {
        // Runs only under Max mediation; otherwise calling this shows nothing.
        if (UnlockStateManager.isMaxMediation("unlock")) {
            val activity = this
            UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, object : AdManager.AdListener() {
                private var shouldInvokeGoToDetailAction = false

                override fun onClosed() {
                    showAdLoading(false)
                    if (shouldInvokeGoToDetailAction) {
                        AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                        gotoDetail(task)
                    }
                }

                override fun onRewarded(rewardType: Int, amount: String) {
                    shouldInvokeGoToDetailAction = true
                    shownEnterAd(task.id, false)
                }
            })
        }
    }

    fun showUnlockAdForJigsaw(task: PaintingTaskBrief) {
        // When the policy says no ad is due, the task opens at once.
        val showAd = AdShowPolicy.shouldShowAd(getShowAdEveryNTimesType(task), showUnlockAdWhenPictureClicked, this)
        if (!showAd) {
            gotoDetail(task)
            return
        }
        val shouldLoadAdditionalUnlockAd = RewardAdLoadingDialogFragment.useAdditionalUnlockAd(this, "unlock_pics")
        // The loading dialog is used when the additional unlock ad is enabled or the regular
        // unlock ad is not ready yet. Otherwise the ad is shown straight away after the task data
        // is prefetched.
        if (shouldLoadAdditionalUnlockAd || !isUnlockAdLoaded()) {
            preDownloadTask(task.id)
            val fm = supportFragmentManager
            val fragment = RewardAdLoadingDialogFragment.getInstance("unlock_pics")
            fragment.setLoadingDialogListener(object : RewardAdLoadingDialogFragment.LoadingDialogListener {
                override fun onInsufficientDiamonds() {
                    PromotionStoreDialogFragment.showStore(this@ModuleDetailActivity)
                }

                override fun onUnlockAllClicked() {
                    pendingTaskBrief = task
                    // Opens the promotion screen for a result with source "unlock_all" and request
                    // code 102, keeping the task in pendingTaskBrief.
                    startActivityForResultWithBrandSafety(this@ModuleDetailActivity,
                            ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this@ModuleDetailActivity, true, false, null, false, null, "unlock_all", 0), 102)
                }

                override fun onWatchAdClicked(show: Boolean) {
                    // The dialog reports which kind of ad it chose, and the matching open method
                    // follows.
                    if (show) {
                        openAdditionalUnlockAd(task)
                    } else {
                        openUnlockAd(task)
                    }
                }

                override fun isAdReady(additionalUnlockAd: Boolean): Boolean {
                    return if (additionalUnlockAd) isAdditionalUnlockAdLoaded() else isUnlockAdLoaded()
                }

                override fun isDiamondConsumeSuccess(): Boolean {
                    // Unlocking with diamonds costs 10. Only a successful charge marks the task as
                    // having had its entry ad and counts toward the ad frequency policy.
                    val hasUnlocked = diamondViewModel?.consumeDiamond(10) ?: false
                    if (hasUnlocked) {
                        shownEnterAd(task.id, true)
                        AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                    }
                    return hasUnlocked
                }

                // Preloads whichever ad kind the dialog is now waiting for.
                override fun onLoadingStateChanged(additionalUnlockAd: Boolean) {
                    if (additionalUnlockAd) {
                        preLoadAdditionalUnlockAd()
                    } else {
                        preLoadUnlockAd()
                    }
                }

                override fun onRemoveAdPurchased() {
                    gotoDetail(task)
                }

                override fun onConsumeAnimationEnd() {
                    gotoDetail(task)
                }
            })
            fragment.show(fm, "watch_ad_to_unlock")
        } else {
            preDownloadTask(task.id)
            openUnlockAd(task)
        }
    }
    // endregion

    fun gotoDetail(task: PaintingTaskBrief, fromCard: Boolean = true) {
        // Every caller in this class goes through here, so the processing check and saveTaskInfo
        // in gotoTaskDetail apply to ad, diamond and direct paths alike.
        gotoTaskDetail(task, null, 0)
    }

    override fun onResume() {
        super.onResume()
        setSystemUiVisibility()
        // Set after the UI flags so that a pending ad timer tick can show an ad again.
        isResumed = true
        if (isError) {
            refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for REQUEST_CODE_HINTS_STORE opens the pending task. The field is
        // cleared before navigating, so a second result cannot open it twice.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_HINTS_STORE) {
            pendingTaskBrief?.let {
                pendingTaskBrief = null
                gotoDetail(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the last started ad timer, so it cannot show an ad or a toast on a destroyed
        // activity.
        adTimer?.cancel()
    }

    fun watchVideoAd(activity: Activity, task: PaintingTaskBrief) {
        // Captured by the listener below; only a reward opens the task when the ad closes.
        var shouldInvokeGoToDetailAction = false
        var listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onClosed() {
                showAdLoading(false)
                // After any close, the next unlock ad is preloaded.
                UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                if (shouldInvokeGoToDetailAction) {
                    gotoDetail(task)
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
                } else {
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            // A reward marks the entry ad as shown and records it for the frequency policy before
            // the close callback opens the task.
            override fun onRewarded(rewardType: Int, amount: String) {
                shouldInvokeGoToDetailAction = true
                shownEnterAd(task.id, false)
                AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish")
            }

            override fun onLoaded(ad: Any) {
                EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "success", "adType", "admob"))
            }

            override fun onFailed(errorCode: String) {
                EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "fail", "adType", "admob"))
            }
        }
        // A ready wrapper is shown at once. Otherwise the loading overlay appears and a timer
        // polls for readiness.
        if (UnlockStateManager.hasReadyWrapper(this, PaintingTaskListFragment.unlockAdWrappers)) {
            UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, listener)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            // Also starts loading a native ad by its configured id alongside the rewarded preload.
            AdManager.adsLoader.load(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            adTimer = object : CountDownTimer(timeoutAd, timeoutAd / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick, about every 700 ms, shows the ad as soon as it is ready while the
                    // screen is resumed, and stops the timer so onFinish does not run.
                    if (isResumed && UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        showAdLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    showAdLoading(false)
                    // After the timeout the overlay is hidden, but a paused screen gets neither
                    // the ad nor the failure toast.
                    if (!isResumed) {
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        // When no ad is ready after the full 7000 ms, the user sees a failure
                        // toast and an error event is logged.
                        ToastHolder.makeToast(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    fun watchCnVideoAd(activity: Activity, task: PaintingTaskBrief) {
        // The ad sources come from the "ad_location_unlock" mapping. They are used for preloading,
        // the readiness checks and showing, and the events report "pangle_qq".
        val sources = AdLocationMapper.getAdsForLocation("ad_location_unlock")
        var shouldInvokeGoToDetailAction = false
        var listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onClosed() {
                showAdLoading(false)
                UnlockStateManager.preloadAds(activity, "unlock", sources)
                if (shouldInvokeGoToDetailAction) {
                    AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                    gotoDetail(task)
                    ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
                } else {
                    ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onRewarded(rewardType: Int, amount: String) {
                shouldInvokeGoToDetailAction = true
                shownEnterAd(task.id, false)
                ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Finish")
            }

            override fun onLoaded(ad: Any) {
                EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "success", "adType", "pangle_qq"))
            }

            override fun onFailed(errorCode: String) {
                EventTracker.logEvent("RV_SpecialCard_Request", ParseUtils.createBundle("result", "fail", "adType", "pangle_qq"))
            }
        }
        if (UnlockStateManager.hasReadyWrapper(activity, sources)) {
            UnlockStateManager.showAdByType(activity, "unlock", sources, listener)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", sources)
            adTimer = object : CountDownTimer(timeoutAd, timeoutAd / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed) {
                        if (UnlockStateManager.hasReadyWrapper(activity, sources)) {
                            cancel()
                        }
                    }
                    if (UnlockStateManager.hasReadyWrapper(activity, sources)) {
                        UnlockStateManager.showAdByType(activity, "unlock", sources, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        showAdLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    // Here the resumed check comes before hiding the overlay, so a paused screen
                    // keeps the overlay until an ad is shown.
                    if (!isResumed) {
                        return
                    }
                    showAdLoading(false)
                    if (UnlockStateManager.hasReadyWrapper(activity, sources)) {
                        UnlockStateManager.showAdByType(activity, "unlock", sources, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeToast(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    fun watchMaxVideoAd(activity: Activity, task: PaintingTaskBrief) {
        var shouldInvokeGoToDetailAction = false
        // Same reward-gated flow as watchVideoAd, using the "unlock" placement in AdConfigManager.
        // It preloads the next ad on close and records the frequency policy in onRewarded.
        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onClosed() {
                showAdLoading(false)
                AdConfigManager.preload(activity, "unlock")
                if (shouldInvokeGoToDetailAction) {
                    gotoDetail(task)
                }
            }

            override fun onRewarded(rewardType: Int, amount: String) {
                shouldInvokeGoToDetailAction = true
                shownEnterAd(task.id, false)
                AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
            }
        }
        if (AdConfigManager.isReady("unlock")) {
            // The callback is registered before show in both branches, so the close and reward of
            // a later timed show reach this listener.
            AdConfigManager.setCallback("unlock", listener)
            AdConfigManager.show("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdConfigManager.preload(activity, "unlock")
            AdConfigManager.setCallback("unlock", listener)
            adTimer = object : CountDownTimer(timeoutAd, timeoutAd / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdConfigManager.isReady("unlock")) {
                        AdConfigManager.show("unlock")
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        showAdLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    showAdLoading(false)
                    if (!isResumed) {
                        return
                    }
                    if (AdConfigManager.isReady("unlock")) {
                        AdConfigManager.show("unlock")
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeToast(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    /**
     * Interstitial variant: there is no reward, so every close marks the entry ad as shown,
     * records the policy and opens the task.
     */
    fun watchMaxInsAd(activity: Activity, task: PaintingTaskBrief) {
        val rewardedListener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onClosed() {
                shownEnterAd(task.id, false)
                AdShowPolicy.recordAdShown(getShowAdEveryNTimesType(task))
                showAdLoading(false)
                AdConfigManager.preload(activity, "unlock")
                gotoDetail(task)
            }
        }
        if (AdConfigManager.isReady("unlock")) {
            // The listener goes with the show call here, not through setCallback.
            AdConfigManager.show("unlock", false, rewardedListener)
        } else {
            AdConfigManager.preload(activity, "unlock")
            adTimer = object : CountDownTimer(timeoutAd, timeoutAd / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdConfigManager.isReady("unlock")) {
                        AdConfigManager.show("unlock", false, rewardedListener)
                        showAdLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    showAdLoading(false)
                    if (!isResumed) {
                        return
                    }
                    if (AdConfigManager.isReady("unlock")) {
                        AdConfigManager.show("unlock", false, rewardedListener)
                    } else {
                        ToastHolder.makeToast(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    fun shownEnterAd(taskId: String, isDiamond: Boolean) {
        // Ad-based entries are recorded only when continuous ads are enabled, while diamond
        // entries are always recorded.
        if (!isDiamond && !FirebaseRemoteConfigManager.getInstance(this).isAdContinuousEnabled()) {
            return
        }
        // Reads the stored id set, adds this task, writes it back and notifies listeners of the
        // preference change. A repeated id leaves the set unchanged.
        val prefTaskIdSetShownEnterAd = HighlightPatternPrefs.getStringSet(this, "prefTaskIdSetShownEnterAd")
        (prefTaskIdSetShownEnterAd as HashSet<String>).add(taskId)
        HighlightPatternPrefs.putStringSet(this, "prefTaskIdSetShownEnterAd", prefTaskIdSetShownEnterAd)
        DataSyncManager.notifyDataChanged(this, "type_shared_preference")
    }

    /**
     * Returns false without reading storage when entry ads are unsupported. Otherwise it copies
     * the stored set from "misc_prefs" and checks the id.
     */
    fun hasShownEnterAdForTask(taskId: String, isEnterAdSupported: Boolean): Boolean {
        if (!isEnterAdSupported) {
            return false
        }
        val prefs = PrefsExtensions.wrapSharedPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
        val taskIdShownEnterAds = PrefsExtensions.getStringSet(prefs, "prefTaskIdSetShownEnterAd")
        return HashSet<String>(taskIdShownEnterAds).contains(taskId)
    }

    fun getShowAdEveryNTimesType(task: PaintingTaskBrief): String {
        // Checked in order: animation tasks first, then the remote A/B flag, then the special card
        // default. An animation task under the A/B test still gets "ad_unlock_anim".
        return if (task.isAnimTask)
            "ad_unlock_anim"
        else if (FirebaseRemoteConfigManager.getInstance().isUnlockAdAbTest)
            "ad_unlock_inter"
        else
            "ad_special_card"
    }

    fun isAdditionalUnlockAdLoaded(): Boolean {
        // Under other mediation this is false, matching the additional unlock ad that exists only
        // under Max.
        return UnlockStateManager.isMaxMediation("unlock") && UnlockStateManager.hasReadyWrapper(this, PaintingTaskListFragment.unlockAdWrappers)
    }

    fun isUnlockAdLoaded(): Boolean {
        // Checks the same source that openUnlockAd would show from, so the dialog's readiness
        // matches the ad that opens.
        return if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.isReady("unlock")
        } else {
            UnlockStateManager.hasReadyWrapper(this, PaintingTaskListFragment.unlockAdWrappers)
        }
    }

    /**
     * A user counts as VIP exactly when ads are disabled.
     */
    val isVipUser: Boolean get() = !AdEnabledFlags.isAdEnabled()

    fun showCollectDialog() {
    }

    fun onCollectAnimationFinish() {
        collectAnimation.visibility = View.GONE
        collectAnimation.cancelAnimation()
    }


    /**
     * Types 6, 9 and 10 return true; any other type returns false.
     */
    private fun supportDiamondPurchase(type: Int) = type == 6 || type == 9 || type == 10

    override fun onPause() {
        super.onPause()
        // Cleared so running ad timers stop showing ads while the screen is not in front.
        isResumed = false
    }

    // Brand-safety touch tracking.
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is reported before normal dispatch, and the result from super is returned
        // unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    companion object {
        private val LOG_TAG = ModuleDetailActivity::class.java.simpleName

        /**
         * The only request code onActivityResult acts on.
         */
        const val REQUEST_CODE_HINTS_STORE = 104

        private const val EXTRA_MODULE_TYPE = "extra_module_type"
        private const val EXTRA_MODULE_ID = "extra_module_id"
        private const val EXTRA_MODULE_TITLE = "extra_module_title"
        private const val EXTRA_MODULE_DESCRIPTION = "extra_module_description"
        private const val EXTRA_MODULE_IMAGE = "extra_module_image"
        private const val EXTRA_MODULE_THEME_ID = "extra_module_theme_id"
        private const val EXTRA_TASK_TYPE = "extra_task_type"

        /**
         * Launches in theme mode: the task id goes in as the theme id, so onCreate keys on it and
         * observes the theme list. Designer fields are null when the task has no designer.
         */
        fun createIntent(context: Context, type: Int, moduleKey: String, task: PaintingTaskBrief): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_TYPE, type)
                putExtra(EXTRA_MODULE_ID, moduleKey)

                putExtra(EXTRA_MODULE_TITLE, task.title)
                putExtra(EXTRA_MODULE_DESCRIPTION, task.description)
                putExtra(EXTRA_MODULE_IMAGE, task.preview)
                putExtra(EXTRA_MODULE_THEME_ID, task.id)
                putExtra(EXTRA_DESIGNER_NAME, task.designer?.name)
                putExtra(EXTRA_DESIGNER_IMAGE, task.designer?.avatar)
                putExtra(EXTRA_DESIGNER_INFO, task.designer?.info)
                putExtra(EXTRA_DESIGNER_URL, task.socialUrl)
                putExtra(EXTRA_TASK_TYPE, task.taskType)
            }
        }

        /**
         * Launches in module mode. No theme id, description or designer extras are set, so the
         * module id keys the list.
         */
        fun createModuleIntent(context: Context, module: Module): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_TYPE, module.moduleType)
                putExtra(EXTRA_MODULE_ID, module.id)
                putExtra(EXTRA_MODULE_TITLE, module.title)
                putExtra(EXTRA_MODULE_IMAGE, module.moduleImage)
            }
        }

        private const val EXTRA_DESIGNER_NAME = "extra_designer_name"
        private const val EXTRA_DESIGNER_IMAGE = "extra_designer_image"
        private const val EXTRA_DESIGNER_URL = "extra_designer_url"
        private const val EXTRA_DESIGNER_INFO = "extra_designer_info"

        /**
         * Resolved once, when the companion object is first initialized, and shared by every
         * instance.
         */
        private val unlockAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_unlock")

        // Starts an activity after reporting the intent for brand-safety tracking.
        @JvmStatic
        fun startActivityWithBrandSafety(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is logged and then dropped without starting anything.
            if (intent == null) {
                return
            }
            // The intent is reported first and then started, so the report covers every launch
            // made through this helper.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }

        // Starts an activity for a result after reporting the intent for brand-safety tracking.
        @JvmStatic
        fun startActivityForResultWithBrandSafety(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // As in the other helper, a null intent is ignored after logging, and no result will
            // come back for it.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
