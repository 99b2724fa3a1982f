/*
 * Runs a list of interceptors over one subject in order, each able to replace the subject or
 * resume the chain itself; index tracks the next interceptor and -1 marks the chain as finished.
 */
package com.ixvonix.lib

import kotlin.coroutines.CoroutineContext

internal class DebugPipelineContext<TSubject : Any, TContext : Any>(
  override val context: TContext,
  private val interceptors: List<PipelineInterceptor<TSubject, TContext>>,
  subject: TSubject,
  override val coroutineContext: CoroutineContext
) : PipelineContext<TSubject, TContext>, PipelineSubject<TSubject> {

  private var index = 0
  private var subject: TSubject = subject

  override suspend fun execute(subject: TSubject): TSubject {
    index = 0
    this.subject = subject

    return proceed()
  }

  override suspend fun proceed(): TSubject {
    return when {
      index < 0 -> subject
      index >= interceptors.size -> {
        index = -1
        subject
      }
      else -> proceedLoop()
    }
  }

  override suspend fun proceedWith(subject: TSubject): TSubject {
    this.subject = subject
    return proceed()
  }

  /**
   * An interceptor that calls proceed re-enters here from the current index, so when it returns
   * index is already -1 and the outer loop stops.
   */
  suspend fun proceedLoop(): TSubject {
    while (index != -1 && index < interceptors.size) {
      val interceptor = interceptors[index]
      index++
      interceptor.invoke(this, subject)
    }

    index = -1
    return subject
  }
}
