package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.FestivalManager
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PaintingFinishedRunnable
import com.ixvonix.lib.PaintingFrameRunnable
import com.ixvonix.lib.PaintingStopRunnable
import com.ixvonix.lib.PaintingTimer
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.HalloweenDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class TaskFinishedWithRecommendListActivity : BaseActivity() {
    
    companion object {
        private const val PREF_HALLOWEEN_COMPLETE_HINT_COUNT = "prefHalloweenCompleteHintCount"
    }
    
    private var taskType = 0
    private var isTransitionEnd = false
    private lateinit var model: PaintingTaskBriefViewModel
    private lateinit var hintRewardViewModel: HintRewardViewModel
    private var currentTask: PaintingTask? = null
    private var timer: Timer? = null
    private var animationGenerator: AnimationGenerator? = null
    var runPaintingAnimation = false
    private var animationStepCount = 0
    var finishedBitmap: WeakReference<Bitmap?>? = null
    private var sectionList: List<Int> = ArrayList()
    private var addWaterMark = false
    private var isCertainFestival = false
    private var needShowPaintingVideo = true
    private var isForeground = false
    private var isTaskRemovedWatermark = false
    val showUnlockAdWhenPictureClicked: Boolean = false
    
    var shimmerContainer: ShimmerFrameLayout? = null
    var ivPreviewAnimation: AppCompatImageView? = null
    private var ivPreviewBg: AppCompatImageView? = null
    private var ivPreviewMask: AppCompatImageView? = null
    private var lottiePreviewAnimation: LottieAnimationView? = null
    private var ivDownload: AppCompatImageView? = null
    private var ivShare: AppCompatImageView? = null
    private var ivShareVideo: AppCompatImageView? = null
    private var ivVideoController: AppCompatImageView? = null
    private var ivWaterMark: AppCompatImageView? = null
    private var tvLeaveMessage: AppCompatEditText? = null
    private var ivHeader: AppCompatImageView? = null
    private var tvDownload: AppCompatTextView? = null
    private var tvShare: AppCompatTextView? = null
    private var tvShareVideo: AppCompatTextView? = null
    private var tvContinue: AppCompatTextView? = null
    private var animDiamondCount: AppCompatTextView? = null
    private var clFestivalInfoContainer: ConstraintLayout? = null
    
    private var laBg : LottieAnimationView ?= null
    private var laFore : LottieAnimationView ?= null
    private fun showDiamond(value: Int) {
        val tvDiamondNum = animDiamondCount ?: return
        if (value > 0) {
            tvDiamondNum.text = "+${value}"
            // Two small pulses to 1.05 over 1 s. A value of zero or below leaves the view
            // untouched.
            val scaleXAnim = ObjectAnimator.ofFloat(tvDiamondNum, "scaleX", 1f, 1.05f, 1f, 1.05f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(tvDiamondNum, "scaleY", 1f, 1.05f, 1f, 1.05f, 1f)
            val scaleAnim = AnimatorSet()
            scaleAnim.duration = 1000L
            scaleAnim.addListener(VisibilityAnimatorListener(tvDiamondNum))
            scaleAnim.play(scaleXAnim).with(scaleYAnim)
            scaleAnim.start()
        }
    }
    
    private fun showFestivalInformation(startDelay: Long = 0L) {
        // Always hides the festival info. startDelay has no effect here.
        FestivalManager.hideFestivalInfo()
        clFestivalInfoContainer?.visibility = View.GONE
    }
    
    private fun updateFestivalTranslation(valueAnimator: ValueAnimator) {
        clFestivalInfoContainer?.translationY = valueAnimator.animatedValue as Float
    }
    
    private fun showHalloweenDailyDialogFragment(finished: Int, total: Int) {
        // One hint is granted as soon as the dialog opens. A rewarded view adds a second one,
        // while claiming only notifies with 1 and adds nothing more.
        hintRewardViewModel.addHintRewardCount(1)
        updateColorTaskRewardCount(1)
        val finishedDialog = HalloweenDialogFragment.create(fromWhat = "finished",
            completeCount = finished, totalCount = total)
        finishedDialog.setOnActionListener(object : HalloweenDialogFragment.ActionListener {
            override fun onClaim() {
                notifyReward(1)
            }
            
            override fun onRewardEarned() {
                notifyReward(2)
                hintRewardViewModel.addHintRewardCount(1)
                updateColorTaskRewardCount(1)
            }
        })
        finishedDialog.show(supportFragmentManager, "halloween_daily_hint")
    }
    
    private fun showPaintingVideo(task: PaintingTask?) {
        if (task == null || animationGenerator == null) {
            return
        }
        // Playback resumes from animationStepCount rather than from zero. Once every section has
        // been drawn, this returns without starting anything.
        if (runPaintingAnimation || !isForeground || animationStepCount >= sectionList.size || isFinishing || isDestroyed) {
            return
        }
        // For taskType 0, playback waits until transitionEnd's animator finishes. Its
        // onAnimationEnd calls this method again with isTransitionEnd set.
        if ((taskType != 0) || isTransitionEnd) {
            
            if (PaintingApplication.isPaintingVideoDisabled || !needShowPaintingVideo) {
                return
            }
            
            ivPreviewAnimation?.alpha = 1f
            ivPreviewMask?.alpha = 1f
            runPaintingAnimation = true
            updateVideoControllerButton()
            timer = PaintingTimer("\u200bcom.pixel.art.activity.TaskFinishedWithRecommendListActivity")
            val sectionCount = sectionList.size
            if (sectionCount == 0) {
                stopPaintingVideo()
                return
            }
            // Spreads the whole sequence over about 3.33 s, clamped to 20..100 ms per frame. For
            // example, 50 sections give 66 ms; 10 sections give 333, capped to 100; 500 sections
            // give 6, raised to 20.
            var period = 3330 / sectionCount
            if (period > 100) {
                period = 100
            } else if (period < 20) {
                period = 20
            }
            lottiePreviewAnimation?.visibility = View.GONE
            ivPreviewAnimation?.setImageBitmap(animationGenerator?.bitmap)
            laBg?.playAnimation()
            laBg?.visibility = View.VISIBLE
            laFore?.playAnimation()
            laFore?.visibility = View.VISIBLE
            // The task runs on the Timer's background thread, so every view change goes through
            // runOnUiThread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (!runPaintingAnimation) {
                        runOnUiThread(PaintingStopRunnable(this@TaskFinishedWithRecommendListActivity))
                        this.cancel()
                    }
                    if (animationStepCount < sectionList.size) {
                        // finishedBitmap is weak and may be unset or already collected. In that
                        // case generateFrame receives null.
                        val bitmap: Bitmap? = animationGenerator?.generateFrame(
                                sectionList[animationStepCount],
                                if (finishedBitmap == null) null else finishedBitmap!!.get()
                        )
                        animationStepCount++
                        runOnUiThread(PaintingFrameRunnable(bitmap, this@TaskFinishedWithRecommendListActivity))
                    } else {
                        // Clearing the flag before the finished runnable lets the controller
                        // button switch to the replay icon.
                        runPaintingAnimation = false
                        updateVideoControllerButton()
                        this.cancel()
                        runOnUiThread(PaintingFinishedRunnable(this@TaskFinishedWithRecommendListActivity, task))
                    }
                }
            }, 0, period.toLong())
        }
    }
    
    private fun showProgress(showProgress: Boolean) {
        // The ad loading indicator is shown whatever showProgress is.
        showAdLoading(true)
        if (isCertainFestival) {
            if (showProgress) {
                ivVideoController?.visibility = View.INVISIBLE
                tvLeaveMessage?.isEnabled = false
                // A GONE watermark has been removed by a reward, so it is not put back. The
                // margins are raw pixels, not dp.
                if (ivWaterMark?.visibility != View.GONE) {
                    addWaterMark = true
                    ivWaterMark?.let {
                        val waterMarkParam = it.layoutParams as ConstraintLayout.LayoutParams
                        waterMarkParam.marginEnd = 15
                        waterMarkParam.bottomMargin = 15
                        it.layoutParams = waterMarkParam
                        it.setImageResource(R.drawable.ic_watermark)
                    }
                }
            }
        }
    }
    
    private fun showRemoveWatermarkAd() {
        // On the Max path the rewarded ad is shown and the next one is loaded right after. The
        // other path goes through UnlockStateManager with the shared wrapper list.
        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.showAd(
                    "remove_watermark", false,
                    object : AdManager.AdListener() {
                        override fun onRewarded(rewardType: Int, rewardSubType: String?) {
                            ivWaterMark?.visibility = View.GONE
                            val taskId = intent.getStringExtra("extra_id")
                            // The scope is not tied to this activity, so the save still completes
                            // if the screen closes. taskId is null when the intent has no
                            // "extra_id".
                            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                                PaintingApplication.getInstance().saveRemoveWatermarkStatus(taskId, true)
                            }
                            isTaskRemovedWatermark = true
                        }
                        
                        override fun onAdFailed(errorMsg: String?) {
                            ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
                        }
                    }
            )
            AdConfigManager.loadAd(this, "remove_watermark")
        } else {
            UnlockStateManager.showAdByType(this, "remove_watermark", TaskDetailDialogFragment.removeWatermarkAdWrappers, object : AdManager.AdListener() {
                override fun onRewarded(rewardType: Int, rewardSubType: String?) {
                    ivWaterMark?.visibility = View.GONE
                    val taskId = intent.getStringExtra("extra_id")
                    CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                        PaintingApplication.getInstance().saveRemoveWatermarkStatus(taskId, true)
                    }
                    isTaskRemovedWatermark = true
                }
            })
        }
    }
    
    /**
     * Nulling the timer makes the next showPaintingVideo build a fresh one, because a cancelled
     * Timer cannot schedule again.
     */
    fun stopPaintingVideo() {
        runPaintingAnimation = false
        updateVideoControllerButton()
        timer?.cancel()
        timer?.purge()
        timer = null
    }
    
    private fun transitionEnd() {
        val animatorSet = AnimatorSet()
        val downloadIconAnim = ObjectAnimator.ofFloat(ivDownload, "alpha", 0f, 1f)
        val downloadTextAnim = ObjectAnimator.ofFloat(tvDownload, "alpha", 0f, 1f)
        val shareIconAnim = ObjectAnimator.ofFloat(ivShare, "alpha", 0f, 1f)
        val shareTextAnim = ObjectAnimator.ofFloat(tvShare, "alpha", 0f, 1f)
        val shareVideoIconAnim = ObjectAnimator.ofFloat(ivShareVideo, "alpha", 0f, 1f)
        val shareVideoTextAnim = ObjectAnimator.ofFloat(tvShareVideo, "alpha", 0f, 1f)
        val continueTextAnim = ObjectAnimator.ofFloat(tvContinue, "alpha", 0f, 1f)
        val controllerAnimSet = animatorSet.play(downloadIconAnim)
                .with(downloadTextAnim)
                .with(shareIconAnim)
                .with(shareTextAnim)
                .with(shareVideoIconAnim)
                .with(shareVideoTextAnim)
                .with(continueTextAnim)
        
        ivHeader?.let {
            val headerAlphaAnim = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f, 1f, 1f)
            val headerTranslationAnim =
                    ObjectAnimator.ofFloat(it, "translationY", -100f, -50f, 0f, -50f, 0f, )
            controllerAnimSet.with(headerAlphaAnim)
                    .with(headerTranslationAnim)
        }
        ivPreviewBg?.let {
            controllerAnimSet.with(ObjectAnimator.ofFloat(it, "alpha", 0f, 1f))
        }
        if (!PaintingApplication.isPaintingVideoDisabled) {
            shimmerContainer?.c()
            val preAlphaAnim = ObjectAnimator.ofFloat(ivPreviewAnimation, "alpha", 1f, 0.2f)
            preAlphaAnim.duration = 200L
            preAlphaAnim.startDelay = 200L
            // The preview and mask dim to 0.2 only after the controls have faded in. They are
            // reset to 1 when the set ends or is cancelled.
            controllerAnimSet.before(preAlphaAnim)
            val maskAlphaAnim = ObjectAnimator.ofFloat(ivPreviewMask, "alpha", 1f, 0.2f)
            maskAlphaAnim.duration = 200L
            maskAlphaAnim.startDelay = 200L
            controllerAnimSet.before(maskAlphaAnim)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                isTransitionEnd = true
                showPaintingVideo(currentTask)
                showGiftAnimation()
                ivPreviewAnimation?.alpha = 1f
                ivPreviewMask?.alpha = 1f
            }
            
            override fun onAnimationStart(animator: Animator) {}
            // A cancel still marks the transition as ended, so a later showPaintingVideo call can
            // start. It does not start the video or the gift animation itself.
            override fun onAnimationCancel(animator: Animator) {
                isTransitionEnd = true
                ivPreviewAnimation?.alpha = 1f
                ivPreviewMask?.alpha = 1f
            }
            
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // AnimatorSet.setDuration overrides every child's duration. Every animation here,
        // including the 200 ms preview fades, therefore runs 400 or 600 ms; their start delays are
        // kept.
        if (taskType == 1) {
            animatorSet.duration = 400L
        } else {
            animatorSet.duration = 600L
        }
        animatorSet.start()
    }
    
    /**
     * Read-modify-write on the stored count, starting from 0 when nothing has been saved yet.
     */
    private fun updateColorTaskRewardCount(count: Int) {
        HighlightPatternPrefs.putInt(
                this, PREF_HALLOWEEN_COMPLETE_HINT_COUNT, HighlightPatternPrefs.getInt(
                this,
                PREF_HALLOWEEN_COMPLETE_HINT_COUNT, 0
        ) + count
        )
    }
    
    private fun updateVideoControllerButton() {
        // Posted to the UI thread so the TimerTask can call this from its background thread.
        runOnUiThread {
            if (PaintingApplication.isPaintingVideoDisabled) {
                ivVideoController?.visibility = View.GONE
            } else {
                ivVideoController?.visibility = View.VISIBLE
                if (runPaintingAnimation) {
                    ivVideoController?.setImageResource(R.drawable.ic_suspend)
                } else {
                    ivVideoController?.setImageResource(R.drawable.ic_replay)
                }
            }
        }
    }
    
}
