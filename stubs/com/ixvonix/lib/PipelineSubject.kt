// Stand-in for Ktor's pipeline executor type under its name in com.ixvonix.lib (not served): runs a
// subject through the interceptors.
package com.ixvonix.lib

interface PipelineSubject<TSubject : Any> {
    suspend fun execute(subject: TSubject): TSubject

    suspend fun proceed(): TSubject

    suspend fun proceedWith(subject: TSubject): TSubject
}
