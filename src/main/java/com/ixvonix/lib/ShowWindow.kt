package com.ixvonix.lib

/**
 * How long the splash must stay up before its countdown may leave early, in milliseconds. The
 * splash sets it from remote config and caps it at the whole countdown.
 */
class ShowWindow {
    var windowMillis: Long = 0L
}
