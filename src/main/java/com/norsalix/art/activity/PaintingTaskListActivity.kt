/*
 * Runs the app's main tabbed home screen. Each tab is an entry in `tabInfoList`, and activating it
 * swaps a new fragment into the content container. Launch and push intents are turned into a tab
 * position plus a bundle of sub-page keys, which `activateTab` hands to the new fragment. Billing
 * LiveData sets the cached purchase flags; those flags drive ad switching, the daily subscriber
 * diamond grant and the conversion of deprecated achievement rewards. Tab badges compare the
 * current time with timestamps stored in `misc_prefs`, by calendar day. `onCreate` must build
 * views and view models before `initIAB` and `handlePushIntent`, because both read those view
 * models.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PushConstants
import com.ixvonix.lib.RateUsManager
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.ShareHolder
import com.ixvonix.lib.ShareManager
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.activity.fragment.EventFragment
import com.norsalix.art.activity.fragment.HalloweenDialogFragment
import com.norsalix.art.activity.fragment.JourneyFragment
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import com.norsalix.art.activity.fragment.ModuleFragment
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment
import com.norsalix.art.activity.fragment.RankingFragment
import com.norsalix.art.activity.fragment.UgcTaskListContainerFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ActivityCallFragmentListener
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.model.HintControlInterface
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.view.TaskListContainerTabView
import com.norsalix.art.viewmodel.AchievementListViewModel
import com.norsalix.art.viewmodel.AchievementListViewModelFactory
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.LocalTaskListViewModel
import com.norsalix.art.viewmodel.LocalTaskListViewModelFactory
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.XmasTokenViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import com.smartcross.app.model.PushMsgTargetThemeInfo
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * Home screen activity. It implements `ActivityCallFragmentListener`, so child fragments can
 * register their hint controller through `setListener`.
 */
class PaintingTaskListActivity : BaseActivity(), ActivityCallFragmentListener {

    companion object {

        /**
         * Intent extra keys that `onCreate` and `onNewIntent` read to choose a tab. The sub-page
         * values are copied into the bundle handed to that tab's fragment.
         */
        const val KEY_FROM = "key_from"
        const val KEY_MOVE_TO_PAGE = "key_move_to_page"
        const val KEY_MOVE_TO_SUBPAGE_INDEX = "key_move_to_subpage_int"
        const val KEY_MOVE_TO_SUBPAGE_KEY = "key_move_to_subpage_key"
        const val KEY_MOVE_TO_SUB_THEME_KEY = "key_move_to_sub_theme_key"
        const val KEY_SHOW_PROMOTION = "key_show_promotion"
        /**
         * Request codes that `onActivityResult` handles when the share or settings screen returns.
         */
        const val REQUEST_CODE_SETTINGS = 113
        const val REQUEST_CODE_SHARE = 111
        /**
         * Each tab position is also an index into `tabInfoList`. `setupViews` fills indexes 0 to 7
         * in order; position 8 gets no entry, so activating it matches no tab and shows no
         * fragment.
         */
        private const val TAB_POSITION_CATEGORY = 8
        private const val TAB_POSITION_DAILY = 2
        private const val TAB_POSITION_EVENT = 5
        private const val TAB_POSITION_JOURNEY = 7
        private const val TAB_POSITION_LIBRARY = 0
        private const val TAB_POSITION_MODULE = 3
        private const val TAB_POSITION_MY_WORKS = 1
        private const val TAB_POSITION_RANKING = 6
        private const val TAB_POSITION_UGC = 4

        private val LOG_TAG: String = PaintingTaskListActivity::class.java.simpleName

        /**
         * Plain launch intent with no tab extra, so the screen stays on the library tab that
         * `setupViews` activates.
         */
        fun getActivityIntent(context: Context): Intent {
            return Intent(context, PaintingTaskListActivity::class.java)
        }

        fun createIntent(context: Context): Intent = getActivityIntent(context)

        /**
         * CLEAR_TOP finishes any activities stacked above an existing instance. Whether that
         * instance gets `onNewIntent` or is recreated depends on its launch mode. A null `key` or
         * `themekey` is left out, so the receiver's `getString` returns null and nothing is
         * forwarded.
         */
        fun getLibraryIntent(context: Context, key: String? = null, themekey: String? = null): Intent {
            return Intent(context, PaintingTaskListActivity::class.java)
                    .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_LIBRARY)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .apply {
                        if (key != null) {
                            putExtra(KEY_MOVE_TO_SUBPAGE_KEY, key)
                        }
                        if (themekey != null) {
                            putExtra(KEY_MOVE_TO_SUB_THEME_KEY, themekey)
                        }
                    }
        }

