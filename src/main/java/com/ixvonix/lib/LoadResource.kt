package com.ixvonix.lib

/**
 * A loaded value with its state, under the name the finish screen uses.
 */
typealias LoadResource<T> = Resource<T>
