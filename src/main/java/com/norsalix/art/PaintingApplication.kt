/*
 * Sets up the app process. The companion keeps process-wide state that screens read: the instance,
 * install and launch times, device identifiers and the low-memory flags. onCreate fills part of
 * that state on each start, records the install time when the stored version code is 0, configures
 * SmartCross notifications, schedules the local push job and sets up the ad SDKs. The memory
 * callbacks pass work to Glide and sample any failure into Crashlytics by a remote-configured
 * percentage. The activity callbacks use the time spent in the background to decide when the
 * splash must run again, and they start or stop the login check of PaintingTaskListActivity.
 */
package com.norsalix.art

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.support.multidex.MultiDex
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActivityContextProvider
import com.ixvonix.lib.AdAppInfoConfig
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ApplicationComponent
import com.ixvonix.lib.ApplicationLaunchRunnable
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.FinalizerWatchdogKiller
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.SmartCrossCallback
import com.ixvonix.lib.SmartCrossRegistry
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.ad.AppOpenManager
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.smaato.sdk.core.SmaatoSdk
import com.smartcross.app.SmartCross
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor
import kotlin.random.Random

class PaintingApplication : Application(), Application.ActivityLifecycleCallbacks {

	companion object {
		/**
		 * Assigned in the constructor and again in onCreate, so it is non-null once the
		 * application object exists and null before that.
		 */
		@JvmField
		var instance: PaintingApplication? = null
		/** MAX mediation off for the whole app (AppLovin is never set up on unsupported devices): every placement then uses the AdMob units. */
		val maxDisabled get() = unsupportedDevice

		init {
			// Let idle AsyncTask core threads time out
			try {
				(AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).allowCoreThreadTimeOut(true)
				Log.i("booster", "Optimize AsyncTask executor success！")
			} catch (throwable: Throwable) {
				Log.e("booster", "Optimize AsyncTask executor error: " +
						"allowCoreThreadTimeOut = true", throwable)
			}
		}
		
		/**
		 * Unique app installation ID, created on first request and kept in preferences.
		 */
		@JvmStatic
		val deviceUuid: UUID
			get() {
				// When nothing is stored, a new UUID is generated and persisted, so later calls
				// return the same value; a malformed stored string makes UUID.fromString throw.
				val storedUuid = PrefsExtensions.getString("prefDeviceUuid")
				return if (storedUuid.isNullOrEmpty()) {
					createDeviceUuid()
				} else {
					UUID.fromString(storedUuid)
				}
			}

		/**
		 * Overwrites any stored UUID, so calling this directly changes the installation ID that
		 * deviceUuid returns.
		 */
		fun createDeviceUuid(): UUID {
			val uuid = UUID.randomUUID()
			PrefsHelper.put(PrefsHelper.getPreferences(), "prefDeviceUuid", uuid.toString())
			return uuid
		}

		/**
		 * Empty means not loaded yet; once filled, the getter returns it without reading
		 * preferences.
		 */
		private var deviceVuidCache = ""
		@JvmStatic
		val deviceVuid: String
			get() {
				// Locks on the companion so that concurrent first calls don't each draw and store
				// a different digit.
				synchronized(this) {
					if (deviceVuidCache.isNotEmpty()) return deviceVuidCache

					deviceVuidCache = PrefsExtensions.getString("prefDeviceVuid")
					if (deviceVuidCache.isEmpty()) {
						// A single random digit from 0 to 9
						deviceVuidCache = synchronized(this) {
							// For example, a draw of 7 stores "7", and every later call, in this
							// process or after a restart, returns "7".
							val vuid = (0..9).random()
							PrefsHelper.put(PrefsHelper.getPreferences(), "prefDeviceVuid", vuid.toString())
							vuid.toString()
						}
					}
					return deviceVuidCache
				}
			}

		@JvmStatic
		var firstLaunch: Boolean = false
		/**
		 * Captured when the companion is first loaded, not when onCreate runs.
		 */
		val launchTime = System.currentTimeMillis()

		/**
		 * Zero means unread. The getter loads the value from preferences on first access and
		 * caches any non-zero value; if preferences also hold 0, every access reads again and
		 * reports a non-fatal.
		 */
		@JvmStatic
		var installTime: Long = 0
			get() {
				if (field == 0L) {
					field = PrefsHelper.get(PrefsHelper.getPreferences(), "paint_app_install_time", 0L,
							Long::class.javaObjectType)
					if (field == 0L) {
						Log.e("PaintingApp", "getInstallTime() Cannot get install time")
						reportNonFatal("Cannot get install time")
					}
				}
				return field
			}
			private set

		/**
		 * Whole days by integer division: 47 hours since install gives 1.
		 */
		@JvmStatic
		val daysSinceInstall: Int
			get() = ((System.currentTimeMillis() - installTime) / DateUtils.DAY_IN_MILLIS).toInt()

		var scaleFactor = -1.0f
		
		// Device and version flags that the start-up work (onCreateTasks) sets
		var unsupportedDevice = false
		var lowMemoryDevice = false
		var upgraded = false
		// Low-memory devices keep previews, the paint effect and the painting video still; the screens read it under these names
		val disableAnimations get() = lowMemoryDevice
		val isAnimationDisabled get() = lowMemoryDevice
		val animationsDisabled get() = lowMemoryDevice
		val disableAnimatedPreview get() = lowMemoryDevice
		val disableAnimEffect get() = lowMemoryDevice
		val isPaintingVideoDisabled get() = lowMemoryDevice
		val isVideoEnabled get() = !lowMemoryDevice
		val mmfEnable get() = lowMemoryDevice
		val isNewUser get() = firstLaunch
		@JvmField
		var allowEarlyCollectHint = false

		@JvmField
		var flagC = false
		@JvmField
		var flagF = false
		@JvmField
		var flagG = false
		
		// Returns the name of the current process, cached after the first successful lookup.
		@JvmStatic
		fun getProcessName(context: Context): String? {
			// The cache is filled only after a successful lookup, so a failed lookup is retried on
			// every call.
			if (processNameCache.isNotEmpty()) return processNameCache
			
			var reader: BufferedReader? = null
			try {
				val currentPid = Process.myPid()
				val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				val processInfoList = manager.runningAppProcesses
				var mainProcessName: String? = null
				// The list can be null or can leave this process out, and both cases fall through
				// to the cmdline fallback.
				if (processInfoList != null && processInfoList.size > 0) {
					for (processInfo in processInfoList) {
						if (processInfo != null && processInfo.pid == currentPid) {
							mainProcessName = processInfo.processName
							break
						}
					}
				}
				
				// Fall back to /proc/<pid>/cmdline when the process isn't listed
				if (TextUtils.isEmpty(mainProcessName)) {
					val file = File("/proc/${Process.myPid()}/cmdline")
					reader = BufferedReader(FileReader(file))
					mainProcessName = reader.readLine()
				}
				// If both lookups give nothing, the !! throws, the catch returns null and nothing
				// is cached.
				processNameCache = mainProcessName!!
				return mainProcessName
			} catch (ignored: Exception) {
				return null
			} finally {
				// Only the fallback opens the reader; errors while closing it are swallowed.
				try {
					reader?.close()
				} catch (ignored: IOException) {
				}
			}
		}

		private var processNameCache = ""

		// For the log lines of a re-initialisation (HideNavigationBarActivity)
		fun describeApplication(application: Application): String = application.javaClass.name
		fun log(message: String) { Log.i("PaintingApp", message) }

		fun initAdsContext(appContext: Context) {
			val trueAppId = ""
			if (!trueAppId.isBlank()) {
			}
		}

		fun initAdsSecondary(appContext: Context) {
			val trueAppId = ""
			if (!trueAppId.isBlank()) {
			}
		}

		fun initSmaatoSdk(application: Application) {
			val trueAppId = "YOUR_SMAATO_PUBLISHER_ID"
			if (!trueAppId.isBlank()) {
				SmaatoSdk.init(application, trueAppId)
			}
		}
		
		/**
		 * Samples reports by the remote "non_fatal_report_ratio" percentage. With ratio 25,
		 * nextInt(0, 100) is below 25 in 25 of 100 draws, so about a quarter are recorded; 0 or a
		 * negative value records every report, as does 100 or more. The cast throws if the default
		 * map lacks the key or holds another type.
		 */
		fun reportNonFatal(error: String) {
			val throwable = RuntimeException(error)
			val manager = FirebaseRemoteConfigManager.getInstance()
			val ratio = manager.getLong("non_fatal_report_ratio",
					manager.defaultValues["non_fatal_report_ratio"] as Long)
			if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
				FirebaseCrashlytics.getInstance().recordException(throwable)
			}
		}

