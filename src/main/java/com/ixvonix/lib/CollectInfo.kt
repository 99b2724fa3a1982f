package com.ixvonix.lib

/**
 * Ids of the collected tasks and, when asked for, the tag each stored task was opened with.
 */
class CollectInfo(val collectIds: Set<String>, val dailyTags: Map<String, Int>?)
