/*
 * Routes clicks on the finish screen's recommend list to a task's detail screen, a diamond
 * purchase or a rewarded-ad unlock, and logs analytics events for each click. Both click handlers
 * store the clicked task in selectedTask and then choose a path from the task's execute status,
 * its diamond price and the ad flags. Each ad path first checks whether the "unlock" placement
 * uses MAX mediation. If it does, the ad goes through AdConfigManager; if not, it goes through the
 * activity's shared unlockAdWrappers. When no ad is ready yet, the code starts a load, stores a
 * countdown timer in the activity's adTimer and shows a loading view. Much of the flow state lives
 * on the activity: shownAdToUnlock, adTimer and the pendingTask fields.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.TaskRewardCallback
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.CallableSingle
import com.ixvonix.lib.DailyAdCountdownTimer
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import kotlin.jvm.internal.Ref.BooleanRef
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.RewardAdCountdownTimer
import com.ixvonix.lib.RewardAdUnlockCallback
import com.ixvonix.lib.TaskUnlockObserver5
import com.ixvonix.lib.TaskUnlockInfoObserver
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockInfoRequest
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.activity.fragment.TemplateChooseDialogFragment
import com.norsalix.art.activity.fragment.UgcPreviewDialogFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Handles item clicks and the ad / diamond unlock flow for the recommend list
 * of [TaskFinishedWithRecommendListActivity].
 */
