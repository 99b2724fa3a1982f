/*
 * Marks a task id as executed, and a null id throws NullPointerException.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.ExecuteStateRepository

suspend fun watermarkRewardSave(taskId: String?) {
    ExecuteStateRepository.markExecuted(taskId!!)
}
