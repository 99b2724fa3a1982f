package com.ixvonix.lib

/**
 * The ids of the collected tasks, as loaded for a search result.
 */
data class CollectResult(
    val taskIds: Set<String> = emptySet()
)
