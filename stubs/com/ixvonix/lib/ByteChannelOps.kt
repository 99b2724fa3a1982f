// Stands in for ktor-io's ByteReadChannel functions under their names in com.ixvonix.lib (not
// served): a channel of given bytes, reading all of a channel, copying it to a writer, cancelling it.
// The renamed channel's reads take a continuation, so Kotlin calls them as suspending calls.
package com.ixvonix.lib

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** A channel that reads the given bytes and then ends. */
fun ByteReadChannel(content: ByteArray): ByteReadChannel =
    BufferedByteChannel(false, ByteBuffer.wrap(content), 0).also { it.close(null) }

/** Reads up to length bytes into dst; -1 once the channel has ended. */
suspend fun ByteReadChannel.readAvailable(dst: ByteArray, offset: Int, length: Int): Int = e(dst, offset, length)

/** Reads the channel to its end. */
suspend fun ByteReadChannel.toByteArray(): ByteArray {
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(4096)
    while (true) {
        val count = readAvailable(buffer, 0, buffer.size)
        if (count < 0) break
        if (count == 0 && l()) break
        out.write(buffer, 0, count)
    }
    return out.toByteArray()
}

/** Copies up to limit bytes to the writer; returns how many were copied. */
suspend fun ByteReadChannel.copyTo(output: ByteWriteChannel, limit: Long): Long {
    val buffer = ByteArray(4096)
    var copied = 0L
    while (copied < limit) {
        val count = readAvailable(buffer, 0, minOf(buffer.size.toLong(), limit - copied).toInt())
        if (count < 0 || (count == 0 && l())) break
        output.writeFully(buffer, 0, count)
        copied += count
    }
    return copied
}

/** Cancels the channel with the cause. */
fun ByteReadChannel.cancel(cause: Throwable?): Boolean = a(cause)
