package com.ixvonix.lib

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads the files of tasks (content zips, finished images) through Fetch, one request per
 * file. The callback hears when a download starts, how far it got (0..100) and why it failed; a
 * finished download is handed to PaintingTaskManager.downloadComplete, which unpacks and loads
 * the task. Callbacks come on the main thread.
 */
object Downloader {

    interface Callback {
        fun onStart(taskId: String)
        fun onProgress(taskId: String, progress: Int)
        fun onFailed(taskId: String, errorMsg: String, e: Throwable?)
    }

    private class Job(val taskId: String, val callback: Callback)

    // By download id.
    private val jobs = ConcurrentHashMap<Int, Job>()

    private val listener = object : Listener {
        override fun onProgress(download: Download) {
            val job = jobs[download.id] ?: return
            if (download.progress >= 0) {
                job.callback.onProgress(job.taskId, download.progress)
            }
        }

        override fun onCompleted(download: Download) {
            complete(download.id)
        }

        override fun onError(download: Download, error: FetchError) {
            val job = forget(download.id) ?: return
            job.callback.onFailed(job.taskId, error.description, error.throwable)
        }
    }

    private val fetch: FetchWrapper by lazy { FetchDownloader().addListener(listener) }

    init {
        DownloadTracker.eventBus.register { event -> checkComplete(event) }
    }

    /**
     * Downloads url to filePath for the task; may be called from any thread. While the file's
     * download is under way (its end not heard yet), the new callback takes it over and no second
     * one starts.
     */
    fun download(taskId: String, url: String, filePath: String, callback: Callback) {
        val request = Request(url, filePath)
        if (jobs.put(request.id, Job(taskId, callback)) != null) {
            return
        }
        DownloadTracker.downloadingIds[request.id] = taskId
        fetch.enqueue(request, Callback2 { callback.onStart(taskId) }, Callback2 { error ->
            if (forget(request.id) != null) {
                callback.onFailed(taskId, error.description, error.throwable)
            }
        })
    }

    /**
     * Stops and forgets the downloads of the task; their callbacks hear nothing more.
     */
    fun cancel(taskId: String) {
        jobs.entries.filter { it.value.taskId == taskId }.forEach { entry ->
            forget(entry.key)
            fetch.remove(entry.key)
        }
    }

    private fun forget(downloadId: Int): Job? {
        DownloadTracker.downloadingIds.remove(downloadId)
        return jobs.remove(downloadId)
    }

    private fun complete(downloadId: Int) {
        val job = forget(downloadId) ?: return
        PaintingTaskManager.downloadComplete(job.taskId)
    }

    /**
     * A download may have ended unheard: when Fetch has it as completed, it is completed now.
     */
    private fun checkComplete(event: DownloadCompleteEvent) {
        fetch.getDownloads(Callback2 { downloads ->
            if (downloads.any { it.id == event.downloadId && it.status == Status.COMPLETED }) {
                complete(event.downloadId)
            }
        })
    }
}
