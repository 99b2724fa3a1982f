// Stand-in for ktor-io's WriterScope under its name in com.ixvonix.lib (not served): the scope of a
// coroutine that writes to a channel.
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope

interface WriterScope : CoroutineScope {
    val channel: ByteWriteChannel
}
