/*
 * PushType singleton for the inactivity reminder starting on day 3; isDue needs both the
 * local_push_inactive_3_days remote flag and three days since lastTime.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.TimeUnit

object InactivePush3DaysType : PushType() {
    override val typeName = "PushTypeInactive3Days"
    override val repeatDays = 21
    override val startDay = 3

    public override fun isDue(lastTime: Long): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val defaultValue = manager.defaultValues["local_push_inactive_3_days"] as String
        val value = manager.getString("local_push_inactive_3_days", defaultValue)
        // A non-empty remote value overrides the default; then at least 259200000 ms must have
        // passed, so a lastTime exactly 72 hours ago already counts as due.
        return (if (!TextUtils.isEmpty(value)) "on".equals(value, ignoreCase = true) else "on".equals(defaultValue, ignoreCase = true))
                && System.currentTimeMillis() - lastTime >= TimeUnit.DAYS.toMillis(3L)
    }
}
