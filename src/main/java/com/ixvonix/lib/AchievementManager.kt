package com.ixvonix.lib

/**
 * Holds the one AchievementResource of the app, made on first use, so every screen observes the
 * same achievement list.
 */
object AchievementManager {
    @JvmField
    val achievementResourceLazy: Lazy<AchievementResource> = lazy { AchievementResource() }
}
