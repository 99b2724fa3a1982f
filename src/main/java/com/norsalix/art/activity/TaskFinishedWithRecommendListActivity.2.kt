package com.norsalix.art.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ParseUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ImageWatermark
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.ToastHolder
import io.reactivex.plugins.RxJavaPlugins
import com.ixvonix.lib.ObservableEmitter
import com.ixvonix.lib.TaskSource
import com.ixvonix.lib.PrefsExtensions
import kotlin.random.Random
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.SharedPrefsSync
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.TaskCollectSource
import com.ixvonix.lib.VideoDecoder
import com.ixvonix.lib.VideoEncoder
import com.norsalix.art.model.Group
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.viewmodel.ModuleEventViewModel
import com.norsalix.art.viewmodel.ModuleEventViewModelFactory
import java.io.File
import java.lang.ref.WeakReference

class TaskFinishedWithRecommendListActivity : BaseActivity() {
    private var downloadDisposable: Subscription2? = null

    private var ivWaterMark: AppCompatImageView? = null

    private var ivShareVideo: AppCompatImageView? = null
    private var tvShareVideo: AppCompatTextView? = null
    private var downloadProgressBar: ProgressBar? = null
    private var clThanksGivingCard: ConstraintLayout? = null
    private var tvLeaveMessage: AppCompatEditText? = null

    private var taskType = 0
    private var currentTask: PaintingTask? = null
    private var paintingTask: PaintingTaskBrief? = null
    private var encodeVideo = false
    private var isVideoReady = false
    private var isCertainFestival = false

    /**
     * Being weak, the reference may be cleared, and get() then passes null to drawSection.
     */
    var finishedBitmap: WeakReference<Bitmap>? = null

    private var moduleEventKey: String? = null
    private var nextTask: PaintingTaskBrief? = null
    private var moduleEventGroup: Group? = null

    private var from: String? = null

