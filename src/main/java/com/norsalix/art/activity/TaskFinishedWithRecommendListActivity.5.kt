package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.ActionCompletable
import com.ixvonix.lib.CollectionsKt
import com.airbnb.lottie.LottieCompositionFactory
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.Resource
import com.ixvonix.lib.SetWallpaperAction
import com.ixvonix.lib.SetWallpaperObserver
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.LibraryTaskListViewModel
import com.norsalix.art.viewmodel.LibraryTaskListViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModelFactory

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class TaskFinishedWithRecommendListActivity : BaseActivity() {

    internal var adapter: FinishWithRecommendListAdapter? = null
    private lateinit var rewardNotifyView: RewardNotifyView
    private var paintingTask: PaintingTaskBrief? = null
    @JvmField
    var ivPreviewAnimation: AppCompatImageView? = null
    private var lottiePreviewAnimation: LottieAnimationView? = null
    lateinit var unlockList: List<UnlockTaskInfo>
    @JvmField
    var pendingUnlockTask: PaintingTaskBrief? = null
    private var tvLeaveMessage: AppCompatEditText? = null
    private var currentTask: PaintingTask? = null
    private var downloadProgressBar: ProgressBar? = null
    @JvmField
    var finishedBitmap: WeakReference<Bitmap>? = null
    private var hasLottieAnimation = false
    private var isCertainFestival = false
    private var ivWaterMark: AppCompatImageView? = null
    internal lateinit var model: PaintingTaskBriefViewModel
    private var taskType = 0

    private fun onCreateRecListChanged(activity: TaskFinishedWithRecommendListActivity, listLiveData: Resource<RecTaskBriefList>?) {
        listLiveData?.data?.let {
            val fullList = it.fullList
            activity.adapter?.setPaintingTaskList(fullList)
            activity.adapter?.notifyDataSetChanged()
        }
    }

    private fun onCreateUnlockListChanged(activity: TaskFinishedWithRecommendListActivity, list: List<UnlockTaskInfo>) {
        // Adapter and field get their own copy, so later changes to the observed list don't reach
        // them.
        val newList = CollectionsKt.toList(list)
        activity.unlockList = newList
        activity.adapter?.setUnlockList(newList)
        activity.pendingUnlockTask?.let {task ->
            if (task.isJigsaw) {
                // Jigsaw tasks cannot be opened from this screen
                activity.supportFragmentManager
                throw RuntimeException("Should not be here")
            } else {
                activity.gotoTaskDetail(task, null, 0)
                // Cleared after opening, so later unlock-list updates don't open the same task
                // again.
                activity.pendingUnlockTask = null
            }
        }
    }

    private fun onCreateContinueClick(activity: TaskFinishedWithRecommendListActivity, view: View) {
        activity.onContinueClick()
    }

    private fun setupPaintingTask() {
        val taskId = intent.getStringExtra("extra_id")
        // Returns before model is assigned. Because model is lateinit, any later access to it
        // would throw.
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            backToTaskListActivity()
            return
        }
        val unlockListViewModel = ViewModelProvider(this, LibraryTaskListViewModelFactory())[LibraryTaskListViewModel::class.java]
        model = ViewModelProviders.of(this, PaintingTaskBriefViewModelFactory(this.application, taskId))[PaintingTaskBriefViewModel::class.java]
        model.getPaintingTaskBriefData().also {
            it.observe(this, object : Observer<PaintingTaskBrief?> {
                override fun onChanged(newData: PaintingTaskBrief?) {
                    if (newData == null) {
                        return
                    }
                    paintingTask = newData
                    // Task type 1 is shown without the watermark
                    ivWaterMark?.visibility = if (taskType == 1) View.GONE else View.VISIBLE
                }
            })
        }
        // Stays null if the adapter has not been set yet.
        downloadProgressBar = adapter?.getViewInFinishActivity(R.id.download_progress) as ProgressBar?
        val taskInfoLiveData = model.getTaskInfo
        taskInfoLiveData.observe(this, Observer {
            onTaskInfoChanged(taskInfoLiveData, this, taskId, unlockListViewModel, it)
        })
    }

    private fun onContinueClick() {
        val _trackLayout = trackLayout
        ParseUtils.logEventWithParam("button", "continue", EventTracker.Companion, _trackLayout + "_onClick")
        exitFinishedActivity()
    }

    private fun onDownloadClick() {
        if (hasLottieAnimation) {
            downloadGif()
        } else {
            downloadFinishedImage()
        }

        val _trackLayout = trackLayout
        val bundle = ParseUtils.bundleOf("button", "download")
        // Festival builds add the type and whether the user typed a message ("yes" when the text
        // is non-empty).
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_Download_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    private fun onShareVideoClick() {
        downloadFinishVideo()
        val _trackLayout = trackLayout
        val bundle = ParseUtils.bundleOf("button", "video")
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_ShareVideo_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    private fun onSetAsWallpaperClick() {
        // Does nothing until a task has been loaded.
        val currentTask = this.currentTask ?: return
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager?
        Point(0, 0).let { size ->
            wm?.getDefaultDisplay()?.getRealSize(size)
            Glide.with(this)
                .asBitmap()
                .load(File(currentTask.getFinishedImagePath(this)))
                .centerCrop()
                .override(size.x, size.y)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        // The wallpaper is set on the IO scheduler, and the result is reported on
                        // the main thread.
                        ActionCompletable(SetWallpaperAction(this@TaskFinishedWithRecommendListActivity, bitmap))
                            .subscribeOn(IoScheduler.scheduler)
                            .observeOn(MainThreadScheduler.get())
                            .subscribe(SetWallpaperObserver(this@TaskFinishedWithRecommendListActivity))
                    }

                    // Nothing to release here, because the bitmap is only used inside
                    // onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            ParseUtils.logEventWithParam("button", "wallpaper", EventTracker.Companion, trackLayout + "_onClick")
        }
    }

    private fun onShareClick() {
        if (hasLottieAnimation) {
            shareGif()
        } else {
            shareFinishedImage()
        }

        val _trackLayout = trackLayout
        val bundle = ParseUtils.bundleOf("button", "share")
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_Share_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    public fun playLottieAnim(taskId: String) {
        // A composition is already loaded, so it is only shown again. This avoids parsing the file
        // a second time.
        if (hasLottieAnimation) {
            lottiePreviewAnimation?.visibility = View.VISIBLE
            return
        }
        val androidFilePath = PaintingTask.Companion.getAnimData(this, taskId)
        val androidFile = File(androidFilePath)

        try {
            val inputStream = FileInputStream(androidFile)
            val animDir = PaintingTask.Companion.getAnimImagesFolder(this, taskId)
            this.lottiePreviewAnimation?.setImageAssetDelegate { asset -> BitmapFactory.decodeFile(animDir + asset.fileName) }
            var compositionService = LottieCompositionFactory.fromJsonInputStream(inputStream, taskId)
            compositionService.addListener { composition ->
                lottiePreviewAnimation?.setImageAssetsFolder(animDir)
                lottiePreviewAnimation?.setComposition(composition)
                // -1 repeats the animation indefinitely.
                lottiePreviewAnimation?.setRepeatCount(-1)
                lottiePreviewAnimation?.playAnimation()
                lottiePreviewAnimation?.visibility = View.VISIBLE
                // Set only after a successful load. Download and share rely on this flag to pick
                // the GIF over the still image.
                hasLottieAnimation = true
            }
            compositionService.addFailureListener {
                lottiePreviewAnimation?.visibility = View.GONE
            }
        } catch (e: java.io.FileNotFoundException) {
            // No animation file exists for this task, so the animation view stays hidden and the
            // flag stays false.
            lottiePreviewAnimation?.visibility = View.GONE
        }
    }

    private fun setPreviewImage(taskId: String, finishedPath: String) {
        if (finishedPath.length > 0) {
            // Decoding runs only when there is no cached bitmap or the weak reference has been
            // cleared. Otherwise the cached bitmap is reused.
            if ((finishedBitmap == null || finishedBitmap?.get() == null)) {
                val videoWidth = this.videoWidth
                var finishedBitmap: Bitmap? = null
                try {
                    // Read the image size first, then decode at half resolution and scale to the video width
                    val options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(finishedPath, options)
                    // Keeps the source aspect ratio at the video width. For example, a 2048x1536
                    // image with videoWidth 720 gives a height of 720 * 1536 / 2048 = 540.
                    val videoHeight = (videoWidth.toFloat() * options.outHeight.toFloat() / options.outWidth.toFloat()).toInt()
                    val options2 = BitmapFactory.Options().apply {
                        inMutable = true
                        // Decodes at half size, so 2048x1536 arrives as 1024x768 and is then
                        // scaled to 720x540. RGB_565 drops alpha and halves memory per pixel.
                        inSampleSize = 2
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    finishedBitmap = BitmapFactory.decodeFile(finishedPath, options2)
                    // If decodeFile returned null, this line throws. The catch below then leaves
                    // the field unset and the preview is cleared.
                    if (finishedBitmap.width != videoWidth || finishedBitmap.height != videoHeight) {
                        val scaledBitmap = Bitmap.createScaledBitmap(finishedBitmap, videoWidth, videoHeight, true)
                        // The half-size decode is no longer needed once the scaled copy exists.
                        // Recycling it here frees its pixels right away.
                        finishedBitmap.recycle()
                        finishedBitmap = scaledBitmap
                    }
                } catch (e: Exception) {
                    val str = "getFinishedBitmap finishedPath:$finishedPath ex: $e"
                    finishedBitmap = null
                }
                if (finishedBitmap != null) {
                    this.finishedBitmap = WeakReference<Bitmap>(finishedBitmap)
                }
            }
            // This reads the field, not the local inside the block above. The weak reference can
            // still yield null, and then the preview is cleared.
            val bitmapReference = finishedBitmap
            if (bitmapReference != null) {
                ivPreviewAnimation?.setImageBitmap(bitmapReference.get())
            } else {
                ivPreviewAnimation?.setImageBitmap(null)
            }
        } else {
            ivPreviewAnimation?.setImageBitmap(null)
        }
        // Runs even when the path is empty, so an animation can still appear without a still
        // image.
        playLottieAnim(taskId)
    }

    private fun notifyRewardCompleteRunnable(activity: TaskFinishedWithRecommendListActivity) {
        // A width of 0 means the view was never laid out. It is hidden at once instead of running
        // the fade.
        if (activity.rewardNotifyView.getWidth() == 0) {
            activity.rewardNotifyView.visibility = View.GONE
            return
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            activity.rewardNotifyView,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f)
        )
        animator.setRepeatCount(0)
        animator.setDuration(500)
        animator.setInterpolator(LinearInterpolator())
        // Fades out over 500 ms, then removes the view from layout so it no longer takes space or
        // touches.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                activity.rewardNotifyView.visibility = View.GONE
            }
        })
        animator.start()
    }
}
