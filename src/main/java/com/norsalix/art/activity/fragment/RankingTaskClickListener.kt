/*
 * Handles taps and highlight-dialog events for the ranking task list on behalf of RankingFragment,
 * reaching into its view models, overlay views and pending-task fields. A tap hands the task's
 * stored info to TaskUnlockObserver4, which also receives this listener. This listener's unlock
 * and enter-ad helpers either show a reward or enter ad right away, or start a 7-second wait timer
 * with the loading view shown. Their ad callbacks end in fragment.gotoTaskDetail. While the
 * highlight overlay is shown, both lists ignore touches.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.AdWaitTimer as EnterAdWaitTimer
import com.ixvonix.lib.IoUtils
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.TaskUnlockObserver4
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.EventTracker
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter
import java.util.HashSet
import kotlin.jvm.internal.Ref

class RankingTaskClickListener(val fragment: RankingFragment) : PaintingTaskListAdapter.TaskClickListener {

    /**
     * Claims every touch event and then does nothing with it, so a RecyclerView carrying it
     * neither scrolls nor passes taps to its items.
     */
    private val rvDisabler: RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener{
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    override fun onItemClick(task: PaintingTaskBrief, i: Int) {
        val activity = fragment.activity ?: return

        // The task info LiveData is observed with the activity as owner, so the observer lives as
        // long as the activity rather than the fragment's view.
        val taskInfo = fragment.model.getTaskInfo(task.id)
        taskInfo.observe(
            activity, TaskUnlockObserver4(taskInfo, activity, task, this, fragment))
        val bundle = Bundle()
        bundle.putString("from", fragment.from)
        EventTracker.logEvent("Image_onClick", bundle)

        val bundleNew = Bundle()
        bundleNew.putString("rankingName", fragment.taskListKey)
        bundleNew.putString("cardName", task.id)

        EventTracker.logEvent("Ranking_Image_onClick", bundleNew)
        EventTracker.countClick(task.id)
    }

    override fun onExploreMoreClick() {

    }

    override fun onTaskDetailTransition(srcLocation: IntArray, taskBrief: PaintingTaskBrief, cardTag : Int, isAnimUnlocked: Boolean, previewBitmap: Bitmap, canHighlight: Boolean) {
        // The preview goes into the fragment's overlay image first. The dialog's start point is
        // the card location shifted right by 25 dp.
        val presentIv = fragment.visibleBitmap
        presentIv.setImageBitmap(previewBitmap)
        presentIv.invalidate()
        try {
            val offsetX = IoUtils.roundToInt(DensityUtils.dpToPx(25f))
            val splashAnimation = intArrayOf(srcLocation[0] + offsetX, srcLocation[1])
            HighlightImageFragment.show(splashAnimation, taskBrief, cardTag, isAnimUnlocked,
                previewBitmap, canHighlight, fragment.paintingTaskListener, object : LifecycleObserver {
                    // When the highlight fragment is destroyed, this restores touch handling and
                    // hides the overlay, the same as an explicit hide.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        onAnimationStateChanged(false, null)
                    }
                }, fragment.parentFragmentManager, false)
        } catch (exception : Exception) {
            // A failure to show the dialog is printed and not rethrown; the overlay image keeps
            // the preview.
            exception.printStackTrace()
        }

    }

    override fun onAnimationStateChanged(isShow: Boolean, view: View?) {
        var startY = 0f
        var startX = 0f

        // Overlay position: the card's x plus 116 dp, and the card's y inside the RecyclerView
        // plus the list's own y. With no view, the overlay goes to 0,0.
        if (view != null) {
            startX = view.x + DensityUtils.dpToPx(116f)
            startY = view.y + fragment.rvRankingContent.y
        }

        val visibility: Int

        // The same rvDisabler instance is added and removed, so hiding undoes what showing
        // installed.
        if (isShow) {
            fragment.rvRankingTitle.addOnItemTouchListener(rvDisabler)
            fragment.rvRankingContent.addOnItemTouchListener(rvDisabler)

            visibility = View.VISIBLE
        } else {
            fragment.rvRankingTitle.removeOnItemTouchListener(rvDisabler)
            fragment.rvRankingContent.removeOnItemTouchListener(rvDisabler)
            visibility = View.GONE
        }

        fragment.notHighlightArea.visibility = visibility

        fragment.visibleBitmap.x = startX
        fragment.visibleBitmap.y = startY
        fragment.visibleBitmap.visibility = visibility
        fragment.visibleBitmap.requestLayout()
        fragment.visibleBitmap.invalidate()

        // While the collapse bar is visible, the overlay's top is clipped by the bar height minus
        // its y. For example, bar height 120 and overlay y 80 give clipY 40, hiding the top 40 px.
        // The rect's bottom is the overlay's height.
        if(fragment.clCollapseBar.visibility == View.VISIBLE) {
            val clipY = IoUtils.roundToInt(fragment.clCollapseBar.height - fragment.visibleBitmap.y)
            val clipX = fragment.visibleBitmap.width
            val clipHeight = fragment.visibleBitmap.height
            fragment.visibleBitmap.clipBounds = Rect(0, clipY, clipX, clipHeight)
        } else {
            fragment.visibleBitmap.clipBounds = null
        }

        fragment.highlightAreaListener?.invoke(isShow)
    }

    override fun onCollectPosition(xPos: Float, yPos: Float) {
        (fragment.activity as? PaintingTaskListActivity)?.showCollectAnimation(xPos, yPos)
    }

    override fun onCollectChanged(task: PaintingTaskBrief, isCollected: Boolean) {
        // update list immediately
        fragment.model.collectAndRefresh()

        // Only collecting, not uncollecting, saves the task info under the current ranking key.
        if (isCollected) {
            val keyName = fragment.taskListKey

            fragment.model.saveTaskInfo(task.id, keyName)
        }
    }

    override fun onJigsawItemClick(taskBrief: PaintingTaskBrief, tag: Int) {

    }

    override fun onHalloweenIapClick(skuId: String) {
    }

    /**
     * Check whether this task has been shown the enter ad.
     *
     * @return Whether this task has been shown the enter ad.
     */
    fun isTaskShownEnterAd(taskId: String, isAnim: Boolean): Boolean {
        // Returns false without reading preferences when there is no activity or isAnim is false;
        // only the animated case looks up the stored id set.
        val context: Context = fragment.activity ?: return false
        return if (isAnim) {
            var prefs = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            prefs = PrefsExtensions.wrap(prefs)
            val defaultSet = PrefsExtensions.getStringSet(prefs, "prefTaskIdSetShownEnterAd")
            val showAdSet = HashSet(defaultSet)
            showAdSet.contains(taskId)
        } else {
            false
        }
    }

    /**
     * Mark this task as "has been shown the enter ad"
     */
    fun markTaskShownEnterAd(taskId: String, isAnim: Boolean) {
        val context = fragment.activity ?: return
        // Records the id when isAnim is true or the remote-config test flag is on, then notifies
        // DataSyncManager of a shared-preference change.
        if (isAnim || FirebaseRemoteConfigManager.getInstance(context).isUnlockAdRewardTestEnabled) {
            val showAdSet = HighlightPatternPrefs.getStringSet(context, "prefTaskIdSetShownEnterAd")
            showAdSet.add(taskId)
            HighlightPatternPrefs.putStringSet(context, "prefTaskIdSetShownEnterAd", showAdSet)
            DataSyncManager.onDataChanged(context, "type_shared_preference")
        }
    }

    /**
     * Unlock reward watch ad.
     *
     * @param activity The permanent activity.
     * @param tempTask The temp object will be used when the clicked task is unlocked.
     */
    fun unlockTaskWithRewardAd(activity: Activity, tempTask: PaintingTaskBrief) {
        // The BooleanRef is shared with UnlockRewardCallback, which sets it on reward and checks
        // it on close.
        val featureLocalRef = Ref.BooleanRef()
        val adCallback = UnlockRewardCallback(
            fragment, activity, featureLocalRef, this, tempTask )
        // When the ad is ready, the listener is attached before showAd, so the show's callbacks
        // reach it.
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.setListener("unlock", adCallback)
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            // When the ad is not ready, a load is requested and the local AdWaitTimer polls every
            // 700 ms for up to 7000 ms, with the loading view shown meanwhile. The callback set
            // here still handles the ad the timer shows.
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.setListener("unlock", adCallback)
            fragment.adTimer = AdWaitTimer(fragment, activity, 7000L, 7000L / 10)
            fragment.adTimer?.start()
            fragment.showLoading(true)
        }
    }

    /**
     * Load painting task data from server.
     *
     * @param taskId The target task identity.
     */
    fun loadPaintingTaskData(taskId: String) {
        fragment.model.getPaintingTaskData(taskId)
    }

    /**
     * Whether a reward ad is ready or not.
     *
     * @return Check if a reward ad is ready or not.
     */
    fun isUnlockAdReady(): Boolean {
        // Uses the same split as loadRewardAd: the mediation check decides whether readiness comes
        // from AdConfigManager or from the unlock wrappers. No activity means not ready.
        val activity = fragment.activity ?: return false
        if (UnlockStateManager.isMaxMediation("unlock")) {
            return AdConfigManager.isAdReady("unlock")
        } else {
            return UnlockStateManager.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)
        }
    }

    fun showEnterAdForTask(taskBrief: PaintingTaskBrief, coinRewardKey: String?, tag: Int): Boolean {
        // The pending fields are written before the ad is shown. GotoDetailCallback carries the
        // same values and opens the task when the ad closes. The library's result for the show
        // attempt is returned.
        fragment.pendingTask = taskBrief
        fragment.pendingTaskKey = coinRewardKey
        fragment.pendingTaskTag = tag

        return UnlockStateManager.showRewardedAdFromFragment(fragment, "unlock_new", DailyFragment.enterDailyAdWrappers, GotoDetailCallback(fragment, taskBrief, coinRewardKey, tag))
    }

    fun onTaskClickWithAd(taskBrief: PaintingTaskBrief, coinRewardKey: String?, tag: Int) {
        // With ads enabled the click takes the enter-ad path, since isTaskShownEnterAd with isAnim
        // false reports false. With ads disabled the task opens directly.
        if (AdEnabledFlags.isAdEnabled && !isTaskShownEnterAd(taskBrief.id, false)) {
            val activity = fragment.activity ?: return
            val taskId = taskBrief.id
            if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
                // The ad is recorded and the task marked only when showing succeeds. A failed show
                // does neither and does not open the task here.
                if (showEnterAdForTask(taskBrief, coinRewardKey, tag)) {
                    AdShowPolicy.recordAdShown("ad_new_card")
                    markTaskShownEnterAd(taskId, false)
                }
            } else {
                UnlockStateManager.preloadAds(activity, "unlock_new", DailyFragment.enterDailyAdWrappers)
                // EnterAdWaitTimer is the library's AdWaitTimer, not the local class of the same
                // name. It receives this listener plus the task, key, tag and id, and uses the
                // same 7000 ms / 700 ms timing as the unlock wait.
                fragment.adTimer =
                    EnterAdWaitTimer(fragment, activity, this, taskBrief, coinRewardKey, tag, taskId, 7000L, 7000L / 10)
                fragment.adTimer?.start()
                fragment.showLoading(true)
            }
        } else {
            fragment.gotoTaskDetail(taskBrief, coinRewardKey, tag)
        }
    }

    /**
     * Ad placement name recorded when a task is unlocked by a reward ad.
     */
    fun adKeyFor(task: PaintingTaskBrief): String {
        // Example: an animated task records "ad_unlock_anim"; any other task records
        // "ad_special_card".
        return if (task.isAnimTask) "ad_unlock_anim" else "ad_special_card"
    }

    /**
     * Always opens the detail with no coin reward key and tag 0, whatever unlocked is.
     */
    fun gotoDetail(task: PaintingTaskBrief, unlocked: Boolean = false) {
        fragment.gotoTaskDetail(task, null, 0)
    }
}