    private fun downloadFinishVideo() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            // Each download uses its own request code: 1001 for the image, 1002 for the video and
            // 1003 for the GIF.
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1002)
            // Without the permission, any existing video is discarded before returning.
            deleteExistVideo()
            return
        }

        val videoPath = externalCacheDir.toString() + "/paintColor.mp4"
        // A cached file is reused only after an encode has succeeded in this activity. A file left
        // by an earlier run is encoded again.
        if (ParseUtils.fileExists(videoPath) && isVideoReady) {
            shareVideo(videoPath)
            return
        }

        downloadProgressBar?.visibility = View.VISIBLE
        encodeVideo = true

        ivShareVideo?.isEnabled = false
        tvShareVideo?.isEnabled = false

        val activity = this@TaskFinishedWithRecommendListActivity;
        val videoSource : TaskSource<String> = object :
            TaskSource<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                // Without a task nothing is emitted. The progress bar stays visible and both share
                // controls stay disabled.
                val task = currentTask ?: return
                val decoder: VideoDecoder = getVideoDecoder(task, 512)
                val encoder = VideoEncoder()
                try {
                    decoder.prepare(activity)
                    // The encoder gets the picture's aspect ratio as height over width; for
                    // example 600 by 400 gives 1.5.
                    encoder.start(videoPath, task.getHeight().toFloat() / task.getWidth().toFloat())
                    val picturesFilePath = PaintingTask.getFinishedImagePath(activity, task.id)
                    val options = BitmapFactory.Options()
                    // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    // With inScaled off, resources are not density-scaled, so the measured width
                    // matches the decoded width.
                    options.inScaled = false
                    // The first pass reads only the dimensions and allocates no pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(picturesFilePath, options)

                    val bitmapWidth = options.outWidth
                    // The sample size is the width divided by 512. For example, 2048 gives 4 and a
                    // 512-pixel-wide frame, and 1500 gives 2. A width under 512 gives 0, which
                    // BitmapFactory treats as 1, so small images are decoded at full size.
                    options.inSampleSize = bitmapWidth / 512
                    options.inJustDecodeBounds = false
                    var bitmap = BitmapFactory.decodeFile(picturesFilePath, options)

                    // decodeFile returns null when the finished image is missing or cannot be
                    // decoded.
                    if (bitmap == null) {
                        encoder.release()
                        decoder.release()

                        // The error is delivered only while the subscriber is attached. If
                        // tryOnError refuses it, the error goes to RxJavaPlugins.onError instead.
                        val emitter = emitter as RxObservable.Emitter<String>
                        if (!emitter.isDisposed()) {
                            val error = Exception("bitmap is null")
                            if (!emitter.tryOnError(error)) {
                                RxJavaPlugins.onError(error)
                            }
                        }
                        return
                    }

                    var executedIdList: List<Int> = getExecutedIdList(task)
                    // One frame per executed section, 30 frames of the finished picture, 60 frames of the end logo
                    val frameCount = executedIdList.size + 60 + 30 + 1

                    var index = 0
                    encoder.addFrame(bitmap)
                    executedIdList.forEach { i ->
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        if (decoder.drawSection(encoder, i, finishedBitmap?.get())) {
                            // Progress is integer percent of frameCount. With 200 sections,
                            // frameCount is 291 and the last value set is 289 * 100 / 291 = 99, so
                            // the bar never reaches 100 here. Index still advances when
                            // drawSection returns false.
                            downloadProgressBar?.progress = index * 100 / frameCount
                        }
                        index++
                    }

                    for (i in 0 until 30) {
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        downloadProgressBar?.progress = index * 100 / frameCount
                        index++
                        encoder.addFrame(bitmap)
                    }

                    // The options are reused for the logo. Sample size goes back to 1 and a
                    // bounds-only pass is turned on again, so its width is measured the same way
                    // as the picture's.
                    options.inJustDecodeBounds = true
                    options.inSampleSize = 1

                    if (!encodeVideo) {
                        encoder.release()
                        decoder.release()
                        return
                    }

                    // A null paintingTask, or any type other than 1 or 2, uses the default end
                    // logo.
                    val drawableId = when (paintingTask?.taskType) {
                        1 -> {
                            R.drawable.video_finish_wallpaper
                        }
                        2 -> {
                            R.drawable.video_finish_land
                        }
                        else -> {
                            R.drawable.video_finish
                        }
                    }

                    BitmapFactory.decodeResource(resources, drawableId, options)
                    val bitmapWidth2 = options.outWidth
                    options.inSampleSize = bitmapWidth2 / 512
                    options.inJustDecodeBounds = false

                    if (!encodeVideo) {
                        encoder.release()
                        decoder.release()
                        return
                    }

                    bitmap = BitmapFactory.decodeResource(resources, drawableId, options)

                    for (i in 0 until 60) {
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        downloadProgressBar?.progress = index * 100 / frameCount
                        index++
                        encoder.addFrame(bitmap)
                    }

                    encoder.finish(true)
                    encoder.release()

                    // Success is emitted before the decoder is released.
                    val emitter = emitter as RxObservable.Emitter<String>
                    emitter.onSuccess(videoPath)

                    decoder.release()
                } catch (e: Exception) {
                    // Only a sampled share of non-fatal errors is reported
                    val manager = FirebaseRemoteConfigManager.instance
                    // The ratio is a percentage of errors to report. Zero or below is treated as
                    // 100, so every error is reported.
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    encoder.release()
                    decoder.release()

                    val observableEmitter = emitter as RxObservable.Emitter<String>
                    // An error is only passed on when the subscriber is still attached and
                    // tryOnError rejects it.
                    if (observableEmitter.isDisposed() || observableEmitter.tryOnError(e)) {
                        return
                    }
                    RxJavaPlugins.onError(e)
                }
            }
        }

        RxObservable(videoSource)
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResultObserver<Any> {
                override fun onError(e: Throwable) {
                    "video error $e"
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_share_video_fail, 0)
                        .show()
                    ParseUtils.logEventWithParam("type", "Failed to share video", EventTracker.Companion, "ErrorMessage_onCreate")
                }

                override fun onSubscribe(d: Subscription2) {
                    // All three downloads store their handle here, so a later download replaces
                    // the earlier one's handle.
                    downloadDisposable = d
                }

                override fun onSuccess(t: Any) {
                    val filePath = t as String
                    ivShareVideo?.isEnabled = true
                    isVideoReady = true
                    hideProgress()
                    shareVideo(filePath)
                }
            })
    }

    private fun downloadFinishedImage() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
            return
        }
        showProgress(true)
        val imageSource: TaskSource<String> = object : TaskSource<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                System.currentTimeMillis()
                val task = currentTask ?: return

                val layout = clThanksGivingCard
                // In the festival mode, a non-empty message saves the greeting card instead of the
                // finished picture.
                if (isCertainFestival) {
                    val msg = tvLeaveMessage?.text
                    val length = msg?.length ?: 0
                    if (length != 0 && layout != null) {
                        val bitmap = getThanksgivingBitmap(layout)
                        val insertImage: String = MediaStore.Images.Media.insertImage(contentResolver, bitmap, task.title, getString(R.string.app_name))
                        // The bitmap is recycled once it has been written to the gallery and is
                        // not used again.
                        bitmap.recycle()

                        val emitter = emitter as RxObservable.Emitter<String>
                        emitter.onSuccess(insertImage)
                        return
                    }
                }

                val picturesFilePath = PaintingTask.getFinishedImagePath(this@TaskFinishedWithRecommendListActivity, task.id)
                val options = BitmapFactory.Options()
                // inMutable lets the watermark draw onto the decoded bitmap. A sample size of 2
                // halves both dimensions, so a 2048-pixel picture is saved at 1024.
                options.inMutable = true
                options.inSampleSize = 2
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val bitmap = BitmapFactory.decodeFile(picturesFilePath, options)
                // The watermark is added unless ivWaterMark is GONE. A null ivWaterMark also gets
                // the watermark, because the comparison is then false.
                val isWatermarkVisible = ivWaterMark?.visibility == View.GONE

                if (!isWatermarkVisible)
                    ImageWatermark.addWatermark(this@TaskFinishedWithRecommendListActivity, bitmap, taskType)

                //Save bitmap to Photos
                val insertImage: String = MediaStore.Images.Media.insertImage(contentResolver, bitmap, task.title, getString(R.string.app_name))
                bitmap.recycle()

                System.currentTimeMillis()

                val emitter = emitter as RxObservable.Emitter<String>
                emitter.onSuccess(insertImage)
            }
        }
        RxObservable(imageSource)
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Any>{
                override fun onError(e: Throwable) {
                    val manager = FirebaseRemoteConfigManager.instance
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_fail, 0).show()
                    ParseUtils.logEventWithParam("extra_type", "Download painting to SD card failed", EventTracker.Companion, "ErrorMessage_onCreate")
                }
                override fun onSubscribe(d: Subscription2) {
                    downloadDisposable = d
                }
                override fun onSuccess(t: Any) {
                    t as String
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_complete, 0).show()
                }
            })
    }

    private fun downloadGif() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1003)
            return
        }
        showProgress(false)

        TaskCollectSource {
            System.currentTimeMillis()
            // Without a task the source never completes, so the progress stays shown.
            val task = paintingTask ?: return@TaskCollectSource
            val bitmapFile = File(PaintingTask.getAnimGif(this@TaskFinishedWithRecommendListActivity, task.id))
            val picturesFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The GIF goes to the public Downloads folder named by task id, for example 42.gif.
            val destFile = File(picturesFilePath, "${task.id}.gif")
            bitmapFile.copyTo(destFile, true)
            System.currentTimeMillis()

            val resultSuccess = it as TaskCollectSource.ResultSuccess
            resultSuccess.onComplete()
        }
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {

                override fun onComplete() {
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_complete, 0).show()
                }

                override fun onError(e: Throwable) {
                    val manager = FirebaseRemoteConfigManager.instance
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_fail, 0).show()
                    ParseUtils.logEventWithParam("type", "Download painting to SD card failed", EventTracker.Companion, "ErrorMessage_onCreate")
                }

                override fun onSubscribe(d: Subscription2) {
                    downloadDisposable = d
                }
            })
    }

    private fun exitFinishedActivity() {
        val hasClickedRateUs = HighlightPatternPrefs.getBoolean(this, "prefRateUsDialogShowed", false)
        // When the rate-us dialog has not been shown and is enabled, the continue click is
        // recorded and synced before returning to the task list.
        if (!hasClickedRateUs && FirebaseRemoteConfigManager.instance.isRateUsDialogEnabled) {
            HighlightPatternPrefs.putBoolean(this, "prefAppContinueClicked", true)
            SharedPrefsSync.sync(this, "type_shared_preference")
        } else if (from == "journey" && moduleEventGroup != null && moduleEventKey != null && nextTask != null) {
            backToTaskListActivity()
            return
        } else {
            showContinueAdAndFinish(null)
            return
        }
        backToTaskListActivity()
    }

    private fun getExecutedIdList(task: PaintingTask): List<Int> {
        // Jigsaw tasks have no section list, so building a video for one throws.
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        return task.getExecutedSectionList()
    }

    private fun getModuleEventItem(moduleKey: String, taskId: String) {
        val application = application
        val factory = ModuleEventViewModelFactory(application, moduleKey)
        // ViewModelProvider returns the existing ModuleEventViewModel for this activity if one was
        // already created. In that case the factory and its moduleKey are not used again. The
        // observer is tied to this activity's lifecycle.
        val viewModel: ViewModel = ViewModelProvider(this@TaskFinishedWithRecommendListActivity, factory).get(ModuleEventViewModel::class.java)
        (viewModel as ModuleEventViewModel).getModuleEvent().observe(this@TaskFinishedWithRecommendListActivity, Observer { result ->
            onModuleEventLoaded(taskId, result)
        })
    }

    companion object {
        private val LOG_TAG = TaskFinishedWithRecommendListActivity::class.java.simpleName

    }
}
