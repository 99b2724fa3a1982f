// Stand-in for ktor-io's ByteWriteChannel under its name in com.ixvonix.lib (not served): a channel
// bytes are written to, until it is closed.
package com.ixvonix.lib

interface ByteWriteChannel {
    suspend fun writeFully(src: ByteArray, offset: Int, length: Int)

    fun close(cause: Throwable?): Boolean
}