        /**
         * A null `index` is left out. The receiver then reads the default -1 and does not forward
         * a sub-page index.
         */
        fun getMyWorksIntent(context: Context, index: Int?): Intent {
            return Intent(context, PaintingTaskListActivity::class.java)
                    .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_MY_WORKS)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .apply {
                        if (index != null) {
                            putExtra(KEY_MOVE_TO_SUBPAGE_INDEX, index)
                        }
                    }
        }

        /**
         * Opens the daily tab with no sub-page data.
         */
        fun getDailyIntent(context: Context): Intent {
            return Intent(context, PaintingTaskListActivity::class.java)
                    .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_DAILY)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * `isTheme` picks the extra that carries `key`. For example, key "k" with isTheme true
         * goes under `KEY_MOVE_TO_SUB_THEME_KEY`; with false it goes under
         * `KEY_MOVE_TO_SUBPAGE_KEY`. `from` is always attached and later forwarded to the module
         * fragment as `KEY_FROM`.
         */
        fun getModuleIntent(context: Context, from: String, key: String? = null, isTheme: Boolean = false): Intent {
            return Intent(context, PaintingTaskListActivity::class.java)
                    .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_MODULE)
                    .putExtra(KEY_FROM, from)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .apply {
                        if (key != null) {
                            if (isTheme) putExtra(KEY_MOVE_TO_SUB_THEME_KEY, key) else putExtra(KEY_MOVE_TO_SUBPAGE_KEY, key)
                        }
                    }
        }

        /**
         * Builds up to two ways to reach a theme. Direct opens the item whose id equals
         * `sourceKey`. Process opens the module whose id equals `moduleKey`. The `containsKey`
         * guards let the first matching module fill each entry; later modules cannot overwrite it.
         * The map may come back empty, and Direct is never set when `sourceKey` is null.
         */
        fun getThemeIntentMap(context: Context, moduleList: List<Module>, sourceKey: String?, moduleKey: String?): Map<GoToThemeIntentType, Intent> = mutableMapOf<GoToThemeIntentType, Intent>().apply {
            moduleList.forEach { module ->
                if (!this.containsKey(GoToThemeIntentType.Direct) && sourceKey != null) {
                    module.items.forEach { item ->
                        if (item.id == sourceKey) {
                            // Within one module, each item matching `sourceKey` reassigns Direct,
                            // so the last match in that module wins. Event content opens the event
                            // detail screen, and other content opens the generic detail screen.
                            this[GoToThemeIntentType.Direct] = if (module.isEventContent()) {
                                ModuleEventDetailActivity.createIntent(context, module.id, item)
                            } else {
                                ModuleDetailActivity.createIntent(context, module.moduleType, module.id, item)
                            }
                        }
                    }
                }

                if (!this.containsKey(GoToThemeIntentType.Process) && module.id == moduleKey) {
                    this[GoToThemeIntentType.Process] =
                            when {
                                // A module that holds painting tasks opens its detail list
                                // directly. Any other module opens the theme screen with
                                // `sourceKey` so that screen can locate the item.
                                module.isPaintingTaskContent() -> ModuleDetailActivity.createModuleIntent(context, module)
                                else -> ModuleThemeActivity.createIntent(context, module, sourceKey)
                            }
                }

                // `return@forEach` only ends the current module's lambda. The loop still visits
                // the remaining modules, but the guards above turn those visits into no-ops.
                if (this.containsKey(GoToThemeIntentType.Process) && this.containsKey(GoToThemeIntentType.Direct)) {
                    return@forEach
                }

            }
        }

        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }

    }

    /**
     * Indexed by tab position. Each entry holds the tab view, the fragment class created on
     * activation and the tag logged as the analytics "tab" parameter.
     */
    private val tabInfoList: MutableList<Triple<TaskListContainerTabView, Class<out Fragment>, String>> = mutableListOf()
    /**
     * Stays -1 until the first `activateTab` call. The reselect checks in the tab click listeners
     * compare against it.
     */
    private var activatedPosition: Int = -1
    /**
     * The fragment created by the latest `activateTab`. Tab reselection casts it to call
     * `scrollToTop`.
     */
    private var activatedFragment: Fragment? = null
    /**
     * Overlay whose visibility follows the highlight callbacks of the library, ranking and
     * my-works fragments.
     */
    lateinit var notHighlightArea: View
    private lateinit var mBillingViewModel: BillingViewModel
    private var isSubscribed: Boolean = false // 已经是订阅用户
    /**
     * Null until billing reports a value. `collectDeprecatedAchievementReward` reads null as
     * false.
     */
    private var isUnlimitedHint: Boolean? = null // 已经是Unlimited hint 买断用户
    /**
     * Null until a subscription status with a non-null sku arrives.
     */
    private var isYearSubscribed: Boolean? = null // 已经是年度订阅用户
    private lateinit var achievementListViewModel: AchievementListViewModel
    private lateinit var hintRewardViewModel: HintRewardViewModel
    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var doneTaskListViewModel: LocalTaskListViewModel
    private lateinit var collectDialogViewModel: CollectDialogViewModel
    lateinit var tabLibrary: TaskListContainerTabView
    lateinit var tabMyWorks: TaskListContainerTabView
    private lateinit var tabDaily: TaskListContainerTabView
    private lateinit var tabModule: TaskListContainerTabView
    private lateinit var tabUgc: TaskListContainerTabView
    private lateinit var tabEvent: TaskListContainerTabView
    lateinit var tabRanking: TaskListContainerTabView
    private lateinit var tabCategory: TaskListContainerTabView
    private lateinit var vTabBg: View
    private lateinit var vTabShadow: View
    private lateinit var tabJourney: TaskListContainerTabView
    /**
     * `showFragment` stores a new timer here on each call, so `stopScheduleToCheckLogInAccount`
     * cancels only the most recent one.
     */
    private var timer: Timer? = null

    private lateinit var rewardNotifyView: RewardNotifyView //Daily 完成后播放的弹出动画

    private lateinit var flContent: FrameLayout

    /**
     * True from the moment the Halloween dialog is requested until it is destroyed. While true,
     * the privacy policy dialog and the rate-us dialog are suppressed.
     */
    var showHalloweenDailyDialog = false

    /**
     * Becomes true once the hint count LiveData first emits during a Halloween dialog. It decides
     * whether an earned reward is queued in `addHintCount` or added right away.
     */
    var isHintCountInitialized: Boolean = false
    /**
     * Held through a `WeakReference`, so storing it here does not keep the implementing object
     * reachable.
     */
    private var hintControl: WeakReference<HintControlInterface?>? = null

    /**
     * Hints granted when the hint count first loads. It starts at 1, and each reward earned before
     * loading adds one. For example, two rewards earned early make it 3, added in one call.
     */
    var addHintCount = 1

    private lateinit var collectAnimation: ItemClickCollectView
    private lateinit var xmasTokenViewModel: XmasTokenViewModel
    /**
     * Recreates the activity when the "prefSkin" key changes. Android's `SharedPreferences` keeps
     * listeners weakly, so this field is what keeps the listener alive between registration in
     * `onCreate` and removal in `onDestroy`.
     */
    private val sharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key: String? ->
        if (key == "prefSkin") {
            recreate()
        }
    }

    /**
     * Turns the pair returned by `collectDeprecatedAchievement` into currency. The first value
     * becomes diamonds at ten each for unlimited-hint or yearly users, and hints one for one
     * otherwise; the second value always becomes diamonds. Example: (3, 5) for a yearly user gives
     * 30 + 5 = 35 diamonds. It runs from two billing observers, so whether a second call pays
     * again depends on the view model.
     */
    private fun collectDeprecatedAchievementReward() {
        val isUnlimitedHintCached = isUnlimitedHint ?: false
        var isSubscribedCached = isYearSubscribed ?: false
        // The general `isSubscribed` flag is not consulted here; only an unlimited-hint purchase
        // or a yearly sku count as subscribed.
        if (isUnlimitedHintCached || isSubscribedCached) {
            isSubscribedCached = true
        }
        val w = achievementListViewModel.collectDeprecatedAchievement()
        if (w.first != 0) {
            if (isSubscribedCached) {
                diamondViewModel.addDiamondCount(w.first * 10)
            } else {
                hintRewardViewModel.addHintRewardCount(w.first)
            }
        }

        if (w.second != 0) { diamondViewModel.addDiamondCount(w.second) }

    }

    /**
     * Local-time "yyyy-MM-dd" string in the device's default locale. It serves as a once-per-day
     * marker, compared as plain text with stored values.
     */
    private fun getTodayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /**
     * Grants 50 diamonds at most once per rolling 24 hours, not per calendar day. Example: filled
     * at 10:00, checked the next day at 09:59, is under a day, so nothing is granted; at 10:01 it
     * is granted and the timestamp moves. It runs from the subscription observer and on every
     * resume.
     */
    private fun giveDiamondForSubscriber() {
        if (this.isSubscribed) {
            val now = System.currentTimeMillis()
            val lastFillTimestamp = PrefsHelper.getLong(this@PaintingTaskListActivity, "prefPeriodicalDiamondFillTimestamp")
            if (now - lastFillTimestamp > TimeUnit.DAYS.toMillis(1)) {
                diamondViewModel.addDiamondCount(50)
                PrefsHelper.putLong(this@PaintingTaskListActivity, "prefPeriodicalDiamondFillTimestamp", now)
            }
        }
    }

    /**
     * Dispatches a push payload by its "targetType" extra. A missing key reads as 0, which matches
     * no branch. Most branches set `isOpenFromPush` on the container fragment before navigating.
     */
    private fun handlePushIntent(intent: Intent) {
        intent.extras?.let { extras ->
            val targetType = extras.getInt("targetType")
            when (targetType) {
                70 -> {
                    // Only this branch also sets `isFromPush`. The "targetValue" string is always
                    // copied into the library bundle, and "themeKey" is copied only when the
                    // parcelled theme info has a non-blank key.
                    PaintingTaskListContainerFragment.isFromPush = true
                    PaintingTaskListContainerFragment.isOpenFromPush = true

                    val bundle = Bundle()
                    val priColorID = extras.getString("targetValue")
                    val themeID = extras.getParcelable<PushMsgTargetThemeInfo>("targetThemeInfo")?.themeKey
                    bundle.putString("targetValue", priColorID)
                    if (!themeID.isNullOrBlank()) {
                        bundle.putString("themeKey", themeID)
                    }

                    activateTab(TAB_POSITION_LIBRARY, bundle, false)
                }

                71 -> {
                    PaintingTaskListContainerFragment.isOpenFromPush = true
                    // 进入某一个Module
                    val targetValue = extras.getString("targetValue")
                    if (targetValue != null) {
                        // "targetValue" holds the module key and sub theme key joined by "@@". For
                        // example, "a@@b" gives module "a" and sub theme "b", while "a" alone
                        // gives an empty sub theme key.
                        val array = targetValue.split("@@")
                        val moduleKey = array.getOrNull(0) ?: ""
                        val subModuleKey = array.getOrNull(1) ?: ""
                        // Relaunches this activity instead of switching tabs in place, so the keys
                        // travel through the normal `KEY_MOVE_TO_*` extras handling.
                        val intent = Intent(this, PaintingTaskListActivity::class.java)
                                .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_MODULE)
                                .putExtra(KEY_FROM, "push")
                                .putExtra(KEY_MOVE_TO_SUB_THEME_KEY, subModuleKey)
                                .putExtra(KEY_MOVE_TO_SUBPAGE_KEY, moduleKey)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        safedkStartActivity(this, intent)
                    } else {
                        // Without a target value, the module tab opens with no sub-page.
                        activateTab(TAB_POSITION_MODULE, null, false)
                    }
                }

                72 -> {
                    PaintingTaskListContainerFragment.isOpenFromPush = true
                    // Opens the hint store promotion screen without changing tabs.
                    val intent = HintsStoreBaseActivity.createPromotionIntent(this, false)
                    safedkStartActivity(this, intent)

                }

                105 -> {
                    PaintingTaskListContainerFragment.isOpenFromPush = true
                    showHalloweenDailyDialogFragment()
                }

                103 -> {
                    PaintingTaskListContainerFragment.isOpenFromPush = true
                    val categoryId = extras.getString("targetValue")
                    val bundle = Bundle()
                    // `categoryId` may be null. The library fragment then receives the key with a
                    // null value.
                    bundle.putString(KEY_MOVE_TO_SUBPAGE_KEY, categoryId)
                    activateTab(TAB_POSITION_LIBRARY, bundle, false)
                }

                99999 -> {
                    PaintingTaskListContainerFragment.isOpenFromPush = true
                    val bundle = Bundle()
                    // Opens my works on its first sub-page.
                    bundle.putInt(KEY_MOVE_TO_SUBPAGE_INDEX, 0)
                    activateTab(TAB_POSITION_MY_WORKS, bundle, false)
                }

            }
        }
    }

    /**
     * Requires `hintRewardViewModel` and `diamondViewModel` to be assigned first, which `onCreate`
     * does. LiveData delivers values only once the lifecycle is at least STARTED, so
     * `achievementListViewModel`, assigned later in `onCreate`, is ready before
     * `collectDeprecatedAchievementReward` runs.
     */
    private fun initIAB() {
        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        mBillingViewModel.unlimitedHintLiveData.observe(this) { isUnlimitedHint ->
            hintRewardViewModel.setGrantUnlimitedHints(isUnlimitedHint)
            this@PaintingTaskListActivity.isUnlimitedHint = isUnlimitedHint
            collectDeprecatedAchievementReward()
        }
        mBillingViewModel.subscribedLiveData.observe(this) { subscribed ->
            this@PaintingTaskListActivity.isSubscribed = subscribed
            // A subscription always removes ads. Without one, the separate remove-ads purchase
            // decides. Example: subscribed false with the remove-ads purchase owned still passes
            // true.
            switchAds(if (!subscribed) mBillingViewModel.isIabRemoveAd else true)
            giveDiamondForSubscriber()
        }
        mBillingViewModel.subStatusLiveData.observe(this) { w ->
            val netData = w?.sku
            // A status without an sku is ignored, leaving `isYearSubscribed` at its previous
            // value.
            if (netData == null) return@observe
            isYearSubscribed = SkuConfig.isYearlySku(netData)
            collectDeprecatedAchievementReward()
        }
        // Mirrors the subscription observer's rule. Whichever of the two observers fires last sets
        // the ad flag.
        mBillingViewModel.iabRemoveAdLiveData.observe(this) { removeAd ->
            switchAds(if (!isSubscribed) removeAd else true)
        }
    }

    /**
     * A commit after the state is saved would throw `IllegalStateException`, so the swap is
     * skipped instead. `activateTab` still records the new fragment and position in that case.
     * Every successful swap also starts a new account-check schedule.
     */
    private fun showFragment(fragment: Fragment) {
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
        startScheduleToCheckLogInAccount()
    }

    /**
     * The hint observer removes itself after its first emission, so the queued `addHintCount` is
     * granted once per call. Rewards earned after that are added immediately in `onRewardEarned`.
     */
    private fun showHalloweenDailyDialogFragment() {
        showHalloweenDailyDialog = true
        val observer = object : Observer<Int> {
            override fun onChanged(t: Int) {
                t ?: return
                isHintCountInitialized = true
                hintRewardViewModel.addHintRewardCount(addHintCount)
                hintRewardViewModel.hintRewardCount.removeObserver(this)
            }
        }
        hintRewardViewModel.hintRewardCount.observe(this, observer)

        HalloweenDialogFragment.newInstance().apply {
            // Clears the dialog flag when the dialog fragment is destroyed, which lets the rate-us
            // check in `onResume` proceed again.
            lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    showHalloweenDailyDialog = false
                }
            })
            setOnActionListener(object : HalloweenDialogFragment.ActionListener {
                override fun onClaim() {
                    // Claiming shows the reward banner with a count of 1. Claiming itself adds no
                    // hints here.
                    notifyReward(1)
                }

                override fun onRewardEarned() {
                    notifyReward(2)
                    if (!isHintCountInitialized){
                        addHintCount+= 1
                    }else{
                        hintRewardViewModel.addHintRewardCount(1)
                    }
                }
            })
        }.show(supportFragmentManager, "halloween_daily_hint")
    }

    /**
     * Defers work until the main message queue is idle. Returning false removes the handler, so
     * the body runs once per `onCreate`.
     */
    private fun initLazy() {
        Looper.myQueue().addIdleHandler {
            PaintingTaskManager.loadOnIdle()
            PaintingTaskManager.prepareOnIdle()
            PaintingTaskManager.warmUpOnIdle()

            //统计用户收到推送开关状态
            if (PaintingApplication.isNewUser) {
                // Logged on every run for a new user, not once per day. The daily report below
                // uses its own date check.
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    EventTracker.logEvent("Notification_status_On")
                } else {
                    EventTracker.logEvent("Notification_status_Off")
                }
            }

            //上报用户通知权限开关状态 每天上报一次
            val preferences = DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            // Runs at most once per local calendar day. The stored date string must differ from
            // today's for the report to be sent.
            if (preferences.getString("prefReportAreNotificationsEnabled", "") != getTodayDate()) {
                val areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
                val bundle = Bundle()
                bundle.putString("btn", if (areNotificationsEnabled) "on" else "off")
                EventTracker.logEvent("Notification_Status", bundle)
                val todayString = getTodayDate()
                // Before Android O the value is written through PrefsHelper; from O on it is
                // written directly into misc_prefs. The read above always uses misc_prefs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.putString("misc_prefs", "prefReportAreNotificationsEnabled", todayString)
                } else {
                    DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                            .edit().putString("prefReportAreNotificationsEnabled", todayString).apply()
                }
            }

            return@addIdleHandler false
        }
    }

    /**
     * Compares the year, month and day fields in each calendar's own time zone. Example: a stored
     * timestamp of 0 falls in a different year from now, so the result is false.
     */
    private fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
        return (calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]) &&
                (calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH]) &&
                (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR])
    }

    /**
     * Tabs must be added in position order, because `add(index, …)` throws when the index exceeds
     * the list size. Hidden tabs still get entries so that every index lines up with its position
     * constant.
     */
    private fun setupViews() {
        setContentView(R.layout.activity_painting_task_list)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        rewardNotifyView = findViewById(R.id.reward_notify)
        flContent = findViewById(R.id.content)
        val textInactivatedColor = resources.getColor(R.color.tab_text_color_normal)

        tabLibrary = findViewById<TaskListContainerTabView>(R.id.tab_library).apply {
            setIconResources(R.drawable.tab_library_activated, R.drawable.tab_library_inactivated)
            setTabText(R.string.task_list_container_tab_library)
            setTextColors(resources.getColor(R.color.tab_text_color_library_activated), textInactivatedColor)
            setOnClickListener {
                // Tapping the active library tab scrolls its list to the top instead of rebuilding
                // the fragment.
                if (activatedPosition == TAB_POSITION_LIBRARY) {
                    (activatedFragment as? PaintingTaskListContainerFragment)?.scrollToTop()
                    return@setOnClickListener
                }

                activateTab(TAB_POSITION_LIBRARY)
                EventTracker.logEvent("Tab_Gallery_onClick")
            }
        }
        tabInfoList.add(TAB_POSITION_LIBRARY, Triple(tabLibrary, PaintingTaskListContainerFragment::class.java, "gallery"))

        tabMyWorks = findViewById<TaskListContainerTabView>(R.id.tab_my_works).apply {
            setIconResources(R.drawable.tab_my_works_activated, R.drawable.tab_my_works_inactivated)
            setTabText(R.string.task_list_container_tab_my_works)
            setTextColors(resources.getColor(R.color.tab_text_color_my_work_activated), textInactivatedColor)
            setOnClickListener {
                if (activatedPosition == TAB_POSITION_MY_WORKS) {
                    (activatedFragment as? LocalTaskListContainerFragment)?.scrollToTop()
                    return@setOnClickListener
                }

                activateTab(TAB_POSITION_MY_WORKS)
                EventTracker.logEvent("Tab_MyWorks_onClick")
            }
        }
        tabInfoList.add(TAB_POSITION_MY_WORKS, Triple(tabMyWorks, LocalTaskListContainerFragment::class.java, "my_works"))

        // Hidden tabs get no click listener here. They can only be reached through intents or
        // `activateTab`.
        tabDaily = findViewById<TaskListContainerTabView>(R.id.tab_daily).apply { visibility = View.GONE }
        tabInfoList.add(TAB_POSITION_DAILY, Triple(tabDaily, DailyFragment::class.java, "daily"))

        tabModule = findViewById<TaskListContainerTabView>(R.id.tab_module).apply { visibility = View.GONE }
        tabInfoList.add(TAB_POSITION_MODULE, Triple(tabModule, ModuleFragment::class.java, "explorer"))

        // 隐藏UGC入口
        tabUgc = findViewById<TaskListContainerTabView>(R.id.tab_ugc).apply { visibility = View.GONE }
        tabInfoList.add(TAB_POSITION_UGC, Triple(tabUgc, UgcTaskListContainerFragment::class.java, "ugc"))

        tabEvent = findViewById<TaskListContainerTabView>(R.id.tab_event).apply { visibility = View.GONE }
        tabInfoList.add(TAB_POSITION_EVENT, Triple(tabEvent, EventFragment::class.java, "event"))

        tabRanking = findViewById<TaskListContainerTabView>(R.id.tab_ranking)
            .apply { visibility = View.GONE }
        tabInfoList.add(TAB_POSITION_RANKING, Triple(tabRanking, RankingFragment::class.java, "ranking"))

        // Outside the Halloween journey interval the journey tab is hidden and has no click
        // listener, but it still fills index 7.
        tabJourney = if (HalloweenActivityInterval.isInHalloweenColorJourneyInterval()) {
            findViewById<TaskListContainerTabView>(R.id.tab_journey).apply {
                setIconResources(R.drawable.tab_journey_activated, R.drawable.tab_journey_inactivated)
                setTabText(R.string.journey)
                setTextColors(resources.getColor(R.color.tab_text_color_journey_activated), textInactivatedColor)
                setOnClickListener {
                    // Reselecting journey does nothing, unlike library and my works, which scroll
                    // to the top.
                    if (activatedPosition == TAB_POSITION_JOURNEY) {
                        return@setOnClickListener
                    }

                    activateTab(TAB_POSITION_JOURNEY, Bundle().apply {
                        putString(KEY_FROM, "tab")
                    })

                    EventTracker.logEvent("Tab_Journey_onClick")
                }
            }
        } else {
            findViewById<TaskListContainerTabView>(R.id.tab_journey).apply { visibility = View.GONE }
        }
        tabInfoList.add(TAB_POSITION_JOURNEY, Triple(tabJourney, JourneyFragment::class.java, "journey"))

        collectAnimation = findViewById(R.id.collect_view)

        // Initial content, activated without analytics. `onCreate` may switch tabs afterwards from
        // the intent extras.
        activateTab(TAB_POSITION_LIBRARY, null, false)
    }

    /**
     * Marks only the tab at `position` as activated and creates a fresh fragment for it, even if
     * the same tab was already shown. `activatedPosition` is updated even when `position` matches
     * no entry. The badges are refreshed afterwards against the new position.
     */
    fun activateTab(position: Int, bundle: Bundle? = null, reportAnalyticsEvent: Boolean = true) {
        tabInfoList.forEachIndexed { idx, (tabView, fragClass, tag) ->
            val isTabActivated = (position == idx)
            tabView.isActivated = isTabActivated
            if (isTabActivated) {
                // `Class.newInstance` needs a public no-argument constructor; the bundle reaches
                // the fragment only as its arguments.
                val fragment = fragClass.newInstance().apply { arguments = bundle }
                showFragment(fragment)
                activatedFragment = fragment
                (activatedFragment as? PaintingTaskListContainerFragment)?.setHighlightAreaListener { isHighlighted ->
                    notHighlightArea.visibility = if (isHighlighted) View.VISIBLE else View.GONE
                }
                (activatedFragment as? RankingFragment)?.setHighlightAreaListener { isHighlighted ->
                    notHighlightArea.visibility = if (isHighlighted) View.VISIBLE else View.GONE
                }
                (activatedFragment as? LocalTaskListContainerFragment)?.setHighlightAreaListener { isHighlighted ->
                    notHighlightArea.visibility = if (isHighlighted) View.VISIBLE else View.GONE
                }
                if (reportAnalyticsEvent) {
                    val params = Bundle().apply { putString("tab", tag) }
                    EventTracker.logEvent("PaintingTaskListActivity_onClick", params)
                }
            }
        }

        activatedPosition = position
        updateDailyIconBadge(position == TAB_POSITION_DAILY)
        updateModuleIconBadge(position == TAB_POSITION_MODULE)
        updateJourneyIconBadge(position == TAB_POSITION_JOURNEY)
    }

    /**
     * Needs the Process intent to carry "extra_module_key" and "extra_theme_key"; otherwise the
     * method returns without navigating. It waits for the module's items to load, then opens the
     * item whose id equals the theme key, or falls back to Direct and then to Process. Loading and
     * error states are ignored, so an error means no navigation.
     */
    fun getDirectToThemeByModule(tempMap: Map<GoToThemeIntentType, Intent>) {
        val processIntent = tempMap[GoToThemeIntentType.Process] ?: return
        val moduleKey = processIntent.getStringExtra("extra_module_key") ?: return
        val themeKey = processIntent.getStringExtra("extra_theme_key") ?: return
        val moduleType = processIntent.getIntExtra("extra_module_type", -1)
        val viewModel = ViewModelProviders.of(this, ModuleContentItemsViewModelFactory(this.application, moduleKey, moduleType))
                .get(ModuleContentItemsViewModel::class.java)
        viewModel.getModuleContentItems().observe(this) { resource ->
            if (resource?.status != ResourceState2.SUCCESS) return@observe
            // Removes every observer this activity holds on that LiveData, so navigation happens
            // once per call.
            viewModel.getModuleContentItems().removeObservers(this)
            val brief = resource.data?.items?.firstOrNull { it.id == themeKey }
            val targetIntent = if (brief != null) {
                ModuleDetailActivity.createIntent(this, moduleType, moduleKey, brief)
            } else {
                tempMap[GoToThemeIntentType.Direct] ?: processIntent
            }
            startActivity(targetIntent)
        }
    }

    /**
     * Shows a 52 dp square centred on (x, y) and shifted 13 dp right and down. At density 2, px =
     * 104, offset = 52 and 13 dp = 26, so left = x − 26. The view is hidden again after 500 ms.
     */
    fun showCollectAnimation(x: Float, y: Float) {
        val px = DensityUtils.dpToPx(52F).toInt()
        val offset = (px / 2).toFloat()
        collectAnimation.layoutParams = ConstraintLayout.LayoutParams(px, px)
        collectAnimation.x = x - offset + DensityUtils.dpToPx(13F).toInt()
        collectAnimation.y = y - offset + DensityUtils.dpToPx(13F).toInt()
        collectAnimation.visibility = View.VISIBLE
        collectAnimation.resumeAnimation()
        collectAnimation.playAnimation()
        // The no-argument `Handler` binds to the calling thread's looper, so this method must run
        // on a thread that has one, such as the main thread.
        Handler().postDelayed({
            collectAnimation.visibility = View.GONE
            collectAnimation.cancelAnimation()
        }, 500L)
    }

    /**
     * New shortcut cards reached the library: the library tab bounces once to point at them, and
     * onEnd runs when the bounce is over (the library marks the cards as shown there).
     */
    fun startCardNKAnimation(onEnd: () -> Unit) {
        // Scales the library tab from 1 to 1.2 and back on both axes over 600 ms. `onAnimationEnd`
        // also fires when an animator is cancelled, so `onEnd` still runs in that case.
        ObjectAnimator.ofPropertyValuesHolder(
            tabLibrary,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
        ).apply {
            duration = 600L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
        }.start()
    }

    override fun setListener(hci: HintControlInterface?) {
        // Each call replaces the previously stored controller.
        hintControl = WeakReference(hci)
    }

    /**
     * Completion callback passed to `playNotifyAnimation`. A zero width means the view was never
     * laid out, so it is hidden at once. Otherwise it fades to transparent over 500 ms and then
     * becomes GONE.
     */
    private val notifyRewardCompleteRunnable = Runnable {
        if (rewardNotifyView.width == 0) {
            rewardNotifyView.visibility = View.GONE
        } else {
            val animator = ObjectAnimator.ofPropertyValuesHolder(rewardNotifyView, PropertyValuesHolder.ofFloat(View.ALPHA, 0f)).apply {
                repeatCount = 0
                duration = 500L
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        rewardNotifyView.visibility = View.GONE
                    }
                })
            }
            animator.start()
        }
    }

    private fun notifyReward(rewardCount: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        // Resets the alpha because the previous fade leaves the view fully transparent.
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(rewardCount)
        rewardNotifyView.playNotifyAnimation(notifyRewardCompleteRunnable)
    }

    private fun switchAds(adRemoved: Boolean) {
        // The flag is inverted: `adRemoved` true turns ads off globally.
        AdEnabledFlags.setAdsEnabled(!adRemoved)
    }

    private fun syncAll(force: Boolean) {
        // Only failures are handled, by reporting the "FAILED" sync state. `force` is passed
        // through unchanged.
        SyncManager.syncAll(this, object : SyncManager.SyncCallback {
            override fun onError(error: Throwable) {
                SyncManager.reportSyncState(this@PaintingTaskListActivity, "FAILED")
            }
        }, force)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SHARE -> {
                // The share counts only if `ShareHolder.pendingShare` is set; `resultCode` is not
                // checked. Before Android O the flag is written through `PrefsHelper`, and from O
                // on it is written directly to `misc_prefs`.
                if (ShareHolder.pendingShare != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PrefsHelper.put(PrefsHelper.edit("misc_prefs"), "prefShared", true)
                    } else {
                        DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                                .edit().putBoolean("prefShared", true).apply()
                    }
                    ShareManager.onShared()
                }
            }
            REQUEST_CODE_SETTINGS -> {
                // Returning from settings marks settings data as changed for sync.
                DataSyncManager.onDataChanged(this, "type_settings")
            }

        }
    }

    /**
     * Entering the daily tab stores the current time and hides the "new" label. The label is then
     * recomputed: it shows when the stored visit fell on a different calendar day. Example: last
     * visit at 23:50, now 00:10, is only 20 minutes later but a different day, so the label shows.
     */
    private fun updateDailyIconBadge(inDaily: Boolean) {
        val nowTimestamp = System.currentTimeMillis()
        if (inDaily) {
            // 重置记时
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.put(PrefsHelper.edit("misc_prefs"), "prefDailyTabLastActivatedTimestamp", nowTimestamp)
            } else {
                // `apply` updates the in-memory preferences at once, so the read below already
                // sees this timestamp.
                DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                        .edit().putLong("prefDailyTabLastActivatedTimestamp", nowTimestamp).apply()
            }
            tabDaily.setNewLabelVisibility(View.GONE)
        }
        val now = Calendar.getInstance()
        now.timeInMillis = nowTimestamp
        // 判断是否同一天
        val last = Calendar.getInstance()
        val preferences = DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
        val lastDailyTabActivatedTimestamp = preferences.getLong("prefDailyTabLastActivatedTimestamp", 0L)
        last.timeInMillis = lastDailyTabActivatedTimestamp
        tabDaily.setNewLabelVisibility(if (isSameDay(now, last)) View.GONE else View.VISIBLE)
    }

    /**
     * Does nothing outside the journey interval. Inside it, the select marker shows on every tab
     * except journey itself.
     */
    private fun updateJourneyIconBadge(inJourney: Boolean) {
        if (HalloweenActivityInterval.isInHalloweenColorJourneyInterval()) {
            if (inJourney) {
                tabJourney.setSelectVisibility(View.GONE)
            } else {
                tabJourney.setSelectVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Same day-based rule as the daily badge, applied to the module tab's red dot with its own
     * timestamp key.
     */
    private fun updateModuleIconBadge(inModule: Boolean) {
        val nowTimestamp = System.currentTimeMillis()
        if (inModule) {
            // 重置记时
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.put(PrefsHelper.edit("misc_prefs"), "prefModuleTabLastActivatedTimestamp", nowTimestamp)
            } else {
                DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                        .edit().putLong("prefModuleTabLastActivatedTimestamp", nowTimestamp).apply()
            }
            tabModule.setRedDotVisibility(View.GONE)
        }
        val now = Calendar.getInstance()
        now.timeInMillis = nowTimestamp
        // 判断是否同一天
        val last = Calendar.getInstance()
        val preferences = DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
        val lastModuleTabActivatedTimestamp = preferences.getLong("prefModuleTabLastActivatedTimestamp", 0L)
        last.timeInMillis = lastModuleTabActivatedTimestamp
        tabModule.setRedDotVisibility(if (isSameDay(now, last)) View.GONE else View.VISIBLE)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the views and activates the library tab before the extras are read. The badge
        // updates in `activateTab` need every tab view assigned.
        setupViews()

        val preferences = PrefsHelper
        // 首次登录的时候IgnoreDate是空的，需要设置一下
        if (preferences.getString(this@PaintingTaskListActivity, "prefAchieveIgnoreDate") == ""){
            preferences.putString(this@PaintingTaskListActivity, "prefAchieveIgnoreDate", getTodayDate())
        }

        // These view models must exist before `initIAB` and before push handling, which can open
        // the Halloween dialog.
        hintRewardViewModel = ViewModelProviders
                .of(this, HintRewardViewModelFactory(this@PaintingTaskListActivity.application))
                .get(HintRewardViewModel::class.java)
        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(this@PaintingTaskListActivity.application))[DiamondViewModel::class.java]
        doneTaskListViewModel = ViewModelProviders
                .of(this, LocalTaskListViewModelFactory(1))
                .get(LocalTaskListViewModel::class.java)
        collectDialogViewModel = ViewModelProviders
                .of(this, CollectDialogViewModelFactory(this@PaintingTaskListActivity.application))
                .get(CollectDialogViewModel::class.java)
        initIAB()

        // When extras exist without "targetType", `getInt` returns 0 rather than -1, so
        // `handlePushIntent` runs and matches no branch.
        val targetType = intent?.extras?.getInt("targetType") ?: -1
        val targetValue = intent?.extras?.getString(PushConstants.PUSH_EXTRA_KEY) ?: ""
        if (targetType != -1 || targetValue != "") {
            handlePushIntent(intent)
        }
        var christmasPromotionStarted = false
        intent?.extras?.let { extras ->
            var showPromotion = false
            if (extras.getBoolean(KEY_SHOW_PROMOTION, false)) {
                // The promotion opens only when the collect hint cannot show.
                showPromotion = !collectDialogViewModel.canShowCollectHint()
            }
            extras.remove(KEY_SHOW_PROMOTION)
            if (showPromotion) {
                HalloweenPromotionActivity.start(this)
            }
            // The Christmas promotion also needs a stored timestamp of 0. Starting it suppresses
            // the privacy policy dialog below.
            if (showPromotion && PrefsHelper.getLong(this, "prefLastChristmasPromotionTimestamp") == 0L) {
                startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this, true, true,
                        null, false, intent, "openscreen", 0))
                christmasPromotionStarted = true
            }
            // Copies only the sub-page extras that are present into the tab bundle. This
            // activation logs analytics, unlike the initial library activation.
            extras.getInt(KEY_MOVE_TO_PAGE, -1).let { tabPosition ->
                if (tabPosition != -1) {
                    val moveToBundle = Bundle()
                    extras.getInt(KEY_MOVE_TO_SUBPAGE_INDEX, -1).let { moveToInt ->
                        if (moveToInt != -1) { moveToBundle.putInt(KEY_MOVE_TO_SUBPAGE_INDEX, moveToInt) }
                    }
                    extras.getString(KEY_MOVE_TO_SUBPAGE_KEY)?.let { moveToKey -> moveToBundle.putString(KEY_MOVE_TO_SUBPAGE_KEY, moveToKey) }
                    extras.getString(KEY_MOVE_TO_SUB_THEME_KEY)?.let { moveToThemeKey -> moveToBundle.putString(KEY_MOVE_TO_SUB_THEME_KEY, moveToThemeKey) }
                    val openFrom = extras.getString(KEY_FROM) ?: ""
                    if (openFrom.isNotEmpty()) { moveToBundle.putString(KEY_FROM, openFrom) }
                    activateTab(tabPosition, moveToBundle)
                }
            }
        }



        // The privacy dialog is skipped while a promotion, the collect hint or the Halloween
        // dialog has priority.
        if (!christmasPromotionStarted
                && PrivacyPolicyDialogFragment.shouldShowPrivacyPolicy(this)
        ) {
            if (!collectDialogViewModel.canShowCollectHint() && !showHalloweenDailyDialog) {
                PrivacyPolicyDialogFragment.newInstance().also { frag ->
                    frag.onActionListener = object : PrivacyPolicyDialogFragment.OnActionListener {
                        override fun onPrivacyPolicyClicked() {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(SettingsActivity.URL_PRIVACY_POLICY)
                                }
                                safedkStartActivity(this@PaintingTaskListActivity, intent)
                            } catch (e: ActivityNotFoundException) {
                                ToastHolder.makeText(this@PaintingTaskListActivity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onAgreeClicked() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                // Stores agreement with the same Android O split used for the
                                // other `misc_prefs` writes, then reports the preference change
                                // for sync.
                                PrefsHelper.put(PrefsHelper.edit("misc_prefs"), "prefPrivacyPolicyDialogAgreed", true)
                            } else {
                                DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                                        .edit().putBoolean("prefPrivacyPolicyDialogAgreed", true).apply()
                            }
                            DataSyncManager.onDataChanged(this@PaintingTaskListActivity, "type_shared_preference")
                        }
                    }
                }.show(supportFragmentManager, "privacy_policy_dialog")
            }
        }

        //求分享红点初始化
        achievementListViewModel = ViewModelProviders
                .of(this, AchievementListViewModelFactory(this.application))
                .get(AchievementListViewModel::class.java)

        achievementListViewModel.achievementItemList.observe(this) { r ->
            StringBuilder("onChange, status: ")
                    .append(r?.status)
                    .append(", message: ")
                    .append(r?.message)
                    .append(", data: ")
                    .append(r?.data?.size)
                    .toString()
            if (r?.status == ResourceState2.SUCCESS) {
                val today = getTodayDate()
                val achievePreferences = DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                if (achievePreferences.getString("prefAchieveIgnoreDate", "") != today) {
                }
            }
        }

        // Created here so the token view model is scoped to this activity.
        xmasTokenViewModel = ViewModelProvider(this, XmasTokenViewModelFactory(application))[XmasTokenViewModel::class.java]

        // The listener is registered through `PrefsHelper`; `onDestroy` unregisters it from the
        // `misc_prefs` preferences.
        PrefsHelper.registerListener(this, sharedPreferenceChangeListener)
        initLazy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes true when uploading the analytics report as the activity goes away.
        EventTracker.uploadEventReport(true)
        DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Every touch goes to the "bolts" touch detector before normal dispatch, and the return
        // value comes from the standard dispatch.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
    /**
     * Adds the immersive full-screen flags to the flags already set. It is reapplied on every
     * resume.
     */
    private fun setSystemUiVisibility() {
        var uiOptions = window.decorView.systemUiVisibility
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = uiOptions
    }
    /**
     * `setIntent` is not called, so the activity's `intent` still returns the launching one.
     * Unlike `onCreate`, this path ignores the push constant key, the promotion flag and
     * `KEY_FROM`.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The explicit -1 default means intents without "targetType" skip push handling here.
        val targetType = intent?.extras?.getInt("targetType", -1) ?: -1
        if (targetType != -1 && intent != null) {
            handlePushIntent(intent)
        }
        intent?.extras?.let { extras ->
            extras.getInt(KEY_MOVE_TO_PAGE, -1).let { position ->
                if (position != -1) {
                    val bundle = Bundle()
                    extras.getInt(KEY_MOVE_TO_SUBPAGE_INDEX, -1).let { int ->
                        if (int != -1) { bundle.putInt(KEY_MOVE_TO_SUBPAGE_INDEX, int) }
                    }
                    extras.getString(KEY_MOVE_TO_SUBPAGE_KEY)?.let { key -> bundle.putString(KEY_MOVE_TO_SUBPAGE_KEY, key) }
                    extras.getString(KEY_MOVE_TO_SUB_THEME_KEY)?.let { key -> bundle.putString(KEY_MOVE_TO_SUB_THEME_KEY, key) }
                    activateTab(position, bundle)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setSystemUiVisibility()
        // Refreshes the badges on every resume because the calendar day may have changed while the
        // screen was paused.
        updateModuleIconBadge(activatedPosition == TAB_POSITION_MODULE)
        updateDailyIconBadge(activatedPosition == TAB_POSITION_DAILY)
        updateJourneyIconBadge(activatedPosition == TAB_POSITION_JOURNEY)

        //rate us 流程
        if (!PaintingTaskListFragment.showGetGift) {
            if (FirebaseRemoteConfigManager.getInstance().isRateUsDialogEnabled) {
                val preferences = DensityUtils.wrapPreferences(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                // The gate is the stored "prefAppContinueClicked" flag, not the key written by the
                // privacy dialog.
                val isPrivacyPolicyDialogAgreed = preferences.getBoolean("prefAppContinueClicked", false)

                if (isPrivacyPolicyDialogAgreed &&
                        !collectDialogViewModel.canShowCollectHint() &&
                        !showHalloweenDailyDialog) {
                    // Counts the finished works currently loaded, or 0 if they have not loaded.
                    // Example: a remote threshold of 3 with three finished works shows the dialog.
                    val finishedCount = (doneTaskListViewModel.paintingTaskBriefs.value?.data as? PaintingTaskBriefList)?.displayList?.size
                                ?: 0
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    if (finishedCount.toLong() >= manager.getLong("rate_us_finish_count", manager.defaults["rate_us_finish_count"] as Long)) {
                        RateUsManager.rateSource = 2
                        RateUsManager.showRateDialog(this@PaintingTaskListActivity, false)
                    }
                }
            }
        }
        // The key is consumed once: it is read and then removed, so later resumes skip it.
        if (PrefsHelper.getPreferences().contains("prefAchieveFinishId")) {
            PrefsHelper.readValue(this, "prefAchieveFinishId")
            PrefsHelper.remove(this, "prefAchieveFinishId")
        }

        // Also checked on resume, so a subscriber who keeps the app open across days still
        // receives the periodic diamonds.
        giveDiamondForSubscriber()
    }

    fun showCollectDialog() {
    }

    /**
     * Called by `showFragment` on every tab switch. Each call replaces the stored timer reference.
     */
    fun startScheduleToCheckLogInAccount() {
        timer = SyncManager.startCheckSchedule()
    }

    fun stopScheduleToCheckLogInAccount() {
        // Safe to call before any schedule exists, because the null timer is skipped.
        timer?.cancel()
    }

}
