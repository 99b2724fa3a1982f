// Stand-in for Ktor's PipelineInterceptor under its name in com.ixvonix.lib (not served): an
// interceptor is a suspending function of the pipeline context and its subject.
package com.ixvonix.lib

typealias PipelineInterceptor<TSubject, TContext> = suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit
