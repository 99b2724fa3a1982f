/*
 * Shows the splash screen while the app records its launch time, starts billing, handles a bonus
 * deep link and initializes the ad SDK. It then sends the user either to a full-screen ad or to
 * the task list. onCreate prepares data, the layout and the billing observers. onStart consumes
 * any deep link and calls startActivityADControl, which starts a CountdownAdTimer that drives the
 * animation progress and picks the destination. onStop cancels the countdown, and the next onStart
 * builds a new one, so navigation only happens while the activity is started.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.BlockedResCallback
import com.ixvonix.lib.BlockedResources
import com.ixvonix.lib.BonusSubscriber
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.SdkInitListener
import com.ixvonix.lib.ShowWindow
import com.ixvonix.lib.SplashAnimation
import com.ixvonix.lib.TaskListStore
import com.ixvonix.lib.PrefsExtensions
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Timer
import kotlin.random.Random

class SplashActivity : HideNavigationBarActivity() {
    /**
     * Internal so that CountdownAdTimer can drive it. It is nulled in onDestroy, which is why the
     * timer reaches it only through safe calls.
     */
    internal var animation: SplashAnimation? = null
    private var timer: Timer? = null
    /**
     * The single active countdown. Each startActivityADControl call replaces it, and onStop
     * cancels it.
     */
    private var adTimer: CountDownTimer? = null
    private lateinit var mBillingViewModel: BillingViewModel
    /**
     * These two flags cache the latest value of each billing LiveData, so either observer can
     * combine its new value with the other's last one.
     */
    private var isSubscribed = false
    private var isRemoveAd = false
    /**
     * With key_end_and_finish the activity only finishes. Otherwise a local-push extra is turned
     * into target extras, and every extra is forwarded to PaintingTaskListActivity.
     */
    internal fun gotoMain() {
        if (intent.hasExtra("key_end_and_finish")) {
            finish()
            return
        }
        HalloweenPromotionActivity.showPromotion(this@SplashActivity)
        if (intent.hasExtra("EXTRA_LOCAL_PUSH_INFO")) {
            val info = intent.getStringExtra("EXTRA_LOCAL_PUSH_INFO")!!
            // The extra must hold at least two space-separated tokens: the push type first and the
            // push name second.
            val infoArr = info.split(" ")
            // The extra is removed before the extras are copied at the end, so the task list never
            // receives the raw push string.
            intent.removeExtra("EXTRA_LOCAL_PUSH_INFO")
            val localPushType = infoArr[0]
            val localPushName = infoArr[1]
            var remark = ""
            val configManager =
                FirebaseRemoteConfigManager.initWithContext(this@SplashActivity)
            val taskListKey = configManager.activeUserDefaultTaskListKey
            // The all-user and inactive-day names share the same target extras and differ only in
            // remark. For example, a name of PushTypeInactive5Days logs user "5day". Unknown names
            // add no target extras and are logged with an empty remark.
            when (localPushName) {
                "PushTypeAllUser" -> {
                    remark = "all"
                    intent.putExtra("targetType", 70)
                    intent.putExtra("targetValue", taskListKey)
                }
                "PushTypeInactive3Days" -> {
                    remark = "3day"
                    intent.putExtra("targetType", 70)
                    intent.putExtra("targetValue", taskListKey)
                }
                "PushTypeInactive5Days" -> {
                    remark = "5day"
                    intent.putExtra("targetType", 70)
                    intent.putExtra("targetValue", taskListKey)
                }
                "PushTypeInProgress" -> {
                    intent.putExtra("targetType", 99999)
                }
            }
            if (localPushName == "PushTypeInProgress") {
                EventTracker.logEvent("InProgress_AutoPush_onClick")
            } else {
                EventTracker.logEvent("LocalPush_onClick", ParseUtils.bundleOf("type", localPushType, "user", remark))
            }
        }
        BaseActivity.needToRestartSplash = false
        startActivity(PaintingTaskListActivity.createIntent(this@SplashActivity).putExtras(intent))
        finish()
    }

    /**
     * Both branches copy all extras. The first branch also sets key_end_and_finish to true, so the
     * ad activity sees that flag with a boolean value.
     */
    internal fun gotoShowAd() {
        if (intent.hasExtra("key_end_and_finish")) {
            startActivity(
                Intent(this@SplashActivity, ShowFullScreenAdActivity::class.java)
                    .putExtras(intent).putExtra("key_end_and_finish", true)
            )
        } else {
            startActivity(
                Intent(this@SplashActivity, ShowFullScreenAdActivity::class.java)
                    .putExtras(intent)
            )
        }
        finish()
    }

    /**
     * Each observer stores its own flag and ORs it with the other stored flag, so ads stay
     * disabled while either purchase is active, whatever the emission order. For example,
     * subscribed=true followed by removeAd=false still calls switchAds(true).
     */
    private fun initIAB() {
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        mBillingViewModel.subscribedLiveData.observe(this) { subscribe: Boolean ->
            isSubscribed = subscribe
            switchAds(subscribe || isRemoveAd)
        }
        mBillingViewModel.iabRemoveAdLiveData.observe(this) { removeAd: Boolean ->
            isRemoveAd = removeAd
            switchAds(isSubscribed || removeAd)
        }
    }

    // 若配置为max广告,则使用max广告
    val isAdLoaded: Boolean
        get() =
            if (isUseMaxAd) {
                AdConfigManager.isLoaded("continue")
            } else {
                // Non-Max path: true when any wrapper in resumeAdWrappers is ready.
                UnlockStateManager.hasReadyWrapper(this, BaseActivity.resumeAdWrappers)
            }

    // 判断第一梯队的广告是否加载
    val isHighPriceAdLoaded: Boolean
        get() =
            if (isUseMaxAd) {
                // On the Max path both properties check the same "continue" placement, so the
                // early and final checks in the timer behave alike.
                AdConfigManager.isLoaded("continue")
            } else {
                UnlockStateManager.isFirstWrapperReady(this, BaseActivity.resumeAdWrappers)
            }

    /**
     * Re-read from remote config on every access rather than cached.
     */
    private val isUseMaxAd: Boolean
        get() = FirebaseRemoteConfigManager.getInstance().splashAdType == "max_ins_ad"
    private fun loadAd() {
        if (isUseMaxAd) {
            AdConfigManager.loadAd(this, "continue")
        } else {
            UnlockStateManager.preloadAds(this, "splash", BaseActivity.resumeAdWrappers)
        }
    }

    /**
     * Returns true only when BaseActivity allows a splash ad, and calls showPromotion each time it
     * does. The timer calls this on every tick after the show window, so that call can repeat.
     */
    internal fun needToShowSplashAd(): Boolean {
        return if (BaseActivity.shouldShowSplashAd(this, false)) {
            HalloweenPromotionActivity.showPromotion(this)
            true
        } else {
            false
        }
    }

    /**
     * Only the bonus parameter is handled. It clears the disposable default task list key, flags
     * the gift for PaintingTaskListFragment, and sends the bonus request on the IO scheduler with
     * the result delivered on the main thread.
     */
    private fun parseDeepLink(uri: Uri) {
        val bonus = uri.getQueryParameter("bonus")
        if (bonus != null) {
            //当有礼物时，给它清除掉
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putString(
                    "misc_prefs",
                    "prefDisposableDefaultTaskListKey",
                    ""
                )
            } else {
                val preferences =
                    PrefsExtensions.wrap(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                preferences
                    .edit()
                    .putString(
                        "prefDisposableDefaultTaskListKey",
                        ""
                    )
                    .apply()
            }
            PaintingTaskListFragment.showGetGift = true
            PaintingTaskListFragment.giftId = bonus
            ExecuteStateRepository.sendBonusRequest(bonus)
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(MainThreadScheduler.getMainThread())
                .subscribe(BonusSubscriber(bonus))
        } else {
            val exception = Exception("DeepLink invalid : $uri")
            val ratio = FirebaseRemoteConfigManager.getInstance().getNonFatalReportRatio()
            // The ratio acts as a percentage. With a ratio of 30, the exception is recorded when
            // nextInt returns 0..29, about 30% of invalid links.
            if (ratio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * Runs only when the application is a PaintingApplication. Locally saved blocked ids are added
     * to the shared set first, and then the server list is requested with BlockedResCallback.
     */
    private fun preloadingData() {
        (application as? PaintingApplication)?.let {
            TaskListStore(PaintingApplication.holidayThemes)
            // 请求blocked_resource配置 没有的话设置为空set 有的话根据配置删除
            val preferences =
                PrefsExtensions.wrap(it.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            BlockedResources.blockedIds.addAll(HashSet(ParseUtils.getStringSet(preferences, "prefBlockedResSet")))
            RequestManager.instance.getCommonApi().delResource.enqueue(BlockedResCallback(it))
        }
    }

    /**
     * Runs on every onStart and after every activity result. The SDK is initialized only while
     * SdkInitListener reports it is not yet initialized.
     */
    private fun startActivityADControl() {
        if (!SdkInitListener.initialized) {
            val sdk = AppLovinSdk.getInstance(applicationContext)
            sdk.setMediationProvider(AppLovinMediationProvider.MAX)
            sdk.initializeSdk(SdkInitListener)
        }
        if (needToShowSplashAd()) {
            loadAd()
        }
        animation?.startAnimation(this)
        // Values of 0 or less default to 6 seconds, values under 100 are read as seconds and
        // multiplied by 1000, and larger values are taken as milliseconds. For example, 5 becomes
        // 5000 ms.
        var delayTime =
            FirebaseRemoteConfigManager.getInstance().getSplashEndTime()
        if (delayTime <= 0) delayTime = 6
        if (delayTime < 100) delayTime *= 1000
        val showWindow = ShowWindow()
        var windowTime =
            FirebaseRemoteConfigManager.getInstance().getSplashShowTime()
        if (windowTime <= 0) windowTime = 4
        if (windowTime < 100) windowTime *= 1000
        showWindow.windowMillis = windowTime.toLong()
        // The window never exceeds the total delay. For example, a show time of 8 against an end
        // time of 5 gives 8000 capped to 5000.
        if (windowTime > delayTime) {
            showWindow.windowMillis = delayTime.toLong()
        }

        // Any earlier countdown is cancelled so that two timers cannot both navigate.
        adTimer?.cancel()
        adTimer =
            CountdownAdTimer(
                activity = this@SplashActivity,
                millisInFuture = delayTime.toLong(),
                showWindow = showWindow
            )
        adTimer?.start()
    }

    /**
     * Blocked resources are loaded before the layout. The billing connection starts before initIAB
     * attaches its observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preloadingData()
        setContentView(R.layout.activity_splash)
        animation = SplashAnimation().apply {
            allContainer = findViewById<ConstraintLayout>(R.id.v_splash_layout)
        }
        val loggedInTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.putLong(PrefsHelper.getPrefs("misc_prefs"), "prefAppLastLaunchTimestamp", loggedInTime)
        } else {
            val preferences =
                PrefsExtensions.wrap(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            preferences
                .edit()
                .putLong(
                    "prefAppLastLaunchTimestamp",
                    loggedInTime
                )
                .apply()
        }
        DataSyncManager.notifyDataChanged(this@SplashActivity, "type_shared_preference")
        IabRepository.getInstance(this).startBillingConnection()
        initIAB()
    }

    override fun onDestroy() {
        // The container's background and child views are cleared before the animation reference is
        // dropped.
        animation?.allContainer?.apply {
            setBackgroundResource(0)
            removeAllViews()
        }
        animation = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Back presses are ignored while the splash is showing.
     */
    override fun onBackPressed() {
    }

    override fun onStart() {
        super.onStart()
        intent?.dataString?.let {
            // Data is cleared before parsing so that a later onStart does not process the same
            // link again.
            intent.data = null
            parseDeepLink(Uri.parse(it))
        }
        startActivityADControl()
    }

    /**
     * Ticks every 100 ms over the computed delay.
     */
    private class CountdownAdTimer(
        private val activity: SplashActivity,
        private val millisInFuture: Long,
        private val showWindow: ShowWindow
    ) : CountDownTimer(millisInFuture, 100) {

        override fun onTick(ms: Long) {
            // The remaining time as a percentage, so it falls from 100 toward 0. For example, 3000
            // ms left of 6000 gives 50.
            val progress = (100 * ms / millisInFuture).toInt()
            activity.animation?.onProgress(activity, progress)
            // True once the elapsed time reaches the window. With a total of 6000 and a window of
            // 4000, checks start when 2000 ms or less remain. When the window equals the total,
            // the decision is left to onFinish.
            if (ms <= millisInFuture - showWindow.windowMillis) {
                // During the window only a high-priority ad triggers an early jump. If an ad is
                // wanted but that tier is not ready, the timer keeps waiting.
                if (activity.needToShowSplashAd() && activity.isHighPriceAdLoaded) {
                    activity.gotoShowAd()
                    cancel()
                }
                if (!activity.needToShowSplashAd()) {
                    activity.gotoMain()
                    cancel()
                }
            }
        }

        /**
         * At the end any loaded ad is accepted; otherwise the user goes to the task list.
         */
        override fun onFinish() {
            activity.animation?.onFinish(activity)
            if (activity.needToShowSplashAd() && activity.isAdLoaded) {
                activity.gotoShowAd()
            } else {
                activity.gotoMain()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Starts a fresh countdown after returning from another activity.
        startActivityADControl()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps the timer from navigating while the activity is stopped; onStart
        // starts a new one.
        adTimer?.cancel()
        adTimer = null
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Enables ads only when neither a subscription nor an ad removal is active.
     */
    private fun switchAds(removeAds: Boolean) {
        AdEnabledFlags.setAdsEnabled(!removeAds)
    }
}
