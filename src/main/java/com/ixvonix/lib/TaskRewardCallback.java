/*
 * Listener for the reward-ad loading dialog that unlocks one painting task for the task-finished
 * activity. Each dialog event is routed to the recommend-item presenter: spending diamonds,
 * checking or showing unlock ads, loading ads, or opening the task detail. Unlocking all stores
 * the task, tag and key on the activity, then starts the promotion screen for a result with
 * request code 102.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.RecommendItemClickHandler;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

/**
 * 任务解锁对话框的回调实现
 */
public final class TaskRewardCallback implements RewardAdLoadingDialogFragment.LoadingDialogListener {
    public final PaintingTaskBrief task;

    /**
     * Tag and key are copied onto the activity's pending fields when the user chooses to unlock
     * all.
     */
    public final int taskTag;
    public final String taskKey;

    public final FragmentManager fragmentManager;
    /**
     * Same type as activity; this reference builds the promotion intent and shows the store
     * dialog, while activity holds the pending state and launches the screen.
     */
    public final TaskFinishedWithRecommendListActivity context;

    public TaskRewardCallback(RecommendItemClickHandler presenter, PaintingTaskBrief task,
                              TaskFinishedWithRecommendListActivity activity, int taskTag, String taskKey,
                              TaskFinishedWithRecommendListActivity context, FragmentManager fragmentManager) {
        this.presenter = presenter;
        this.task = task;
        this.activity = activity;
        this.taskTag = taskTag;
        this.taskKey = taskKey;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public final TaskFinishedWithRecommendListActivity activity;
    public final RecommendItemClickHandler presenter;

    @Override
    public boolean isDiamondConsumeSuccess() {
        DiamondViewModel diamondViewModel = activity.diamondViewModel;
        // The view model is read at call time; a missing one ends in throw null, which raises
        // NullPointerException.
        if (diamondViewModel == null) {
            Intrinsics.m("diamondViewModel");
            throw null;
        }
        DiamondRepository companion = DiamondRepository.INSTANCE;
        // Costs 10 diamonds; the ad-shown record, placement record and unlock-info load run only
        // when consumption succeeds, and that result goes back to the dialog.
        boolean consumed = diamondViewModel.consumeDiamond(10);
        if (consumed) {
            presenter.recordEnterAdShown(task.getId(), true);
            AdShowPolicy.recordAdShown(presenter.getUnlockAdPlacement(task));
            presenter.loadUnlockInfo(task);
        }
        return consumed;
    }

    @Override
    public boolean isAdReady(boolean isDiamond) {
        // The additional ad asks isUnlockAdReady; the reward ad asks isUnlockAdAvailable.
        if (isDiamond) {
            return presenter.isUnlockAdReady();
        }
        return presenter.isUnlockAdAvailable();
    }

    @Override
    public void onWatchAdClicked(boolean completed) {
        // The additional ad goes through showUnlockAd; otherwise the task goes to unlockWithAd.
        if (completed) {
            presenter.showUnlockAd(task);
            return;
        }
        presenter.unlockWithAd(task);
    }

    @Override
    public void onUnlockAllClicked() {
        // Pending fields are set before launch so the activity holds the task, tag and key while
        // the promotion screen runs.
        activity.pendingTask = task;
        activity.pendingTaskTag = taskTag;
        activity.pendingTaskKey = taskKey;
        // Request code 102 is what the result of this launch carries back; the intent marks its
        // source as unlock_all.
        safeStartActivityForResult(activity, ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, context, true, false, null, false, null, "unlock_all", 56), 102);
    }

    @Override
    public void onRemoveAdPurchased() {
        // A remove-ad purchase and the end of the consume animation both open the task detail with
        // the same false flag.
        presenter.openTaskDetail(task, false);
    }

    @Override
    public void onConsumeAnimationEnd() {
        presenter.openTaskDetail(task, false);
    }

    @Override
    public void onLoadingStateChanged(boolean locked) {
        // The additional ad only preloads the unlock wrappers; otherwise the unlock ad loads.
        if (locked) {
            presenter.preloadUnlockAdWrappers();
            return;
        }
        presenter.loadUnlockAd();
    }

    @Override
    public void onInsufficientDiamonds() {
        // Uses the context reference, not activity, to show the store dialog.
        PromotionStoreDialogFragment.Companion.show(this.context);
    }

    // Logs the call and reports the intent to brand safety before starting the activity; a null intent is ignored.
    public static void safeStartActivityForResult(ComponentActivity activity,
                                                  Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // Detection runs before the launch, so the intent is reported even if starting the
        // activity fails.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivityForResult(intent, requestCode);
    }
}
