/*
 * Converts a raw request body into Ktor OutgoingContent inside the request pipeline. String,
 * ByteArray and ByteReadChannel bodies are converted; the content type comes from the builder's
 * Content-Type header, which is then removed because the content object carries the type itself.
 * Bodies of any other type pass on untouched, and the nested classes fall back to
 * application/octet-stream when no type was given.
 */
package com.ixvonix.lib

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel

internal suspend inline fun PipelineContext<Any, HttpRequestBuilder>.transformRequestBody(body: Any) {
    // A wildcard Accept is added only when the caller set none, so an explicit Accept header is
    // kept.
    if (context.headers["Accept"] == null) {
        context.headers.append("Accept", "*/*")
    }

    val contentType = context.headers[HttpHeaders.ContentType]?.let { ContentType.parse(it) }

    val transformed: OutgoingContent? = when (body) {
        is String -> TextContent(body, contentType ?: ContentType.Text.Plain)
        is ByteArray -> RequestBodyTransform.ByteArrayContent(contentType, body)
        is ByteReadChannel -> RequestBodyTransform.ChannelContent(contentType, body)
        else -> null
    }

    // When the body type is not handled, proceedWith is skipped and the pipeline continues with
    // the original body and headers.
    if (transformed != null) {
        context.headers.remove(HttpHeaders.ContentType)
        proceedWith(transformed)
    }
}

internal class RequestBodyTransform {
    class ByteArrayContent(contentType: ContentType?, private val bytes: Any) : OutgoingContent.ByteArrayContent() {
        private val type = contentType ?: ContentType.Application.OctetStream
        /**
         * Computed once at construction; the cast throws ClassCastException if anything but a
         * ByteArray is passed.
         */
        override val contentLength: Long = (bytes as ByteArray).size.toLong()
        override val contentType: ContentType
            get() = type

        override fun bytes(): ByteArray = bytes as ByteArray
    }

    class ChannelContent(contentType: ContentType?, private val channel: Any) : OutgoingContent.ReadChannelContent() {
        private val type = contentType ?: ContentType.Application.OctetStream
        override val contentType: ContentType
            get() = type

        override fun readFrom(): ByteReadChannel = channel as ByteReadChannel
    }
}
