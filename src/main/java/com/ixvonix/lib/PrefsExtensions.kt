package com.ixvonix.lib

import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Path
import android.os.Environment
import androidx.core.graphics.PathParser
import androidx.core.content.ContextCompat
import android.os.PersistableBundle
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.CommonApi
import com.norsalix.art.request.ResultData
import com.norsalix.art.view.PaintingTaskListAdapter
import retrofit2.Call
import java.io.File
import java.net.URLDecoder

/**
 * Helpers on preferences, permissions, query strings and the installed package.
 */
object PrefsExtensions {
    /* The ad calls on AdConfigManager in the form with defaults that Java callers use. */

    /** Shows the placement's ad, as AdConfigManager.showAd. */
    @JvmStatic
    fun showRewarded(
        manager: AdConfigManager,
        placement: String,
        reload: Boolean,
        listener: AdManager.AdListener?,
        mask: Int,
        marker: Any?
    ): Boolean = AdConfigManager.showRewardAd(manager, placement, reload, listener, mask, marker)

    /** Shows the placement's ad, as AdConfigManager.showAd. */
    @JvmStatic
    @JvmName("showAdDirect\$default")
    fun showAdDirectDefault(
        manager: AdConfigManager,
        placement: String,
        reload: Boolean,
        listener: AdManager.AdListener?,
        mask: Int,
        marker: Any?
    ): Boolean = showRewarded(manager, placement, reload, listener, mask, marker)

    /** Shows the placement's ad, as AdConfigManager.showAd. */
    @JvmStatic
    fun showAdWithDefaults(
        manager: AdConfigManager,
        placement: String,
        reload: Boolean,
        listener: AdManager.AdListener?,
        mask: Int,
        marker: Any?
    ): Boolean = showRewarded(manager, placement, reload, listener, mask, marker)

    /** Starts loading the placement's ad, as AdConfigManager.loadAd. */
    @JvmStatic
    fun loadRewarded(
        manager: AdConfigManager,
        activity: Activity,
        placement: String,
        force: Boolean,
        isRewarded: Boolean,
        mask: Int,
        marker: Any?
    ) = AdConfigManager.loadRewardAd(manager, activity, placement, force, isRewarded, mask, marker)

    /** Starts loading the placement's ad, as AdConfigManager.loadAd. */
    @JvmStatic
    fun loadAdWithDefaults(
        manager: AdConfigManager,
        activity: Activity,
        placement: String,
        force: Boolean,
        isRewarded: Boolean,
        mask: Int,
        marker: Any?
    ) = loadRewarded(manager, activity, placement, force, isRewarded, mask, marker)

    /** Starts loading the placement's ad, as AdConfigManager.loadAd. */
    @JvmStatic
    fun loadAd(manager: AdConfigManager, activity: Activity, placement: String) = manager.loadAd(activity, placement)

    /** Shows the placement's ad, as AdConfigManager.showAd. */
    @JvmStatic
    fun showAd(manager: AdConfigManager, placement: String): Boolean = manager.showAd(placement)

    /**
     * The preferences that the code reads and edits from O on; the file is used as it is.
     */
    @JvmStatic
    fun wrap(preferences: SharedPreferences): SharedPreferences = preferences

