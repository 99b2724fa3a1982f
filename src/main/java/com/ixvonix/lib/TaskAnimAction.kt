package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.model.PaintingTask
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.net.URL

/**
 * Readies the Lottie animation of a task that is not local, on a worker thread: downloads the
 * animation zip from the brief's animUrl unless it is already there, unzips it into the animation
 * folder and reads the animation config. A task already unzipped only has its config read.
 */
class TaskAnimAction(private val loader: PaintingTaskLoader) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            val context = loader.appContext
            val id = loader.id
            if (!ParseUtils.fileExists(PaintingTask.getAnimData(context, id))) {
                val brief = loader.brief ?: ExecuteStateRepository.getTaskBrief(id)
                val url = brief?.animUrl
                if (url == null || TextUtils.isEmpty(url)) {
                    emitter.tryOnError(Throwable("Null anim url"))
                    return
                }
                val zipPath = PaintingTask.getAnimZipPath(context, id)
                if (TextUtils.isEmpty(zipPath)) {
                    emitter.tryOnError(Throwable("No anim path"))
                    return
                }
                val zipFile = File(zipPath)
                if (!zipFile.exists()) {
                    zipFile.parentFile?.let { FileUtils.ensureDirectory(it) }
                    // Written under a temporary name first, so a broken download is never taken for
                    // a whole zip.
                    val tmpFile = File("$zipPath.tmp")
                    URL(url).openStream().use { input ->
                        tmpFile.outputStream().use { output -> input.copyTo(output) }
                    }
                    tmpFile.renameTo(zipFile)
                }
                if (!loader.unzipAnim()) {
                    emitter.tryOnError(Throwable("Fail to unzip anim"))
                    return
                }
            }
            loader.loadAnimConfig()
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
