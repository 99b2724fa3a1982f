package com.ixvonix.lib

import android.os.MessageQueue
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment

/**
 * Builds and caches a theme's intents once the main thread has nothing else to do. It stays queued
 * (and tries again at the next idle moment) only while the fragment has no activity.
 */
class ThemePreloadHandler(
    private val fragment: PaintingTaskListContainerFragment,
    private val id: String,
    private val moduleKey: String,
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean = fragment.preloadModuleThemeToMap(id, moduleKey)
}
