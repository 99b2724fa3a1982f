/*
 * Runs application startup as a suspending extension on PaintingApplication. It sets up a WebView
 * data directory for each extra process and wires attribution and deep-link handlers. It sizes
 * device memory, flags known problem devices, and starts the ad SDKs and billing. It then migrates
 * or seeds preferences, configures event reporting and resolves a country code. The static flags
 * on PaintingApplication carry results between steps: unsupportedDevice must be settled by the
 * device lists before the ad-SDK block reads it. Non-fatal exceptions are reported only for a
 * sampled share given by nonFatalReportRatio.
 */
package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment
import com.norsalix.art.activity.fragment.UnlimitedHintsPromotionDialogFragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/**
 * Steps up to the delay(5000L) run at once; the install-age steps run five seconds
 * later, and only if the coroutine is still active.
 */
suspend fun PaintingApplication.onCreateTasks() {
    val appContext = applicationContext

    // The process name can be null, and the main process has the package name, so only named
    // secondary processes get a suffix.
    val processName = PaintingApplication.getProcessName(appContext)
    // Each extra process needs its own WebView data directory on Android P and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && packageName != processName && processName != null) {
        try {
            // WebView throws if its data directory is set after WebView was already used in this
            // process, so the call is guarded and startup continues on failure.
            WebView.setDataDirectorySuffix(processName)
        } catch (e: Exception) {
            // Random.nextInt(0, 100) yields 0..99, so a ratio of 100 reports every exception and a
            // ratio of 30 reports about three in ten.
            if (nonFatalReportRatio() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    AppLinkData.fetchDeferredAppLinkData(appContext, DeferredAppLinkHandler(this@onCreateTasks))

    // The listeners are attached to the config before Adjust.onCreate, so the SDK has them from
    // its first callback.
    val config = AdjustConfig(appContext, "YOUR_ADJUST_APP_TOKEN", "production")
    config.setOnAttributionChangedListener(AttributionListener(this@onCreateTasks))
    config.setOnDeeplinkResponseListener(DeeplinkResponseHandler(this@onCreateTasks))
    Adjust.onCreate(config)

    // Fill the ad-id cache from the stored values
    for (g in UnlockStateManager.AD_ID_NAMES) {
        // The lock is held for one read and put per name, and names with no stored value leave the
        // cache entry untouched.
        synchronized(UnlockStateManager.adIdCache) {
            val id = CommonUtils.getValue(appContext, g)
            if (id != null) {
                UnlockStateManager.adIdCache.put(g, id)
            }
        }
    }

    // This list is consulted only when total RAM is at most 1 GB and the device was not already
    // flagged.
    val knownCrashNotSupportedConfig = arrayListOf("HWDRA-MG", "HWBG2", "Multilaser_E",
            "Multilaser_E_Lite", "ML-JI22-M7SQC_Plus",
            "ML-JI07-M7S-LITE", "pettyl",
            "j4corelte", "tiare", "mmh6lm", "A7_WF",
            "fortuna3gdtv", "fortunalte",
            "titan_udstv")
    val notSupportStellaWatermark = arrayListOf("HWDRA-MG", "HWBG2", "pokerp", "pettyl", "ali", "ali_n",
            "fiji", "aljeter", "jeter", "aljeter_n", "channel", "albus", "potter", "potter_nt",
            "potter_n", "sanders", "sanders_n", "sanders_nt", "montana", "montana_n",
            "titan_udstv", "titan_umts", "titan_umtsds", "falcon_cdma", "falcon_umts",
            "falcon_umtsds", "addison", "ahannah", "hannah", "rhannah",
            "VLE5", "VLE5A",
            "tiare", "NE1", "Multilaser_E", "Multilaser_E_Lite", "ML-TI-MS40G", "j4corelte",
            "fortuna3g", "fortuna3gdtv", "fortunalte", "fortunave3g",
            "grandprimevelteltn", "grandprimeve3g", "grandprimeve3gdtv",
            "bali", "IRM_sprout", "blackjack"
    )
    // Matching is case-insensitive against Build.DEVICE and stops at the first hit.
    for (p in notSupportStellaWatermark) {
        if (p.equals(Build.DEVICE, ignoreCase = true)) {
            PaintingApplication.unsupportedDevice = true
            break
        }
    }
    // Buckets total memory in GB upward, so 1.8 gives "2G", 4.5 gives "5G" and 6.0 gives
    // "BigThan5G".
    fun convert(fl: Float): String {
        if (fl <= 1) return "1G"
        if (fl <= 1.5) return "1_5G"
        if (fl <= 2) return "2G"
        if (fl <= 2.5) return "2_5G"
        if (fl <= 3) return "3G"
        if (fl <= 3.5) return "3_5G"
        if (fl <= 4) return "4G"
        if (fl <= 5) return "5G"
        return "BigThan5G"
    }
    // The label lets a matched problem device return early and skip both analytics calls.
    run memoryReport@{
        val memoryLabel = try {
            val maxMemoryByMB = PaintingTaskView.getMemoryClass(this@onCreateTasks)
            val totalMaxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024
            // This flag needs both limits to hold; getMaxMemory is converted from bytes to MB
            // first.
            PaintingApplication.lowMemoryDevice = maxMemoryByMB <= 770 && totalMaxMemory <= 384
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager != null) {
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // Total RAM is converted from bytes to GB, so 3,221,225,472 bytes gives 3.0.
                PaintingApplication.scaleFactor =
                    (memoryInfo.totalMem / 1024f / 1024 / 1024)
                "totalMem " + PaintingApplication.scaleFactor
                // Under 1.5 GB of RAM, the device is also marked low memory regardless of the
                // earlier test.
                if (PaintingApplication.scaleFactor < 1.5f) PaintingApplication.lowMemoryDevice = true
                if (PaintingApplication.scaleFactor <= 1.0f && !PaintingApplication.unsupportedDevice) {
                    for (p in knownCrashNotSupportedConfig) {
                        if (p.equals(Build.DEVICE, ignoreCase = true)) {
                            PaintingApplication.unsupportedDevice = true
                            // A matched device skips the memory analytics below
                            return@memoryReport
                        }
                    }
                }
                // The bucket becomes the label; a missing ActivityManager or any exception yields
                // "NaN" instead.
                convert(PaintingApplication.scaleFactor)
            } else {
                "NaN"
            }
        } catch (e: Exception) {
            if (nonFatalReportRatio() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            "NaN"
        }
        // The label names both the user property and the event, so 2.0 GB logs the event "Mem_2G".
        FirebaseAnalytics.getInstance(this@onCreateTasks).setUserProperty("totalMemory", memoryLabel)
        FirebaseAnalytics.getInstance(this@onCreateTasks).logEvent("Mem_${memoryLabel}", null)
    }
    val resources = resources

    val app_name = resources?.getString(R.string.app_name)

    AdEnabledFlags.adEnabled = true
    AdEnabledFlags.paidEventListener = AppLovinTracker.paidEventListener.value

    val YOUR_CONTEXT_OR_APPLICATION: Context = this

    // This initializer runs on every device, whereas the AppLovin and Amazon setup below runs only
    // when unsupportedDevice is false.
    AdSdkInitializer.initialize(appContext)

    if(!PaintingApplication.unsupportedDevice) {
        try {
            // A NullPointerException from the privacy settings is sampled and logged, and SDK
            // initialization still proceeds.
            AppLovinPrivacySettings.setHasUserConsent(true, YOUR_CONTEXT_OR_APPLICATION)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            if (nonFatalReportRatio() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        try {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, YOUR_CONTEXT_OR_APPLICATION)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            if (nonFatalReportRatio() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        AppLovinSdk.initializeSdk(YOUR_CONTEXT_OR_APPLICATION)

        val appKey = "YOUR_AMAZON_APP_KEY"
        // The app key is registered before the network, MRAID and logging settings are applied.
        AdRegistration.getInstance(appKey, this)
        // Add MAX mediation identifier
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.enableTesting(false)
        AdRegistration.enableLogging(false)
    }

    val billingRepo =
            IabRepository.getInstance(appContext)
    // The billing connection starts on every device, supported or not.
    billingRepo.startBillingConnection()

    val versionCode = 9

    // A stored value of 0 means no version was ever recorded.
    val old_version_code =
            HighlightPatternPrefs.getInt("paint_app_version_code", 0)

    // With stored 0 this is a fresh install, so upgraded is false. With stored 5, upgraded is true
    // and the migrations for versions at most 1 are skipped.
    if (versionCode > old_version_code) {
        // Update the recent version so that we can detect the version upgrades
        PrefsHelper.put(PrefsHelper.defaultPreferences(), "paint_app_version_code", versionCode)
        PaintingApplication.upgraded = old_version_code != 0
        if (PaintingApplication.upgraded) {
            Log.i("PaintingApp", "onUpgrade")
            FirebaseAnalytics.getInstance(this@onCreateTasks)
                .setUserProperty("country", getLocaleCountry())
            if (old_version_code <= 0) {
                // Pattern modes 0 and 2 are remapped to 3; any other mode, including the default
                // 1, is kept.
                val areaPatternMode = HighlightPatternPrefs.getInt(
                    this@onCreateTasks,
                    "prefHighlightAreaPattern",
                    1
                )
                HighlightPatternPrefs.putInt(
                    this@onCreateTasks,
                    "prefHighlightAreaPattern",
                    if ((areaPatternMode == 0 || areaPatternMode == 2)) 3 else areaPatternMode
                )
            }
            if (old_version_code < 0) {
                PeriodicalHintCounter.setCount(HighlightPatternPrefs.getInt("prefPeriodicalHintCount"))
            }
            if (old_version_code <= 1) {
                // The same flag is written through one of two preference paths, chosen by the
                // Android version.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(
                        PrefsHelper.preferences("misc_prefs"), "pref2020HalloweenObtain",
                        true
                    )
                } else {
                    PrefsExtensions.wrap(
                        appContext.applicationContext.getSharedPreferences(
                            "misc_prefs",
                            Context.MODE_PRIVATE
                        )
                    )
                        .edit().putBoolean("pref2020HalloweenObtain", true).apply()
                }
            }

            // The install time for this version is recorded only on an upgrade, not on a fresh
            // install.
            HighlightPatternPrefs.putLong(
                "paint_current_version_install_time",
                System.currentTimeMillis()
            )
        }
    }

    if (PaintingApplication.firstLaunch) {
        Log.i("PaintingApp", "onFirstOpen")
        // A new random UUID is stored as the device identifier on first launch only.
        val uuid = UUID.randomUUID()
        val deviceId = uuid.toString()
        PrefsHelper.put(PrefsHelper.defaultPreferences(), "prefDeviceUuid", deviceId)

        HighlightPatternPrefs.putBoolean("prefShowCompleteInLibraryDoAbTest", true)
        HighlightPatternPrefs.putBoolean("prefAnimEffectThumbnail", true)
        UnlimitedHintsPromotionDialogFragment.timeToShow = false
        PrivacyPolicyDialogFragment.showThisTime = true
        HighlightPatternPrefs.putBoolean(
            this@onCreateTasks,
            "prefStartPaintGuideShown",
            false
        )
        HighlightPatternPrefs.putBoolean(
            this@onCreateTasks,
            "prefPaintGuideShown",
            false
        )
        HighlightPatternPrefs.putBoolean(
            this@onCreateTasks,
            "prefHintGuideShown",
            false
        )
        // The change notice is sent after the guide flags are written and before the remaining
        // first-launch writes.
        DataSyncManager.notifyDataChanged(
            this@onCreateTasks,
            "type_shared_preference"
        )
        // These steps also fix the pattern mode at 3 and the install timestamp, which the delayed
        // step reads.
        HalloweenPromotionActivity.ignoreShowWhenLaunchApp = true
        FirebaseAnalytics.getInstance(this@onCreateTasks)
            .setUserProperty("country", getLocaleCountry())
        HighlightPatternPrefs.putLong(
            this@onCreateTasks,
            "prefInstallTimestampMillis",
            System.currentTimeMillis()
        )
        HighlightPatternPrefs.putInt(
            this@onCreateTasks,
            "prefHighlightAreaPattern",
            3
        )
        HighlightPatternPrefs.putBoolean(
            this@onCreateTasks,
            "prefFinishedVibration",
            false
        )
    }

    EventTracker.appContext = appContext
    // Only installs older than one day are marked "old"; otherwise the state keeps its existing
    // value.
    if (PaintingApplication.daysSinceInstall > 0) {
        EventTracker.state = "old"
    }
    val eventReport = EventTracker.eventReport
    eventReport.packageName = packageName
    eventReport.country = getLocaleCountry()
    eventReport.version = versionCode
    // Reporting to the server stays off unless the stored flag is true.
    EventTracker.reportEnabled = PrefsExtensions.wrap(
            appContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        )
            .getBoolean("prefEventReportToServer", false)

    eventReport.uid = UidUtils.getUID(this@onCreateTasks)
    // Ad skip times are reset to zero on every start.
    AdShowPolicy.setAllAdSkipTimes(0)

    appContext.initSdkConfig(versionCode, "YOUR_APP_KEY")
    val homePrefs =
            PrefsExtensions.wrap(
                appContext.applicationContext.getSharedPreferences(
                    "misc_prefs",
                    Context.MODE_PRIVATE
                )
            )
    // The flag is set only when the stored preference is true.
    if (homePrefs.getBoolean("prefShowAdId", false)) {
        AdEnabledFlags.showAdId = true
        AdEnabledFlags.showAdId = true
    }
    var countryIso = ""
    val tm =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    try {
        // A null TelephonyManager makes tm!! throw, which the catch absorbs, leaving the country
        // empty.
        countryIso = tm!!.networkCountryIso
    } catch (e: java.lang.Exception) {
        // Falls back to the locale country below
    }
    if (TextUtils.isEmpty(countryIso)) {
        countryIso = getLocaleCountry()
    }
    // Locale.ROOT keeps uppercasing independent of the device locale, so "us" always becomes "US".
    countryIso = countryIso.uppercase(Locale.ROOT)
    // Membership is tested against the uppercased code.
    RegionPolicy.isTargetCountry = (RegionPolicy.targetCountries.contains(countryIso))

    // RegionFetchTask runs on an IO thread, and its result reaches the observer on the main thread
    // together with the locally resolved country.
    Single.fromCallable(RegionFetchTask())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RegionResultObserver(countryIso))

    // The application is registered as the receiver of activity lifecycle callbacks.
    registerActivityLifecycleCallbacks(this@onCreateTasks)
    // Reading the value forces the lazy component to initialize now rather than on first use.
    lazyComponent.value
    com.norsalix.art.database.PaintingDataBase.getInstance()
    // RxJava errors that cannot be delivered go to CrashReportConsumer instead of the default
    // handler.
    RxJavaPlugins.setErrorHandler(CrashReportConsumer)

    // This suspends without blocking a thread; if the coroutine is cancelled meanwhile, delay
    // throws and nothing below runs.
    delay(5000L)

    val installPrefs = PrefsExtensions.wrap(
        appContext.getSharedPreferences(
            "misc_prefs",
            Context.MODE_PRIVATE
        )
    )
    val installTimestampMillis: Long =
            installPrefs.getLong("prefInstallTimestampMillis", 0)
    // Integer division yields whole hours, so 30.9 hours since install gives 30.
    val installHoursPassed = (System.currentTimeMillis() - installTimestampMillis) / 3600000
    if (24 <= installHoursPassed && installHoursPassed < 48) {
    }
}

// Percentage of non-fatal exceptions to report, from remote config (100 when unset or not positive)
private fun nonFatalReportRatio(): Int {
    val manager = FirebaseRemoteConfigManager.getInstance()
    // The fallback is the default registered for the same key in the remote config manager.
    val ratio = manager.getLong(
        "non_fatal_report_ratio",
        manager.defaults["non_fatal_report_ratio"] as Long
    )
    // A zero or negative ratio is treated as 100, meaning every exception is reported.
    return (if (ratio <= 0L) 100L else ratio).toInt()
}

/**
 * Returns the region code of the current default locale, read on each call.
 */
private fun getLocaleCountry(): String = Locale.getDefault().country
