/*
 * Suspends on ArrayUtils.save with the holder's call and returns that result's response.
 */
package com.ixvonix.lib

suspend fun HttpResponseHolder.execute(): Any? = ArrayUtils.save(this.call).response
