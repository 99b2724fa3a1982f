/*
 * Shows the items of one module in a grid with pull-to-refresh, and opens a detail screen, an
 * event screen or a download dialog when an item is tapped. Data comes from three LiveData sources
 * observed in onCreate: the module's content items, a set of task ids that are being processed,
 * and the billing subscription flag. A tap is routed by moduleType. An ad for the "continue" slot
 * may be shown first, and the two nested listeners finish the navigation when that ad is
 * dismissed. onStart preloads the ad, and onResume sets isResumed, which showAPKDialog needs
 * before it will show anything. A theme key passed in the intent opens the matching item once,
 * after a successful load.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.ApkDownloadDialog
import com.ixvonix.lib.ResourceState
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.fragment.ReceiveNotificationDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.ModuleThemeListAdapter
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import java.lang.ref.WeakReference

/**
 * The fields below cache the views and the flags that the LiveData observers, the click listener
 * and the lifecycle callbacks read and write.
 */
class ModuleThemeActivity : BaseActivity() {
    companion object {
        private const val EXTRA_MODULE_IMAGE = "extra_module_image"
        private const val STATE_THEME_KEY_HANDLED = "state_theme_key_handled"
        private val LOG_TAG = ModuleThemeActivity::class.java.simpleName
        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_MODULE_TITLE = "extra_module_title"
        const val EXTRA_MODULE_TYPE = "extra_module_type"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        
        /**
         * The theme key extra is added only when it is non-null, so onCreate reads null for it and
         * skips the auto-open path.
         */
        fun createIntent(context: Context, module: Module, themeKey: String?): Intent {
            val intent = Intent(context, ModuleThemeActivity::class.java)
            intent.putExtra(EXTRA_MODULE_TYPE, module.getModuleType())
            intent.putExtra(EXTRA_MODULE_KEY, module.getId())
            intent.putExtra(EXTRA_MODULE_TITLE, module.getTitle())
            intent.putExtra(EXTRA_MODULE_IMAGE, module.getModuleImage())
            if (themeKey != null) {
                intent.putExtra(EXTRA_THEME_KEY, themeKey)
            }
            return intent
        }

        /**
         * Logs the call and passes the intent to BrandSafetyUtils.detectAdClick with the tag
         * "bolts" before starting it. A null intent is dropped and nothing starts. Every
         * navigation in this class goes through here.
         */
        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
            activity: Activity,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent != null) {
                BrandSafetyUtils.detectAdClick(intent, "bolts")
                activity.startActivity(intent)
                return
            }
            return
        }
    }
    /**
     * Set after the first automatic refresh on an empty list, so an empty result triggers at most
     * one automatic refresh per activity instance. Pull-to-refresh is not limited by it.
     */
    var hasRefreshList = false
    /**
     * Holds the error flag of the last resource. onResume uses it to request the data again after
     * a failed load.
     */
    private var isError = false
    /**
     * True while a refresh started by a swipe is running, so that showLoading keeps the
     * full-screen loading view hidden. showEmpty and showNormal reset it.
     */
    var isRefreshByPullRefresh = false
    /**
     * The download dialog on screen, or null. The dialog callbacks and onPause clear it, and the
     * theme-key path reads it to learn whether a dialog was actually shown.
     */
    private var apkDialog: ApkDownloadDialog? = null
    private lateinit var clContainer: ConstraintLayout
    private lateinit var emptyView: View
    private lateinit var ivBack: AppCompatImageView
    private lateinit var loadingView: LoadingView
    private lateinit var model: ModuleContentItemsViewModel
    /**
     * Read from the intent in onCreate, with -1 when the extra is absent. It decides the column
     * count, the spacing decoration and where a tap leads.
     */
    private var moduleType = -1
    private lateinit var moduleThemeListAdapter: ModuleThemeListAdapter
    private var pendingTaskId: String? = null
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    private lateinit var rvTaskList: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var tvTitle: AppCompatTextView
    /**
     * Mirrors the processing-task view model and is replaced as a whole on each emission.
     * gotoDetail refuses any id found here.
     */
    private val processingTaskSet = LinkedHashSet<String>()
    private val themeClickListener = object : ModuleThemeListAdapter.PaintingTaskClickListener {
        override fun onDesignerSubscribeClick() {
            val receiveNotification = ReceiveNotificationDialogFragment()
            receiveNotification.setCancelable(false)
            receiveNotification.show(
                this@ModuleThemeActivity.getSupportFragmentManager(),
                "receive_notification"
            )
        }

        // Type 8 shows the download dialog and never an ad. For the other types, the detail page
        // opens at once when ads are disabled or not loaded. When an ad is loaded and AdShowPolicy
        // allows "ad_theme", the ad is shown and its listener opens the page on dismissal. When
        // the policy declines, the page opens at once.
        override fun onItemClick(paintingTaskBrief: PaintingTaskBrief) {
            if (moduleType == 8) {
                showAPKDialog(
                    paintingTaskBrief.title,
                    paintingTaskBrief.downloadNum,
                    paintingTaskBrief.gpUrl,
                    paintingTaskBrief.bannerImg,
                    paintingTaskBrief.brief,
                    paintingTaskBrief.description
                )
            } else {
                // A missing module key becomes the literal string "Null", which is passed on as
                // the key.
                val str = this@ModuleThemeActivity.getIntent().getStringExtra(EXTRA_MODULE_KEY) ?: "Null"
                if (moduleType == 10) {
                    val str2 = str
                    val paintingTaskBrief3 = paintingTaskBrief
                    // Short-circuit: ad readiness is not queried at all while ads are disabled.
                    if (!AdEnabledFlags.enabled || !isThemeAdLoaded()) {
                        Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            this@ModuleThemeActivity,
                            ModuleEventDetailActivity.createIntent(
                                this@ModuleThemeActivity,
                                str2,
                                paintingTaskBrief3
                            )
                        )
                    } else if (AdShowPolicy.shouldShowAd(
                            "ad_theme",
                            true,
                            this@ModuleThemeActivity
                        )
                    ) {
                        showThemeAdLoaded(
                            EventDetailAdListener(
                                this@ModuleThemeActivity,
                                str2,
                                paintingTaskBrief3
                            )
                        )
                    } else {
                        Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            this@ModuleThemeActivity,
                            ModuleEventDetailActivity.createIntent(
                                this@ModuleThemeActivity,
                                str2,
                                paintingTaskBrief3
                            )
                        )
                    }
                } else {
                    val str3 = str
                    val paintingTaskBrief4 = paintingTaskBrief
                    if (!AdEnabledFlags.enabled || !isThemeAdLoaded()) {
                        val activityThemeActivity = this@ModuleThemeActivity
                        // The module type is read again from the intent with the same -1 default,
                        // so it matches moduleType.
                        Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            activityThemeActivity,
                            ModuleDetailActivity.createIntent(
                                activityThemeActivity,
                                activityThemeActivity.getIntent().getIntExtra(
                                    ModuleThemeActivity.EXTRA_MODULE_TYPE,
                                    -1
                                ),
                                str3,
                                paintingTaskBrief4
                            )
                        )
                    } else if (AdShowPolicy.shouldShowAd(
                            "ad_theme",
                            true,
                            this@ModuleThemeActivity
                        )
                    ) {
                        showThemeAdLoaded(
                            DetailAdListener(
                                this@ModuleThemeActivity,
                                str3,
                                paintingTaskBrief4
                            )
                        )
                    } else {
                        val activityThemeActivity2 = this@ModuleThemeActivity
                        Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                            activityThemeActivity2,
                            ModuleDetailActivity.createIntent(
                                activityThemeActivity2,
                                activityThemeActivity2.getIntent().getIntExtra(
                                    ModuleThemeActivity.EXTRA_MODULE_TYPE,
                                    -1
                                ),
                                str3,
                                paintingTaskBrief4
                            )
                        )
                    }
                }
            }
            // The click is logged with the item id under "themeName" after every branch, including
            // when the download dialog declined to appear.
            val bundle = Bundle()
            bundle.putString("themeName", paintingTaskBrief.id)
            EventTracker.logEvent("Explorer_Theme_onClick", bundle)
        }
    }
    private lateinit var mBillingViewModel: BillingViewModel
    private var isResumed = false
    private var themeKeyHandled = false

    /**
     * Checks whether the "continue" slot is ready. It uses AdConfigManager when UnlockStateManager
     * reports max mediation for that slot, and otherwise the wrapper list shared with
     * TaskFinishedWithRecommendListActivity.
     */
    private fun isThemeAdLoaded(): Boolean {
        val readyWrapper: Boolean
        readyWrapper = if (UnlockStateManager.isMaxMediation("continue")) {
            AdConfigManager.isAdLoaded("continue")
        } else {
            UnlockStateManager.hasReadyWrapper(
                this,
                TaskFinishedWithRecommendListActivity.continueAdWrappers
            )
        }
        return readyWrapper
    }

    /**
     * Uses the same branch as isThemeAdLoaded, so loading and the readiness check always go to the
     * same backend.
     */
    private fun loadThemeAd() {
        if (UnlockStateManager.isMaxMediation("continue")) {
            AdConfigManager.loadAd(this@ModuleThemeActivity, "continue")
        } else {
            UnlockStateManager.preloadAds(
                this,
                "continue",
                TaskFinishedWithRecommendListActivity.continueAdWrappers
            )
        }
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
    }

    /**
     * Saving the handled flag stops a recreated activity, for example after rotation, from opening
     * the theme item a second time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_THEME_KEY_HANDLED, themeKeyHandled)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // On first launch the bundle is null, which gives false.
        themeKeyHandled = bundle?.getBoolean(STATE_THEME_KEY_HANDLED, false) ?: false
        moduleType = getIntent().getIntExtra(EXTRA_MODULE_TYPE, -1)
        val stringExtra = getIntent().getStringExtra(EXTRA_MODULE_KEY) ?: "Null"
        val intent = getIntent()
        val themeContent: String? = intent.getStringExtra(EXTRA_MODULE_TITLE)
        val intent2 = getIntent()
        val themeKey: String? = intent2.getStringExtra(EXTRA_THEME_KEY)
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_module_theme)
        clContainer = findViewById(R.id.cl_container)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.setText(themeContent)
        rvTaskList = findViewById(R.id.task_list)
        // The listener is attached before the adapter is set on the RecyclerView, so no tap can
        // arrive without it.
        val moduleAdapter = ModuleThemeListAdapter(this, moduleType)
        moduleAdapter.setPaintingTaskClickListener(this.themeClickListener)
        moduleThemeListAdapter = moduleAdapter
        val spanCount = getColumnCount(moduleType)
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        gridLayoutManager.setOrientation(1)
        rvTaskList.setLayoutManager(gridLayoutManager)
        // Only types 2 and 10 get the extra vertical spacing between rows.
        if (moduleType == 2 || moduleType == 10) {
            rvTaskList.addItemDecoration(
                PaintingTaskItemSpacingDecoration(
                    1,
                    getResources().getDimensionPixelSize(R.dimen.module_theme_item_vertical_margin),
                    0
                )
            )
        }
        rvTaskList.setAdapter(moduleThemeListAdapter)
        // The factory passes the module key and type in. Scoping the model to this activity keeps
        // the loaded data across configuration changes.
        val viewModel = ViewModelProviders.of(
            this,
            ModuleContentItemsViewModelFactory(getApplication(), stringExtra, this.moduleType)
        ).get(ModuleContentItemsViewModel::class.java)
        model = viewModel
        // A null resource or status is ignored. LOADING shows the loader and returns before the
        // empty/normal choice. SUCCESS updates the list, and every non-LOADING status then goes on
        // to set the error flag and pick the empty or normal view.
        model.getModuleContentItems().observe(this) { resource ->
            val logMessage =
                "onChange, status: ${resource?.status}, message: ${resource?.message}, data: ${resource?.data?.getItems()}"
            if (resource == null) {
                return@observe
            }
            val status = resource.status ?: return@observe
            if (status == ResourceState.LOADING) {
                showLoading()
                return@observe
            }
            if (status == ResourceState.SUCCESS) {
                val list = resource.data?.getItems()
                // A SUCCESS with null items keeps the list already shown.
                if (list != null) {
                    moduleThemeListAdapter.setPaintingTaskList(list)
                }
                // This runs on SUCCESS emissions until the matching item has been opened once.
                // It opens the matching item without the ad step.
                if (themeKey != null && !themeKeyHandled) {
                    // Opens the item whose id was passed as the theme key
                    val paintingTaskBrief: PaintingTaskBrief? =
                        resource.data?.getItems()?.firstOrNull { it.id == themeKey }
                    // When no item id matches, the flag stays false and the next SUCCESS emission
                    // searches again.
                    if (paintingTaskBrief != null) {
                        themeKeyHandled = true
                        if (moduleType == 8) {
                            showAPKDialog(
                                paintingTaskBrief.title,
                                paintingTaskBrief.downloadNum,
                                paintingTaskBrief.gpUrl,
                                paintingTaskBrief.bannerImg,
                                paintingTaskBrief.brief,
                                paintingTaskBrief.description
                            )
                            // If there is no open dialog and showAPKDialog declines, apkDialog
                            // stays null. It declines when it runs before onResume, such as during
                            // the first onCreate emission, or when the item lacks gpUrl or
                            // bannerImg. The flag then returns to false, so a later SUCCESS tries
                            // again.
                            themeKeyHandled = apkDialog != null
                        } else if (moduleType == 10) {
                            Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                                this@ModuleThemeActivity,
                                ModuleEventDetailActivity.createIntent(
                                    this@ModuleThemeActivity,
                                    stringExtra,
                                    paintingTaskBrief
                                )
                            )
                        } else {
                            Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                                this@ModuleThemeActivity,
                                ModuleDetailActivity.createIntent(
                                    this@ModuleThemeActivity,
                                    this@ModuleThemeActivity.getIntent().getIntExtra(
                                        ModuleThemeActivity.EXTRA_MODULE_TYPE,
                                        -1
                                    ),
                                    stringExtra,
                                    paintingTaskBrief
                                )
                            )
                        }
                    }
                }
            }
            isError = resource.isError()
            // The adapter count is checked, not the emitted list. After a good load, an error
            // emission leaves the old items visible. Example: the first empty result shows the
            // empty view, refreshes and sets hasRefreshList. A second empty result only shows the
            // empty view.
            if (moduleThemeListAdapter.getItemCount() == 0) {
                showEmpty()
                if (!hasRefreshList) {
                    refresh()
                    hasRefreshList = true
                    EventTracker.logEvent("NoData_AutoRefresh_onCreate")
                }
            } else {
                showNormal()
            }
        }
        processingTaskSetViewModel =
            ViewModelProviders.of(this).get(ProcessingTaskSetViewModel::class.java)
        // The whole set is replaced on each emission, so ids that leave the view model's set
        // become openable again.
        processingTaskSetViewModel.getProcessingTaskSet().observe(this) { strings ->
            processingTaskSet.clear()
            val p1: Collection<String> = strings
            processingTaskSet.addAll(p1)
        }

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Every row is redrawn so that it picks up the new isSubscribed value.
        mBillingViewModel.subscribedLiveData.observe(this, Observer { v ->
            moduleThemeListAdapter.isSubscribed = v
            moduleThemeListAdapter.notifyDataSetChanged()
        })
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        this.loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        swipeLayout = findViewById(R.id.refresh_layout)
        // A swipe marks the refresh as pull-started before requesting it, so that showLoading
        // skips the full-screen loader.
        swipeLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isRefreshByPullRefresh = true
            refresh()
            EventTracker.logEvent("NoData_Refresh_onCreate")
        })
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent))
    }

    
    /**
     * Asks the view model to reload with the argument false. The result arrives through the
     * content-items observer, not as a return value.
     */
    private fun refresh() {
        model.refreshPaintingTaskBriefs(false)
    }

    /**
     * Shows the dialog only while resumed and only when both url and bannerImg are non-empty.
     * Otherwise the call does nothing.
     */
    private fun showAPKDialog(
        name: String?,
        downloadNum: Int,
        url: String?,
        bannerImg: String?,
        desc1: String?,
        desc2: String?
    ) {
        if (isResumed && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(bannerImg)) {
            // Any dialog already open is dismissed first, so at most one is on screen.
            apkDialog?.dismiss()
            val apkDownloadDialog = ApkDownloadDialog(
                this,
                name,
                downloadNum,
                url,
                bannerImg,
                desc1,
                desc2
            )
            // Both callbacks null the field, so onPause does not dismiss a closed dialog and later
            // checks see that none is open.
            apkDownloadDialog.setCallback(object : ApkDownloadDialog.Callback {
                override fun onClose() {
                    apkDialog = null
                }

                override fun onDismiss() {
                    apkDialog = null
                }
            })
            apkDownloadDialog.show()
            apkDialog = apkDownloadDialog
        }
    }

    /**
     * Swipe is enabled here so the user can pull to retry from the empty state.
     */
    private fun showEmpty() {
        rvTaskList.setVisibility(View.GONE)
        loadingView.setVisibility(View.GONE)
        emptyView.setVisibility(View.VISIBLE)
        swipeLayout.setRefreshing(false)
        swipeLayout.setEnabled(true)
        isRefreshByPullRefresh = false
    }

    /**
     * The swipe spinner and its enabled state are left as they are, so a pull-started refresh
     * keeps showing its own spinner.
     */
    private fun showLoading() {
        rvTaskList.setVisibility(View.VISIBLE)
        emptyView.setVisibility(View.GONE)
        if (!isRefreshByPullRefresh) {
            loadingView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Swipe-to-refresh is turned off once items are shown, so pulling only works from the empty
     * state.
     */
    private fun showNormal() {
        rvTaskList.setVisibility(View.VISIBLE)
        loadingView.setVisibility(View.GONE)
        emptyView.setVisibility(View.GONE)
        swipeLayout.setRefreshing(false)
        swipeLayout.setEnabled(false)
        isRefreshByPullRefresh = false
    }

    /**
     * Chooses the same backend as isThemeAdLoaded. The listener receives the dismissal callback
     * that carries out the pending navigation.
     */
    private fun showThemeAdLoaded(rewardedAdListener: AdManager.AdListener) {
        if (UnlockStateManager.isMaxMediation("continue")) {
            AdConfigManager.showAd("continue", false, rewardedAdListener)
        } else {
            UnlockStateManager.showAdByType(
                this,
                "continue",
                TaskFinishedWithRecommendListActivity.continueAdWrappers,
                rewardedAdListener
            )
        }
    }

    /**
     * Does nothing for an id that is in the processing set. Otherwise it stores the task info
     * through the model before opening the painting screen with the "module_theme" source.
     */
    fun gotoDetail(taskId: String) {
        if (!processingTaskSet.contains(taskId)) {
            model.saveTaskInfo(taskId)
            Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                this,
                PaintingTaskActivity.createThemeIntent(this, taskId, "module_theme")
            )
        }
    }
    
    /**
     * Clearing isResumed blocks new download dialogs until the next onResume, and any open dialog
     * is closed with the screen.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        apkDialog?.dismiss()
        apkDialog = null
    }

    /**
     * The list is requested again only when the last resource reported an error.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        if (isError) {
            refresh()
        }
    }

    /**
     * Each time the screen becomes visible, the ad is preloaded if ads are enabled and the ad is
     * not ready yet, so a later tap can find it loaded.
     */
    override fun onStart() {
        super.onStart()
        if (AdEnabledFlags.enabled && !isThemeAdLoaded()) {
            loadThemeAd()
        }
    }

    /**
     * Example: types 1, 6, 8, 9 and 10000 give a 2-column grid, while type 2 or 10 gives 1 column.
     */
    private fun getColumnCount(moduleType: Int): Int {
        return if (moduleType == 1 || moduleType == 6 || moduleType == 10000 || moduleType == 8 || moduleType == 9) 2 else 1
    }

    /**
     * Each touch is first passed to DetectTouchUtils with the tag "bolts". The normal dispatch
     * result is returned unchanged.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", motionEvent);
        var onTouchEvent = super.dispatchTouchEvent(motionEvent)
        return onTouchEvent
    }

    
    // Opens the module detail page once the theme ad has been closed
    private class DetailAdListener constructor(activity: Activity, private val moduleKey: String, private val item: PaintingTaskBrief) : AdManager.AdListener() {

        /**
         * Guards against repeated dismissal callbacks, so the detail page is opened at most once
         * per listener.
         */
        private var finished = false
        /**
         * A weak reference lets the activity be collected while an ad is showing. If it is gone or
         * finishing, nothing is launched.
         */
        private val weakActivity: WeakReference<Activity>

        init {
            weakActivity = WeakReference<Activity>(activity)
        }

        override fun onAdDismissed() {
            if (finished) {
                return
            }
            finished = true
            val activity = weakActivity.get()
            if (activity != null && !activity.isFinishing) {
                Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                    activity,
                    ModuleDetailActivity.createIntent(
                        activity,
                        activity.getIntent().getIntExtra(EXTRA_MODULE_TYPE, -1),
                        moduleKey,
                        item
                    )
                )
            }
        }
    }

    
    // Opens the event detail page once the theme ad has been closed
    private class EventDetailAdListener constructor(activity: Activity, private val moduleKey: String, private val item: PaintingTaskBrief) : AdManager.AdListener() {
        /**
         * Plays the same one-shot role as in DetailAdListener, for the event detail page.
         */
        private var finished = false
        private val weakActivity: WeakReference<Activity>

        init {
            weakActivity = WeakReference<Activity>(activity)
        }

        /**
         * The event page needs only the module key and the item, so no module type is read from
         * the intent here.
         */
        override fun onAdDismissed() {
            if (finished) {
                return
            }
            finished = true
            val activity = weakActivity.get()
            if (activity != null && !activity.isFinishing) {
                Companion.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                    activity,
                    ModuleEventDetailActivity.createIntent(activity, moduleKey, item)
                )
            }
        }
    }
}