class RecommendItemClickHandler(
    @JvmField val activity: TaskFinishedWithRecommendListActivity
) : PaintingTaskListAdapter.TaskClickListener {
    /**
     * This is the task from the last click on either item type. It is set before any dialog or ad
     * is shown.
     */
    var selectedTask: PaintingTaskBrief? = null
    /**
     * The handler builds these listeners once and hands them itself. The same instances are then
     * reused for every preview and template dialog it opens.
     */
    val ugcPreviewListener = UgcPreviewListener(this)
    val unlockAdListener = UgcPreviewAltListener(this)
    val templateChooseListener = TemplateChooseListener(this, activity)

    /**
     * Under MAX this checks the wrappers, and outside MAX it always returns false.
     * isUnlockAdAvailable uses the opposite pairing: under MAX it asks AdConfigManager, and
     * outside MAX it checks the wrappers.
     */
    fun isUnlockAdReady(): Boolean {
        return if (UnlockStateManager.isMaxMediation("unlock")) {
            UnlockStateManager.hasReadyWrapper(activity, TaskFinishedWithRecommendListActivity.unlockAdWrappers)
        } else {
            false
        }
    }

    fun showUnlockAd(task: PaintingTaskBrief) {
        if (UnlockStateManager.isMaxMediation("unlock")) {
            // showAdByType is on the left of the `||`, so it always runs. The OR keeps
            // shownAdToUnlock true once it is set, so a failed show later cannot clear it.
            activity.shownAdToUnlock = UnlockStateManager.showAdByType(
                activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers,
                WatchAdCallback(activity, this, task)
            ) || activity.shownAdToUnlock
        }
    }

    fun preloadUnlockAdWrappers() {
        if (UnlockStateManager.isMaxMediation("unlock")) {
            // Outside MAX mediation this method does nothing.
            UnlockStateManager.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers)
        }
    }

    /**
     * This method loads an ad but never shows one. Under MAX it loads through AdConfigManager;
     * outside MAX it preloads the wrappers.
     */
    fun loadUnlockAd() {
        if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.loadAd(activity, "unlock")
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers)
        }
    }

    @SuppressLint("CheckResult")
    fun loadUnlockInfo(task: PaintingTaskBrief) {
        // UnlockInfoRequest runs on the IO scheduler, and TaskUnlockInfoObserver receives the
        // result on the main thread. The subscription is not kept, which is why CheckResult is
        // suppressed.
        CallableSingle(UnlockInfoRequest(activity, task))
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainThreadScheduler.get())
            .subscribe(TaskUnlockInfoObserver(activity, task))
    }

    @SuppressLint("CheckResult")
    override fun onItemClick(item: PaintingTaskBrief, position: Int) {
        selectedTask = item
        // The observer is registered with the activity as its owner. TaskUnlockObserver5 is given
        // the same taskInfo object it observes, along with this handler.
        val taskInfo = activity.model.getTaskInfo(item.id)
        taskInfo.observe(
            activity,
            TaskUnlockObserver5(taskInfo, activity, item, this, activity)
        )
        EventTracker.logEvent(
            "Image_onClick",
            Bundle().apply { putString("from", activity.from) }
        )
        EventTracker.logEvent(
            "FinishedRecommendList_Image_onClick",
            Bundle().apply { putString("cardName", item.id) }
        )
        // Of the three events, only this one carries both the card id and the source screen.
        EventTracker.logEvent(
            "RecommendList_Image_onClick",
            Bundle().apply {
                putString("cardName", item.id)
                putString("from", activity.from)
            }
        )
        EventTracker.countClick(item.id)
        val token = ""
        if (token.isNotEmpty()) {
            ParseUtils.saveToken(token)
        }
    }

    /**
     * The `when` takes the first branch that matches. A task that is Done therefore gets the
     * detail dialog even if it has a diamond price.
     */
    override fun onJigsawItemClick(item: PaintingTaskBrief, position: Int) {
        selectedTask = item
        when {
            item.executeStatus == ExecuteStatus.Done -> {
                // 直接详情
                showTaskDetailDialog(item.id)
            }
            item.diamondPrice > 0 -> {
                // 钻石卡处理
                val unlocked = activity.unlockList.any { it.taskId == item.id }
                if (unlocked || item.executeStatus == ExecuteStatus.Processing) {
                    openTaskDetail(item)
                } else {
                    // Subscribers pay half the price, using integer division. For example, a price
                    // of 15 becomes 7 and a price of 1 becomes 0.
                    val price = if (activity.isSubscribe) item.diamondPrice / 2 else item.diamondPrice
                    if (activity.diamondViewModel.hasEnoughDiamond(price)) {
                        showDiamondConfirm(price, item)
                    } else {
                        // When there are not enough diamonds, the store dialog and the
                        // insufficient-diamond toast are both shown.
                        PromotionStoreDialogFragment.show(activity)
                        ToastHolder.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                }
            }
            // isTaskAdShown returns false when its second argument is false. With the false passed
            // here, this branch is taken whenever ads are enabled.
            AdEnabledFlags.isAdEnabled() && !isTaskAdShown(item.id, false) -> {
                // 普通卡逻辑
                if (item.executeStatus == ExecuteStatus.Processing) {
                    // A task that is Processing must go through the rewarded-ad unlock flow before
                    // it opens.
                    showRewardAdUnlock(item)
                } else {
                    if (!item.isUgc) {
                        showTemplateChooser(item, templateChooseListener)
                    }
                    showUgcPreviewDialog(item, ugcPreviewListener)
                }
            }
            else -> {
                // With ads turned off, a task that is Processing opens straight away.
                if (item.executeStatus == ExecuteStatus.Processing) {
                    openTaskDetail(item)
                } else {
                    if (!item.isUgc) {
                        showTemplateChooser(item, templateChooseListener)
                    }
                    showUgcPreviewDialog(item, ugcPreviewListener)
                }
            }
        }
        // Jigsaw clicks log only two of the three events that onItemClick sends.
        // RecommendList_Image_onClick is not logged here.
        EventTracker.logEvent(
            "Image_onClick",
            Bundle().apply { putString("from", activity.from) }
        )
        EventTracker.logEvent(
            "FinishedRecommendList_Image_onClick",
            Bundle().apply { putString("cardName", item.id) }
        )
        EventTracker.countClick(item.id)
        val token = ""
        if (token.isNotEmpty()) {
            ParseUtils.saveToken(token)
        }
    }

    override fun onHalloweenIapClick(productId: String) {}

    override fun onExploreMoreClick() {
        startActivitySafely(
            activity,
            PaintingTaskListActivity.getModuleIntent(activity, "explore_more")
        )
    }

    override fun onCollectChanged(item: PaintingTaskBrief, isCollected: Boolean) {
        // The dialog and the refresh happen for both collect and uncollect. The task info is saved
        // only when the item becomes collected.
        activity.showCollectDialog()
        activity.model.collectAndRefresh()
        if (isCollected) {
            activity.model.saveTaskInfo(item.id)
        }
    }

    override fun onCollectPosition(x: Float, y: Float) {
        activity.showCollectAnimation(x, y)
    }

    override fun onAnimationStateChanged(isAnimation: Boolean, item: View?) {}

    override fun onTaskDetailTransition(
        startLocation: IntArray, item: PaintingTaskBrief, from: Int,
        isJigsaw: Boolean, coverThumb: Bitmap, doTransitionAnimation: Boolean
    ) {
        // This passes the call to the interface's default implementation unchanged.
        super.onTaskDetailTransition(startLocation, item, from, isJigsaw, coverThumb, doTransitionAnimation)
    }

    fun recordEnterAdShown(taskId: String, enabled: Boolean) {
        // When enabled is false, this returns without touching preferences.
        if (!enabled) return
        val ids = HighlightPatternPrefs.getSetPref(activity, "prefTaskIdSetShownEnterAd")
        (ids as HashSet<String>).add(taskId)
        // The id is added to the set that was read, and that set is written back under the same
        // key. The shared-preference change is then reported to DataSyncManager.
        HighlightPatternPrefs.putSetPref(activity, "prefTaskIdSetShownEnterAd", ids)
        DataSyncManager.report(activity, "type_shared_preference")
    }

    fun isTaskAdShown(taskId: String, enabled: Boolean): Boolean {
        if (!enabled) return false
        // The lookup goes through the misc_prefs file via PrefsExtensions. The set is copied into
        // a HashSet before the membership test.
        val preferences = PrefsExtensions.wrap(
            activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        )
        val ids = PrefsExtensions.getStringSet(preferences, "prefTaskIdSetShownEnterAd")
        return HashSet(ids).contains(taskId)
    }

    @SuppressLint("CheckResult")
    fun loadPaintingTask(taskId: String) {
        activity.model.getPaintingTaskData(taskId)
    }

    fun isUnlockAdAvailable(): Boolean {
        return if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.isAvailable("unlock")
        } else {
            UnlockStateManager.hasReadyWrapper(activity, TaskFinishedWithRecommendListActivity.unlockAdWrappers)
        }
    }

    /**
     * This always passes the activity's own taskListKey and a list type of 0.
     */
    fun openTaskDetail(
        item: PaintingTaskBrief,
        doTransition: Boolean = false
    ) {
        activity.gotoTaskDetail(item, activity.taskListKey, 0)
    }

    fun showDailyAd(item: PaintingTaskBrief, taskListKey: String, taskListType: Int): Boolean {
        // The pending fields are written before the show is tried. They stay set even when
        // showAdByType returns false.
        activity.pendingTask = item
        activity.pendingTaskKey = taskListKey
        activity.pendingTaskTag = taskListType
        return UnlockStateManager.showAdByType(
            activity, "unlock_new", DailyFragment.enterDailyAdWrappers,
            TaskDetailCallback(activity, item, taskListKey, taskListType)
        )
    }

    fun unlockDailyTask(item: PaintingTaskBrief, taskListKey: String, taskListType: Int) {
        // If ads are off or the ad for this task was already seen, the task's detail opens with
        // the caller's key and type.
        if (!AdEnabledFlags.isAdEnabled() || isTaskAdShown(item.id, false)) {
            activity.gotoTaskDetail(item, taskListKey, taskListType)
            return
        }
        val taskId = item.id
        if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            // The ad is recorded as shown and the flag is set only when the show succeeds. A
            // failed show does nothing further.
            if (showDailyAd(item, taskListKey, taskListType)) {
                AdShowPolicy.recordAdShown("ad_new_card")
                recordEnterAdShown(taskId, false)
                activity.shownAdToUnlock = true
            }
        } else {
            // If no wrapper is ready, the code preloads the wrappers and starts a
            // DailyAdCountdownTimer. The timer is given the full task context and stored in
            // adTimer before the loading view appears.
            UnlockStateManager.preloadAds(activity, "unlock_new", DailyFragment.enterDailyAdWrappers)
            activity.adTimer = DailyAdCountdownTimer(activity, this, item, taskListKey, taskListType, taskId, 7000L, 700L)
            activity.adTimer?.start()
            activity.showAdLoading(true)
        }
    }

    // Choosing a template is not supported on this screen.
    fun showTemplateChooser(
        item: PaintingTaskBrief,
        listener: TemplateChooseDialogFragment.ActionListener
    ): Nothing {
        val fragmentManager = activity.supportFragmentManager
        throw RuntimeException("Should not be here")
    }

    fun showTaskDetailDialog(taskId: String) {
        // No dialog opens for a task whose id is in processingTaskSet.
        if (activity.processingTaskSet.contains(taskId)) {
            return
        }
        val fragment = TaskDetailDialogFragment.newInstance(taskId)
        // The dialog cannot be closed by back press or an outside tap.
        fragment.isCancelable = false
        fragment.show(activity.supportFragmentManager, "task_detail_dialog")
    }

    /**
     * Each call creates a new preview dialog and attaches the given listener before showing it.
     */
    fun showUgcPreviewDialog(item: PaintingTaskBrief, listener: UgcPreviewDialogFragment.OnActionListener) {
        activity.supportFragmentManager.let { fm ->
            val fragment = UgcPreviewDialogFragment.newInstance(item)
            fragment.onActionListener = listener
            fragment.show(fm, "ugc_preview")
        }
    }

    /**
     * For example, an animation task maps to "ad_unlock_anim" and any other task maps to
     * "ad_special_card".
     */
    fun getUnlockAdPlacement(item: PaintingTaskBrief) =
        if (item.isAnimTask) "ad_unlock_anim" else "ad_special_card"

    fun showRewardAdUnlock(item: PaintingTaskBrief) {
        val placement = getUnlockAdPlacement(item)
        // When the policy declines an ad for this placement, the task opens without one.
        if (!AdShowPolicy.shouldShowAd(placement, true, activity)) {
            openTaskDetail(item)
            return
        }
        // Both branches call loadPaintingTask first. The ad goes straight to unlockWithAd only if
        // the loading dialog is not required and an ad is available. Otherwise the loading dialog
        // is shown, with a TaskRewardCallback that holds the fragment manager.
        if (!RewardAdLoadingDialogFragment.shouldShow(activity, "unlock_pics") && isUnlockAdAvailable()) {
            loadPaintingTask(item.id)
            unlockWithAd(item)
        } else {
            loadPaintingTask(item.id)
            val fm = activity.supportFragmentManager
            val fragment = RewardAdLoadingDialogFragment.newInstance("unlock_pics")
            fragment.setLoadingDialogListener(TaskRewardCallback(this, item, activity, 0, null, activity, fm))
            fragment.show(fm, "watch_ad_to_unlock")
        }
    }

    fun unlockWithAd(item: PaintingTaskBrief) {
        if (UnlockStateManager.isMaxMediation("unlock")) {
            // Under the A/B test flag, the ad is requested at once if available. If not, the code
            // loads one and starts a RewardAdCountdownTimer with the same callback.
            if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdAbTest) {
                val callback = RewardAdUnlockCallback(this, item, activity, activity)
                if (AdConfigManager.isAvailable("unlock")) {
                    AdConfigManager.requestAd("unlock", false, callback)
                } else {
                    AdConfigManager.loadAd(activity, "unlock")
                    activity.adTimer = RewardAdCountdownTimer(callback, activity, activity, 7000L, 700L)
                    activity.adTimer?.start()
                    activity.showAdLoading(true)
                }
            } else {
                showRewardVideoAd(activity, item)
            }
            // On the MAX path this flag is set to true even if no ad has appeared yet.
            activity.shownAdToUnlock = true
        } else {
            activity.shownAdToUnlock = UnlockStateManager.showAdByType(
                activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers,
                WatchAdCallback(activity, this, item)
            ) || activity.shownAdToUnlock
        }
    }

    /**
     * The activity parameter hides the field of the same name. this.activity is the finish screen
     * that owns the timer and the loading view, while the parameter is passed to the loader. The
     * BooleanRef is a mutable flag shared with UnlockAdLoadCallback.
     */
    fun showRewardVideoAd(activity: Activity, task: PaintingTaskBrief) {
        val adRef = BooleanRef()
        val callback = UnlockAdLoadCallback(this.activity, activity, adRef, this, task)
        if (AdConfigManager.isAvailable("unlock")) {
            AdConfigManager.setCallback("unlock", callback)
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            // On the load path the callback is attached after the load starts. On the show path it
            // is attached before showAd.
            AdConfigManager.setCallback("unlock", callback)
            this.activity.adTimer = UnlockAdCountdownTimer(this.activity, activity, 7000L, 700L)
            this.activity.adTimer?.start()
            this.activity.showAdLoading(true)
        }
    }

    fun showDiamondConfirm(diamondPrice: Int, item: PaintingTaskBrief) {
        // For subscribers, the price passed here has already been halved. The dialog and
        // DiamondPurchaseListener both receive this same value.
        val fragment = DiamondPurchaseConfirmDialogFragment.Companion.newInstance(diamondPrice)
        fragment.setOnActionListener(DiamondPurchaseListener(activity, diamondPrice, this, item, activity))
        fragment.show(activity.supportFragmentManager, "diamond_confirm")
    }

    /**
     * These static entries each forward to one instance method of the handler that is passed in.
     */
    companion object {
        /**
         * The unlock ad counts as ready only under MAX mediation with a ready wrapper.
         */
        @JvmStatic
        fun canShowUnlockAd(handler: RecommendItemClickHandler): Boolean = handler.isUnlockAdReady()

        /**
         * After a paid unlock: loads the task's unlock info, as loadUnlockInfo does.
         */
        @JvmStatic
        fun fetchTaskUnlockInfo(handler: RecommendItemClickHandler, task: PaintingTaskBrief) {
            handler.loadUnlockInfo(task)
        }

        @JvmStatic
        fun preloadUnlockAd(handler: RecommendItemClickHandler) {
            handler.preloadUnlockAdWrappers()
        }

        /**
         * This only forwards to showUnlockAd and does no refresh of its own.
         */
        @JvmStatic
        fun showUnlockAdAndRefresh(handler: RecommendItemClickHandler, task: PaintingTaskBrief) {
            handler.showUnlockAd(task)
        }

        /**
         * This forwards to loadUnlockAd, so it loads or preloads an ad but never shows one.
         */
        @JvmStatic
        fun showUnlockAdOrPreload(handler: RecommendItemClickHandler) {
            handler.loadUnlockAd()
        }

        @JvmStatic
        fun startActivitySafely(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything. Any other intent is passed to
            // BrandSafetyUtils.detectAdClick before startActivity.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }
    }
}
