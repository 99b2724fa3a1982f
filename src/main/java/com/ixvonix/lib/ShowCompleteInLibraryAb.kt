/*
 * Runs a retention A/B test for show_complete_in_library, gated by the
 * prefShowCompleteInLibraryDoAbTest preference. The first run assigns a subject type from remote
 * config through setSubjectType. Later runs log RetentionAbTest at most once per elapsed day, and
 * only for the first seven tracking days. Stored first-track and last-track timestamps drive both
 * the day number and that daily throttle.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

object ShowCompleteInLibraryAb {

    @JvmStatic
    fun initAbTest(context: Context) {
        if (HighlightPatternPrefs.getBoolean(context, "prefShowCompleteInLibraryDoAbTest", false)) {
            // Assignment happens once: an existing subject type is never overwritten here, and
            // unknown remote values become ignore.
            if (!PrefsExtensions.wrapPreferences(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                    .contains("prefShowCompleteInLibrarySubjectType")) {
                val manager = FirebaseRemoteConfigManager.getInstance(context)
                val value = manager.getString("show_complete_in_library", manager.defaultValues["show_complete_in_library"] as String)
                when (value) {
                    "on" -> setSubjectType(context, "on")
                    "off" -> setSubjectType(context, "off")
                    else -> setSubjectType(context, "ignore")
                }
            }

            // Whole days since the last logged event; with no stored time the default 0 gives a
            // huge gap, so the first run can log.
            val dayDiff = ((System.currentTimeMillis() - PrefsExtensions.wrapPreferences(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getLong("prefShowCompleteInLibraryRetentionTestLastTrackTime", 0L)) / TimeUnit.DAYS.toMillis(1)).toInt()
            // Less than 24 hours since the last event yields an empty type, which skips logging.
            val subjectType = if (dayDiff <= 0) ""
            else PrefsExtensions.wrapPreferences(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getString("prefShowCompleteInLibrarySubjectType", "")

            if (subjectType == "on" || subjectType == "off") {
                val day = if (!HighlightPatternPrefs.contains(context, "prefShowCompleteInLibraryRetentionTestFirstTrackTime")) {
                    HighlightPatternPrefs.putLong(context, "prefShowCompleteInLibraryRetentionTestFirstTrackTime", System.currentTimeMillis())
                    1
                } else {
                    // Tracking days count from 1: a first event 50 hours ago gives 1 + 2 = 3,
                    // logged as day_type "3_on" for the on group.
                    1 + ((System.currentTimeMillis() - HighlightPatternPrefs.getLong(context, "prefShowCompleteInLibraryRetentionTestFirstTrackTime")) / TimeUnit.DAYS.toMillis(1)).toInt()
                }
                // Days beyond 7 log nothing and leave the last track time unchanged, so no further
                // events follow.
                if (day <= 7) {
                    val subjectTypeValue = HighlightPatternPrefs.getString(context, "prefShowCompleteInLibrarySubjectType")
                    val bundle = Bundle().also { it.putString("day_type", "${day}_$subjectTypeValue") }
                    EventTracker.logEvent("RetentionAbTest", bundle)
                    HighlightPatternPrefs.putLong(context, "prefShowCompleteInLibraryRetentionTestLastTrackTime", System.currentTimeMillis())
                }
            }
        }
    }

    @JvmStatic
    fun setSubjectType(context: Context, subjectType: String) {
        HighlightPatternPrefs.putString(context, "prefShowCompleteInLibrarySubjectType", subjectType)
        // The ignore type stores only the type and leaves prefShowCompleteInLibrary as it was.
        when (subjectType) {
            "on" -> HighlightPatternPrefs.putBoolean(context, "prefShowCompleteInLibrary", true)
            "off" -> HighlightPatternPrefs.putBoolean(context, "prefShowCompleteInLibrary", false)
        }
    }
}
