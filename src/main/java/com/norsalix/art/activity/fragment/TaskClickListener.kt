/*
 * Turns taps and callbacks from the painting task list adapter into navigation, unlocking, ad and
 * analytics actions for the owning PaintingTaskListFragment. A click first records the task in
 * lastClickedTask and then routes on its status and diamond price. Finished tasks open a detail
 * dialog, paid tasks are checked against the fragment's unlock list and diamond balance, and free
 * tasks may pass through a reward ad before gotoTaskDetail. The ad paths pick between two
 * mediation modes reported by UnlockStateManager. When no ad is ready they start a 7000 ms
 * countdown stored in fragment.adTimer while the loading view is shown.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.MerchandiseCatalog
import kotlin.jvm.internal.Ref.BooleanRef
import com.ixvonix.lib.PaintingConstants
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.TaskUnlockAdTimer
import com.ixvonix.lib.TaskUnlockObserver
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockAdCountdownTimer
import com.ixvonix.lib.UnlockTaskCallback
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Most state this class reads or writes lives on the fragment. The listener fields are built with
 * a reference back to this instance, so dialogs opened from here report back through it.
 */
class TaskClickListener(val fragment: PaintingTaskListFragment) : PaintingTaskListAdapter.TaskClickListener {
    /**
     * Set on each adapter item click before any routing, so callbacks that fire later can tell
     * which task was chosen. It stays null until the first click.
     */
    var lastClickedTask: PaintingTaskBrief? = null
    /**
     * Built once per instance and reused for every UGC preview dialog opened from the jigsaw click
     * path.
     */
    val ugcPreviewListener = UgcPreviewCloseListener(this)
    val taskActionListener = UgcPreviewUnlockListener(this)
    /**
     * Reused for every template chooser request and receives both this listener and the fragment.
     */
    val templateChooseListener = TemplateChooseCallback(this, fragment)
    /**
     * The same instance must be passed to both addOnItemTouchListener and
     * removeOnItemTouchListener so that removal matches the earlier add.
     */
    var recyclerTouchBlocker = RecyclerTouchBlocker()

