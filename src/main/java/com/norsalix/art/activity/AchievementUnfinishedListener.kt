/*
 * Opens a painting task list screen suited to the unfinished achievement the user tapped, then
 * finishes the achievement screen. Cases are checked in a fixed order: id 2, the level registry,
 * the special registry, id 3, then id 0; the first match wins. An achievement that matches none of
 * them does nothing and the screen stays open.
 */
package com.norsalix.art.activity

import android.content.Intent
import com.ixvonix.lib.AchievementRegistry
import com.norsalix.art.activity.fragment.AchievementUnfinishedDialogFragment
import com.norsalix.art.model.Achievement

internal class AchievementUnfinishedListener(private val activity: AchievementActivity) : AchievementUnfinishedDialogFragment.ClickListener {

    override fun onAchievementClick(achievement: Achievement) {
        if (achievement.achievementId == 2) {
            activity.startActivity(PaintingTaskListActivity.getMyWorksIntent(activity, 1))
            activity.finish()
        } else if (AchievementRegistry.levelAchievements.containsValue(achievement)) {
            // The map is searched for the key whose value equals the achievement, and that key
            // picks the library section to open.
            for ((key, value) in AchievementRegistry.levelAchievements) {
                if (value == achievement) {
                    activity.startActivity(PaintingTaskListActivity.getLibraryIntent(activity, key = key))
                    activity.finish()
                }
            }
        } else if (AchievementRegistry.specialAchievements.containsValue(achievement)) {
            activity.startActivity(PaintingTaskListActivity.getDailyIntent(activity))
            activity.finish()
        } else if (achievement.achievementId == 3) {
            activity.startActivity(PaintingTaskListActivity.getModuleIntent(activity, "achievement"))
            activity.finish()
        } else if (achievement.achievementId == 0) {
            // Opens page 4 of the task list, clearing any activities above an existing instance,
            // and tags the launch as coming from achievements.
            val intent = Intent(activity, PaintingTaskListActivity::class.java)
                .putExtra("key_move_to_page", 4)
                .putExtra("key_from", "achievement")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
