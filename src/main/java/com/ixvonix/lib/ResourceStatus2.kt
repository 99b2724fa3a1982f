package com.ixvonix.lib

/**
 * State of a Resource: loaded, failed, or still loading. The order is kept: a reader of the
 * journey's list (JourneyTaskListFragment) tells the states apart by their ordinals.
 */
enum class ResourceStatus2 {
    SUCCESS, ERROR, LOADING
}

// The same state under the other names the callers use.
typealias ResourceStatus = ResourceStatus2
typealias ResourceState = ResourceStatus2
typealias ResourceState2 = ResourceStatus2
