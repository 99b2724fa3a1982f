/*
 * Hosts the painting library screen: a tab strip and pager of task lists, an optional
 * auto-scrolling banner carousel, reward animations, search, ads, billing and several entry
 * dialogs. Library list data from LibraryTaskListViewModel flows through handleLibraryList into
 * the pager adapter, then into runLazyTabLayoutInit, which rebuilds the tabs. Much setup is
 * deferred to main-looper idle handlers, so it runs after the first frame rather than during
 * onViewCreated. State that must outlive one fragment instance, such as the last tab, banner
 * position and launch-source flags, sits in the companion object. Banner timers are started only
 * while the fragment is resumed and the app bar is expanded.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdState
import com.ixvonix.lib.ApkDialog
import com.ixvonix.lib.BannerComparator
import com.ixvonix.lib.BannerItem
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.FestivalDialogHelper
import com.ixvonix.lib.HotWordsCallback
import com.ixvonix.lib.HotWordsRepository
import com.ixvonix.lib.ImagePlayer
import com.ixvonix.lib.KeepPaintingClickListener
import com.ixvonix.lib.LaunchTracker
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.PaintingTabSelectedListener
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.ThemeBannerItem
import com.ixvonix.lib.ThemePreloadHandler
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.FontUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.CategoryDetailActivity
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AchievementReturnDayView
import com.norsalix.art.view.CardNavView
import com.norsalix.art.view.CustomViewPager
import com.norsalix.art.view.HalloweenColorTaskBannerView
import com.norsalix.art.view.KeepPaintingView
import com.norsalix.art.view.LibraryBannerAdapter
import com.norsalix.art.view.LuckyBoxEntryView
import com.norsalix.art.view.MinionsProgressView
import com.norsalix.art.view.NavigatePagerView
import com.norsalix.art.view.PagerCircularIndicatorDecorator
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.AchievementListViewModel
import com.norsalix.art.viewmodel.BannerListViewModel
import com.norsalix.art.viewmodel.BannerListViewModelFactory
import com.norsalix.art.viewmodel.CardViewModel
import com.norsalix.art.viewmodel.CardViewModelFactory
import com.norsalix.art.viewmodel.ColoringGifViewModel
import com.norsalix.art.viewmodel.ColoringGifViewModelFactory
import com.norsalix.art.viewmodel.DateTimeViewModel
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.LibraryTaskListViewModel
import com.norsalix.art.viewmodel.LibraryTaskListViewModelFactory
import com.norsalix.art.viewmodel.ModuleListViewModel
import com.norsalix.art.viewmodel.ModuleListViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory
import com.norsalix.art.viewmodel.PlayingTimeViewModel
import com.coloring.book.paint.by.number.christmas.R
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The fragment is the container for per-list PaintingTaskListFragment pages. It routes banner, gif
 * and search clicks to activities, dialogs or pager pages, and it owns the Handler that drives the
 * banner timers and the reward notification animations.
 */
class PaintingTaskListContainerFragment : Fragment() {
    private lateinit var appBar: AppBarLayout
    private lateinit var pagerAdapter: TaskListPagerAdapter
    private lateinit var bannerPagerAdapter: LibraryBannerAdapter
    private lateinit var mBillingViewModel: BillingViewModel
    private var bannerListViewModel: BannerListViewModel? = null
    private lateinit var bottomLeftGifViewModel: ColoringGifViewModel
    private lateinit var collectDialogViewModel: CollectDialogViewModel
    private lateinit var achievementListViewModel: AchievementListViewModel
    private lateinit var playingTimeViewModel: PlayingTimeViewModel
    private lateinit var dateTimeViewModel: DateTimeViewModel

    /**
     * Public so that code outside this class can read the diamond balance model. Its LiveData is
     * observed in onCreate to update tvDiamondCount.
     */
    lateinit var diamondViewModel: DiamondViewModel

    lateinit var hintRewardViewModel: HintRewardViewModel
    private lateinit var cardViewModel: CardViewModel

    private lateinit var clContainer: CoordinatorLayout
    private var clSearch: View? = null
    private var clPlayingTimeGuide: ConstraintLayout? = null
    private var pbPlayingTimeProgress: ProgressBar? = null
    private var tvSearch: TextView? = null
    private var tvPlayingTimeProgress: AppCompatTextView? = null
    private lateinit var clTopContainer: ConstraintLayout
    var cardNavView: CardNavView? = null
    /**
     * Created eagerly with a reference to this fragment. The card list collector and other callers
     * can therefore reach the card navigation actions before any view exists.
     */
    val cardNavListener: CardNavActionListener = CardNavActionListener(this)

    private var navPagerView: NavigatePagerView? = null
    private var achievementReturnDayContainer: ViewGroup? = null
    private var clDiamondAddContainer: ConstraintLayout? = null
    private var ivAchievementClose: AppCompatImageView? = null
    private var achievementReturnDayView: AchievementReturnDayView? = null
    private lateinit var notHighlightArea: View
    private lateinit var notHighlightAreaBody: View
    private lateinit var tabContainer: ConstraintLayout
    private lateinit var imagePlayer: ImagePlayer
    private lateinit var bottomLeftGifViewGroup: CoordinatorLayout
    private lateinit var bottomLeftGifContent: AppCompatImageView
    private lateinit var bottomLeftGifCancelIcon: AppCompatImageView

    lateinit var tabLayout: TabLayout
    lateinit var pager: ViewPager

    private var clTopCorner: View? = null
    private var space: View? = null
    private var tvDiamondCount: AppCompatTextView? = null
    private lateinit var ivSettings: AppCompatImageView
    private lateinit var ivClock: AppCompatImageView
    private lateinit var luckyBoxEntry: LuckyBoxEntryView

    private var clockAnimator: ValueAnimator? = null
    private var searchBtn: ImageView? = null
    private lateinit var tvDiamondRewardNotifyView: AppCompatTextView
    private lateinit var hintRewardNotifyView: RewardNotifyView
    private lateinit var ivScrollToTop: AppCompatImageView
    private var colorTaskBannerView: HalloweenColorTaskBannerView? = null
    private lateinit var keepPaintingView: KeepPaintingView
    private var keepPaintingDisposable: Disposable? = null
    private lateinit var bannerPager: ViewPager2
    /**
     * Gates every banner path: the view model in onCreate, adapter creation, page callbacks and
     * checkToRescheduleScrollBannerTimer. When it is false, bannerPagerAdapter is never assigned.
     */
    private val enableBanner = false
    /**
     * Passed to BannerListViewModelFactory in onCreate. It decides whether the banner source
     * includes default banners.
     */
    private val showDefaultBanner = false
    var apkDialog: ApkDialog? = null

    @JvmField
    var taskListPageList: MutableList<LibraryTaskData>? = null
    @JvmField
    var minionsProgressView: MinionsProgressView? = null

    /**
     * Keyed by "themeId,moduleKey", the same shape dispatchGoThemeCategory builds as
     * "bigKey,smallKey". LinkedHashMap keeps insertion order. Entries are only added, never
     * evicted, so each key is built at most once.
     */
    val intentMap: MutableMap<String, Map<GoToThemeIntentType, Intent>> = LinkedHashMap()
    private var moduleList: List<Module>? = null

    @JvmField
    var isShowTabIndicatorColor = true

    /**
     * Makes reportDefaultCategory log at most once per fragment instance, even though
     * handleLibraryList can run on every library update.
     */
    private var reportedDefaultCategory = false

    /**
     * Maps each banner item action to a dispatch method. The adapter receives this listener in
     * onViewCreated, only when enableBanner is true.
     */
    private val bannerClickListener = object : LibraryBannerAdapter.BannerClickListener {
        override fun onModuleClick(key: String) {
            dispatchGoModuleCategory(key)
        }

        override fun onThemeClick(key: String, smallKey: String?) {
            dispatchGoThemeCategory(key, smallKey)
        }

        override fun onLibraryClick(key: String, smallKey: String?) {
            dispatchGoLibraryCategory(key)
        }

        override fun onUrlClick(url: String?) {
            dispatchUrl(url)
        }

        override fun onShowApkDialogClick(
            name: String,
            apkIconId: Int,
            gpUrl: String,
            promoteImage: String,
            brief: String,
            description: String
        ) {
            // The dialog needs a live activity. When the fragment is detached, the click is
            // ignored.
            val activity = this@PaintingTaskListContainerFragment.activity ?: return
            // Closes any dialog still open before a new one replaces the field, so at most one
            // ApkDialog is referenced. onPause also closes it.
            apkDialog?.close()
            apkDialog = ApkDialog(activity, name, apkIconId, gpUrl, promoteImage, brief, description).apply {
                setOnDismissListener(ApkDialogCloseListener(this@PaintingTaskListContainerFragment))
                showDialog()
            }
        }

        override fun onIabClick(skuId: String?) {
            // A null sku returns before dispatchIab runs, so nothing is purchased or logged.
            dispatchIab(skuId ?: return)
        }

        override fun onRemoveAdsClick() {
            dispatchRemoveAds()
        }

        override fun onSignInClick() {
            dispatchGoSignInCategory()
        }

        override fun onBriefClick(task: PaintingTaskBrief) {
            dispatchPaintingTask(task)
        }
    }