    @JvmStatic
    fun wrapPreferences(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun wrapPrefs(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun wrapSharedPreferences(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun asPrefs(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun getPrefsCompat(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun unwrap(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    @JvmStatic
    fun h0(preferences: SharedPreferences): SharedPreferences = wrap(preferences)

    /**
     * The string stored in "misc_prefs" under [key], empty when none is stored.
     */
    @JvmStatic
    fun getString(key: String): String = HighlightPatternPrefs.getString(key)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = HighlightPatternPrefs.getInt(key, defaultValue)

    @JvmStatic
    fun putLong(key: String, value: Long) = HighlightPatternPrefs.putLong(key, value)

    /**
     * The stored set of strings, or an empty set when none is stored.
     */
    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String> =
        preferences.getStringSet(key, null) ?: emptySet()

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The file a photo taken with the camera is written to, in the app's external pictures folder.
     */
    @JvmStatic
    fun getPhotoFile(context: Context): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg")

    /**
     * The parameters of a query string such as an install referrer, "utm_source=a&utm_medium=b",
     * decoded; a name without "=" gets an empty value.
     */
    @JvmStatic
    fun parseQuery(query: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            params[URLDecoder.decode(name, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return params
    }

    /**
     * The version code of the installed app.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    @JvmStatic
    fun getAppVersionCode(context: Context): Long = getVersionCode(context)

    @JvmStatic
    fun isTablet(context: Context): Boolean = DensityUtils.isTablet(context)

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = DensityUtils.isTablet(context)

    @JvmStatic
    fun dpToPx(dp: Float): Float = DensityUtils.dpToPx(dp)

    @JvmStatic
    fun getDuid(context: Context): String = UidUtils.getUid(context)

    @JvmStatic
    fun initialize(context: Context) = AppContextHolder.setContext(context)

    @JvmStatic
    fun saveToken(token: String) = TokenReporter.report(token)

    @JvmStatic
    fun parseJson(json: String): JsonElement = JsonParser.parseString(json)

    /**
     * The path that SVG-style path data such as "M0,0L10,10Z" describes.
     */
    @JvmStatic
    fun W0(pathData: String): Path = PathParser.createPathFromPathData(pathData)

    /**
     * For an onTaskDetailTransition override that keeps PaintingTaskListAdapter.TaskClickListener's
     * own behaviour, which is to do nothing.
     */
    @JvmStatic
    fun startTaskDetailTransition(
        listener: PaintingTaskListAdapter.TaskClickListener,
        location: IntArray,
        item: PaintingTaskBrief,
        bitmap: Bitmap,
    ) {
    }

    @JvmStatic
    fun handleTaskDetailTransition(
        listener: PaintingTaskListAdapter.TaskClickListener,
        location: IntArray,
        item: PaintingTaskBrief,
        bitmap: Bitmap,
    ) = startTaskDetailTransition(listener, location, item, bitmap)

    @JvmStatic
    fun defaultTaskDetailTransition(
        listener: PaintingTaskListAdapter.TaskClickListener,
        location: IntArray,
        item: PaintingTaskBrief,
        bitmap: Bitmap,
    ) = startTaskDetailTransition(listener, location, item, bitmap)

    /**
     * [api]'s getTaskList, where the bits of [mask] pick the defaults: 8 for extInt (0), 16 for
     * extFlag (false). [marker] is unused.
     */
    @JvmStatic
    fun getTaskList(
        api: CommonApi,
        listKey: String,
        page: Int,
        size: Int,
        extInt: Int,
        extFlag: Boolean,
        mask: Int,
        marker: Any?,
    ): Call<ResultData<PaintingTaskBriefList>> = api.getTaskList(
        listKey, page, size, if (mask and 8 != 0) 0 else extInt, if (mask and 16 != 0) false else extFlag
    )

    /**
     * [api]'s getMyUgcList, where the bits of [mask] pick the defaults: 1 for page (1), 2 for size
     * (Integer.MAX_VALUE, all of them). [marker] is unused.
     */
    @JvmStatic
    fun createDefaultListCall(
        api: CommonApi,
        page: Int,
        size: Int,
        mask: Int,
        marker: Any?,
    ): Call<ResultData<PaintingTaskBriefList>> =
        api.getMyUgcList(if (mask and 1 != 0) 1 else page, if (mask and 2 != 0) Int.MAX_VALUE else size)

    /**
     * Schedules jobId for serviceClass with JobScheduler, in place of any job with that id. With
     * manualPeriodic it runs once, between minLatencyMillis (0 when the time has passed) and
     * deadlineMillis from now, and carries the extra "jsm_manual_periodic" that tells the job to
     * schedule its next run itself; otherwise it repeats every deadlineMillis. persisted keeps it
     * across reboots. Returns whether the scheduler took it.
     */
    @JvmStatic
    fun scheduleJob(
        context: Context,
        serviceClass: Class<out JobService>,
        jobId: Int,
        minLatencyMillis: Int,
        deadlineMillis: Int,
        manualPeriodic: Boolean,
        persisted: Boolean,
        extras: PersistableBundle?,
    ): Boolean {
        val jobExtras = if (extras != null) PersistableBundle(extras) else PersistableBundle()
        val builder = JobInfo.Builder(jobId, ComponentName(context, serviceClass))
            .setPersisted(persisted)
        if (manualPeriodic) {
            jobExtras.putBoolean("jsm_manual_periodic", true)
            val latency = maxOf(0, minLatencyMillis).toLong()
            builder.setMinimumLatency(latency)
                .setOverrideDeadline(maxOf(latency, deadlineMillis.toLong()))
        } else {
            builder.setPeriodic(maxOf(0, deadlineMillis).toLong())
        }
        builder.setExtras(jobExtras)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS
    }

    /**
     * The preferences file of the messaging service (com.google.firebase.messaging), where it keeps its flags.
     */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}
