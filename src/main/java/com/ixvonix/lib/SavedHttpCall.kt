/*
 * Buffers an HTTP call's response body so it can be received more than once.
 */
package com.ixvonix.lib

class SavedHttpCall(client: HttpClient) : HttpClientCall(client) {
    private var savedResponse: ByteReadChannel? = null

    override val allowDoubleReceive: Boolean = true

    override suspend fun getResponseContent(): ByteReadChannel {
        if (savedResponse == null) {
            savedResponse = response.content
        }
        // Reads the body fully once, then keeps and returns separate channels over those bytes.
        val data = savedResponse!!.toByteArray()
        savedResponse = ByteReadChannel(data)
        return ByteReadChannel(data)
    }
}