    /**
     * Resolves the sku in MerchandiseCatalog and starts an in-app purchase through
     * notifySkuPurchased. The type is always "inapp". A sku with no catalog entry is silently
     * ignored.
     */
    private fun dispatchIab(sku: String) {
        val merchandise = MerchandiseCatalog.findMerchandise(sku)
        if (merchandise != null) {
            notifySkuPurchased(PurchaseInfo(sku, "inapp", merchandise))
        }
    }

    /**
     * Chooses the action from the task's state. A finished task opens the detail dialog, a task in
     * progress goes through gotoTaskDetail, and any other non-jigsaw task starts
     * PaintingTaskActivity with source "banner".
     */
    private fun dispatchPaintingTask(paintingTaskBrief: PaintingTaskBrief) {
        val activity = this.activity ?: return
        val task = paintingTaskBrief
        if (task.executeStatus == ExecuteStatus.Done) {
            showTaskDetailDialog(task.id)
        } else if (task.executeStatus == ExecuteStatus.Processing) {
            gotoTaskDetail(task, null, 0)
        } else if (task.isJigsaw) {
            showChooseTemplatePreviewDialog(task)
        } else {
            startActivity(PaintingTaskActivity.createIntent(activity, task.id, "banner"))
        }
        // Both analytics events are logged whichever branch ran. They are skipped only when the
        // method returned early because there was no activity.
        EventTracker.logEvent("Gallery_Banner_onClick", Bundle().apply {
            putString("type", "category")
        })
        EventTracker.logEvent("Image_onClick", Bundle().apply {
            putString("from", "banner")
        })
    }