		val holidayThemes: List<Pair<String, String>> = listOf("Halloween" to "", "Thanksgiving" to "", "Christmas" to "", "Minions" to "")
	}
	
	/**
	 * Built on the first access of value, with this application as its argument.
	 */
	val lazyComponent = lazy { ApplicationComponent(this) }

	init {
		instance = this
	}
	
	/**
	 * Set when the UI is hidden in onTrimMemory and cleared by the next onActivityStarted.
	 */
	private var wasInBackground = false
	
	lateinit var appOpenManager: AppOpenManager
	
	override fun onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/norsalix/art/PaintingApplication;->onCreate()V")
		DexBridge.appClassOnCreateBefore(this)
		super.onCreate()
		instance = this
		
		ActivityContextProvider.application = this
		
		// Store the application context for components that need one outside an activity
		AppContextHolder.setContext(applicationContext)

		// firstLaunch stays true on later starts for as long as the stored version code is 0,
		// because this line only reads it.
		firstLaunch = PrefsExtensions.getInt("paint_app_version_code", 0) == 0
		if (firstLaunch) {
			// Assigning the backing field here means the getter won't reread preferences; both
			// stored times get the same moment.
			installTime = System.currentTimeMillis()
			PrefsExtensions.putLong("paint_app_install_time", installTime)
			PrefsExtensions.putLong("paint_current_version_install_time", installTime)
		}

		SmartCross.init(applicationContext)
		// SmartCross notification configuration
		val instance = SmartCross.getConfigInstance()
		instance.appKey = "YOUR_SMARTCROSS_APP_KEY"
		instance.appSecret = ""
		// Notification icon shown in the status bar
		instance.notificationIcon = R.drawable.ic_notification
		ContextCompat.getColor(this, R.color.notification_icon_color)
		// Background color of the notification button
		instance.notificationButtonColor = ContextCompat.getColor(this, R.color.notification_button_color)
		instance.largeIcon = R.mipmap.ic_launcher
		instance.mainActivity = SplashActivity::class.java
		instance.targetActivity = SplashActivity::class.java
		SmartCrossRegistry.callback = SmartCrossCallback()

		// Schedule the local push job once per process
		if (!LocalPushJobService.isScheduled) {
			// The flag is set before reschedule, so a second onCreate in the same process doesn't
			// schedule the job again.
			LocalPushJobService.isScheduled = true
			LocalPushJobService.reschedule(this)
		}

		// Posted rather than run inline, so it runs on the main thread after onCreate returns.
		Handler(mainLooper).post(ApplicationLaunchRunnable(this))

		appOpenManager = AppOpenManager(this)

		initAdsContext(applicationContext)

		initAdsSecondary(applicationContext)

		initSmaatoSdk(this)

		val storeURL = POBApplicationInfo()
		// On a MalformedURLException the info object is still stored, but without a store URL.
		try {
			storeURL.setStoreURL(URL("https://play.google.com/store/apps/details?id=com.coloring.book.paint.by.number.christmas"))
		} catch (ex: MalformedURLException) {
		}
		AdAppInfoConfig.getInstance().applicationInfo = storeURL

		Thread(FinalizerWatchdogKiller(), "FinalizerWatchdogDaemonKiller").start()
	}
	
	override fun onLowMemory() {
		super.onLowMemory()

		// Glide failures are sampled into Crashlytics the same way as reportNonFatal, but with the
		// caught exception itself.
		try {
			Glide.get(this).clearMemory()
		} catch (ex: Exception) {
			val manager = FirebaseRemoteConfigManager.getInstance()
			val ratio = manager.getLong("non_fatal_report_ratio",
					manager.defaultValues["non_fatal_report_ratio"] as Long)
			if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
				FirebaseCrashlytics.getInstance().recordException(ex)
			}
		}
	}
	
	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// TRIM_MEMORY_UI_HIDDEN marks the UI going to the background; the event report upload is
		// triggered at that point.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			wasInBackground = true
			EventTracker.uploadEventReport(false)
		}
		// Glide trims at every level, not only at UI_HIDDEN.
		try {
			Glide.get(this).trimMemory(level)
		} catch (ex: Exception) {
			val manager = FirebaseRemoteConfigManager.getInstance()
			val ratio = manager.getLong("non_fatal_report_ratio",
					manager.defaultValues["non_fatal_report_ratio"] as Long)
			if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
				FirebaseCrashlytics.getInstance().recordException(ex)
			}
		}
	}
	
	protected override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		// MultiDex is installed here, before onCreate, so that classes in secondary dex files can
		// load.
		MultiDex.install(this)
	}
	
	override fun onActivityStarted(activity: Activity) {
		// Restart the splash when coming back after more than 3 seconds in the background
		if (wasInBackground && activity is BaseActivity) {
			if (BaseActivity.lastStopTime > 0 && System.currentTimeMillis() -
					BaseActivity.lastStopTime > 3000L) {
				BaseActivity.needToRestartSplash = true
			}
		}
		wasInBackground = false
		if (activity is PaintingTaskListActivity) {
			activity.startScheduleToCheckLogInAccount()
		}
	}


	override fun onActivityStopped(activity: Activity) {
		if (activity is PaintingTaskListActivity) {
			activity.stopScheduleToCheckLogInAccount()
		}
	}
	
	/**
	 * Adjust is told of every activity resume and pause, whatever the activity.
	 */
	override fun onActivityResumed(activity: Activity) = Adjust.onResume()

	override fun onActivityPaused(activity: Activity) = Adjust.onPause()

	override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

	override fun onActivityDestroyed(activity: Activity) {}

	override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
}
