// Stand-in for Ktor's HttpClientCall under its name in com.ixvonix.lib (Ktor's renamed internals are
// not served): a call of a client, with its response and attributes. save() gives a call that keeps
// the response body so it can be read again; it shares the call's attributes.
package com.ixvonix.lib

open class HttpClientCall(val client: HttpClient) {
    lateinit var response: HttpResponseHolder

    var attributes: AttributeStore = ConcurrentCache()

    open val allowDoubleReceive: Boolean = false

    open suspend fun getResponseContent(): ByteReadChannel = response.content

    fun save(): HttpClientCall = SavedHttpCall(client).also { saved ->
        saved.attributes = attributes
        saved.response = HttpResponseHolder(saved, response.status, response.content)
    }
}