    private fun dispatchRemoveAds() {
        val activity = this.activity ?: return
        // Opens the promotion screen with source "banner". The companion is passed explicitly
        // because createIntent is declared on IntentFactory.
        startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false, null, false, null, "banner", 0))
        EventTracker.logEvent("Gallery_Banner_onClick", Bundle().apply {
            putString("type", "noads")
        })
    }

    /**
     * Opens the URL with ACTION_VIEW. A null URL does nothing. The click is logged only after
     * startActivity returns, so a failed launch logs no click event.
     */
    private fun dispatchUrl(url: String?) {
        url ?: return
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
            EventTracker.logEvent("Gallery_Banner_onClick", Bundle().apply {
                putString("type", "url")
                putString("url", url)
            })
        } catch (e: ActivityNotFoundException) {
            activity?.let {
                ToastHolder.makeText(it.applicationContext, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
            }
            FirebaseRemoteConfigManager.getInstance().logToCrashlyticsIfNeeded(e)
        }
    }

    /**
     * Uses only the first space-separated word of smallKey. For example, "animals cute" becomes
     * "animals", and a null smallKey becomes "".
     */
    private fun dispatchGoCategoriesCategory(bigCategory: String, smallKey: String?) {
        if (context == null) return
        startActivity(CategoryDetailActivity.Companion.createIntent(requireContext(), bigCategory, smallKey?.split(" ")?.first() ?: ""))
    }

    private fun dispatchGoSignInCategory() {
        if (context == null) return
        openSignInDialog("banner")
    }

    /**
     * With a smallKey, the method starts only an intent prebuilt by preloadModuleThemeToMap. If
     * nothing was cached, no screen opens but the click is still logged. Without a smallKey, it
     * opens the theme module screen directly.
     */
    private fun dispatchGoThemeCategory(categoryBigKey: String, smallKey: String?) {
        if (smallKey != null) {
            val key = "$categoryBigKey,$smallKey"
            val intent = intentMap[key]?.get(GoToThemeIntentType.Direct)
            intent?.let { startActivity(it) }
        } else {
            // requireContext throws IllegalStateException if the fragment is not attached. This
            // branch has no context check of its own.
            startActivity(PaintingTaskListActivity.getModuleIntent(requireContext(), "theme", categoryBigKey, true))
        }
        EventTracker.logEvent("Gallery_Banner_onClick", Bundle().apply {
            putString("type", "theme")
            putString("key", categoryBigKey)
        })
    }

    /**
     * Library banners switch tabs in this pager instead of opening a new screen.
     */
    private fun dispatchGoLibraryCategory(categoryBigKey: String) {
        if (context == null) return
        gotoPage(categoryBigKey)
    }

    private fun dispatchGoModuleCategory(themeKey: String) {
        if (context == null) return
        startActivity(PaintingTaskListActivity.getModuleIntent(requireContext(),
            "banner",
            themeKey))
    }

    /**
     * Single instances are used so that Handler.removeCallbacks can find and cancel exactly these
     * posts.
     */
    private val scrollBannerRunnable: ScrollBannerRunnable = ScrollBannerRunnable()
    private val refreshBannerRunnable: RefreshBannerRunnable = RefreshBannerRunnable()

    /**
     * Tracks whether the app bar is fully collapsed. Banner timers run only while this is false.
     */
    private var isAppBarCollapse: Boolean = false
    /**
     * The last app bar offset. Any value other than 0 forces the scroll-to-top button to show.
     */
    private var appBarOffset: Int = 0
    /**
     * These two flags must both be true before checkCanShowHint acts. The first is set by
     * handleLibraryList's idle handler and the second by runLazyTabLayoutInit's tab post, in
     * either order.
     */
    var isIdleTabSelect = false
    var isPostTabSelect = false

    /**
     * Called from both readiness points and from onResume. Whichever call comes last with both
     * flags set, and the collect dialog model agreeing, makes the current list page show its hint
     * guide.
     */
    fun checkCanShowHint() {
        if (isIdleTabSelect && isPostTabSelect) {
            if (collectDialogViewModel.canShowCollectHint()) {
                // Only a PaintingTaskListFragment page can show the hint guide. Any other page
                // type makes the call do nothing.
                val paintingTaskListFragment = (pager.adapter as? TaskListPagerAdapter)?.getItem(pager.currentItem)
                (paintingTaskListFragment as? PaintingTaskListFragment)?.also {
                    it.collectShowHintGuide()
                    it.scrollToTop()
                    // Runs in a fresh scope with its own Job, independent of lifecycleScope, so
                    // fragment lifecycle events do not cancel it.
                    CoroutineScope(Job()).launch {
                        it.checkShowHint()
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Banner timers, reward notifications and ImagePlayer all post through it.
     */
    private val uiHandler = Handler()

    /**
     * Receives the same visibility flag as the not-highlight overlay each time the pager adapter
     * reports a highlight change.
     */
    private var highlightAreaListener: ((Boolean) -> Unit)? = null

    private var showHintStateJob: Job? = null

    /**
     * Advances the banner carousel by one page. This runnable does not repost itself. Its smooth
     * scroll makes onPageScrollStateChanged cancel the timer, clearing isScheduled, and then
     * reschedule it on SCROLL_STATE_IDLE, which keeps the cycle going.
     */
    private inner class ScrollBannerRunnable : Runnable {
        var isScheduled = false
        override fun run() {
            if (bannerPagerAdapter.realItemCount > 0) {
                // With realItemCount 3 and currentItem 5, current becomes 6. Since 6 % 3 == 0, the
                // carousel has just completed a cycle.
                var current = bannerPager.currentItem + 1
                if (bannerPagerAdapter.realItemCount > 1 && (current % bannerPagerAdapter.realItemCount) == 0 &&
                    bannerPagerAdapter.hasDefaultBanner()
                ) {
                    // Drop the default banners once the carousel has wrapped around
                    val notDefaultBanner = bannerPagerAdapter.bannerInfoBundleList.filter { !(it as BannerItem).bannerInfo.isExpired() }
                    // Keeps only banners that are not expired. Stepping back one position and
                    // wrapping keeps the index inside the shorter list before scrolling.
                    bannerPagerAdapter.setBannerInfoBundleList(notDefaultBanner)
                    current--
                    if (current >= bannerPagerAdapter.itemCount) {
                        current %= bannerPagerAdapter.realItemCount
                    }
                    setBannerCurrentItem(current, true)
                    // Both timers are cancelled and rechecked because the new item count can
                    // change which timer applies, scroll or refresh. The early return skips the
                    // login check below.
                    cancelScrollBannerTimer()
                    cancelRefreshBannerTimer()
                    checkToRescheduleScrollBannerTimer()
                    return
                }
                // Wraps an index that ran past the adapter's items. For example, with itemCount 4,
                // realItemCount 4 and current 4, the carousel scrolls to 0.
                if (current >= bannerPagerAdapter.itemCount) {
                    current %= bannerPagerAdapter.realItemCount
                }
                setBannerCurrentItem(current, true)
            } else {
                hideBanner()
            }
            // Each tick, even after hiding an empty banner, asks the hosting activity to schedule
            // its login-account check.
            val activity = activity
            if (activity is PaintingTaskListActivity) {
                activity.startScheduleToCheckLogInAccount()
            }
        }
    }


    /**
     * Used when every banner fits in the visible spans, so paging is pointless. It cycles the
     * content of each span slot and reposts itself every REFRESH_BANNER_INTERVAL.
     */
    private inner class RefreshBannerRunnable : Runnable {
        var isScheduled = false
        override fun run() {
            if (bannerPagerAdapter.realItemCount > 0) {
                for (i in 0 until bannerPagerAdapter.spanCount) {
                    bannerPagerAdapter.showNext(i)
                }
                rescheduleRefreshBannerTimer()
            } else {
                hideBanner()
            }
            val activity = activity
            if (activity is PaintingTaskListActivity) {
                activity.startScheduleToCheckLogInAccount()
            }
        }
    }

    /**
     * Lazily created once per fragment, so the same instance is added in runLazyTabLayoutInit and
     * removed in onDestroyView.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener by lazy {
        PaintingTabSelectedListener(this)
    }

    /**
     * Routes clicks from the bottom-left gif player. Theme clicks reuse the banner dispatch
     * methods.
     */
    private val bottomLeftClickListener: ImagePlayer.BottomLeftClickListener = object : ImagePlayer.BottomLeftClickListener {
        override fun onPreloadTheme(id: String, moduleKey: String?) {
            // Builds the theme intent later, when the main looper is idle. A null moduleKey
            // returns before the handler is added, so nothing is preloaded.
            Looper.myQueue().addIdleHandler(ThemePreloadHandler(this@PaintingTaskListContainerFragment, id, moduleKey ?: return))
        }

        override fun onThemeClick(key: String, smallKey: String?) {
            dispatchGoThemeCategory(key, smallKey)
        }

        override fun onRemoveAdsClick() {
            dispatchRemoveAds()
        }

        override fun onUrlClick(url: String?) {
            dispatchUrl(url)
        }
    }

    /**
     * Applies navigation requested through fragment arguments. A subpage is matched by English
     * list name and, if no name matches, treated as a list key. A targetValue selects the matching
     * page and can then open a theme screen.
     */
    private fun handlePush() {
        val activity: Activity = this.activity ?: return
        val arguments = this.arguments ?: return
        arguments.getString("key_move_to_subpage_key")?.also { subpageName ->
            gotoPage(taskListPageList?.firstOrNull { it.name?.english == subpageName }?.resolveKey() ?: subpageName)
        }
        val targetValue = arguments.getString("targetValue")
        val themeKey = arguments.getString("themeKey")
        if (targetValue != null) {
            taskListPageList?.forEachIndexed { i, page ->
                if (page.resolveKey() == targetValue) {
                    pager.setCurrentItem(i, false)
                    // This return is non-local because forEachIndexed is inline. It leaves
                    // handlePush entirely if the activity is gone.
                    val parentActivity = this.activity ?: return
                    if (themeKey != null) {
                        // Kept per targetValue for this owner, as the banners' models are, since
                        // the factory applies only on first creation.
                        val viewModel = ViewModelProvider(
                            this,
                            PaintingTaskListViewModelFactory(activity.application, targetValue, "gallery", false)
                        ).get(PaintingTaskListViewModel::class.java.name + ":" + targetValue, PaintingTaskListViewModel::class.java)
                        // The theme screen is started only after this list's data first loads
                        // successfully, not immediately.
                        val paintingTaskBriefs = viewModel.paintingTaskBriefs
                        val taskListObserver = object : Observer<Resource<PagedList<PaintingTaskBrief>>?> {
                            override fun onChanged(resource: Resource<PagedList<PaintingTaskBrief>>?) {
                                if (resource?.status != ResourceStatus2.SUCCESS) return
                                // The observer is removed before the activity starts, so the theme
                                // screen opens once per push, not on later refreshes.
                                paintingTaskBriefs.removeObserver(this)
                                startActivity(PaintingTaskListActivity.getModuleIntent(parentActivity, "theme", themeKey, true))
                            }
                        }
                        paintingTaskBriefs.observe(viewLifecycleOwner, taskListObserver)
                    }
                }
            }
        }
    }

    /**
     * Receives new library pages. Debug lists chosen in preferences are appended to the end, and
     * then the adapter, tabs and initial selection are refreshed.
     */
    private fun handleLibraryList() {
        val context = this.activity ?: return

        if (HighlightPatternPrefs.getBoolean(context, "prefShowMinionsList", false)) {
            taskListPageList?.add(LibraryTaskData.minionsTaskData.value)
        }
        if (HighlightPatternPrefs.getBoolean(context, "prefShowTestList", false)) {
            taskListPageList?.add(LibraryTaskData.testTaskData.value)
            taskListPageList?.add(LibraryTaskData.testDevServerTaskData.value)
        }

        // If the library result had no data, the list is null and the pager and tabs are left
        // untouched.
        taskListPageList?.apply {
            runLazyTabLayoutInit()
            pagerAdapter.setList(this)
            pager.adapter?.notifyDataSetChanged()
            // lastTabIndex lives in the companion, so -1 means no tab was ever chosen in this
            // process. After that, recreated fragments return to the last viewed tab.
            if (lastTabIndex == -1) {
                lastTabIndex = getDefaultListIndex()
            }
            // Captured because onPageSelected may change lastTabIndex before the idle handler
            // runs.
            val currentIndex = lastTabIndex
            updateTabSelect(currentIndex)
            // Returning false removes the handler after one run. Push navigation runs after the
            // default selection so it can override it, and analytics then report whichever tab
            // ended up selected.
            Looper.myQueue().addIdleHandler {
                updateTabSelect(currentIndex)
                handlePush()
                reportDefaultCategory()
                isIdleTabSelect = true
                checkCanShowHint()
                false
            }
        }
    }

    /**
     * Rebuilds the tab strip on the next idle pass. It creates one custom tab per adapter page,
     * highlights lastTabIndex and sets isPostTabSelect once the TabLayout has laid out.
     */
    private fun runLazyTabLayoutInit() {
        Looper.myQueue().addIdleHandler {
            // Zero or one page means there is nothing to switch between, so the whole tab
            // container is hidden.
            if ((taskListPageList?.size ?: 0) <= 1) {
                tabContainer.visibility = View.GONE
            } else {
                tabContainer.visibility = View.VISIBLE
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener)
            // If the fragment lost its activity, the tabs are left as they are and the handler
            // still removes itself.
            val contextLocal = activity ?: return@addIdleHandler false

            val typeface = FontUtils.getTypeface(contextLocal, "dmf-cantell-book.ttf")

            // Tabs are rebuilt from scratch, so their count always matches the adapter after each
            // library update.
            tabLayout.removeAllTabs()
            // The adapter is attached on the first pass. Later passes only notify it, which keeps
            // the existing pager state.
            if (pager.adapter == null) {
                pager.adapter = pagerAdapter
            } else {
                pagerAdapter.notifyDataSetChanged()
            }

            val pageCount = pager.adapter?.count ?: 0
            for (i in 0 until pageCount) {
                val layoutId = when (pagerAdapter.getListKey(i)) {
                    "" -> R.layout.view_tab_indicator_minions
                    "" -> R.layout.halloween_view_tab_indicator
                    else -> R.layout.view_tab_indicator
                }
                tabLayout.newTab().setCustomView(layoutId)
                    .setText(pager.adapter?.getPageTitle(i)).also {
                        // Only the first tab added is passed setSelected = true. The final
                        // selection comes from the posted updateTabSelect.
                        tabLayout.addTab(it, tabLayout.tabCount == 0)
                        // For example, with lastTabIndex 2, tab 2 gets 18dp text and a visible
                        // icon, while every other tab gets 16dp text and a hidden icon.
                        if (isShowTabIndicatorColor) {
                            if (i == lastTabIndex) {
                                tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(android.R.id.text1)
                                    ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                                tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(android.R.id.icon)
                                    ?.visibility = View.VISIBLE
                            } else {
                                tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(android.R.id.text1)
                                    ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                                tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(android.R.id.icon)
                                    ?.visibility = View.GONE
                            }
                            tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                                this.typeface = typeface
                            }
                        }
                    }
            }

            // Posted so that selection runs after the TabLayout has laid out the new tabs.
            tabLayout.post {
                updateTabSelect(lastTabIndex)
                isPostTabSelect = true
                checkCanShowHint()
            }

            false
        }
    }


    /**
     * Shown through childFragmentManager and made non-cancelable. It is skipped when the fragment
     * is not added, because showing then would throw.
     */
    private fun showTaskDetailDialog(taskId: String) {
        if (!isAdded) return
        TaskDetailDialogFragment.newInstance(taskId).apply {
            isCancelable = false
        }.show(childFragmentManager, "task_detail_dialog")
    }

    private fun showChooseTemplatePreviewDialog(paintingTaskBrief: PaintingTaskBrief) {
        val activity = this.activity ?: return
        activity.supportFragmentManager
        throw RuntimeException("Should not be here")
    }

    /**
     * Posts the animation to uiHandler so it starts on a later message instead of inside the
     * caller's stack.
     */
    private fun postNotifyDiamondReward(diamondCount: Int) {
        uiHandler.post { notifyDiamondReward(diamondCount) }
    }

    /**
     * Deferred through uiHandler, in the same way as the diamond notification.
     */
    private fun postNotifyHintReward(hintCount: Int) {
        uiHandler.post { notifyHintReward(hintCount) }
    }

    /**
     * Resets the "+n" label to full size at its layout position. After a 2000ms delay, it moves
     * the label over 500ms toward the diamond container's center while shrinking it to zero, then
     * hides it.
     */
    private fun notifyDiamondReward(diamondCount: Int) {
        val view = tvDiamondRewardNotifyView
        view.visibility = View.VISIBLE
        view.scaleX = 1F
        view.scaleY = 1F
        view.translationX = 0F
        view.translationY = 0F
        view.text = getString(R.string.add_n, diamondCount)
        var startX: Int = 0
        var startY: Int = 0
        var endX: Int = 0
        var endY: Int = 0
        val animator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { animation ->
                val process = animation.animatedValue as Float
                // Positions are read on the first animation frame, when layout is complete. A
                // coordinate of exactly 0 counts as not measured yet, so it is recomputed on each
                // frame.
                if (startX == 0 || startY == 0) {
                    startX = tvDiamondRewardNotifyView.left + tvDiamondRewardNotifyView.width / 2
                    startY = tvDiamondRewardNotifyView.top + tvDiamondRewardNotifyView.height / 2
                }
                if (endX == 0 || endY == 0) {
                    val diamondAddContainer = clDiamondAddContainer
                    if (diamondAddContainer == null) {
                        // With no diamond container, the label flies to the container's top-right
                        // corner.
                        endX = clContainer.width
                        endY = 0
                    } else {
                        endX = diamondAddContainer.left + diamondAddContainer.width / 2
                        endY = diamondAddContainer.top + diamondAddContainer.height / 2
                    }
                }
                // For example, starting at (100,800) and ending at (500,40) with process 0.5, the
                // translation is (200,-380) and the scale is 0.5.
                val currentX = (endX - startX) * process
                val currentY = (endY - startY) * process
                tvDiamondRewardNotifyView.apply {
                    translationX = currentX
                    translationY = currentY
                    scaleX = 1 - process
                    scaleY = 1 - process
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    tvDiamondRewardNotifyView.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            duration = 500
            startDelay = 2000
        }
        animator.start()
    }

    /**
     * Shows the hint count. After the view's own animation finishes, it waits another second
     * before hiding the view.
     */
    private fun notifyHintReward(hintCount: Int) {
        val view = hintRewardNotifyView
        view.visibility = View.VISIBLE
        view.setNotifyCount(hintCount)
        view.playNotifyAnimation {
            uiHandler.postDelayed({
                hintRewardNotifyView.visibility = View.GONE
            }, 1000)
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a true result means sku and type are both
     * non-null and non-empty.
     */
    private fun isIabPurchase(purchaseInfo: PurchaseInfo): Boolean {
        return !TextUtils.isEmpty(purchaseInfo.sku) && !TextUtils.isEmpty(purchaseInfo.type)
    }

    /**
     * Starts a purchase unless the buyer already owns the product type. Before the idle handler in
     * runLazyIabInit has created the billing model, the call does nothing.
     */
    private fun notifySkuPurchased(purchaseInfo: PurchaseInfo) {
        val context = this.activity ?: return
        if (!::mBillingViewModel.isInitialized) return
        val billingViewModel = mBillingViewModel

        if (isIabPurchase(purchaseInfo)) {
            // Non-null here because isIabPurchase has already rejected null or empty values.
            val sku = purchaseInfo.sku!!
            val type = purchaseInfo.type!!

            // A subscription sku is blocked when already subscribed, and an unlimited-hint sku is
            // blocked when that is already owned. Each case shows a toast instead of purchasing.
            if (SkuConfig.subscriptionSkus().contains(sku)) {
                if (billingViewModel.isSubscribed) {
                    ToastHolder.makeText(context, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(sku)) {
                if (billingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(context, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            billingViewModel.purchase(context, sku, type)
            // Reset to false in onResume, when the billing flow returns to this screen.
            isPurchasingInProgress = true
        }
    }

    /**
     * Creates the fragment-scoped view models and wires their LiveData and Flows before any view
     * exists. Observers therefore reference nullable or lazily bound views that may not be set
     * yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The static flag only ever narrows to false. For example, an install made 23 hours ago
        // gives false, and the gif stays off for the rest of the process.
        enableBottomLeftGif = enableBottomLeftGif &&
                (HighlightPatternPrefs.getLong("prefInstallTimestampMillis") + TimeUnit.DAYS.toMillis(1) < System.currentTimeMillis())
        EventTracker.logEvent("Gallery_onCreate")
        // Throws at creation time if the fragment is not attached to an activity.
        val context = activity ?: throw Exception("Invalid activity")

        // Turns the banner source into sorted BannerItems. It hides the carousel on an error or an
        // empty result; otherwise it fills the adapter, restores the saved position and starts a
        // timer.
        if (enableBanner) {
            bannerListViewModel = ViewModelProvider(this, BannerListViewModelFactory(context.application, showDefaultBanner)).get(BannerListViewModel::class.java)
                .also { viewModel ->
                    viewModel.getPaintingTaskBriefs()
                        .observe(this, Observer { resource ->
                            val status = resource?.status ?: return@Observer
                            if (status == ResourceStatus2.SUCCESS) {
                                val bannerInfoList = resource.data?.list?.let { bannerInfos ->
                                    val items = ArrayList<BannerItem>()
                                    for (bannerInfo in bannerInfos) {
                                        // Category 0 becomes a ThemeBannerItem carrying its theme
                                        // type. Categories 1 to 5, 10 and 11 become plain
                                        // BannerItems. Every other category is dropped.
                                        when (bannerInfo.category) {
                                            0 -> items.add(ThemeBannerItem(bannerInfo, false).apply {
                                                themeType = bannerInfo.themeType
                                            })
                                            1, 2, 3, 4, 5, 10, 11 -> items.add(BannerItem(bannerInfo))
                                        }
                                    }
                                    if (items.size > 1) {
                                        items.sortWith(BannerComparator())
                                    }
                                    items
                                }

                                if (bannerInfoList.isNullOrEmpty()) {
                                    hideBanner()
                                } else {
                                    // Theme intents for banners that have a module key are built
                                    // on the next idle pass, so theme clicks can find them in
                                    // intentMap.
                                    Looper.myQueue().addIdleHandler {
                                        for (bannerItem in bannerInfoList) {
                                            val bannerInfo = bannerItem.bannerInfo
                                            val moduleKey = bannerInfo.moduleKey ?: continue
                                            preloadModuleThemeToMap(bannerInfo.themeType, moduleKey)
                                        }
                                        false
                                    }
                                    bannerPagerAdapter.setBannerInfoBundleList(bannerInfoList)
                                    setBannerCurrentItem(currentBanner, false)
                                    checkToRescheduleScrollBannerTimer()

                                    // Swiping and the page indicator are enabled only when there
                                    // are more banners than visible spans. For example, 4 items
                                    // with spanCount 1 allows swiping.
                                    if (bannerPagerAdapter.realItemCount > bannerPagerAdapter.spanCount) {
                                        bannerPager.addItemDecoration(PagerCircularIndicatorDecorator(context))
                                        bannerPager.isUserInputEnabled = true
                                    } else {
                                        bannerPager.isUserInputEnabled = false
                                    }
                                }
                            } else if (status == ResourceStatus2.ERROR) {
                                hideBanner()
                            }
                        })
                }
        }
        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(context.application)).get(DiamondViewModel::class.java).also {
            // tvDiamondCount may still be null before onViewCreated. The safe call then drops that
            // update.
            it.diamondCount.observe(this, Observer { diamond -> tvDiamondCount?.text = diamond.toString() })
        }
        hintRewardViewModel = ViewModelProvider(this, HintRewardViewModelFactory(context.application)).get(HintRewardViewModel::class.java).also {
            // The emitted value is ignored. Each change only triggers a re-read of the Halloween
            // counters from preferences.
            it.hintRewardCount.observe(this, Observer<Int> {
                val halloweenColorTaskCount = HighlightPatternPrefs.getInt(context, "prefHalloweenCompleteHintCount", 0)
                val halloweenColorIdSet = HighlightPatternPrefs.getStringSet(context, "prefHalloweenCompleteIdSet")
                // Copying into a HashSet counts distinct completed ids.
                val picsCount = HashSet(halloweenColorIdSet).size

                colorTaskBannerView?.apply {
                    setHintCount(halloweenColorTaskCount)
                    setPicsCount(picsCount)
                }
            })
        }
        cardViewModel = ViewModelProvider(this, CardViewModelFactory()).get(CardViewModel::class.java)
        // launchWhenResumed suspends collection while the fragment is not resumed, so card updates
        // are handled only on a visible screen.
        lifecycleScope.launchWhenResumed { cardViewModel.cardList.collect { CardListCollector(this@PaintingTaskListContainerFragment).emit(it) } }
        lifecycleScope.launchWhenResumed {
            // Destructures the first component of each emission. The animation is requested only
            // if some card has not been shown yet.
            cardViewModel.cardList.collect { (cards) ->
                if (cards.any { info -> !info.hasShow }) {
                    (activity as? PaintingTaskListActivity)?.startCardNKAnimation {
                        // Cards are marked shown only once the animation callback fires, so the
                        // next emission does not replay it.
                        for (card in cards) {
                            card.hasShow = true
                        }
                    }
                }
            }
        }
        // Caches the module list for preloadModuleThemeToMap. Until the first success, moduleList
        // is null and preloading builds nothing.
        moduleListViewModel = ViewModelProviders.of(this, ModuleListViewModelFactory(context.application)).get(ModuleListViewModel::class.java).also {
            it.moduleItemList.observe(this, Observer { resource ->
                val status = resource?.status ?: return@Observer
                if (status == ResourceStatus2.SUCCESS) {
                    moduleList = resource.data?.modulesList
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)
    }

    /**
     * Binds the views, creates the pager and banner adapters, and registers listeners and
     * observers. It then starts the deferred ad, billing, playing-time and lucky box setup.
     * Returns immediately if there is no activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = view.findViewById(R.id.not_highlight_area_body)
        bottomLeftGifViewGroup = view.findViewById(R.id.gifPlayerLayout)
        bottomLeftGifCancelIcon = view.findViewById(R.id.gifCancelView)
        bottomLeftGifContent = view.findViewById(R.id.gifPlayView)
        // The player shares uiHandler and the three gif views, which must be bound first.
        imagePlayer = ImagePlayer(parentActivity, uiHandler, bottomLeftGifContent, bottomLeftGifCancelIcon, bottomLeftGifViewGroup)
        collectDialogViewModel = ViewModelProviders.of(this, CollectDialogViewModelFactory(parentActivity.application))
            .get(CollectDialogViewModel::class.java)
        if (enableBottomLeftGif) {
            bottomLeftGifViewModel = ViewModelProvider(this, ColoringGifViewModelFactory(parentActivity.application))
                .get(ColoringGifViewModel::class.java).also {
                    it.giftList.observe(viewLifecycleOwner, Observer { resource ->
                        val status = resource?.status ?: return@Observer
                        if (status == ResourceStatus2.SUCCESS) {
                            resource.data?.let { gifInfoList ->
                                imagePlayer.play(gifInfoList.gifList)
                                imagePlayer.setOnCancelClickListener(View.OnClickListener {
                                    // Cancelling clears the static flag, so the gif stays off for
                                    // the rest of the process, including in onStart.
                                    enableBottomLeftGif = false
                                    imagePlayer.stop()
                                })
                                imagePlayer.setOnGifClickListener(bottomLeftClickListener)
                            }
                        } else if (status == ResourceStatus2.ERROR) {
                            imagePlayer.stop()
                        }
                    })
                }
        } else {
            imagePlayer.viewGroup.visibility = View.GONE
        }
        appBar = view.findViewById(R.id.app_bar)
        // The offset listener is attached on the first idle pass.
        Looper.myQueue().addIdleHandler {
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                if (appBarOffset != offset) {
                    hidePlayingTimeGuide()
                }
                appBarOffset = offset
                updateScrollToTopButton()
                // For example, with a totalScrollRange of 300, offset -300 counts as collapsed.
                // Timers are re-evaluated only when the collapsed state actually changes.
                val collapse = Math.abs(offset) >= appBar.totalScrollRange
                if (isAppBarCollapse != collapse) {
                    isAppBarCollapse = collapse
                    checkToRescheduleScrollBannerTimer()
                }
            })
            false
        }
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener {
            scrollToTop()
            EventTracker.logEvent("ScrollToTop_Button_onClick", Bundle().apply {
                putString("page", "gallery")
            })
        }
        hintRewardNotifyView = view.findViewById(R.id.reward_notify)
        tvDiamondRewardNotifyView = view.findViewById(R.id.tv_reward_diamond_count)
        pager = view.findViewById(R.id.pager)
        // Uses childFragmentManager, so the list pages are children of this fragment. Highlight
        // changes go both to the outside listener and to the local overlay.
        pagerAdapter = TaskListPagerAdapter(parentActivity, childFragmentManager).also {
            it.setHighlightAreaListener { isNeedShow ->
                highlightAreaListener?.invoke(isNeedShow)
                showNotHighlightArea(isNeedShow)
            }
        }
        // These views are looked up by resource name, so a layout without them leaves the nullable
        // fields null and the safe calls below skip them.
        cardNavView = view.findViewById(resources.getIdentifier("card_nav_view", "id", parentActivity.packageName))
        space = view.findViewById(resources.getIdentifier("space", "id", parentActivity.packageName))
        clTopCorner = view.findViewById(resources.getIdentifier("cl_top_corner", "id", parentActivity.packageName))
        navPagerView = view.findViewById(resources.getIdentifier("btn_nav_pager", "id", parentActivity.packageName))
        navPagerView?.visibility = View.VISIBLE
        navPagerView?.setPager(pager)
        navPagerView?.setImageResource(R.drawable.ic_navigation_dropdown)
        // Keeps lastTabIndex, the tab selection and the scroll-to-top button in sync with swipes.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                hidePlayingTimeGuide()
            }

            override fun onPageSelected(position: Int) {
                lastTabIndex = position
                updateScrollToTopButton()
                hidePlayingTimeGuide()
                updateTabSelect(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        clContainer = view.findViewById(R.id.cl_container)
        clTopContainer = view.findViewById(R.id.cl_top_container)
        tabContainer = view.findViewById(R.id.cl_tab_container)
        tabLayout = view.findViewById(R.id.tab)
        minionsProgressView = view.findViewById(resources.getIdentifier("minions_progress_view", "id", parentActivity.packageName))
        keepPaintingView = view.findViewById(R.id.keep_painting)
        if (enableBanner) {
            bannerPager = view.findViewById(R.id.banner_pager)
            bannerPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // On tablets, each side gets 18% of the screen width as padding, for example 288px on
            // a 1600px-wide display. clipToPadding is false so neighbouring banners show.
            if (DensityUtils.isTablet(parentActivity)) {
                val recyclerView = bannerPager.getChildAt(0) as RecyclerView
                recyclerView.clipToPadding = false
                val metrics = DisplayMetrics()
                parentActivity.windowManager?.defaultDisplay?.getMetrics(metrics)
                val padding = (metrics.widthPixels * 0.18F).roundToInt()
                recyclerView.setPaddingRelative(padding, 0, padding, 0)
            }
            bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Starts at -1 so the first selection has no real previous page to refresh.
                private var previousPage = -1

                // Timers stop while the user drags or the pager settles, and are re-evaluated once
                // it is idle again.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        checkToRescheduleScrollBannerTimer()
                    } else {
                        cancelScrollBannerTimer()
                        cancelRefreshBannerTimer()
                    }
                }

                override fun onPageSelected(position: Int) {
                    bannerPagerAdapter.refreshCurrentContent(position)
                    bannerPagerAdapter.refreshPreviousContent(previousPage)
                    // Maps the adapter's view type to an analytics label. Int.MAX_VALUE stands for
                    // the sign-in banner, and unmatched types log "unknown".
                    val type = when (bannerPagerAdapter.getItemViewType(position)) {
                        0 -> "category"
                        1 -> "noads"
                        2 -> "theme"
                        3 -> "url"
                        4 -> "library"
                        5 -> "explorer"
                        10 -> "iab"
                        Int.MAX_VALUE -> "sign_in"
                        else -> "unknown"
                    }
                    val itemKey = bannerPagerAdapter.getItemKey(position)
                    EventTracker.logEvent("Gallery_Banner_show", Bundle().apply {
                        putString("type", type)
                        putString("key", itemKey)
                    })
                    previousPage = position
                }
            })
        } else {
            // Still bound because hideBanner and saveBannerPosition use bannerPager whether or not
            // banners are enabled.
            bannerPager = view.findViewById(R.id.banner_pager)
            hideBanner()
        }
        achievementReturnDayContainer = view.findViewById(R.id.achievement_return_day_container)
        achievementReturnDayView = view.findViewById(R.id.achievement_return_day_view)
        ivAchievementClose = view.findViewById(R.id.ic_achievement_cancel)
        achievementReturnDayContainer?.visibility = View.GONE
        clDiamondAddContainer = view.findViewById(R.id.cl_diamond_add_container)
        clDiamondAddContainer?.setOnClickListener { onDiamondAddClick(parentActivity) }
        // Logs the store entry only if the layout made it visible, then hides it in every case.
        if (clDiamondAddContainer?.visibility == View.VISIBLE) {
            EventTracker.logEvent("Library_DiamondStore_onCreate")
        }
        clDiamondAddContainer?.visibility = View.GONE
        view.findViewById<ImageView>(resources.getIdentifier("christmas_store", "id", activity?.packageName))
            .setOnClickListener {
                ChristmasStoreFragment().apply {
                    isCancelable = false
                }.show(parentActivity.supportFragmentManager, "christmas_store_dialog")
            }
        tvDiamondCount = view.findViewById(R.id.tv_diamond_count)
        ivSettings = view.findViewById(R.id.iv_settings)
        ivSettings.setOnClickListener {
            // Started on the activity, so the result is delivered to the activity rather than to
            // this fragment.
            parentActivity.startActivityForResult(SettingsActivity.createIntent(parentActivity), 113)
        }
        colorTaskBannerView = view.findViewById(resources.getIdentifier("color_task_banner_view", "id", parentActivity.packageName))
        colorTaskBannerView?.setOnClickListener {
            (pager.adapter as? TaskListPagerAdapter)?.findIndexById("")?.let { index ->
                if (index != -1) {
                    pager.setCurrentItem(index, true)
                }
            }
        }
        ivClock = view.findViewById(R.id.iv_clock)
        luckyBoxEntry = view.findViewById(R.id.lucky_box_entry)
        clPlayingTimeGuide = view.findViewById(resources.getIdentifier("cl_playing_time_guide", "id", parentActivity.packageName))
        pbPlayingTimeProgress = view.findViewById(resources.getIdentifier("progress_playing_time", "id", parentActivity.packageName))
        tvPlayingTimeProgress = view.findViewById(resources.getIdentifier("tv_playing_time_progress_description", "id", parentActivity.packageName))
        if (enableBanner) {
            val adapter = LibraryBannerAdapter(parentActivity, this)
            bannerPager.adapter = adapter
            adapter.setBannerClickListener(bannerClickListener)
            bannerPagerAdapter = adapter
        }
        // Each successful library result replaces taskListPageList and rebuilds the pager and
        // tabs.
        libraryTaskListViewModel = ViewModelProvider(this, LibraryTaskListViewModelFactory()).get(LibraryTaskListViewModel::class.java)
        libraryTaskListViewModel.libraryTaskListLiveData.observe(viewLifecycleOwner, Observer { resource ->
            val status = resource?.status ?: return@Observer
            if (status == ResourceStatus2.SUCCESS) {
                taskListPageList = resource.data?.toMutableList()
                handleLibraryList()
            }
        })
        libraryTaskListViewModel.supportSearch.observe(viewLifecycleOwner, Observer { support ->
            onSupportSearch(view, parentActivity, support)
        })
        // Shows a random hot word as the search hint. An empty or null list clears the text.
        HotWordsRepository.hotWords.observe(viewLifecycleOwner, Observer { list ->
            tvSearch?.text = list?.randomOrNull()?.name
        })
        setupKeepPaintingView()
        runLazyADInit()
        runLazyIabInit()
        runLazyPlayingTimeInit()
        runLazyLuckyBoxInit()
        FestivalDialogHelper.show()
    }

    /**
     * Cancels showHintStateJob, if one has been assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        showHintStateJob?.cancel()
    }

    override fun onDestroyView() {
        // Clears the pager's adapter before the base class tears down the view, so the pager
        // releases its pages first.
        pager.adapter = null
        super.onDestroyView()
        // Removes the same lazy listener instance that runLazyTabLayoutInit added, and disposes
        // the pending keep-painting lookup.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        keepPaintingDisposable?.dispose()
        imagePlayer.stop()
    }

    /**
     * Runs after isResumed becomes true, which checkToRescheduleScrollBannerTimer requires before
     * it starts a timer.
     */
    override fun onResume() {
        super.onResume()
        isPurchasingInProgress = false
        checkCanShowHint()
        checkToRescheduleScrollBannerTimer()
    }

    /**
     * Saves the banner position into the companion and stops both timers so nothing posts while
     * the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        saveBannerPosition()
        cancelScrollBannerTimer()
        cancelRefreshBannerTimer()
        hidePlayingTimeGuide()
        apkDialog?.close()
        apkDialog = null
    }

    override fun onStart() {
        super.onStart()
        val context = activity ?: return
        // Forces a library fetch when the pager has no pages yet, for example if the first load
        // failed.
        if (pagerAdapter.count == 0) {
            libraryTaskListViewModel.refreshTaskList(context, false)
        }
        // A sign-in request queued elsewhere opens here once, and the flag is cleared first.
        if (openSignInDialogWhenOnStart) {
            openSignInDialogWhenOnStart = false
            openSignInDialog("setting")
        }
        clockAnimator?.start()
        if (::bottomLeftGifViewModel.isInitialized && enableBottomLeftGif) {
            bottomLeftGifViewModel.refreshIfNeeded()
        }
        // A one-time default tab: the key is removed as soon as it is read, so it applies at most
        // once.
        if (HighlightPatternPrefs.contains(context, "prefDisposableDefaultTaskListKey")) {
            val defaultTaskListKey = HighlightPatternPrefs.getString(context, "prefDisposableDefaultTaskListKey") ?: ""
            HighlightPatternPrefs.remove(context, "prefDisposableDefaultTaskListKey")
            taskListPageList?.forEachIndexed { i, page ->
                if (defaultTaskListKey == page.resolveKey()) {
                    pager.setCurrentItem(i, false)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        clockAnimator?.cancel()
    }

    /**
     * Builds the theme intents for "id,moduleKey" and caches them in intentMap. Returns true only
     * when there is no activity, and false when the key was already cached or the method ran
     * without a module list.
     */
    fun preloadModuleThemeToMap(id: String, moduleKey: String): Boolean {
        val activity = activity ?: return true
        val key = "$id,$moduleKey"
        if (intentMap.containsKey(key)) return false

        moduleList?.also { list ->
            val themeIntentMap = PaintingTaskListActivity.getThemeIntentMap(activity, list, id, moduleKey)
            intentMap[key] = themeIntentMap
            // When no Direct intent was produced, the activity is given the map to resolve a
            // direct theme target.
            if (!themeIntentMap.containsKey(GoToThemeIntentType.Direct)) (activity as? PaintingTaskListActivity)?.getDirectToThemeByModule(themeIntentMap)
        }
        return false
    }

    /**
     * Selects the tab whose key matches. If several match, the last one selected wins. No match
     * leaves the selection unchanged.
     */
    private fun gotoPage(category: String) {
        taskListPageList?.forEachIndexed { i, taskListData ->
            if (taskListData.resolveKey() == category) {
                updateTabSelect(i)
            }
        }
    }

    fun getCurrentPosition(): Int {
        return pager.currentItem
    }


    /**
     * While the overlay shows, swiping between pages is disabled, but only if the pager is a
     * CustomViewPager.
     */
    fun showNotHighlightArea(isNeedShow: Boolean) {
        notHighlightArea.visibility = if (isNeedShow) View.VISIBLE else View.GONE
        notHighlightAreaBody.visibility = if (isNeedShow) View.VISIBLE else View.GONE
        pager.let {
            (it as? CustomViewPager)?.setPageScrollEnabled(!isNeedShow)
        }
    }

    /**
     * Picks the starting tab. Users past their install day first try the remote-config key for
     * active users, then the locally saved key, then the remote priority list. If nothing matches,
     * tab 0 is used.
     */
    private fun getDefaultListIndex(): Int {
        val context = this.activity ?: return 0
        if (PaintingApplication.daysSinceInstall > 0) {
            val defaultTaskListKey = FirebaseRemoteConfigManager.getInstance(context).activeUserDefaultTaskListKey
            taskListPageList?.forEachIndexed { i, page ->
                if (defaultTaskListKey == page.resolveKey()) {
                    return i
                }
            }
        }
        val defaultTaskListKey = HighlightPatternPrefs.getString(context, "prefDefaultTaskListKey", "")
        if (!TextUtils.isEmpty(defaultTaskListKey)) {
            taskListPageList?.forEachIndexed { i, page ->
                if (defaultTaskListKey == page.resolveKey()) {
                    return i
                }
            }
        }
        for (key in FirebaseRemoteConfigManager.getInstance(context).defaultTaskListKeyPriorityList) {
            taskListPageList?.forEachIndexed { i, page ->
                if (key == page.resolveKey()) {
                    return i
                }
            }
        }
        return 0
    }

    private fun reportDefaultCategory() {
        val context = this.activity ?: return
        // The flag is set before logging, so later calls on this instance return immediately.
        if (reportedDefaultCategory) return
        reportedDefaultCategory = true
        var defaultCategory: Boolean = true
        val category = Bundle()
        val tabIndex = lastTabIndex
        if (tabIndex >= 0 && tabIndex < (taskListPageList?.size ?: 0)) {
            category.putString("category", taskListPageList?.getOrNull(lastTabIndex)?.resolveKey())
        }
        // The source flags are static and are cleared when read, so each external entry is
        // attributed to one report only. Honor takes precedence over push, and push over my-work.
        if (isFromHonor) {
            isFromHonor = false
            defaultCategory = false
            category.putString("from", "honor")
        } else if (isFromPush) {
            isFromPush = false
            defaultCategory = false
            category.putString("from", "push")
        } else if (isFromMyWork) {
            isFromMyWork = false
            defaultCategory = false
            category.putString("from", "mywork")
        }
        EventTracker.logEvent("Gallery" + (if (defaultCategory) "_DefaultCategory" else "_Category") + "_show", category)

        // The first-show check reads and writes preferences on the IO dispatcher, away from the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            if ((lastTabIndex >= 0) && (lastTabIndex < (taskListPageList?.size ?: 0))) {
                val listName: String? = taskListPageList?.getOrNull(lastTabIndex)?.resolveKey()
                val firstShowSet = HighlightPatternPrefs.getStringSet(context.applicationContext, "prefCategoryFirstShow")
                if (!listName.isNullOrEmpty()) {
                    // The stored set is cast to HashSet, the list name is added, and the same set
                    // is written back.
                    val shownSet = firstShowSet as HashSet<String>
                    if (!shownSet.contains(listName)) {
                        EventTracker.logEvent("Gallery" + (if (defaultCategory) "_DefaultCategory" else "_Category") + "_First_Show", category)
                        shownSet.add(listName)
                        HighlightPatternPrefs.putStringSet("prefCategoryFirstShow", firstShowSet)
                    }
                }
            }
        }
    }

    private fun updateTabSelect(currentIndex: Int) {
        // An out-of-range index gives a null tab, so nothing is selected.
        tabLayout.getTabAt(currentIndex)?.select()
    }

    private fun gotoTaskDetail(paintingTaskBrief: PaintingTaskBrief, estoken: String?, skuType: Int) {
        val taskId: String = paintingTaskBrief.id
        // Tasks that are being deleted are not opened.
        if (PaintingTaskManager.deletingTaskTracker.isDeleting(taskId)) return
        val paintingTask = paintingTaskBrief
        val context = this.activity ?: return

        if (!paintingTask.isJigsaw) {
            context.startActivity(PaintingTaskActivity.createIntent(context, taskId, "banner"))
        } else {
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * Requires an attached activity, because the dialog is shown on the activity.
     */
    private fun openSignInDialog(from: String) {
        val context = this.activity ?: return
        SignInDialogFragment.show(context, from)
    }

    private fun openFestivalDialog(from: String) {
        this.activity ?: return
        FestivalDialogHelper.show()
    }

    private fun setupKeepPaintingView() {
        // Only a cold launch within 5 seconds of app start qualifies. The pending-task lookup then
        // waits 2 seconds, runs on the IO scheduler and delivers its result on the main thread.
        val shouldShow = LaunchTracker.isColdLaunch &&
                System.currentTimeMillis() - PaintingApplication.launchTime < 5000L
        if (!shouldShow) return
        val context = activity ?: return
        Maybe.create(PendingTaskEmitter())
            .delaySubscription(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MaybeObserver<PaintingTaskBrief> {
                // No pending task, or a failed lookup, hides the view at once.
                override fun onComplete() {
                    keepPaintingView.hideImmediately()
                }

                override fun onError(e: Throwable) {
                    keepPaintingView.hideImmediately()
                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroyView can dispose the lookup, for example if the view goes
                    // away during the delay.
                    keepPaintingDisposable = d
                }

                // Shows the found task and wires its click to resume painting it.
                override fun onSuccess(t: PaintingTaskBrief) {
                    keepPaintingView.apply {
                        setOnClickListener(KeepPaintingClickListener(context, t))
                        setPaintingTaskThenShow(t)
                    }
                }
            })
    }

    /**
     * Does nothing unless the banner pager's adapter is a LibraryBannerAdapter.
     */
    private fun setBannerCurrentItem(current: Int, smoothScroll: Boolean) {
        (bannerPager.adapter as? LibraryBannerAdapter)?.setBannerCurrentItem(bannerPager, current, smoothScroll)
    }

    /**
     * Callable before the view exists. The guard skips work until the app bar and adapter are
     * bound.
     */
    fun scrollToTop() {
        if (::appBar.isInitialized && ::pagerAdapter.isInitialized) {
            appBar.setExpanded(true)
            val currentFragment = pagerAdapter.getItem(pager.currentItem)
            if (currentFragment is PaintingTaskListFragment) {
                currentFragment.scrollToTop()
            }
            hidePlayingTimeGuide()
        }
    }

    private fun rescheduleRefreshBannerTimer() {
        // The callback is removed before posting, so repeated calls never leave two pending
        // copies.
        uiHandler.removeCallbacks(refreshBannerRunnable)
        uiHandler.postDelayed(refreshBannerRunnable, REFRESH_BANNER_INTERVAL)
        refreshBannerRunnable.isScheduled = true
    }

    private fun rescheduleScrollBannerTimer() {
        uiHandler.removeCallbacks(scrollBannerRunnable)
        uiHandler.postDelayed(scrollBannerRunnable, SCROLL_BANNER_INTERVAL)
        scrollBannerRunnable.isScheduled = true
    }

    private fun cancelScrollBannerTimer() {
        uiHandler.removeCallbacks(scrollBannerRunnable)
        scrollBannerRunnable.isScheduled = false
    }

    private fun cancelRefreshBannerTimer() {
        uiHandler.removeCallbacks(refreshBannerRunnable)
        refreshBannerRunnable.isScheduled = false
    }

    /**
     * Runs a timer only when banners are enabled, the app bar is expanded and the fragment is
     * resumed. More items than spans uses scroll, for example 5 items with span 1. Between one
     * item and spanCount items uses refresh. Zero items starts neither.
     */
    private fun checkToRescheduleScrollBannerTimer() {
        if (enableBanner && !isAppBarCollapse && isResumed) {
            if (bannerPagerAdapter.realItemCount > bannerPagerAdapter.spanCount) {
                if (!scrollBannerRunnable.isScheduled) {
                    rescheduleScrollBannerTimer()
                }
            } else {
                if (bannerPagerAdapter.realItemCount > 0 && !refreshBannerRunnable.isScheduled) {
                    rescheduleRefreshBannerTimer()
                }
            }
        } else {
            cancelScrollBannerTimer()
            cancelRefreshBannerTimer()
        }
    }

    fun hideBanner() {
        // Collapses the carousel and stops both timers so no runnable fires for a hidden view.
        bannerPager.visibility = View.GONE
        cancelScrollBannerTimer()
        cancelRefreshBannerTimer()
    }

    private fun saveBannerPosition() {
        // Stored in the companion so a recreated fragment can restore the position after the next
        // banner load.
        currentBanner = bannerPager.currentItem
    }

    private fun updateScrollToTopButton() {
        // The show event is logged only when the button changes from hidden to visible, not on
        // every offset change.
        if (needToShowScrollTopButton()) {
            if (ivScrollToTop.visibility != View.VISIBLE) {
                ivScrollToTop.visibility = View.VISIBLE
                EventTracker.logEvent("ScrollToTop_Button_show", Bundle().apply {
                    putString("page", "gallery")
                })
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    private fun needToShowScrollTopButton(): Boolean {
        // A collapsed or partly scrolled app bar is enough. Otherwise the current list page
        // decides.
        if (appBarOffset != 0) {
            return true
        }
        val listFragment = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment ?: return false
        return listFragment.needToShowScrollTopButton()
    }

    private fun loadRewardAd() {
        activity?.let {
            // Either preloads the unlock ad through the max-mediation config, or preloads the
            // unlock wrappers plus a native ad. The "unlock_new" wrappers are preloaded in both
            // cases.
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(it, "unlock")
            } else {
                UnlockStateManager.preloadAds(it, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                AdManager.instance.loadNativeAd(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            }
            UnlockStateManager.preloadAds(it, "unlock_new", PaintingTaskListFragment.enterDetailNewAdWrappers)
        }
    }

    private fun initRewardAd() {
    }

    /**
     * Hiding the guide restarts the clock animation, and showing it stops the animation. The two
     * states are inverse.
     */
    private fun hidePlayingTimeGuide() {
        clPlayingTimeGuide?.visibility = View.INVISIBLE
        clockAnimator?.start()
    }

    private fun showPlayingTimeGuide() {
        clPlayingTimeGuide?.visibility = View.VISIBLE
        clockAnimator?.cancel()
    }

    private fun runLazyPlayingTimeInit() {
        activity ?: return
    }

    /**
     * Opens the promotion store and dismisses the playing-time guide.
     */
    private fun onDiamondAddClick(activity: FragmentActivity) {
        PromotionStoreDialogFragment.show(activity)
        hidePlayingTimeGuide()
        EventTracker.logEvent("Library_DiamondStore_onClick")
    }

    private fun runLazyLuckyBoxInit() {
        val parentActivity = activity ?: return
        luckyBoxEntry.setOnClickListener {
            LuckyBoxDialogFragment().show(parentActivity.supportFragmentManager, "lucky_box")
        }
    }

    private fun runLazyIabInit() {
        // The billing model is scoped to the activity and created on the next idle pass. Until
        // then, notifySkuPurchased returns without purchasing.
        val parentActivity = activity ?: return
        Looper.myQueue().addIdleHandler {
            mBillingViewModel = ViewModelProvider(parentActivity).get(BillingViewModel::class.java)
            false
        }
    }

    /**
     * Set when a purchase flow starts and cleared in onResume.
     */
    private var isPurchasingInProgress = false

    fun setHighlightAreaListener(listener: (Boolean) -> Unit) {
        this.highlightAreaListener = listener
    }

    private fun runLazyADInit() {
        // Loads the reward ad on the first idle pass unless AdState reports it is already loaded.
        Looper.myQueue().addIdleHandler {
            initRewardAd()
            if (!AdState.isLoaded) {
                loadRewardAd()
            }
            false
        }
    }


    /**
     * Looks up the list that owns the task on the IO dispatcher, then switches to that page and
     * opens the task on the main thread. An unknown task, or a list that is not in the adapter,
     * leaves the pager unchanged.
     */
    fun openTask(taskId: String) {
        activity ?: return

        CoroutineScope(Job()).launch(Dispatchers.IO) {
            val parentListKey = PaintingTaskManager.findParentListKey(taskId) ?: return@launch
            withContext(Dispatchers.Main) {
                val index = pagerAdapter.findIndexById(parentListKey)
                if (index >= 0) {
                    pager.setCurrentItem(index, true)
                    (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.intoTask(taskId)
                }
            }
        }
    }

    /**
     * Shows the search button and bar and requests hot words when search is supported. Otherwise
     * it hides only the button. Search views are bound here, so they are null until support is
     * first reported.
     */
    private fun onSupportSearch(
        view: View,
        parentActivity: FragmentActivity,
        supportSearch: Boolean
    ) {
        if (supportSearch) {
            searchBtn = view.findViewById(R.id.btn_search)
            searchBtn?.setImageResource(R.drawable.ic_search)
            searchBtn?.visibility = View.VISIBLE
            searchBtn?.setOnClickListener {
                EventTracker.logEvent("Library_SearchButton_onClick")
                parentActivity.startActivity(Intent(parentActivity, SearchActivity::class.java))
            }
            clSearch = view.findViewById(resources.getIdentifier("cl_search", "id", parentActivity.packageName))
            tvSearch = view.findViewById(resources.getIdentifier("tv_search", "id", parentActivity.packageName))
            clSearch?.visibility = View.VISIBLE
            clSearch?.setOnClickListener {
                EventTracker.logEvent("Library_SearchButton_onClick")
                parentActivity.startActivity(Intent(parentActivity, SearchActivity::class.java))
            }
            EventTracker.logEvent("Library_SearchButton_onCreate")
            // A failure while building or enqueuing the request is logged and does not crash the
            // screen.
            runCatching {
                RequestManager.instance.getCommonApi().hotWordsList.enqueue(HotWordsCallback())
            }.onFailure { FirebaseRemoteConfigManager.getInstance().logToCrashlyticsIfNeeded(it) }
        } else {
            searchBtn?.visibility = View.GONE
        }
    }

    /**
     * Static state shared by every instance in the process. It outlives fragment recreation.
     */
    companion object {
        val LOG_TAG: String = PaintingTaskListContainerFragment::class.java.simpleName

        /**
         * The last viewed tab. -1 until handleLibraryList first picks a default.
         */
        private var lastTabIndex: Int = -1

        /**
         * Scroll ticks every 3 seconds and refresh ticks every 5 seconds.
         */
        private val SCROLL_BANNER_INTERVAL = TimeUnit.SECONDS.toMillis(3)
        private val REFRESH_BANNER_INTERVAL = TimeUnit.SECONDS.toMillis(5)

        /**
         * Written in onPause and read when banners load, which restores the carousel position.
         */
        var currentBanner = 0
        @JvmField
        var isFromPush = false
        @JvmField
        var isFromMyWork = false
        @JvmField
        var isFromHonor = false
        var pushId = ""

        /**
         * Narrowed once in onCreate by the install-age check, and cleared when the gif's cancel
         * button is tapped.
         */
        var enableBottomLeftGif = true

        var isOpenFromPush = false

        /**
         * Consumed and cleared by the next onStart, which opens the sign-in dialog with source
         * "setting".
         */
        var openSignInDialogWhenOnStart = false
    }

    /**
     * Created in onViewCreated. onStart reads it to refresh an empty pager, so onStart must follow
     * view creation.
     */
    private lateinit var libraryTaskListViewModel: LibraryTaskListViewModel
    private lateinit var moduleListViewModel: ModuleListViewModel

}
