/*
 * A request-pipeline step for a JSON feature. It first adds an Accept header for each content type
 * the feature accepts. Then, only when the request declares a content type the feature can handle,
 * it replaces the payload with serialized content and continues the pipeline with that content.
 */
package com.ixvonix.lib

import io.ktor.client.features.json.JsonFeature
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.util.pipeline.PipelineContext

class JsonFeatureInstallContinuation(private val feature: JsonFeature) {

    suspend operator fun invoke(context: PipelineContext<Any, HttpRequestBuilder>, payload: Any) {
        feature.acceptContentTypes.forEach {
            context.context
                .headers
                .append(HttpHeaders.Accept, it.toString())
        }

        // Without a content type, or with one the feature cannot handle, the step returns without
        // proceedWith, so the payload goes on unchanged. The Accept headers are still added.
        val contentType = context.context.contentType() ?: return

        if (!feature.canHandle(contentType)) return

        context.context
                .headers
                .remove(HttpHeaders.ContentType)

        // Unit and empty payloads are sent as empty content, anything else goes through the serializer
        val content = when (payload) {
            Unit -> EmptyContent
            is EmptyContent -> EmptyContent
            else -> feature.serializer.write(payload, contentType)
        }

        context.proceedWith(content)
    }

}