    override fun onJigsawItemClick(taskBrief: PaintingTaskBrief, position: Int) {
        val activity = fragment.activity ?: return
        this.lastClickedTask = taskBrief
        // Finished tasks skip all unlocking and open the task detail dialog directly.
        if (taskBrief.executeStatus === ExecuteStatus.Done) {
            showTaskDetailDialog(taskBrief.id, taskBrief)
        } else if (taskBrief.diamondPrice > 0) {
            val isUnlocked = fragment.unlockList.any { it.taskId == taskBrief.id }
            if (isUnlocked || taskBrief.executeStatus === ExecuteStatus.Processing) {
                openTaskDetail(taskBrief)
            } else {
                // Subscribers pay half the diamond price
                val cost = if (fragment.isSubscribe) taskBrief.diamondPrice / 2 else taskBrief.diamondPrice
                // Integer division rounds down, so a price of 15 costs a subscriber 7. The confirm
                // dialog appears only when the balance covers that cost; otherwise the store
                // dialog and a toast are shown.
                if (fragment.diamondViewModel.hasEnoughDiamond(cost)) {
                    showDiamondPurchaseConfirm(cost, taskBrief)
                } else {
                    PromotionStoreDialogFragment.show(activity)
                    ToastHolder.INSTANCE.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            val isUnlocked2 = fragment.unlockList.any { it.taskId == taskBrief.id }
            // With false as the second argument, wasShownEnterAd returns false, so canShowAd here
            // follows PaintingConstants.CODE alone.
            val canShowAd = PaintingConstants.CODE && !wasShownEnterAd(taskBrief.id, false)
            // With no ad to show, a Processing task opens directly. In the ad case below, a
            // Processing task goes through the reward-ad unlock instead.
            if (isUnlocked2 || !canShowAd) {
                if (taskBrief.executeStatus === ExecuteStatus.Processing) {
                    openTaskDetail(taskBrief)
                } else if (taskBrief.isUgc) {
                    showUgcPreview(taskBrief, ugcPreviewListener)
                } else {
                    showTemplateChooser(taskBrief, templateChooseListener)
                }
            } else if (taskBrief.executeStatus === ExecuteStatus.Processing) {
                unlockWithRewardAd(taskBrief)
            } else if (taskBrief.isUgc) {
                showUgcPreview(taskBrief, ugcPreviewListener)
            } else {
                showTemplateChooser(taskBrief, templateChooseListener)
            }
        }
        // Maps subScript to an analytics tag: -1 gives "new", 0 gives "empty", 3 gives "special",
        // and any other number is logged as its digits, so 2 gives "2".
        val tag = when (taskBrief.subScript) {
            -1 -> "new"
            0 -> "empty"
            3 -> "special"
            else -> taskBrief.subScript.toString()
        }
        EventTracker.logEvent("Image_onClick", Bundle().apply { putString("from", fragment.from) })
        // Without a category key the method returns here and skips the gallery event and the click
        // count. Routing above has already run by then.
        val category = fragment.taskCategoryKey ?: return
        EventTracker.logEvent("Gallery_Image_onClick", Bundle().apply {
            putString("category", category)
            putString("cardName", taskBrief.id)
            putString("tag", tag)
        })
        EventTracker.countClick(taskBrief.id)
        val token = ""
        if (token.isNotEmpty()) PrefsExtensions.saveToken(token)
    }

    /**
     * Unlike the jigsaw path, the routing decision is left to a TaskUnlockObserver on the
     * task-info LiveData. That observer receives the activity, task, this listener and fragment,
     * and is tied to the activity's lifecycle.
     */
    override fun onItemClick(taskBrief: PaintingTaskBrief, position: Int) {
        val activity = fragment.activity ?: return
        this.lastClickedTask = taskBrief
        val taskInfoLiveData = fragment.model.getTaskInfo(taskBrief.id)
        taskInfoLiveData.observe(activity, TaskUnlockObserver(
            taskInfoLiveData, activity, taskBrief, this, fragment))
        val tag = when (taskBrief.subScript) {
            -1 -> "new"
            0 -> "empty"
            3 -> "special"
            else -> taskBrief.subScript.toString()
        }
        EventTracker.logEvent("Image_onClick", Bundle().apply { putString("from", fragment.from) })
        // Returning here also skips the push and first-page events below.
        val category = fragment.taskCategoryKey ?: return
        EventTracker.logEvent("Gallery_Image_onClick", Bundle().apply {
            putString("category", category)
            putString("cardName", taskBrief.id)
            putString("tag", tag)
        })
        EventTracker.countClick(taskBrief.id)
        // isOpenFromPush and pushId are read from the container fragment's companion, not from
        // this fragment.
        if (PaintingTaskListContainerFragment.isOpenFromPush) {
            val category2 = fragment.taskCategoryKey ?: return
            EventTracker.logEvent("Push_GalleryImage_onClick", Bundle().apply {
                putString("push_id", PaintingTaskListContainerFragment.pushId)
                putString("category", category2)
            })
        }
        // Only the first six cards (positions 0 to 5) in four fixed list keys are logged. The
        // order label is one-based, so position 0 gives "order1".
        if (position < 6) {
            val categoryKey = fragment.taskListKey
            if (categoryKey == "RnxNO5VAGj" || categoryKey == "9Klrj9b24a" ||
                categoryKey == "5G6jAKslcu" || categoryKey == "K95X22mnwe") {
                EventTracker.logEvent("NewCategory_FirstPageImages_onClick", Bundle().apply {
                    putString("imageOrder", "order" + (position + 1))
                })
            }
        }
        val token = ""
        if (token.isNotEmpty()) PrefsExtensions.saveToken(token)
    }

    /**
     * The collection is refreshed on every change, but task info is saved only when collecting.
     * isUgc is true only when from equals "ugc upload", and the list key is passed when one
     * exists.
     */
    override fun onCollectChanged(taskBrief: PaintingTaskBrief, isCollect: Boolean) {
        fragment.model.collectAndRefresh()
        if (isCollect) {
            val collect = fragment.taskListKey
            if (collect == null) {
                fragment.model.saveTaskInfo(taskBrief.id, isUgc = fragment.from == "ugc upload")
            } else {
                fragment.model.saveTaskInfo(taskBrief.id, collect, isUgc = fragment.from == "ugc upload")
            }
        }
    }

    /**
     * While the zoom animation runs, swipe-to-refresh is disabled and list touches are blocked.
     * Both are restored when it ends.
     */
    override fun onAnimationStateChanged(isAnimating: Boolean, zoomInView: View?) {
        fragment.swipeLayout?.isEnabled = !isAnimating
        // Falls back to 0 when no view is given, as happens on the end-of-animation calls that
        // pass null.
        val startX = zoomInView?.x ?: 0.0f
        val startY = zoomInView?.y ?: 0.0f
        if (isAnimating) {
            fragment.mRvPaintingTaskList?.addOnItemTouchListener(recyclerTouchBlocker)
        } else {
            fragment.mRvPaintingTaskList?.removeOnItemTouchListener(recyclerTouchBlocker)
        }
        // The overlay views show only while animating.
        val visibility = if (!isAnimating) View.GONE else View.VISIBLE
        fragment.notHighlightArea.visibility = visibility
        fragment.visibleBitmap.apply {
            val marginStart = resources.getDimension(
                if (fragment.isFromLibrary()) R.dimen.local_pager_margin_start_end
                else R.dimen.painting_task_list_fragment_container_margin)
            // The overlay is offset by a start margin that depends on whether the list comes from
            // the library. For example, a card at x 100 px with a 16 px margin puts the overlay at
            // 116.
            x = startX + marginStart
            y = startY
            this.visibility = visibility
            requestLayout()
            invalidate()
        }
        fragment.highlightAreaListener?.invoke(isAnimating)
        // When the animation ends, pending image-state, hint-guide and loading jobs are cancelled
        // and the collect dialog is told to stop showing.
        if (!isAnimating) {
            fragment.imageStateJob?.cancel()
            fragment.showHintGuideJob?.cancel()
            fragment.viewLoadingDoneJob?.cancel()
            fragment.collectDialogViewModel.setStartShowing(false)
        }
    }

    /**
     * The bitmap goes onto the overlay before HighlightImageFragment is shown. Its ON_DESTROY
     * observer ends the animation state when that fragment goes away.
     */
    override fun onTaskDetailTransition(pos: IntArray, taskBrief: PaintingTaskBrief,
                                        revealRadius: Int, isCollect: Boolean, bitmap: Bitmap, isFromSave: Boolean) {
        fragment.visibleBitmap.apply {
            setImageBitmap(bitmap)
            invalidate()
        }
        fragment.fragmentManger?.let { fm ->
            HighlightImageFragment.show(pos, taskBrief, revealRadius, isCollect, bitmap,
                isFromSave, fragment.paintingTaskListener, object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() { onAnimationStateChanged(false, null) }
                }, fm, fragment.isFromCollect())
        }
        // With no fragment manager nothing is shown, so the animation state is ended at once. This
        // keeps swipe and list touches from staying disabled.
        if (fragment.fragmentManger == null) {
            onAnimationStateChanged(false, null)
        }
    }

    /**
     * Does nothing when the host activity is not a PaintingTaskListActivity.
     */
    override fun onCollectPosition(globalX: Float, globalY: Float) {
        (fragment.activity as? PaintingTaskListActivity)?.showCollectAnimation(globalX, globalY)
    }

    /**
     * Starts the activity through the companion helper, which skips a null intent.
     */
    override fun onExploreMoreClick() {
        val activity = fragment.activity ?: return
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity,
            PaintingTaskListActivity.getModuleIntent(activity, "explore_more"))
    }

