package com.ixvonix.lib

/**
 * The load state of a Resource under the name some callers use.
 */
typealias Status = ResourceStatus2
