// Stand-in for Ktor's PipelineContext under its name in com.ixvonix.lib (Ktor's renamed internals are
// not served): the context a pipeline's interceptors run in, which proceeds with a subject.
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope

interface PipelineContext<TSubject : Any, TContext : Any> : CoroutineScope {
    val context: TContext

    suspend fun execute(subject: TSubject): TSubject

    suspend fun proceed(): TSubject

    suspend fun proceedWith(subject: TSubject): TSubject
}