    /**
     * An unknown sku, or merchandise whose makePurchase is false, does nothing. Otherwise the
     * fragment is notified with purchase type "inapp".
     */
    override fun onHalloweenIapClick(sku: String) {
        val merchandise = MerchandiseCatalog.getBySku(sku)
        if (merchandise != null) {
            if (merchandise.makePurchase) {
                fragment.notifySkuPurchased(PurchaseInfo(sku, "inapp", merchandise))
            }
        }
    }

    /**
     * Checks run in order, so an anim task opened from "ugc upload" still gets "ad_unlock_anim".
     */
    fun getAdUnlockPlacement(taskBrief: PaintingTaskBrief): String {
        return when {
            taskBrief.isAnimTask -> "ad_unlock_anim"
            fragment.from == "ugc upload" -> "ad_unlock_ugc"
            else -> "ad_special_card"
        }
    }

    // Template choosing is not supported from this list
    fun showTemplateChooser(taskBrief: PaintingTaskBrief,
                            actionListener: TemplateChooseDialogFragment.ActionListener) {
        if (fragment.activity?.supportFragmentManager != null) {
            throw RuntimeException("Should not be here")
        }
    }

    fun showUgcPreview(taskBrief: PaintingTaskBrief,
                       actionListener: UgcPreviewDialogFragment.OnActionListener) {
        // Returns without showing anything when there is no activity or fragment manager.
        val activity = fragment.activity ?: return
        val fm = activity.supportFragmentManager ?: return
        UgcPreviewDialogFragment.newInstance(taskBrief).apply {
            onActionListener = actionListener
            show(fm, "ugc_preview")
        }
    }

