/*
 * Handles the click callbacks of a task list shown inside TaskDetailDialogFragment, and decides
 * whether an entry ad or an unlock reward ad must run before a task opens. Item clicks start an
 * observer on the task's info and log analytics, while handleTaskClick and showUnlockRewardAd
 * either go straight to the task, show an ad that is ready, or start loading an ad behind a
 * countdown timer and a loading indicator. Most methods read fragment.activity first and return
 * early when the fragment is detached. State is shared through the fragment: pendingTask,
 * pendingTaskKey and pendingTaskTag are set before an entry ad, adTimer holds the running
 * countdown, and shownAdToUnlock is set after an ad shows. Task ids that have had an entry ad are
 * kept in the string set "prefTaskIdSetShownEnterAd".
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdCountDownTimer
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.CallableSingle
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.HighlightPatternPrefs
import kotlin.jvm.internal.Ref.BooleanRef
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.TaskDataCallable
import com.ixvonix.lib.TaskDataConsumer
import com.ixvonix.lib.TaskUnlockObserver2
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter

class TaskDetailListener(@JvmField val fragment: TaskDetailDialogFragment) :
    PaintingTaskListAdapter.TaskClickListener {
    /**
     * The collect dialog is shown and the model refreshed on every call, but the task info is
     * saved only when shouldSave is true.
     */
    override fun onCollectChanged(task: PaintingTaskBrief, shouldSave: Boolean) {
        fragment.showCollectDialog()
        fragment.briefModel.collectAndRefresh()
        if (shouldSave) {
            fragment.briefModel.saveTaskInfo(task.id)
        }
    }

    override fun onAnimationStateChanged(isRunning: Boolean, view: View?) {
    }

    override fun onTaskDetailTransition(
        location: IntArray,
        item: PaintingTaskBrief,
        selectedIdx: Int,
        isCollected: Boolean,
        sparkleBitmap: Bitmap,
        isAnimTask: Boolean
    ) {
        super.onTaskDetailTransition(location, item, selectedIdx, isCollected, sparkleBitmap, isAnimTask)
    }

    /**
     * The safe cast yields null when the host is not a PaintingTaskListActivity or the fragment is
     * detached, and then no animation plays.
     */
    override fun onCollectPosition(x: Float, y: Float) {
        (fragment.activity as? PaintingTaskListActivity)?.showCollectAnimation(x, y)
    }

    override fun onJigsawItemClick(task: PaintingTaskBrief, position: Int) {
    }

    override fun onExploreMoreClick() {
    }

    override fun onHalloweenIapClick(skuId: String) {
    }

    override fun onItemClick(task: PaintingTaskBrief, position: Int) {
        val host = fragment.activity ?: return
        val taskInfoLiveData = fragment.briefModel.getTaskInfo(task.id)
        // The unlock decision is made later, by the observer, when the task info arrives; the
        // observer is tied to the host's lifecycle and gets this listener so it can call back into
        // the methods below.
        taskInfoLiveData.observe(host, TaskUnlockObserver2(taskInfoLiveData, host, fragment, task, this))

        // One click logs three events: one with "from", one with the card name, and one with both,
        // and then counts the click per task id.
        val taskStatEvtBundle = Bundle()
        val from = fragment.getFrom()
        taskStatEvtBundle.putString("from", from)
        EventTracker.logEvent("Image_onClick", taskStatEvtBundle)
        val clickBundle = Bundle()
        clickBundle.putString("cardName", task.id)
        EventTracker.logEvent("FinishedRecommendList_Image_onClick", clickBundle)
        val clickBundle2 = Bundle()
        clickBundle2.putString("cardName", task.id)
        clickBundle2.putString("from", fragment.getFrom())
        EventTracker.logEvent("RecommendList_Image_onClick", clickBundle2)
        EventTracker.countClick(task.id)
        val paFrom = ""
        if (paFrom.isNotEmpty()) {
            StringUtils.handleToken(paFrom)
        }
    }

    /**
     * For example, an animated task gives "ad_unlock_anim" and any other task gives
     * "ad_special_card"; placementFor in the companion forwards here.
     */
    fun getUnlockRecordType(task: PaintingTaskBrief): String {
        return if (task.isAnimTask) "ad_unlock_anim" else "ad_special_card"
    }

    fun loadUnlockTask(task: PaintingTaskBrief) {
        // Loading happens on the io scheduler and the result is delivered on the main thread,
        // where TaskDataConsumer needs the host activity, so nothing runs when the fragment is
        // detached.
        val host = fragment.activity ?: return
        // Load on the io scheduler, deliver the result on the main thread
        CallableSingle(TaskDataCallable(fragment, task))
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(TaskDataConsumer(fragment, task, host))
    }

    fun openTaskDetail(task: PaintingTaskBrief, unlocked: Boolean = false) {
        // The task opens with fragment.taskListKey and tag 0, whatever called this.
        fragment.gotoTaskDetail(task, fragment.taskListKey, 0)
    }

    /**
     * Returns true only for an animated task whose id is in the stored set; a detached fragment or
     * a task that is not animated gives false.
     */
    fun isTaskAdShown(taskId: String, isAnimTask: Boolean): Boolean {
        val host = fragment.activity ?: return false
        if (!isAnimTask) {
            return false
        }
        val preferences = PrefsExtensions.wrapPreferences(
            host.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        )
        return HashSet(
            PrefsExtensions.getStringSet(preferences, "prefTaskIdSetShownEnterAd"),
        ).contains(taskId)
    }

    /**
     * For max mediation, readiness is asked of AdConfigManager for "unlock"; otherwise it checks
     * whether any of TaskFinishedWithRecommendListActivity.unlockAdWrappers is ready. A detached
     * fragment gives false.
     */
    val canShowUnlockAd: Boolean
        @JvmName("canShowUnlockAd")
        get() {
            val host = fragment.activity ?: return false
            return if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.isAdReady("unlock")
            } else {
                UnlockStateManager.hasReadyWrapper(
                    host,
                    TaskFinishedWithRecommendListActivity.unlockAdWrappers
                )
            }
        }

    fun loadPaintingTaskData(taskId: String) {
        fragment.briefModel.getPaintingTaskData(taskId)
    }

    fun showEnterAd(task: PaintingTaskBrief, from: String, taskTag: Int): Boolean {
        val host = fragment.activity ?: return false
        // The task, source and tag are stored on the fragment before the ad runs, and
        // GotoTaskDetailAction carries the same values so the task can be opened after the ad.
        fragment.pendingTask = task
        fragment.pendingTaskKey = from
        fragment.pendingTaskTag = taskTag
        val showAdByType = UnlockStateManager.showAdByType(
            host,
            "unlock_new",
            DailyFragment.enterDailyAdWrappers,
            GotoTaskDetailAction(fragment, task, from, taskTag)
        )
        return showAdByType
    }

    /**
     * There are three paths: open the task directly when entry ads are off or an ad was already
     * recorded; show the ad now when a wrapper is ready; otherwise preload and hand the choice to
     * AdCountDownTimer, which gets every value it needs to open the task or show the ad later.
     */
    fun handleTaskClick(task: PaintingTaskBrief, from: String, taskTag: Int) {
        if (!AdEnabledFlags.enterAdEnabled || isTaskAdShown(task.id, false)) {
            fragment.gotoTaskDetail(task, from, taskTag)
            return
        } else {
            val host = fragment.activity ?: return
            val taskId = task.id
            if (UnlockStateManager.hasReadyWrapper(host, DailyFragment.enterDailyAdWrappers)) {
                val res = showEnterAd(task, from, taskTag)
                // The shown ad is recorded, the id marked and shownAdToUnlock set only when
                // showEnterAd reports that the ad actually showed.
                if (res) {
                    AdShowPolicy.recordAdShown("ad_new_card")
                    markTaskAdShown(taskId, false)
                    fragment.shownAdToUnlock = true
                }
            } else {
                UnlockStateManager.preloadAds(
                    host,
                    "unlock_new",
                    DailyFragment.enterDailyAdWrappers
                )
                fragment.adTimer =
                    AdCountDownTimer(host, this, task, from, taskTag, taskId, fragment, 7000L, 700L)
                fragment.adTimer?.start()
                fragment.showAdLoading(true)
            }
        }
    }

    fun markTaskAdShown(taskId: String, isAnimTask: Boolean) {
        val host = fragment.activity ?: return
        // For a task that is not animated, the id is stored only when the remote-config
        // reward-test flag is on.
        if (!isAnimTask && !FirebaseRemoteConfigManager.getInstance(host).isUnlockAdRewardTestEnabled) {
            return
        }
        val shownTaskIds: Set<String> = HighlightPatternPrefs.getStringSet(host, "prefTaskIdSetShownEnterAd")
        (shownTaskIds as HashSet<String>).add(taskId)
        // The updated set is written back and DataSyncManager is told that shared-preference data
        // changed.
        HighlightPatternPrefs.putStringSet(host, "prefTaskIdSetShownEnterAd", shownTaskIds)
        DataSyncManager.notifyChanged(host, "type_shared_preference")
    }

    fun showUnlockRewardAd(activity: Activity, task: PaintingTaskBrief) {
        // Shared between the ad listener and the loading timer
        val adStateRef = BooleanRef()
        // The listener and AdUnlockCountDownTimer both work with the same fragment and activity,
        // and adStateRef is passed to the listener.
        val listener = UnlockAdListener(fragment, activity, adStateRef, this, task)
        // When the ad is ready, the listener is set just before showAd; otherwise loading starts,
        // the listener is set, and a countdown with a loading indicator runs while the ad loads.
        if (AdConfigManager.isAdReady("unlock")) { // ad is ready
            AdConfigManager.setAdListener("unlock", listener)
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.setAdListener("unlock", listener)
            fragment.adTimer = AdUnlockCountDownTimer(fragment, activity, 7000L, 700L)
            fragment.adTimer?.start()
            fragment.showAdLoading(true)
        }
    }

    companion object {
        /**
         * The ad placement an unlock of [task] is counted under.
         */
        @JvmStatic
        fun placementFor(listener: TaskDetailListener, task: PaintingTaskBrief): String =
            listener.getUnlockRecordType(task)

        /**
         * After the diamonds for [task] are paid: records the unlock, then opens the task.
         */
        @JvmStatic
        fun fetchAndShowTask(listener: TaskDetailListener, task: PaintingTaskBrief) {
            listener.loadUnlockTask(task)
        }

        /**
         * After an unlock paid from the reward-ad loading dialog: records it, then opens the task.
         */
        @JvmStatic
        fun jobSupervisor(listener: TaskDetailListener, task: PaintingTaskBrief) {
            listener.loadUnlockTask(task)
        }
    }
}
