/*
 * Decides what a tap, long-press or collect action on a module event task does. onTaskClicked
 * chooses among a detail dialog for finished tasks, a direct open, a promotion screen, a continue
 * ad or the rewarded unlock flow, then logs click events in every case. The unlock flow either
 * shows a ready ad at once or starts a 7-second timer on the activity; rewards come back through
 * AdmobRewardCallback or RewardedVideoCallback, which call markEnterAdShown here and gotoDetail on
 * the activity. The highlight methods share one RvTouchDisabler that blocks list touches while a
 * cell is highlighted.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.HighlightImageFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ModuleEventGroupListAdapter
import kotlin.jvm.internal.Ref

class ModuleEventTaskClickListener(val moduleActivity: ModuleEventDetailActivity) : ModuleEventGroupListAdapter.TaskClickListener {
    /**
     * A single instance, so the remove in onTaskHighlighted detaches the same object the add
     * attached.
     */
    private val touchDisabler = RvTouchDisabler()

    /**
     * Only selecting, not deselecting, saves the task info.
     */
    override fun onTaskSelected(task: PaintingTaskBrief, selected: Boolean) {
        moduleActivity.showCollectDialog()
        if (selected) {
            moduleActivity.model.saveTaskInfo(task.id)
        }
    }

    // 这是长按高亮的回调
    override fun onTaskHighlighted(highlighted: Boolean, highlightedView: View) {
        // Converts the view's screen position into window coordinates by subtracting the visible
        // frame's origin. Example: a cell at screen (40, 500) with the frame starting at (0, 60)
        // puts the overlay at x 40, y 440. Highlighting also blocks list touches until this is
        // called with false.
        val location = IntArray(2)
        highlightedView.getLocationOnScreen(location)
        val visibility = if (highlighted) {
            moduleActivity.rvTaskList.addOnItemTouchListener(touchDisabler)
            View.VISIBLE
        } else {
            moduleActivity.rvTaskList.removeOnItemTouchListener(touchDisabler)
            View.GONE
        }
        moduleActivity.notHighlightArea?.visibility = visibility
        val visibleFrame = Rect()
        moduleActivity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        moduleActivity.visibleBitmap?.apply {
            x = location[0] - visibleFrame.left.toFloat()
            y = location[1] - visibleFrame.top.toFloat()
            this.visibility = visibility
            requestLayout()
            invalidate()
        }
    }

    override fun onTaskLongPressed(
        location: IntArray,
        item: PaintingTaskBrief,
        pos: Int,
        longPressed: Boolean,
        bitmap: Bitmap,
        jigsaw: Boolean
    ) {
        val manager = moduleActivity.supportFragmentManager
        // The overlay gets the pressed cell's bitmap before the dialog opens.
        moduleActivity.visibleBitmap?.setImageBitmap(bitmap)
        moduleActivity.visibleBitmap?.invalidate()
        val fragment = HighlightImageFragment.newInstance(jigsaw)
        fragment.setLocation(location)
        fragment.setCollectItem(item, pos, longPressed)
        fragment.setTaskClickListener(moduleActivity.paintingTaskListener)
        fragment.setBitmapSize(bitmap)
        // When the dialog is destroyed the observer calls onTaskHighlighted(false), which hides
        // the overlay and re-enables list touches.
        fragment.lifecycle.addObserver(HighlightLifecycleObserver(moduleActivity, this))
        fragment.show(manager, "")
    }

    override fun onTaskClicked(task: PaintingTaskBrief) {
        // Finished tasks open a non-cancelable detail dialog instead of the painting screen, and
        // nothing opens while the task is processing.
        if (task.executeStatus == ExecuteStatus.Done) {
            run step1@{
                val taskId = task.id
                val processing = moduleActivity.processingTaskSet.any { it == taskId }
                if (processing) {
                    return@step1
                }
                val dialog = TaskDetailDialogFragment.newInstance(taskId)
                dialog.isCancelable = false
                dialog.show(moduleActivity.supportFragmentManager, "task_detail_dialog")
            }
        } else if (task.isCertainTask("Halloween")
            && moduleActivity.mBillingViewModel.isIabUnlockHalloween
        ) {
            // Halloween tasks skip all ads once the Halloween in-app unlock is owned.
            moduleActivity.gotoDetail(task.id)
        } else {
            // isEnterAdShown with false always returns false, so this branch depends only on ads
            // being enabled; otherwise the task opens directly.
            if (AdEnabledFlags.isAdEnabled && !isEnterAdShown(task.id, false)) {
                // Tasks whose subScript is 6 send non-VIP users to the promotion screen instead of
                // opening.
                if (task.subScript == 6 && !moduleActivity.isVipUser()) {
                    moduleActivity.startActivity(
                        ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, moduleActivity, true, false, "4.99usd_week", false, null, "vip", 0)
                        )
                } else if (FirebaseRemoteConfigManager.getInstance(moduleActivity)
                        .isUnlockAdRewardTestEnabled
                    && isEnterAdShown(task.id, true)
                ) {
                    // Tasks already in the new-flow set get the continue ad when it is loaded,
                    // opening through GotoDetailCallback; otherwise they open without an ad.
                    if (AdConfigManager.isLoaded("continue")) {
                        AdConfigManager.showAd("continue", false, GotoDetailCallback(moduleActivity, task))
                    } else {
                        moduleActivity.gotoDetail(task.id)
                    }
                } else {
                    run step2@{
                        // When the ad_special_card policy says not to show an ad, the task opens
                        // at once.
                        if (!AdShowPolicy.shouldShowAd("ad_special_card", true, moduleActivity)) {
                            moduleActivity.gotoDetail(task.id)
                            return@step2
                        }
                        val fragmentFactory = RewardAdLoadingDialogFragment.Companion
                        // The ad is shown directly only when no loading dialog is required for
                        // unlock_pics and an ad is ready; otherwise the loading dialog takes over,
                        // with RewardAdListener handling its choices. requestTaskData runs in both
                        // paths so task data loads while the ad or dialog is up.
                        if (!fragmentFactory.shouldShowLoadingDialog(moduleActivity, "unlock_pics")
                            && isAdReady()
                        ) {
                            requestTaskData(task.id)
                            // Max mediation uses the AdConfigManager unlock slot; other setups use
                            // the wrapper list.
                            if (UnlockStateManager.isMaxMediation("unlock")) {
                                showRewardedUnlockAd(moduleActivity, task.id)
                            } else {
                                showAdmobUnlockAd(moduleActivity, task.id)
                            }
                        } else {
                            requestTaskData(task.id)
                            val manager = moduleActivity.supportFragmentManager
                            fragmentFactory.newInstance("unlock_pics")
                                .apply {
                                    setLoadingDialogListener(RewardAdListener(moduleActivity,
                                        this@ModuleEventTaskClickListener, task, manager))
                                }
                                .show(manager, "watch_ad_to_unlock")
                        }
                    }
                }
            } else {
                moduleActivity.gotoDetail(task.id)
            }
        }
        // Logging runs after every branch, including taps that did nothing because the task was
        // processing.
        run step3@{
            // These literal keys must match EXTRA_MODULE_ID and EXTRA_MODULE_THEME_ID in the
            // activity.
            val moduleName = moduleActivity.intent.getStringExtra("extra_module_id")
            val themeName = moduleActivity.intent.getStringExtra("extra_module_theme_id")
            EventTracker.logEvent(
                "Explorer_Image_onClick",
                Bundle().apply {
                    putString("cardName", task.id)
                    putString("moduleName", moduleName)
                    putString("themeName", themeName)
                }
            )
            EventTracker.logEvent("Image_onClick", Bundle().apply {
                putString("from", "module")
            })
            EventTracker.countClick(task.id)
        }
    }

    override fun onNotOpenClicked() {
        ToastHolder.makeText(moduleActivity, R.string.module_event_detail_not_opened_toast, Toast.LENGTH_LONG).show()
    }

    override fun onDiamondAddClicked() {
        PromotionStoreDialogFragment.showStore(moduleActivity)
    }

    /**
     * Checks the same source that showRewardedUnlockAd or showAdmobUnlockAd would show from.
     */
    fun isAdReady() = if (UnlockStateManager.isMaxMediation("unlock")) {
        AdConfigManager.isLoaded("unlock")
    } else {
        UnlockStateManager.hasReadyWrapper(moduleActivity, PaintingTaskListFragment.unlockAdWrappers)
    }

    fun requestTaskData(taskId: String) {
        moduleActivity.model.getPaintingTaskData(taskId)
    }

    /**
     * Only the new-flow check reads the stored id set, copying it into a HashSet before the
     * lookup; the other branch never reports a task as shown.
     */
    fun isEnterAdShown(taskId: String, forNewFlow: Boolean) : Boolean {
        return if (forNewFlow) {
            val preferences = moduleActivity.applicationContext
                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            HashSet(ParseUtils.getStringSet(preferences, "prefTaskIdSetShownEnterAd"))
                .contains(taskId)
        } else {
            false
        }
    }

    /**
     * The old flow records a task only when the remote-config test flag is on, the new flow
     * always; each write is followed by a shared-preference backup.
     */
    fun markEnterAdShown(taskId: String, forNewFlow: Boolean) {
        if (!forNewFlow && !FirebaseRemoteConfigManager.getInstance(moduleActivity).isUnlockAdRewardTestEnabled) return
        val taskIdSet = PrefsHelper.getStringSet(moduleActivity, "prefTaskIdSetShownEnterAd")
        (taskIdSet as HashSet<String>).add(taskId)
        PrefsHelper.putStringSet(moduleActivity, "prefTaskIdSetShownEnterAd", taskIdSet)
        DataSyncManager.backup(moduleActivity, "type_shared_preference")
    }

    fun showRewardedUnlockAd(activity: Activity, taskId: String) {
        // rewardFlag is shared with the callback built below: it turns true in onRewarded and is
        // read in onAdClosed.
        val rewardFlag = Ref.BooleanRef()
        val preLoadRewardedCallback =
            RewardedVideoCallback(moduleActivity, rewardFlag, taskId, this)
        // A loaded ad is shown at once; otherwise a load starts and UnlockAdTimer checks every 700
        // ms for up to 7000 ms while the loading overlay shows. The listener is set in both paths
        // so the reward reaches RewardedVideoCallback.
        if (AdConfigManager.isLoaded("unlock")) {
            AdConfigManager.setListener("unlock", preLoadRewardedCallback)
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.setListener("unlock", preLoadRewardedCallback)
            val totalTime = 7000L
            val moduleActivity = moduleActivity
            moduleActivity.adTimer = UnlockAdTimer(moduleActivity, activity, totalTime, totalTime / 10)
            moduleActivity.adTimer?.start()
            moduleActivity.showAdLoading(true)
        }
    }

    fun showAdmobUnlockAd(activity: Activity, taskId: String) {
        val rewardFlag = Ref.BooleanRef()
        val admobRewardCallback =
            AdmobRewardCallback(moduleActivity, activity, rewardFlag, taskId, this)
        // Same pattern for wrapper ads: show a ready one now, or preload the wrappers and a native
        // ad and let AdmobUnlockTimer poll with the same callback.
        if (UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
            UnlockStateManager.showAdByType(
                activity,
                "unlock",
                PaintingTaskListFragment.unlockAdWrappers,
                admobRewardCallback
            )
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            AdManager.instance.preLoadNativeAdmobAdsById(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            val totalTime = 7000L
            val moduleActivity = moduleActivity
            moduleActivity.adTimer = AdmobUnlockTimer(moduleActivity, activity, admobRewardCallback, totalTime, totalTime / 10)
            moduleActivity.adTimer?.start()
            moduleActivity.showAdLoading(true)
        }
    }
}
