package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * The local push for every user, at noon, while the remote switch local_push_all_user is on.
 */
object AllUsersSchedule : LocalPushSchedule() {

    override fun shouldPush(lastInactivePushTimeMillis: Long): Boolean {
        val firebaseConfig = FirebaseRemoteConfigManager.getInstance()
        val default = firebaseConfig.defaultValues["local_push_all_user"] as String
        val config = firebaseConfig.getString("local_push_all_user", default)
        // An empty remote value falls back to the default. Matching "on" ignores case.
        return if (!TextUtils.isEmpty(config)) "on".equals(config, true) else "on".equals(default, true)
    }

    override val id = "PushTypeAllUser"

    override val hourOfDay = 12

    override fun inactiveDays() = 0
}
