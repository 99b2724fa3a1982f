package com.ixvonix.lib

/**
 * Asks for a check whether the download (by its Fetch id) of the task has completed.
 */
data class DownloadCompleteEvent(val downloadId: Int, val taskId: String)
