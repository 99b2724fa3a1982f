package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ParseUtils
import kotlin.random.Random
import com.ixvonix.lib.ShareHelper
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.WatermarkRenderer
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RemoveWatermarkConfirmDialogFragment
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.XmasTokenViewModel
import com.safedk.android.internal.partials.BoltsFilesBridge
import java.io.File
import java.io.FileOutputStream

// This part of the class covers the sharing of finished paintings and GIFs, the watermark
// handling, the festival header views and the flow that shows continue and finish ads.
// Members it uses that are declared in other parts of the class:
//   private fun getThanksgivingBitmap(view: View): Bitmap
//   private fun hideProgress()
//   private fun isFinishAdLoaded(): Boolean
//   private fun onShareClick()
//   private fun onShareVideoClick()
//   private fun setPreviewImage(String, String)
//   private fun showPaintingVideo(PaintingTask?)
//   private fun showProgress(Boolean)
//   private fun showRemoveWatermarkAd()
//   fun stopPaintingVideo()
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    companion object {
        private val LOG_TAG = TaskFinishedWithRecommendListActivity::class.java.simpleName

        @JvmField
        val continueAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_continue")
    }

    private var taskType: Int = 0

    private lateinit var loadingAdView: LoadingView

    private var shownAdContinue = false
    @JvmField
    var runPaintingAnimation = false
    @JvmField
    var ivPreviewAnimation: AppCompatImageView? = null
    private var animationGenerator: AnimationGenerator? = null
    private var animationStepCount = 0

    private var paintingTask: PaintingTaskBrief? = null

    private var currentTask: PaintingTask? = null
    private var needToShowFinishAdWhenContinue = false

    // Show the watermark
    private var ivWaterMark: AppCompatImageView? = null

    // Festival
    private var isCertainFestival = false
    private var clThanksGivingCard: ConstraintLayout? = null
    private var tvLeaveMessage: AppCompatEditText? = null
    private var tvFestivalInfoTitle: AppCompatTextView? = null
    private var tvFestivalInfoDescription: AppCompatTextView? = null
    private var tvFestivalInfoProgress: AppCompatTextView? = null
    private var pbFestivalInfoProgress: ProgressBar? = null

    // Collect animation
    private lateinit var collectAnimation: ItemClickCollectView

    // Xmas in task finished activity
    private lateinit var xmasTokenViewModel: XmasTokenViewModel

    private var shareDisposable: Subscription2? = null


    private fun onShareVideoButtonClick(view: View) {
        onShareVideoClick()
    }

    private fun onShareButtonClick(view: View) {
        onShareClick()
    }

    private fun onShareImageClick(view: View) {
        onShareClick()
    }

    /**
     * Hide the watermark on the preview
     */
    private fun onCloseWaterMarkClick(view: View) {
        ivWaterMark?.visibility = View.GONE
        EventTracker.logEvent("WaterMark_CloseButton_onClick")
    }

    /**
     * Ask whether the watermark should be removed by watching an Ad
     */
    private fun onRemoveWaterMarkClick(view: View) {
        val fragmentManager = supportFragmentManager
        val fragment = RemoveWatermarkConfirmDialogFragment()
        // Not cancelable, so the dialog is only left through its own buttons.
        fragment.isCancelable = false
        fragment.setRemoveWatermarkConfirmListener(object : RemoveWatermarkConfirmDialogFragment.RemoveWatermarkConfirmListener {
            override fun onConfirm() {
                showRemoveWatermarkAd()
            }
        })
        fragment.show(fragmentManager, "remove_watermark")
        EventTracker.logEvent("WaterMark_CloseButton_onClick")
    }

    /**
     * Toggle between the painting video and the finished image
     */
    private fun onPreviewAnimationClick(taskId: String, view: View) {
        // The flag tells which state is showing. A click stops the video and shows the finished
        // image, or restarts the video.
        if (runPaintingAnimation) {
            stopPaintingVideo()
            val finishPath = PaintingTask.getFinishedImagePath(this, taskId)
            // Posted so the finished image is set on a later pass of the view's queue, after the
            // video has stopped.
            ivPreviewAnimation?.post { setPreviewImage(taskId, finishPath) }
        } else {
            animationGenerator?.stop(this)
            // Reset so the replay starts again from the first step.
            animationStepCount = 0
            showPaintingVideo(currentTask)
        }
    }

    /**
     * Paint the festival title with a vertical gradient
     */
    private fun applyFestivalTitleGradient() {
        // The gradient ends at the title's height. If the title is null or not laid out yet, the
        // end is 0 and the gradient covers no height.
        val gradient = LinearGradient(
                0f,
                0f,
                0f,
                tvFestivalInfoTitle?.height?.toFloat() ?: 0f,
                intArrayOf(
                        ContextCompat.getColor(this, R.color.finish_activity_festival_information_title_text_color_start),
                        ContextCompat.getColor(this, R.color.finish_activity_festival_information_title_text_color_end)
                ),
                null,
                Shader.TileMode.CLAMP
        )
        tvFestivalInfoTitle?.paint?.shader = gradient
        tvFestivalInfoTitle?.invalidate()
    }

    /**
     * Update the festival information with the current token count
     */
    private fun onXmasTokenCountChanged(count: Int) {
        tvFestivalInfoDescription?.text = getString(R.string.festival_finish_activity_information_description, count)
        val nextRewardCount = xmasTokenViewModel.getNextReward(false).tokenCount
        tvFestivalInfoProgress?.text = getString(R.string.m_over_n, count, nextRewardCount)
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // 3 tokens and a next reward at 5, the text reads 3 of 5 and the bar is 60% full.
        pbFestivalInfoProgress?.max = nextRewardCount
        pbFestivalInfoProgress?.progress = count
    }

    private fun onDiamondStoreClick(view: View) {
        PromotionStoreDialogFragment.show(this)
        EventTracker.logEvent("Library_DiamondStore_onClick")
    }

    /**
     * Share the painting image file
     */
    @SuppressLint("CheckResult")
    private fun shareFinishedImage() {
        // Without a task nothing happens, and no progress is shown.
        val task = currentTask ?: return
        showProgress(true)
        // Path of the finished painting
        val originImagePath = PaintingTask.getFinishedImagePath(this, task.id)
        // The bitmap work runs on the IO thread, and the callbacks run on the main thread because
        // they touch views.
        BannerObservable { e ->
            var stream: FileOutputStream? = null
            try {
                // Prepare the destination file for share
                val shareFile = File(cacheDir, "share.jpg")
                stream = BoltsFilesBridge.fileOutputStreamCtor(shareFile)

                // 需要生成的感恩节明信片
                val willGiveThanksCard = isCertainFestival
                        && (tvLeaveMessage?.text?.length ?: 0) != 0
                        && null != clThanksGivingCard
                val gratitudeView = clThanksGivingCard

                if (willGiveThanksCard && null != gratitudeView) {
                    // Generate the thanks card to share
                    val shareBitmap = getThanksgivingBitmap(gratitudeView)

                    // PNG is lossless, so the quality value of 90 has no effect on the output.
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    shareBitmap.recycle()
                } else {
                    val options = BitmapFactory.Options().apply {
                        // Decoded mutable because a watermark may be drawn into this bitmap.
                        this.inMutable = true
                        // Halves each side, so a 2000x2000 painting decodes to 1000x1000, a
                        // quarter of the pixels. RGB_565 uses 2 bytes per pixel, so that is about
                        // 2 MB instead of 16 MB at full size in ARGB_8888.
                        this.inSampleSize = 2
                        this.inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    val imageBitmap = BitmapFactory.decodeFile(originImagePath, options)
                    // Draw the watermark unless it was closed
                    if (ivWaterMark == null || ivWaterMark?.visibility != View.GONE) {
                        WatermarkRenderer.drawWatermark(this, imageBitmap, taskType)
                    }
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                }
                // Flushed before the file is handed to the share call so the receiver sees the
                // full image.
                stream?.flush()

                ShareHelper.shareImage(this, shareFile, 112, task.id, willGiveThanksCard)
                // Observable: onComplete
                e.onComplete()
            } catch (e1: Exception) {
                // Observable: onError
                e.onError(e1)
            } finally {
                // Runs on success and failure, so the file handle is never left open.
                stream?.close()
            }
        }.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.main())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        // Hide the loading view
                        hideProgress()
                    }

                    override fun onError(e: Throwable) {
                        ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity,
                                R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                        // Record the exception
                        FirebaseRemoteConfigManager.getInstance().let {
                            // A config value of zero or below falls back to 100, so the ratio acts
                            // as a percentage. With a ratio of 30, the exception is recorded only
                            // when the random draw is below 30.
                            val ratio = it.getLong("non_fatal_report_ratio", it.defaultValues["non_fatal_report_ratio"] as Long).let { if (it <= 0L) 100L else it }
                            if (ratio.toInt() > Random.nextInt(0, 100)) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        // Hide the loading view
                        hideProgress()
                        // Report the error event
                        ParseUtils.logEventWithParam(
                                "type",
                                "Failed to share image",
                                EventTracker.Companion,
                                "ErrorMessage_onCreate"
                        )
                    }

                    override fun onSubscribe(d: Subscription2) {
                        // Kept so the running share can be disposed of later.
                        shareDisposable = d
                    }
                })
    }

    /**
     * Share the painting gif
     */
    @SuppressLint("CheckResult")
    private fun shareGif() {
        val paintingT = paintingTask ?: return
        showProgress(false)

        val animGifPath: String = PaintingTask.getAnimGif(this, paintingT.id)
        BannerObservable { e ->
            try {
                ShareHelper.shareGif(this, File(animGifPath), 112, paintingT.id)
                e.onComplete()
            } catch (e1: Exception) {
                e.onError(e1)
            }
        }.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.main())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        hideProgress()
                    }

                    override fun onError(e: Throwable) {
                        ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity,
                                R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                        FirebaseRemoteConfigManager.getInstance().let {
                            val ratio = it.getLong("non_fatal_report_ratio", it.defaultValues["non_fatal_report_ratio"] as Long).let { if (it <= 0L) 100L else it }
                            if (ratio.toInt() > Random.nextInt(0, 100)) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        hideProgress()

                        // Report the error event
                        ParseUtils.logEventWithParam(
                                "type",
                                "Failed to share image",
                                EventTracker.Companion,
                                "ErrorMessage_onCreate"
                        )
                    }

                    override fun onSubscribe(d: Subscription2) {
                        shareDisposable = d
                    }
                })
    }


    private fun shareVideo(videoPath: String) {
        // Starting a chooser from an activity that is going away is skipped.
        if (isDestroyed || isFinishing) {
            return
        }

        val video = File(videoPath)
        val uriForFile: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, ShareHelper.getFileProviderAuthority(this), video)
        } else {
            Uri.fromFile(video)
        }

        ShareCompat.IntentBuilder.from(this)
                .setStream(uriForFile)
                .setType("video/mp4")
                .setChooserTitle("Share video...")
                .startChooser()
    }

    /**
     * Display the finish/continue Ad loading panel
     */
    fun showAdLoading(show: Boolean) {
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hide and stop the collect animation
     */
    private fun hideCollectAnimation() {
        collectAnimation.visibility = View.GONE
        collectAnimation.cancelAnimation()
    }

    /**
     * Show the continue Ad, then finish
     */
    private fun showContinueAdAndFinish(listener: AdManager.AdListener) {
        // Wrap the listener so the page is left after the Ad
        val l = BackToListCallback(listener, this)

        var canShow = false
        // Show the finish detail Ad
        if (needToShowFinishAdWhenContinue && AdShowPolicy.shouldShowAd("ad_finish_detail", true, this)) {
            // The finish ad is used only if it is already loaded. Otherwise the flow falls through
            // to the continue ad.
            if (isFinishAdLoaded()) {
                if (UnlockStateManager.isMaxMediation("finish")) {
                    AdConfigManager.showAd("finish", listener = l)
                } else {
                    UnlockStateManager.showAdByType(
                            this,
                            "finish",
                            PaintingTaskActivity.finishDetailAdWrappers,
                            l
                    )
                }
                AdShowPolicy.recordAdShown("ad_finish_detail")
                // Returning here means at most one ad is shown per call.
                return
            }
        }

        // Show the continue Ad
        if (!AdShowPolicy.shouldShowAd("ad_continue", true, this)) {
            // When the policy rules out the continue ad, the page is left at once.
            l.navigateBack()
            return
        }

        if (UnlockStateManager.isMaxMediation("continue")) {
            // On this path the ad counts as shown whenever one is available. On the other path, it
            // counts only if showAdByType reports success.
            val hasAd = AdConfigManager.isAdReady("continue")
            if (hasAd) {
                AdConfigManager.showAd("continue", listener = l)
                canShow = true
            }
        } else {
            val wrappers = continueAdWrappers
            if (UnlockStateManager.hasReadyWrapper(this, wrappers)) {
                canShow = UnlockStateManager.showAdByType(this, "continue", wrappers, l)
            }
        }

        if (canShow) {
            AdShowPolicy.recordAdShown("ad_continue")
            // Set only when a continue ad was actually dispatched.
            shownAdContinue = true
        } else {
            // When no ad could be shown, the page is left directly so the user is not left waiting
            // on an ad callback.
            l.navigateBack()
        }
    }


}
