/*
 * Suspends to load the stored execute state for one task.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.ExecuteStateRepository

internal class LateInitSuspendLambda(private val taskId: String) {

    suspend fun execute() = ExecuteStateRepository.loadState(taskId)
}
