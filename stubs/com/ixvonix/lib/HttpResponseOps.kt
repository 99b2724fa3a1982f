// Stands in for Ktor's HttpResponse.readText under its name in com.ixvonix.lib (not served): the
// response body read as UTF-8 text.
package com.ixvonix.lib

suspend fun HttpResponseHolder.readText(): String =
    String(call.getResponseContent().toByteArray(), Charsets.UTF_8)
