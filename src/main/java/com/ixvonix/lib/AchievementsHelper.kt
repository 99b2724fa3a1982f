package com.ixvonix.lib

/**
 * Reached when the main screen collects the rewards of deprecated achievements. The achievements
 * of AchievementRegistry are all current, so there is nothing to convert and it holds no state.
 */
object AchievementsHelper