    /**
     * Returns true only when isFromCategoryCard is true and the id is in the
     * "prefTaskIdSetShownEnterAd" set in misc_prefs. With no activity or a false flag, it returns
     * false.
     */
    fun wasShownEnterAd(taskId: String, isFromCategoryCard: Boolean): Boolean {
        val activity: Context = fragment.activity ?: return false
        if (!isFromCategoryCard) return false
        val preferences = PrefsExtensions.wrap(
            activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
        return HashSet(PrefsExtensions.getStringSet(preferences, "prefTaskIdSetShownEnterAd")).contains(taskId)
    }

    /**
     * Lists whose key starts with "Offline" skip ads entirely. Otherwise AdShowPolicy decides for
     * this task's placement, and a refusal opens the task without an ad.
     */
    fun unlockWithRewardAd(taskBrief: PaintingTaskBrief) {
        val activity = fragment.activity ?: return
        if (fragment.taskListKey?.startsWith("Offline") == true) {
            openTaskDetail(taskBrief, false)
            return
        }
        if (AdShowPolicy.shouldShowAd(getAdUnlockPlacement(taskBrief), true, activity)) {
            // The loading dialog handles the wait when it may be shown or no reward ad is ready;
            // otherwise the ad is shown straight away. Task data loading starts in both branches,
            // so it runs during the ad.
            val skipRewardAd = RewardAdLoadingDialogFragment.canShow(activity, "unlock_pics")
            if (skipRewardAd || !isRewardAdReady()) {
                loadPaintingTaskData(taskBrief.id)
                val fm = activity.supportFragmentManager
                val loadingDialog = RewardAdLoadingDialogFragment.newInstance("unlock_pics")
                loadingDialog.setLoadingDialogListener(
                    RewardAdLoadingListener(this, taskBrief, fragment, activity, fm))
                loadingDialog.show(fm, "watch_ad_to_unlock")
            } else {
                loadPaintingTaskData(taskBrief.id)
                unlockTaskWithAd(taskBrief)
            }
        } else {
            openTaskDetail(taskBrief, false)
        }
    }

    /**
     * In max mediation mode, readiness comes from AdConfigManager for "unlock". Otherwise it is
     * true if any wrapper in the fragment's unlockAdWrappers is ready.
     */
    fun isRewardAdReady(): Boolean {
        val activity = fragment.activity ?: return false
        return if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.isAdReady("unlock")
        } else {
            UnlockStateManager.hasReadyWrapper(activity,
                PaintingTaskListFragment.unlockAdWrappers)
        }
    }

