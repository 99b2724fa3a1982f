/*
 * Decides whether the five-day inactivity push may fire: the remote flag must equal "on", ignoring
 * case, and the previous such push must be at least five days old.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

object FiveDaySchedule: LocalPushSchedule() {

    override fun shouldPush(lastInactivePushTimeMillis: Long): Boolean {
        val firebaseConfig = FirebaseRemoteConfigManager.getInstance()
        val default = firebaseConfig.defaults["local_push_inactive_5_days"] as String
        val config = firebaseConfig.getStringValue("local_push_inactive_5_days", default)
        val isPushOn = if (!TextUtils.isEmpty(config)) "on".equals(config, true)
        else "on".equals(default, true)
        val fiveDaysAgoMillis = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)
        // A push exactly five days old still qualifies, since the comparison is <=.
        return isPushOn && lastInactivePushTimeMillis <= fiveDaysAgoMillis
    }

    override val id = "PushTypeInactive5Days"

    override val hourOfDay = 9

    override fun inactiveDays() = 5

}
