package com.ixvonix.lib

/**
 * State of a Resource: still loading, loaded, or failed.
 */
enum class ResourceStatus2 {
    LOADING, SUCCESS, ERROR
}

// The same state under the other names the callers use.
typealias ResourceStatus = ResourceStatus2
typealias ResourceState = ResourceStatus2
typealias ResourceState2 = ResourceStatus2
