/*
 * Routes taps, collect toggles and animation callbacks from the painting task list to the owning
 * ModuleDetailActivity, which holds all shared state: current task, unlock list, diamond and
 * billing view models, and overlay views. Each item tap first stores the task on the activity and
 * then picks one outcome: a detail dialog for finished tasks, a diamond unlock or store prompt for
 * priced tasks, an ad or promotion gate, or direct navigation. The same analytics events are then
 * logged whatever branch ran. Animation callbacks toggle overlay visibility and swap a list touch
 * listener, and the transition callback shows a HighlightImageFragment whose lifecycle drives the
 * overlay containers.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.fragment.HighlightImageFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Its only own state is the touch listener below; everything else is read from and written to the
 * activity passed in.
 */
internal class ModuleDetailActivityTaskClickListener(private val activity: ModuleDetailActivity) :
    PaintingTaskListAdapter.TaskClickListener {

    /**
     * A single instance is kept so that removeOnItemTouchListener in onAnimationStateChanged
     * removes the same listener that was added.
     */
    private val rvDisabler =
        RvDisabler()

    override fun onCollectChanged(task: PaintingTaskBrief, saveTask: Boolean) {
        // The collect dialog is shown in every case; saveTask only decides whether the model also
        // persists the task id.
        activity.showCollectDialog()
        if (saveTask) {
            activity.model.saveTaskInfo(task.id)
        }
    }

    /**
     * Differs from onItemClick: a priced task in Processing opens directly even if not unlocked,
     * there is no Halloween check, and with ads enabled and no enter ad yet, Processing tasks go
     * to showUnlockAdForJigsaw while others get the template preview.
     */
    override fun onJigsawItemClick(task: PaintingTaskBrief, position: Int) {
        activity.task = task

        // Done is checked first, so price and ad rules never apply to finished tasks.
        if (task.executeStatus == ExecuteStatus.Done) {
            showTaskDetailDialog(task.id)
        } else if (task.diamondPrice > 0) {
            val isUnLocked = activity.unlockList.any { it.taskId == task.id }
            if (isUnLocked || task.executeStatus == ExecuteStatus.Processing) {
                activity.gotoDetail(task)
            } else {
                // Subscribers pay half using integer division, so a price of 15 becomes 7 and a
                // price of 1 becomes 0.
                val diamondPrice = if (activity.isSubscribe) task.diamondPrice / 2 else task.diamondPrice
                // Comparing with true makes a null diamondViewModel count as not enough diamonds,
                // which leads to the store dialog and toast.
                if (activity.diamondViewModel?.hasEnoughDiamond(diamondPrice) == true) {
                    activity.showUnlockConfirmDialog(diamondPrice, task)
                } else {
                    PromotionStoreDialogFragment.show(activity)
                    ToastHolder.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
        } else if (AdEnabledFlags.enabled && !activity.hasShownEnterAdForTask(task.id, isEnterAdSupported = false)) {
            if (task.executeStatus == ExecuteStatus.Processing) {
                activity.showUnlockAdForJigsaw(task)
            } else {
                activity.showChooseTemplatePreviewDialog(task, activity.chooseTemplateListener)
            }
        } else if (task.executeStatus == ExecuteStatus.Processing) {
            activity.gotoDetail(task)
        } else {
            activity.showChooseTemplatePreviewDialog(task, activity.chooseTemplateListener)
        }

        // Module and theme ids come from the launching intent and are null when those extras are
        // absent. Logging runs after every branch, including those that only open a dialog.
        val moduleId = activity.intent.getStringExtra("extra_module_id")
        val themeId = activity.intent.getStringExtra("extra_module_theme_id")
        EventTracker.logEvent("Explorer_Image_onClick", Bundle().apply {
            putString("cardName", task.id)
            putString("moduleName", moduleId)
            putString("themeName", themeId)
        })
        EventTracker.logEvent("Image_onClick", Bundle().apply {
            putString("from", "module")
        })
        EventTracker.countClick(task.id)
    }

    override fun onItemClick(task: PaintingTaskBrief, position: Int) {
        activity.task = task

        if (task.executeStatus == ExecuteStatus.Done) {
            showTaskDetailDialog(task.id)
        } else {
            // A purchased Halloween unlock bypasses both the diamond price and any ad, so it must
            // be tested before diamondPrice.
            if (task.isCertainTask("Halloween") && activity.mBillingViewModel?.isIabUnlockHalloween == true) {
                activity.gotoDetail(task)
            } else if (task.diamondPrice > 0) {
                val isUnLocked = activity.unlockList.any { it.taskId == task.id }
                // Unlike the jigsaw path, a Processing task is not let through here unless it is
                // in the unlock list.
                if (isUnLocked) {
                    activity.gotoDetail(task)
                } else {
                    val diamondPrice = if (activity.isSubscribe) task.diamondPrice / 2 else task.diamondPrice
                    if (activity.diamondViewModel?.hasEnoughDiamond(diamondPrice) == true) {
                        activity.showUnlockConfirmDialog(diamondPrice, task)
                    } else {
                        PromotionStoreDialogFragment.show(activity)
                        ToastHolder.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                }
            } else if (!AdEnabledFlags.enabled || activity.hasShownEnterAdForTask(task.id, isEnterAdSupported = false)) {
                activity.gotoDetail(task)
            } else {
                // Non-VIP users tapping a task with subScript 6 are sent to
                // ChristmasPromotionActivity instead of the task, although activity.task has
                // already been set.
                if (task.subScript == 6 && !activity.isVipUser) {
                    val intent = ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, activity, true, false,
                        "4.99usd_week", false, null, "vip", 0
                    )
                    startActivityWithBrandSafety(
                        activity,
                        intent
                    )
                } else {
                    // When the remote flag is on and the enter ad variant was shown, the
                    // "continue" ad plays if it is ready, and GotoDetailCallback receives the
                    // task. Otherwise the task opens without waiting.
                    if (FirebaseRemoteConfigManager.getInstance(activity)
                            .isUnlockAdRewardTestEnabled
                        && activity.hasShownEnterAdForTask(task.id, true)
                    ) {
                        //打开任务的时候已经看了广告，需要顺延看广告，直接播放广告
                        if (AdConfigManager.isReady("continue")) {
                            AdConfigManager.show(
                                "continue",
                                false,
                                GotoDetailCallback(activity, task)
                            )
                        } else {
                            activity.gotoDetail(task)
                        }
                    } else {
                        // The policy is keyed by the task's show-every-N type; when it returns
                        // false, the task opens with no ad.
                        if (!AdShowPolicy.shouldShowAd(
                                activity.getShowAdEveryNTimesType(task),
                                true,
                                activity
                            )
                        ) {
                            activity.gotoDetail(task)
                        } else {
                            // The loading dialog is used when the unlock_pics ad is ready or the
                            // unlock ad has not loaded. Otherwise the video ad is played directly.
                            // Both paths call preDownloadTask first, so the task download starts
                            // while the ad runs.
                            if (RewardAdLoadingDialogFragment.isAdReady(
                                    activity,
                                    "unlock_pics"
                                ) || !activity.isUnlockAdLoaded()
                            ) {
                                activity.preDownloadTask(task.id)
                                val fm = activity.supportFragmentManager
                                val fragment =
                                    RewardAdLoadingDialogFragment.newInstance("unlock_pics")
                                fragment.setLoadingDialogListener(
                                    RewardAdLoadingListener(
                                        activity,
                                        task,
                                        fm
                                    )
                                )
                                fragment.show(fm, "watch_ad_to_unlock")
                            } else {
                                activity.preDownloadTask(task.id)
                                // The mediation in use for "unlock" decides which watch method
                                // plays the ad.
                                if (UnlockStateManager.isMaxMediation("unlock")) {
                                    activity.watchMaxVideoAd(activity, task)
                                } else {
                                    activity.watchVideoAd(activity, task)
                                }
                            }
                        }
                    }
                }
            }
        }

        val moduleId = activity.intent.getStringExtra("extra_module_id")
        val themeId = activity.intent.getStringExtra("extra_module_theme_id")
        EventTracker.logEvent("Explorer_Image_onClick", Bundle().apply {
            putString("cardName", task.id)
            putString("moduleName", moduleId)
            putString("themeName", themeId)
        })
        EventTracker.logEvent("Image_onClick", Bundle().apply {
            putString("from", "module")
        })
        EventTracker.countClick(task.id)
    }

    /**
     * Both of these callbacks are intentionally empty for this screen.
     */
    override fun onExploreMoreClick() {

    }

    override fun onHalloweenIapClick(skuId: String) {

    }

    /**
     * Returns silently for a task in processingTaskSet, so no detail dialog opens for it.
     */
    private fun showTaskDetailDialog(taskId: String) {
        if (activity.processingTaskSet.contains(taskId)) {
            return
        }
        val dialogFragment = TaskDetailDialogFragment.newInstance(taskId)
        // Non-cancelable, so back press and outside touches do not dismiss the dialog.
        dialogFragment.isCancelable = false
        val fm = activity.supportFragmentManager
        dialogFragment.show(fm, "task_detail_dialog")
    }

    override fun onAnimationStateChanged(start: Boolean, view: View?) {
        // start=true shows both overlay areas and adds the list touch listener; false hides them
        // and removes it.
        val notHighlightAreaVisibility = if (start) {
            activity.rvTaskList.addOnItemTouchListener(rvDisabler)
            View.VISIBLE
        } else {
            activity.rvTaskList.removeOnItemTouchListener(rvDisabler)
            View.GONE
        }
        activity.notHighlightArea?.visibility = notHighlightAreaVisibility
        activity.notHighlightAreaBody?.visibility = notHighlightAreaVisibility

        // A null view places the floating bitmap at 0,0.
        val startX = view?.run { x } ?: 0f
        val startY = view?.run { y } ?: 0f

        activity.visibleBitmap?.let {
            it.x = startX
            // The bitmap is lifted by half a dp relative to the item's y position.
            it.y = startY - PrefsExtensions.dpToPx(0.5f)
            it.visibility = notHighlightAreaVisibility
            it.requestLayout()
            it.invalidate()
        }
    }

    override fun onCollectPosition(startX: Float, startY: Float) {
        // The view is 52dp square, and the layoutParams class matches the parent type so the
        // parent gets params of its own kind.
        val collectAnimWidth = PrefsExtensions.dpToPx(52f).toInt()
        when (activity.collectAnimation.parent) {
            is ConstraintLayout -> {
                activity.collectAnimation.layoutParams = ConstraintLayout.LayoutParams(collectAnimWidth, collectAnimWidth)
            }
            is CoordinatorLayout -> {
                activity.collectAnimation.layoutParams = CoordinatorLayout.LayoutParams(collectAnimWidth, collectAnimWidth)
            }
            else -> {
                activity.collectAnimation.layoutParams = ViewGroup.LayoutParams(collectAnimWidth, collectAnimWidth)
            }
        }

        // Centers the animation on the touch point, then shifts it by 13dp. At density 2 the width
        // is 104px and the half is 52px, so x becomes startX − 52 + 26 = startX − 26.
        activity.collectAnimation.x = startX -
                collectAnimWidth / 2 + PrefsExtensions.dpToPx(13f).toInt()
        activity.collectAnimation.y = startY -
                collectAnimWidth / 2 + PrefsExtensions.dpToPx(13f).toInt()
        activity.collectAnimation.visibility = View.VISIBLE
        activity.collectAnimation.resumeAnimation()
        activity.collectAnimation.playAnimation()

        // The finish callback fires after a fixed 500 ms on the calling thread's looper, whatever
        // the animation's real length.
        Handler().postDelayed(Runnable {
            activity.onCollectAnimationFinish()
        }, 500L)
    }

    override fun onTaskDetailTransition(
        location: IntArray,
        item: PaintingTaskBrief,
        taskId: Int,
        hasShared: Boolean,
        bitmap: Bitmap,
        isPreview: Boolean
    ) {
        val fm = activity.supportFragmentManager
        // The bitmap is set on visibleBitmap before the fragment is shown, so the overlay already
        // holds the image.
        activity.visibleBitmap?.setImageBitmap(bitmap)
        activity.visibleBitmap?.invalidate()

        //绘制一张浮动图片，并执行展开动画，将图片设为大布局的前景并显示
        val fragment = HighlightImageFragment.newInstance(isPreview)

        fragment.setLocation(location)
        fragment.setCollectItem(item, taskId, hasShared)
        fragment.setTaskClickListener(activity.paintingTaskListener)
        fragment.setBitmapSize(bitmap)
        // Overlay state follows the fragment lifecycle. On create, the containers are shown and
        // touches on notHighlightArea are consumed. On destroy, the containers are hidden and that
        // touch listener is cleared.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    activity.notHighlightFragmentContainer?.visibility = View.VISIBLE
                    activity.fragmentContainer?.visibility = View.VISIBLE
                    activity.notHighlightArea?.setOnTouchListener { _, _ ->
                        return@setOnTouchListener true
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.notHighlightFragmentContainer?.visibility = View.GONE
                    activity.fragmentContainer?.visibility = View.GONE
                    activity.notHighlightArea?.setOnTouchListener(null)
                }
            }
        })
        // The fragment is shown with an empty tag.
        fragment.show(fm, "")
    }

    companion object {
        // Reports the intent to SafeDK brand safety before starting it
        @JvmStatic
        fun startActivityWithBrandSafety(activity: Activity, intent: Intent?) {
            // The log line is written before the null check, so it appears even when no activity
            // is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The intent is passed to BrandSafetyUtils.detectAdClick before startActivity runs.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }
    }
}
