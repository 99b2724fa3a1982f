package com.ixvonix.lib

import java.util.Collections

/**
 * Ids of the resources the server has withdrawn ("blocked_resource"). They come from
 * misc_prefs/prefBlockedResSet at start and from the del_resource answer later; lists leave them
 * out (TaskCollectSource.isValidTask).
 */
object BlockedResources {
    @JvmField
    val blockedIds: MutableSet<String> = Collections.synchronizedSet(HashSet())
}
