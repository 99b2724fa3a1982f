/*
 * Applies the client-wide HttpTimeout settings to one request in the pipeline. It reuses the
 * request's own timeout capability, or creates one when any global timeout is set. It fills each
 * unset per-request value from the global config. For a finite request timeout, it starts a
 * coroutine on the client that cancels the request's execution context with
 * HttpRequestTimeoutException after that delay.
 */
package com.ixvonix.lib

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.client.features.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class TimeoutFeatureInstaller(
    private val config: HttpTimeout,
    private val client: HttpClient
) {

    suspend inline fun PipelineContext<Any, HttpRequestBuilder>.install() {
        // If the request has no capability and all three global timeouts are null, timeout stays
        // null and nothing below runs.
        val timeout = context.getCapabilityOrNull(HttpTimeout.Feature) ?: run {
            if (config.requestTimeoutMillis != null ||
                config.connectTimeoutMillis != null ||
                config.socketTimeoutMillis != null
            ) {
                HttpTimeout.HttpTimeoutCapabilityConfiguration().also {
                    context.setCapability(HttpTimeout.Feature, it)
                }
            } else {
                null
            }
        }

        if (timeout != null) {
            // Per-request values win and global ones only fill gaps: a request with socket 5000
            // and a config with connect 3000 end up with both.
            timeout.connectTimeoutMillis = timeout.connectTimeoutMillis ?: config.connectTimeoutMillis
            timeout.socketTimeoutMillis = timeout.socketTimeoutMillis ?: config.socketTimeoutMillis
            timeout.requestTimeoutMillis = timeout.requestTimeoutMillis ?: config.requestTimeoutMillis

            val requestTimeout: Long? = timeout.requestTimeoutMillis ?: config.requestTimeoutMillis
            // Long.MAX_VALUE is treated as no limit, so no watcher is started.
            if (requestTimeout != null && requestTimeout != Long.MAX_VALUE) {
                val executionContext = context.executionContext
                // Runs in the client's scope rather than the request's, so the delay outlives the
                // pipeline step that started it.
                val killer = client.launch {
                    delay(requestTimeout)
                    executionContext.cancel(HttpRequestTimeoutException(context))
                }

                // Cancelling the watcher once the request finishes keeps it from firing on a
                // completed context and from lingering in the client's scope.
                context.executionContext.invokeOnCompletion { killer.cancel() }
            }
        }
    }
}
