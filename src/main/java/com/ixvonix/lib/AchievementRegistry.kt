package com.ixvonix.lib

import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.model.Achievement

/**
 * Every achievement of the app. The general ones are known by id: ID_UGC (community pictures, the
 * UGC page), ID_RETURN_DAY (days the app is opened on, the return-day row) and ID_FINISHED
 * (finished pictures, My Works). levelAchievements are earned in a library category and are keyed
 * by its list key, which is also the achievement label the category carries; specialAchievements
 * are earned with daily pictures and are keyed by the daily tag.
 */
object AchievementRegistry {
    const val ID_UGC = 0
    const val ID_RETURN_DAY = 1
    const val ID_FINISHED = 2

    private val ugc = Achievement(
        ID_UGC, R.string.achievement_ugc_title, R.string.achievement_ugc_subtitle,
        intArrayOf(1, 5, 10, 20), intArrayOf(1, 2, 3, 5), Achievement.REWARD_TYPE_HINT, null, 0
    )

    // Eight levels, one a day, as the eight slots of the return-day row.
    private val returnDay = Achievement(
        ID_RETURN_DAY, R.string.achievement_return_day_title, R.string.achievement_return_day_subtitle,
        intArrayOf(1, 2, 3, 4, 5, 6, 7, 8), intArrayOf(1, 1, 1, 2, 1, 1, 1, 3), Achievement.REWARD_TYPE_HINT, null, 0
    )

    private val finished = Achievement(
        ID_FINISHED, R.string.achievement_finished_title, R.string.achievement_finished_subtitle,
        intArrayOf(1, 5, 10, 20, 50, 100), intArrayOf(1, 2, 3, 4, 5, 10), Achievement.REWARD_TYPE_HINT, null, 0
    )

    @JvmField
    val levelAchievements: Map<String, Achievement> = linkedMapOf(
        "lib_trees" to Achievement(
            10, R.string.achievement_trees_title, R.string.achievement_trees_subtitle,
            intArrayOf(1, 3, 5), intArrayOf(1, 2, 3), Achievement.REWARD_TYPE_HINT, "lib_trees", 0
        ),
        "lib_gifts" to Achievement(
            11, R.string.achievement_gifts_title, R.string.achievement_gifts_subtitle,
            intArrayOf(1, 3, 5), intArrayOf(1, 2, 3), Achievement.REWARD_TYPE_HINT, "lib_gifts", 0
        ),
        "lib_winter" to Achievement(
            12, R.string.achievement_winter_title, R.string.achievement_winter_subtitle,
            intArrayOf(1, 3, 5), intArrayOf(1, 2, 3), Achievement.REWARD_TYPE_HINT, "lib_winter", 0
        )
    )

    // DailyItem's TAG_NEW and TAG_POPULAR.
    private const val TAG_NEW = 2
    private const val TAG_POPULAR = 4

    @JvmField
    val specialAchievements: Map<Int, Achievement> = linkedMapOf(
        TAG_NEW to Achievement(
            20, R.string.achievement_daily_new_title, R.string.achievement_daily_new_subtitle,
            intArrayOf(1, 5, 10), intArrayOf(10, 20, 30), Achievement.REWARD_TYPE_DIAMOND, null, TAG_NEW
        ),
        TAG_POPULAR to Achievement(
            21, R.string.achievement_daily_popular_title, R.string.achievement_daily_popular_subtitle,
            intArrayOf(1, 5, 10), intArrayOf(10, 20, 30), Achievement.REWARD_TYPE_DIAMOND, null, TAG_POPULAR
        )
    )

    /**
     * Every achievement in list order.
     */
    @JvmField
    val achievements: List<Achievement> =
        listOf(returnDay, finished, ugc) + levelAchievements.values + specialAchievements.values
}
