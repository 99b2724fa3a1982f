/*
 * Holds the on-switch and date window for three Halloween features and answers whether each
 * feature is active now. The companion lazily builds one shared instance from a remote config JSON
 * string using Gson. Any task whose times fail validation is replaced by the hard-coded default
 * for that task. If loading throws, the whole default is used instead. Each isIn…Interval check is
 * computed once from that instance and the current time on first call, then kept for the life of
 * the process, as are the date-interval strings.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.Gson
import com.ixvonix.lib.FieldAlias
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Date

@JsonObject
data class HalloweenActivityInterval(
    @JsonField var iap: HalloweenTask = defaultHalloweenActivityInterval.iap,
    @FieldAlias("color_task")
    @JsonField(name = ["color_task"])
    var colorTask: HalloweenTask = defaultHalloweenActivityInterval.colorTask,
    @FieldAlias("color_journey")
    @JsonField(name = ["color_journey"])
    var colorJourney: HalloweenTask = defaultHalloweenActivityInterval.colorJourney
) {
    companion object {
        private val instance: HalloweenActivityInterval by lazy {
            // Any exception during lookup or parsing falls back to the defaults, including the
            // String cast failing when the default entry is missing.
            try {
                val manager = FirebaseRemoteConfigManager.getInstance()
                Gson().fromJson(
                    manager.getString(
                        "halloween_2022activities_enable",
                        manager.defaultValues["halloween_2022activities_enable"] as String
                    ),
                    HalloweenActivityInterval::class.java
                )
                    .also {
                        // Each task is checked on its own, so one bad window falls back without
                        // discarding the other two remote values.
                        if (!it.iap.isTimeValid) {
                            it.iap = defaultHalloweenActivityInterval.iap
                        }
                        if (!it.colorTask.isTimeValid) {
                            it.colorTask = defaultHalloweenActivityInterval.colorTask
                        }
                        if (!it.colorJourney.isTimeValid) {
                            it.colorJourney = defaultHalloweenActivityInterval.colorJourney
                        }
                    }
            } catch (e: Exception) {
                defaultHalloweenActivityInterval
            }
        }

        private val defaultHalloweenActivityInterval: HalloweenActivityInterval by lazy {
            // All three arguments are passed explicitly, so building the defaults never reads the
            // parameter defaults that point back to this value.
            HalloweenActivityInterval(
                iap = HalloweenTask(false, "2022-10-01", "2022-11-01"),
                colorTask = HalloweenTask(false, "2022-10-10", "2022-11-01"),
                colorJourney = HalloweenTask(false, "2022-10-10", "2022-11-01")
            )
        }

        /**
         * Turns each date's hyphens into dots, then joins start and end with a hyphen; for example
         * "yyyy-MM-dd" values give "yyyy.MM.dd-yyyy.MM.dd".
         */
        val iapDateInterval by lazy {
            "${instance.iap.startTime.replace("-", ".")}-${instance.iap.endTime.replace("-", ".")}"
        }

        val journeyDateInterval by lazy {
            "${instance.colorJourney.startTime.replace("-", ".")}-${instance.colorJourney.endTime.replace("-", ".")}"
        }

        val defaultHalloweenActivityIntervalJsonString: String by lazy {
            // Built once from the hard-coded defaults, not from the remotely loaded instance.
            Gson().toJson(defaultHalloweenActivityInterval)
        }

        /**
         * Evaluated only on first read, so a process that runs past a window's start or end keeps
         * its first answer.
         */
        private val inHalloweenIAPInterval: Boolean by lazy {
            getHalloweenIntervalByTask(HalloweenActivityType.IAP)
        }

        @JvmStatic
        fun isInHalloweenIAPInterval(): Boolean = inHalloweenIAPInterval

        // always false, as the checked string is empty
        private val inHalloweenColorTaskInterval: Boolean by lazy {
            "".isNotEmpty() && getHalloweenIntervalByTask(
                HalloweenActivityType.ColorTask
            )
        }

        @JvmStatic
        fun isInHalloweenColorTaskInterval(): Boolean = inHalloweenColorTaskInterval

        private val inHalloweenColorJourneyInterval: Boolean by lazy {
            getHalloweenIntervalByTask(HalloweenActivityType.ColorJourney)
        }

        @JvmStatic
        fun isInHalloweenColorJourneyInterval(): Boolean = inHalloweenColorJourneyInterval

        private fun getHalloweenIntervalByTask(type: HalloweenActivityType): Boolean {
            val task = getTaskByType(type)
            val startTime = task.startTimeCalendar
            val endTime = task.endTimeCalendar
            // The task's enable flag must be true, and a null end or start leaves that side of the
            // window open; with a start of 10:00 and an end of 12:00, a check at exactly 10:00 or
            // 12:00 returns false and one at 11:00 returns true.
            return task.enable && Date().let { now ->
                val end: Date? = endTime.time
                val start: Date? = startTime.time
                // inside only when strictly after the start and before the end
                !((end != null && !now.before(end)) || (start != null && !start.before(now)))
            }
        }

        /**
         * The when covers every HalloweenActivityType, so a new enum value will not compile until
         * it is mapped to a task here.
         */
        private fun getTaskByType(type: HalloweenActivityType) = when (type) {
            HalloweenActivityType.IAP -> instance.iap
            HalloweenActivityType.ColorTask -> instance.colorTask
            HalloweenActivityType.ColorJourney -> instance.colorJourney
        }
    }
}
