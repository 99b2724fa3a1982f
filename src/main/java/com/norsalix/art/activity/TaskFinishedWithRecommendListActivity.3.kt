package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.transition.Transition
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.ActionListener
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.PaintingConstants
import com.ixvonix.lib.FTVideoDecoder
import com.ixvonix.lib.FestivalInfoManager
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.Subscription2
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.Group
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TaskFinishedWithRecommendListActivity : BaseActivity() {
    companion object {
        private val LOG_TAG: String = TaskFinishedWithRecommendListActivity::class.java.simpleName
    }

    private var adapter: FinishWithRecommendListAdapter? = null
    private var animationGenerator: FTVideoDecoder? = null
    private var taskType = 0
    private var taskListKey = ""
    private var tvLeaveMessage: AppCompatEditText? = null
    private var clFestivalInfoContainer: ConstraintLayout? = null
    private var isCertainFestival = false
    private var addWaterMark = false
    private var clDailyQuest: ConstraintLayout? = null
    private var vsGift: ViewStub? = null
    var ivPreviewAnimation: AppCompatImageView? = null
    private var ivPreviewMask: AppCompatImageView? = null
    private var ivVideoController: AppCompatImageView? = null
    private var ivWaterMark: AppCompatImageView? = null
    private var mVideoWidth = 0
    private lateinit var model: PaintingTaskBriefViewModel
    var shownAdToUnlock = false
    private var nextTask: PaintingTaskBrief? = null
    private var paintingTask: PaintingTaskBrief? = null
    private var moduleEventGroup: Group? = null
    private val sectionList: MutableList<Int> = ArrayList()
    private var from: String? = null

    private val processingTaskSet: MutableSet<String> = HashSet()
    var unlockList: List<UnlockTaskInfo> = emptyList()

    fun gotoTaskDetail(task: PaintingTaskBrief, from: String, position: Int) {
        // If this task item is clicked recently, just avoid to click it again.
        val taskId = task.id
        // Task ids already in processingTaskSet are ignored, so repeated taps do nothing.
        if (processingTaskSet.contains(taskId)) {
            return
        }

        // Save the focused task id
        model.saveTaskInfo(taskId, taskListKey)

        // Once an unlock ad has been shown, the unlock check is skipped. Tasks with a matching wid
        // in unlockList never trigger the ad.
        if (!shownAdToUnlock) {
            // Check whether the current task is unlocked
            val featureUnlocked = unlockList.any { it.wid == taskId }

            // If the feature not unlocked
            if (!featureUnlocked && AdEnabledFlags.enabled) {
                // The ad path returns here; StartPaintingTaskCallback carries the task on from
                // there.
                showContinueAdAndFinish(StartPaintingTaskCallback(task, this, taskId))
                return
            }
        }

        // Jigsaw tasks must not reach this screen; they throw.
        if (task.isJigsaw) {
            // Jigsaw tasks are not supported here
            throw RuntimeException("Should not be here")
        } else {
            startActivity(PaintingTaskActivity.createThemeIntent(this, taskId, getFrom()))
            // This screen closes so that Back from painting does not return to it.
            finish()
        }
    }

    private fun hideFestivalInformation() {
        FestivalInfoManager.onHidden()
        clFestivalInfoContainer?.visibility = View.GONE
    }

    private fun hideGiftAnimation() {
        vsGift?.visibility = View.GONE
    }

    private fun hideProgress() {
        // Hide ad loading
        showAdLoading(false)

        // Show video controller.
        if (isCertainFestival) {
            ivVideoController?.visibility = View.VISIBLE
            tvLeaveMessage?.isEnabled = true

            // Restore the position of the watermark icon
            if (addWaterMark) {
                // Resets the watermark to zero end and bottom margins with the thumbnail icon.
                // Clearing addWaterMark makes this run at most once.
                ivWaterMark?.apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginEnd = 0
                        bottomMargin = 0
                        // Assigning the params back makes the view apply the changed margins.
                        layoutParams = this
                        setImageResource(R.drawable.ic_watermark_thumbnail)
                    }
                }
                addWaterMark = false
            }
        }
    }

    private fun initAnimationGenerator(taskBrief: PaintingTask) {
        // Only one generator per screen; a finishing or destroyed activity never starts decoding.
        if (animationGenerator != null || isFinishing || isDestroyed) {
            return
        }

        // When mmfEnable is set, no animation generator is built, so animationGenerator stays
        // null.
        if (PaintingApplication.mmfEnable) {
            return
        }

        // Get video decoder for the animation
        val generator = getVideoDecoder(taskBrief, getVideoWidth())

        // Add executed section ids
        sectionList.addAll(getExecutedIdList(taskBrief))

        // Generate animation bitmaps
        val scheduler = BannerObservable(ActionListener { emitter ->
            generator.createBitmap(this)
            emitter.complete()
        })
        // Bitmaps are built on the IO scheduler and the result comes back on the main thread,
        // where views may be touched.
        scheduler.subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.get()).subscribe(object : CompletableObserver {
            override fun onComplete() {
                // The activity may have closed while decoding ran, so the generator is released
                // instead of being kept.
                if (isFinishing || isDestroyed) {
                    generator.release()
                } else {
                    animationGenerator = generator
                    showPaintingVideo(taskBrief)
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Subscription2) {

            }
        })
    }

    private fun initDailyQuest() {
        val questStatus = PaintingConstants.DAILY_QUEST_STATE
        clDailyQuest?.visibility = View.GONE
    }

    private fun initTransition(taskId: String) {
        initDailyQuest()
        val isTransition = intent.getBooleanExtra("extra_transition", false)
        // Only types 0 and 2 started with extra_transition use the shared element animation.
        if ((taskType == 0 || taskType == 2) && isTransition) {
            // Wait for the shared element transition before showing the rest
            supportPostponeEnterTransition()
            // Both end and cancel run the same steps, so an interrupted transition still reveals
            // the screen and checks the daily quest.
            window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionCancel(transition: Transition) {
                    transitionEnd()
                    checkDailyQuest()
                }

                override fun onTransitionEnd(transition: Transition) {
                    transitionEnd()
                    checkDailyQuest()
                }

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}

                override fun onTransitionStart(transition: Transition) {}
            })
        }
        val finishedImagePath = PaintingTask.getFinishedImagePath(this, taskId)
        val previewAnimation = adapter?.getViewInFinishActivity(R.id.iv_preview_animation) as AppCompatImageView?
        ivPreviewAnimation = previewAnimation
        // Posting waits until the preview view is attached and laid out before the image is set.
        previewAnimation?.post {
            setPreviewImage(taskId, finishedImagePath)
            if (taskType != 0 && taskType != 2) {
                checkDailyQuest()
                showGiftAnimation()
            } else if (isTransition) {
                // The postponed transition starts only after the preview image is in place, so the
                // shared element lands on the final picture.
                supportStartPostponedEnterTransition()
            } else {
                transitionEnd()
                checkDailyQuest()
            }
        }
        ivPreviewMask = adapter?.getViewInFinishActivity(R.id.iv_preview_mask) as AppCompatImageView?
    }

    private fun isBlind(): Boolean {
        return paintingTask?.isBlind == true
    }

    private fun isFinishAdLoaded(): Boolean {
        // A configured "finish" placement takes priority; otherwise any loaded finish detail
        // wrapper counts.
        return if (UnlockStateManager.isMaxMediation("finish")) {
            AdConfigManager.isAdReady("finish")
        } else {
            UnlockStateManager.hasReadyWrapper(this, PaintingTaskActivity.finishDetailAdWrappers)
        }
    }

    private fun updateNextTaskFromEvent(taskId: String, resource: Resource<ModuleEvent>) {
        if (resource.isSuccess()) {
            val moduleEvent = resource.data ?: return
            // Get the current group and get the next task of the current painting task
            var nextTask: PaintingTaskBrief? = null
            var moduleEventGroup: Group? = null

            // The first group holding the task wins. If none holds it, both fields become null. A
            // failed resource leaves them unchanged.
            for (group in moduleEvent.groupList) {
                if (null != group.coloringList && group.coloringList!!.any { taskId == it.id }) {
                    moduleEventGroup = group
                    nextTask = group.getNextTask(taskId)
                    break
                }
            }

            this.nextTask = nextTask
            this.moduleEventGroup = moduleEventGroup
        }
    }

    private fun getModuleThemeItem(moduleId: String, taskId: String) {
        ViewModelProviders
                // 1 is the square module type
                .of(this, ModuleContentItemsViewModelFactory(application, moduleId, 1))
                .get(ModuleContentItemsViewModel::class.java)
                .apply {
                    getModuleThemeContentItems().observe(this@TaskFinishedWithRecommendListActivity, Observer {
                        if (it.isSuccess()) {
                            val taskList = it.data ?: return@Observer

                            // A module with no known title gets an empty group title.
                            val title = PaintingTaskManager.titles[moduleId] ?: ""
                            val group = Group(title, "", 0, taskList)
                            nextTask = group.getNextTask(taskId)
                            moduleEventGroup = group
                        }
                    })
                }
    }

    private fun getThanksgivingBitmap(view: View): Bitmap {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun getTodayDate(): String {
        // Four-digit year, month and day joined by hyphens, in the device's default locale and
        // time zone.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return df.format(Date())
    }

    /**
     * Get track layout
     */
    private fun getTrackLayout(): String {
        // Wallpaper tasks (taskType 1) are tracked under a separate layout name.
        return if (paintingTask?.taskType == 1) "Wallpaper_TaskFinishedActivity" else "TaskFinishedActivity"
    }

    /**
     * Get video decoder
     *
     * @return FTVideoDecoder
     */
    private fun getVideoDecoder(task: PaintingTask, width: Int): FTVideoDecoder {
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        } else {
            return FTVideoDecoder(task, width, isBlind())
        }
    }

    /**
     * Get video width
     *
     * @return int
     */
    private fun getVideoWidth(): Int {
        // Zero means "not yet computed"; once set, the width is cached for the life of the
        // activity.
        if (mVideoWidth == 0) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // For example, with taskType 1 on a screen 1080 px wide, the width is 864. Other types
            // use the preview view's laid-out width, or 512 if it has no width yet.
            mVideoWidth = if (taskType == 1) {
                (metrics.widthPixels * 0.8).toInt()
            } else {
                if (ivPreviewAnimation != null && ivPreviewAnimation!!.width > 0) {
                    ivPreviewAnimation?.width ?: 0
                } else {
                    512
                }
            }
        }
        return mVideoWidth
    }

    private fun updateFestivalTranslation(it: ValueAnimator) {
        // The animator must produce Float values, or the cast throws.
        clFestivalInfoContainer?.translationY = it.animatedValue as Float
    }

}
