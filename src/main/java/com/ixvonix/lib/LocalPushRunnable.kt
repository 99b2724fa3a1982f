/*
 * Runs one pass of a scheduled local-notification job. It first decides whether to notify at all:
 * nothing is shown until LOCAL_PUSH_INTERVAL has passed since the last stored push time, after
 * which the current clock time and the last launch time pick a schedule type. It then picks the
 * text: either fixed text for the in-progress type, or a random entry parsed from the
 * local_push_data_list remote config value into the shared LocalPushJobService.localPushDataList.
 * With that text it builds a PendingIntent to SplashActivity and starts ShowNotificationTask on
 * the IO dispatcher. Finally it logs an analytics event, stores the push time and, depending on
 * API level and job extras, reschedules and finishes the job.
 */
package com.ixvonix.lib

import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager

import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LocalPushRunnable(
    val service: LocalPushJobService,
    val params: JobParameters,
) : Runnable {
    override fun run() {
        val applicationContext = service.applicationContext
        // With no application context the whole pass is skipped, including rescheduling and
        // jobFinished.
        if (applicationContext != null) {
            //<editor-fold defaultstate="collapsed" desc="1. When">
            val nowMillis = System.currentTimeMillis()
            // A null type means the last push was too recent, so no notification is built, but the
            // finish logic at the end still runs.
            val pushType: LocalPushType? = if (nowMillis - HighlightPatternPrefs.getTimestamp(
                    service,
                    "prefAppLastLocalPushTimestamp"
                ) < LocalPushJobService.LOCAL_PUSH_INTERVAL
            ) {
                null
            } else {
                // Each type is only tried at its exact minute; e.g. at 21:00 with the three-day
                // type not due, the 9:00 and 21:30 checks also fail and the general type is used.
                val hr24 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                val min = Calendar.getInstance().get(Calendar.MINUTE)

                val lastLaunchTime = HighlightPatternPrefs.getSavedTimestamp("prefAppLastLaunchTimestamp")
                if (hr24 == 12 && min == 0 && AllUsersSchedule.isTimeToPush(lastLaunchTime)) {
                    AllUsersSchedule
                } else if (hr24 == 21 && min == 0 && InactivePush3DaysType.isTimeToPush(lastLaunchTime)) {
                    InactivePush3DaysType
                } else if (hr24 == 9 && min == 0 && FiveDaySchedule.isTimeToPush(lastLaunchTime)) {
                    FiveDaySchedule
                } else if (hr24 == 21 && min == 30 && InProgressPushType.isTimeToPush(lastLaunchTime)) {
                    InProgressPushType
                } else {
                    // Once the interval has passed, a type is always chosen, so a notification is
                    // shown on every pass outside the throttle window.
                    AllUsersSchedule
                }
            }
            //</editor-fold>

            if (pushType != null) {
                "showNotification ${pushType.typeName}"

                //<editor-fold defaultstate="collapsed" desc="2. What">
                val localPushData: LocalPushData
                // The in-progress type never reads remote config and uses fixed text with item key
                // "local" and no banner.
                if (InProgressPushType == pushType) {
                    localPushData = LocalPushData(
                        "\uD83D\uDC48\uD83D\uDC48You have pictures in progress",
                        "Color it, you will relax \uD83D\uDC8B\uD83D\uDC8B\uD83D\uDC8B",
                        "local",
                        null
                    )
                } else {
                    // The shared list is emptied on every pass, so entries from an earlier config
                    // never carry over.
                    val sLocalPushDataList = LocalPushJobService.localPushDataList
                    sLocalPushDataList.clear()

                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val localPushListMapString = manager.getString(
                        "local_push_data_list",
                        manager.defaultValues["local_push_data_list"] as String
                    )

                    // An empty config string is reported here and then also fails parsing below,
                    // which can report a second time.
                    if (TextUtils.isEmpty(localPushListMapString)) {
                        val throwable = RuntimeException("Local push list data is empty")
                        val reportManager = FirebaseRemoteConfigManager.getInstance()
                        val reportRatio = reportManager.getLong(
                            "non_fatal_report_ratio",
                            reportManager.defaultValues["non_fatal_report_ratio"] as Long
                        )
                        // A ratio of zero or less counts as 100; otherwise the error is recorded
                        // when the ratio exceeds a random value in 0..99, e.g. a ratio of 30
                        // records about 30 in 100 cases.
                        if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }

                    // Falls back to "en" if the default locale cannot be read.
                    var language = "en"
                    try {
                        language = Locale.getDefault().language
                    } catch (e: Exception) {
                    }

                    try {
                        val jsonRoot = JSONObject(localPushListMapString)
                        val jsonLocalPushObj: JSONObject? =
                            service.getJsonObjectOrNull(jsonRoot, "to_push")
                        if (jsonLocalPushObj != null) {
                            val jsonDataArray: JSONArray? = if (jsonLocalPushObj.has("data")) {
                                jsonLocalPushObj.getJSONArray("data")
                            } else {
                                null
                            }

                            if (jsonDataArray != null) {
                                // Walking from the last item to the first while inserting at index
                                // 0 keeps the config order; e.g. items a, b, c give the list a, b,
                                // c.
                                for (i in jsonDataArray.length() - 1 downTo 0) {
                                    val jsonLocalPushDataItem: JSONObject? =
                                        jsonDataArray.getJSONObject(i)

                                    if (jsonLocalPushDataItem != null) {
                                        val itemKey =
                                            service
                                                .getStringOrNull(
                                                    jsonLocalPushDataItem,
                                                    "item_key"
                                                )

                                        val banner =
                                            service
                                                .getStringOrNull(
                                                    jsonLocalPushDataItem,
                                                    "banner"
                                                )

                                        val titleArray =
                                            service
                                                .getJsonObjectOrNull(
                                                    jsonLocalPushDataItem,
                                                    "title"
                                                )

                                        val subTitleArray =
                                            service
                                                .getJsonObjectOrNull(
                                                    jsonLocalPushDataItem,
                                                    "sub_title"
                                                )

                                        // The title is looked up under the device language and,
                                        // when that is missing or empty, under "en"; the subtitle
                                        // below follows the same rule.
                                        var title: String? = null
                                        if (titleArray != null) {
                                            title = service
                                                .getStringOrNull(
                                                    titleArray,
                                                    language
                                                )

                                            if (TextUtils.isEmpty(title)) {
                                                title = service
                                                    .getStringOrNull(
                                                        titleArray,
                                                        "en"
                                                    )
                                            }
                                        }

                                        var subTitle: String? = null
                                        if (subTitleArray != null) {
                                            subTitle = service
                                                .getStringOrNull(
                                                    subTitleArray,
                                                    language
                                                )

                                            if (TextUtils.isEmpty(subTitle)) {
                                                subTitle = service
                                                    .getStringOrNull(
                                                        subTitleArray,
                                                        "en"
                                                    )
                                            }
                                        }

                                        // An item is kept only when it has all four of item key,
                                        // banner, title and subtitle; the rest are skipped
                                        // silently.
                                        if (!TextUtils.isEmpty(itemKey)
                                            && !TextUtils.isEmpty(banner)
                                            && !TextUtils.isEmpty(title)
                                            && !TextUtils.isEmpty(subTitle)
                                        ) {
                                            sLocalPushDataList.add(
                                                0,
                                                LocalPushData(
                                                    title,
                                                    subTitle,
                                                    itemKey,
                                                    banner
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        "JSONException ${e.message}"
                        // A parse error stops the loop, but items already added stay in the list
                        // and can still be picked below.
                        val throwable = RuntimeException(
                            "Local push parse json exception, ${e.message}"
                        )
                        val reportManager = FirebaseRemoteConfigManager.getInstance()
                        val reportRatio = reportManager.getLong(
                            "non_fatal_report_ratio",
                            reportManager.defaultValues["non_fatal_report_ratio"] as Long
                        )
                        if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }

                    //<editor-fold defaultstate="collapsed" desc="A. Banner">
                    val pushDataList = LocalPushJobService.localPushDataList
                    // Picks a uniformly random entry; the bounds checks keep the index inside the
                    // list.
                    localPushData = if (!pushDataList.isEmpty()) {
                        var index = Random.nextInt(0, pushDataList.size)
                        if (index < 0) {
                            index = 0
                        } else if (index >= pushDataList.size) {
                            index = pushDataList.size - 1
                        }

                        "getRandomPushData index = $index"

                        pushDataList[index]
                    } else {
                        // With no usable entries, fixed fallback text is used with item key "5"
                        // and no banner.
                        LocalPushData(
                            "\uD83D\uDE3BClaim the New pictures!!\u2764\uFE0F",
                            "Complete your amazing artwork right now!\uD83C\uDF08",
                            "5",
                            null
                        )
                    }
                    //</editor-fold>
                }
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="3. How">
                "show ${localPushData.itemKey}"

                val notificationTitle = localPushData.title ?: ""
                val notificationSubTitle = localPushData.subTitle ?: ""

                val intent = Intent(service, SplashActivity::class.java)
                // The extra carries the item key and the type name joined by a single space.
                intent.putExtra("EXTRA_LOCAL_PUSH_INFO",
                                "${localPushData.itemKey} ${pushType.typeName}"
                )

                // Request code 0 with FLAG_UPDATE_CURRENT means every pass reuses the same
                // PendingIntent and replaces its extras; FLAG_IMMUTABLE is only added from API 23.
                val contentIntent = PendingIntent.getActivity(
                    service,
                    0,
                    intent,
                    if (Build.VERSION.SDK_INT >= 23) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )

                // Empty here; the notification task loads its bitmaps on the IO dispatcher.
                val bitmapRef = Ref.ObjectRef<Bitmap>()
                val localPushBitmapRef = Ref.ObjectRef<Bitmap>()
                val largeIconRef = Ref.ObjectRef<Bitmap>()
                // The task runs in a new scope not tied to the service, so this method carries on
                // without waiting for the notification to be posted.
                CoroutineScope(Job()).launch(
                    Dispatchers.IO,
                    block = { ShowNotificationTask(
                        pushType,
                        service,
                        localPushBitmapRef.element,
                        localPushData,
                        bitmapRef.element,
                        largeIconRef.element,
                        notificationTitle,
                        notificationSubTitle,
                        contentIntent
                    ).run() }
                )
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Analytics">
                val itemKey = localPushData.itemKey
                // In-progress pushes log their own event; all other types log LocalPush_show with
                // the item key and a user group.
                if (InProgressPushType == pushType) {
                    EventTracker.logEvent("InProgress_AutoPush_show")
                } else {
                    EventTracker.logEvent(
                        "LocalPush_show",
                        Bundle().apply {
                            putString("type", itemKey ?: "not set")
                            // Only the three scheduled types map to a group name; any other type
                            // is logged with an empty string.
                            putString("user", when (pushType) {
                                AllUsersSchedule ->
                                    "all"

                                InactivePush3DaysType ->
                                    "3day"

                                FiveDaySchedule ->
                                    "5day"

                                else ->
                                    ""
                            })

                            putString("MANUFACTURER", Build.MANUFACTURER)
                            putString("SDK_INT", Build.VERSION.SDK_INT.toString())
                        }
                    )
                }
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Finish">
                val value = System.currentTimeMillis()
                // This timestamp is what the interval check at the top reads on the next pass, so
                // it is written only after a notification has been started.
                val prefsName = "misc_prefs"
                val key = "prefAppLastLocalPushTimestamp"
                // Below API 26 the value goes through PrefsHelper. Otherwise it goes
                // to the misc_prefs SharedPreferences.
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsHelper.putLong(
                        PrefsHelper.getPreferences(prefsName),
                        key,
                        value
                    )
                } else {
                    val preferences = PrefsExtensions.h0(
                        service.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    )
                    preferences.edit().putLong(key, value).apply()
                }
                // Reports the preference change after the timestamp has been written.
                DataSyncManager.notifyDataChanged(service, "type_shared_preference")
                //</editor-fold>
            }

            // From API 24 the job is finished here only when its extras flag it as a manually
            // periodic job, and then with reschedule requested; otherwise this pass leaves the job
            // unfinished.
            if (Build.VERSION.SDK_INT >= 24) {
                if (params.extras.getBoolean("jsm_manual_periodic", false)) {
                    CoroutineScope(Job()).launch { LocalPushJobService.reschedule(applicationContext) }
                    service.jobFinished(params, true)
                }
            } else {
                // Below API 24 the job is always rescheduled through the service and then finished
                // without a system retry.
                CoroutineScope(Job()).launch { LocalPushJobService.reschedule(applicationContext) }
                service.jobFinished(params, false)
            }
        }
    }
}
