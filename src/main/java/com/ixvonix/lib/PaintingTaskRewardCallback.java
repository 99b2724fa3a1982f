/*
 * Answers the reward-ad loading dialog for one painting task by forwarding each choice to the task
 * click listener, the list fragment or the activity, using the task, tag and key fixed at
 * construction. Ad readiness, loading and display go to the listener. Spending diamonds consumes
 * them through the fragment's DiamondViewModel and records the unlock as an ad shown. Unlocking
 * all launches the promotion activity for a result, and the remove-ad and diamond paths end by
 * opening the task detail.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class PaintingTaskRewardCallback implements RewardAdLoadingDialogFragment.LoadingDialogListener {

    public final FragmentActivity activity;

    public final FragmentManager fragmentManager;

    /**
     * The list fragment receives the pending task state and supplies the diamond view model.
     */
    public final PaintingTaskListFragment fragment;
    public final TaskClickListener listener;
    public final PaintingTaskBrief task;
    /**
     * Passed unchanged to the fragment's pendingTaskTag, just as taskKey goes to pendingTaskKey.
     */
    public final int taskTag;
    public final String taskKey;

    public PaintingTaskRewardCallback(TaskClickListener taskClickListener, PaintingTaskBrief paintingTaskBrief, PaintingTaskListFragment paintingTaskListFragment, int i, String str, FragmentActivity fragmentActivity, FragmentManager fragmentManager) {
        this.listener = taskClickListener;
        this.task = paintingTaskBrief;
        this.fragment = paintingTaskListFragment;
        this.taskTag = i;
        this.taskKey = str;
        this.activity = fragmentActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onInsufficientDiamonds() {
        // Opens the promotion store dialog on the captured activity; the task itself is not
        // touched here.
        PromotionStoreDialogFragment.Companion.show(this.activity);
    }

    @Override
    public void onUnlockAllClicked() {
        // A fragment that is not added cannot start an activity, so in that case the click is
        // ignored. The pending fields are written before the launch, so they are in place for
        // whatever handles request code 102.
        if (this.fragment.isAdded()) {
            this.fragment.pendingTask = this.task;
            this.fragment.pendingTaskTag = this.taskTag;
            this.fragment.pendingTaskKey = this.taskKey;
            safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(this.fragment,
                    ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this.activity, true, false, null, false,
                    null, "unlock_all", 56), 102);
        }
    }

    @Override
    public void onWatchAdClicked(boolean show) {
        // true shows the unlock ad for the task; false unlocks the task through the listener's ad
        // path instead.
        if (show) {
            TaskClickListener.showUnlockAdForTask(this.listener, this.task);
        } else {
            this.listener.unlockTaskWithAd(this.task);
        }
    }

    @Override
    public boolean isAdReady(boolean ad) {
        // True asks whether the additional unlock ad is ready, false whether the reward ad is.
        return ad ? TaskClickListener.isUnlockAdReady(this.listener) : this.listener.isRewardAdReady();
    }

    @Override
    public boolean isDiamondConsumeSuccess() {
        DiamondViewModel diamondViewModel = this.fragment.diamondViewModel;
        // A view model that was never set makes this throw an uninitialized-property exception
        // instead of spending diamonds.
        if (diamondViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            throw null;
        }
        DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
        // Spends 10 diamonds. Only on success is the task marked as having shown its entry ad and
        // its placement recorded in AdShowPolicy, as if an ad had been shown.
        boolean consumeDiamond = diamondViewModel.consumeDiamond(10);
        if (consumeDiamond) {
            this.listener.markEnterAdShown(this.task.getId(), true);
            AdShowPolicy adShowPolicy = AdShowPolicy.INSTANCE;
            AdShowPolicy.recordAdShown(this.listener.getAdUnlockPlacement(this.task));
        }
        return consumeDiamond;
    }

    @Override
    public void onLoadingStateChanged(boolean show) {
        // true calls loadUnlockAd and false calls showUnlockAdOrLoad, both through static helpers
        // on TaskClickListener.
        if (show) {
            TaskClickListener.loadUnlockAd(this.listener);
        } else {
            TaskClickListener.showUnlockAdOrLoad(this.listener);
        }
    }

    @Override
    public void onRemoveAdPurchased() {
        // Remove-ads bought and diamonds spent take the same path: open the task detail.
        this.listener.openTaskDetail(this.task, false);
    }

    @Override
    public void onConsumeAnimationEnd() {
        this.listener.openTaskDetail(this.task, false);
    }

    /**
     * Logs the call and does nothing when the intent is null; otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick with the tag "bolts", then starts the activity for a result
     * with the given request code.
     */
    public static void safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(Fragment fragment, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivityForResult(intent, i);
    }
}
