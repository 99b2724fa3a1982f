package com.ixvonix.lib

/**
 * What the collect lookup found: the ids of the collected tasks, and for each collected task the
 * daily tag it was collected with (null when the lookup was not asked for tags).
 */
data class CollectInfo(
    val collectIds: Set<String> = emptySet(),
    val dailyTags: Map<String, Int>? = null
) {
    /** The collected ids, under the other name the search screen reads them by. */
    val taskIds: Set<String> get() = collectIds
}