    /**
     * Only starts the request on the model; no result is returned here.
     */
    fun loadPaintingTaskData(taskId: String) {
        fragment.model.getPaintingTaskData(taskId)
    }

    fun showDiamondPurchaseConfirm(cost: Int, taskBrief: PaintingTaskBrief) {
        val activity = fragment.activity ?: return
        DiamondPurchaseConfirmDialogFragment.Companion.newInstance(cost).apply {
            // The listener gets the same cost the dialog displays, so the amount charged matches
            // what the user confirmed.
            setOnActionListener(DiamondPurchaseListener(fragment, cost, this@TaskClickListener, taskBrief, activity))
            show(activity.supportFragmentManager, "diamond_confirm")
        }
    }

    /**
     * There are three routes. Max mode with the A/B flag uses UnlockTaskCallback, max mode without
     * it uses showRewardVideoForTask, and the other mode goes through UnlockStateManager with
     * AdUnlockCallback.
     */
    fun unlockTaskWithAd(taskBrief: PaintingTaskBrief) {
        val activity = fragment.activity ?: return
        if (UnlockStateManager.isMaxMediation("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdAbTest) {
                val actionCallback = UnlockTaskCallback(this, taskBrief, fragment, activity)
                if (AdConfigManager.isAdReady("unlock")) {
                    AdConfigManager.showRewardAd("unlock", false, actionCallback)
                } else {
                    AdConfigManager.loadAd(activity, "unlock")
                    // 7000L / 10 gives a 700 ms tick, so about ten ticks pass before the 7 s
                    // timeout. The timer is stored on the fragment so the fragment can reach it.
                    val timer = UnlockAdCountdownTimer(fragment, actionCallback, activity, 7000L, 7000L / 10)
                    fragment.adTimer = timer
                    timer.start()
                    fragment.showAdLoading(true)
                }
            } else {
                showRewardVideoForTask(activity, taskBrief)
            }
        } else {
            UnlockStateManager.showAdByType(activity, "unlock",
                PaintingTaskListFragment.unlockAdWrappers, AdUnlockCallback(fragment, this, taskBrief))
        }
    }

    fun showDailyAdForTask(taskBrief: PaintingTaskBrief, categoryKey: String?, tag: Int): Boolean {
        // The task, key and tag are stored on the fragment before the ad starts, so they are still
        // available once it finishes. Returns whether the ad was shown.
        fragment.pendingTask = taskBrief
        fragment.pendingTaskKey = categoryKey
        fragment.pendingTaskTag = tag
        return UnlockStateManager.showRewardedAdFromFragment(fragment, "unlock_new",
            DailyFragment.enterDailyAdWrappers, UnlockTaskAfterAdCallback(fragment, taskBrief, categoryKey, tag))
    }

