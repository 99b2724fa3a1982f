/*
 * PushType singleton for in-progress reminders with fixed repeat, expiry and start-day values;
 * isDue decides from the local_push_in_progress remote config flag.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager

object InProgressPushType : PushType() {
    override val typeName = "PushTypeInProgress"
    override val repeatDays = 21
    override val expiryDays = 30
    override val startDay = 0

    public override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        // The cast requires the default map to hold a String under this key.
        val defaultValue = manager.defaultValues["local_push_in_progress"] as String
        val value = manager.getString("local_push_in_progress", defaultValue)
        // A non-empty remote value wins over the bundled default; "On" or "ON" count as on, and
        // any other text counts as off.
        return if (!TextUtils.isEmpty(value)) "on".equals(value, ignoreCase = true) else "on".equals(defaultValue, ignoreCase = true)
    }
}
