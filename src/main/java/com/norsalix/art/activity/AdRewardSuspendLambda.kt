package com.norsalix.art.activity

import com.ixvonix.lib.ExecuteStateRepository

internal class AdRewardSuspendLambda(private val taskId : String?) {

    /**
     * Grants the remove-watermark reward for the task.
     */
    suspend fun execute() {
        // A null task id throws NullPointerException before the repository is reached.
        ExecuteStateRepository.removeWatermark(taskId!!)
    }

}