    fun openTaskWithAdCheck(taskBrief: PaintingTaskBrief, categoryKey: String?, tag: Int) {
        // As in the jigsaw path, the false argument makes this condition depend only on
        // PaintingConstants.CODE. Without an ad, the task detail opens directly.
        if (PaintingConstants.CODE && !wasShownEnterAd(taskBrief.id, false)) {
            fragment.activity?.let { activity ->
                val taskId = taskBrief.id
                if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
                    // The ad is recorded as shown, and the task marked, only when
                    // showDailyAdForTask reports success.
                    if (showDailyAdForTask(taskBrief, categoryKey, tag)) {
                        AdShowPolicy.recordAdShown("ad_new_card")
                        // With false as the flag, markEnterAdShown writes only when the remote
                        // config reward-test flag is on.
                        markEnterAdShown(taskId, false)
                    }
                } else {
                    UnlockStateManager.preloadAds(activity, "unlock_new",
                        DailyFragment.enterDailyAdWrappers)
                    // When no wrapper is ready, ads are preloaded and a countdown keeps the same
                    // task, key, tag and id for use when it fires.
                    val timer = TaskUnlockAdTimer(fragment, activity, this, taskBrief, categoryKey, tag,
                        taskId, 7000L, 7000L / 10)
                    fragment.adTimer = timer
                    timer.start()
                    fragment.showAdLoading(true)
                }
            }
        } else {
            fragment.gotoTaskDetail(taskBrief, categoryKey, tag)
        }
    }

    /**
     * Returns silently when the fragment is detached or the id is already in processingTaskSet, so
     * a task being processed gets no second dialog. The dialog cannot be cancelled.
     */
    fun showTaskDetailDialog(taskId: String, taskBrief: PaintingTaskBrief) {
        if (!fragment.isAdded) return
        if (fragment.processingTaskSet.contains(taskId)) return
        TaskDetailDialogFragment.newInstance(taskId, taskBrief = taskBrief).apply {
            isCancelable = false
            show(fragment.childFragmentManager, "task_detail_dialog")
        }
    }

    /**
     * Writes only when isFromCategoryCard is true or the remote reward-test flag is on. The id is
     * added to the stored set, which is saved back, and a sync report of type
     * "type_shared_preference" follows. A repeated id leaves the set unchanged.
     */
    fun markEnterAdShown(taskId: String, isFromCategoryCard: Boolean) {
        val activity = fragment.activity ?: return
        if (isFromCategoryCard || FirebaseRemoteConfigManager.getInstance(activity).isUnlockAdRewardTestEnabled) {
            (HighlightPatternPrefs.getStringSet(activity, "prefTaskIdSetShownEnterAd") as HashSet<String>).apply {
                add(taskId)
                HighlightPatternPrefs.putStringSet(activity, "prefTaskIdSetShownEnterAd", this)
            }
            DataSyncManager.report(activity, "type_shared_preference")
        }
    }

    fun showRewardVideoForTask(activity: Activity, taskBrief: PaintingTaskBrief) {
        // The BooleanRef starts false and is shared with the callback.
        val adListener = TaskListUnlockAdCallback(fragment, activity, BooleanRef(), this, taskBrief)
        // When the ad is ready, the listener is set before showRewardAd so it receives that ad's
        // events. Otherwise a load starts with the listener attached, and a 7 s countdown shows
        // the loading view.
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.apply {
                setListener("unlock", adListener)
                showRewardAd("unlock")
            }
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.setListener("unlock", adListener)
            val timer = AdLoadingCountdownTimer(fragment, activity, 7000L, 7000L / 10)
            fragment.adTimer = timer
            timer.start()
            fragment.showAdLoading(true)
        }
    }

    fun openTaskDetail(taskBrief: PaintingTaskBrief, replaceFragment: Boolean = false) {
        // Always opens the detail with no category key and tag 0.
        fragment.gotoTaskDetail(taskBrief, null, 0)
    }

    companion object {
        @JvmStatic
        fun isUnlockAdReady(listener: TaskClickListener): Boolean {
            val activity = listener.fragment.activity ?: return false
            val dispatcher = UnlockStateManager
            return dispatcher.isMaxMediation("unlock") &&
                   dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)
        }

        @JvmStatic
        fun showUnlockAdForTask(listener: TaskClickListener, taskBrief: PaintingTaskBrief) {
            val activity = listener.fragment.activity ?: return
            UnlockStateManager.apply {
                if (isMaxMediation("unlock")) {
                    showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers,
                        AdUnlockCallback(listener.fragment, listener, taskBrief))
                }
            }
        }

        @JvmStatic
        fun loadUnlockAd(listener: TaskClickListener) {
            val activity = listener.fragment.activity ?: return
            UnlockStateManager.apply {
                if (isMaxMediation("unlock")) {
                    preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                }
            }
        }

        @JvmStatic
        fun showUnlockAdOrLoad(listener: TaskClickListener) {
            val activity = listener.fragment.activity ?: return
            UnlockStateManager.apply {
                if (isMaxMediation("unlock")) {
                    AdConfigManager.loadAd(activity, "unlock")
                } else {
                    preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                }
            }
        }

        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent != null) {
                BrandSafetyUtils.detectAdClick(intent, "bolts")
                activity.startActivity(intent)
            }
        }
    }
}
