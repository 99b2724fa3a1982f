/*
 * RxJava Completable source that, on subscription, asks the ranking fragment's unlock view model
 * to unlock the given painting task with the "diamond" argument, then completes the emitter.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.UnlockTaskViewModel;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class UnlockDiamondListener implements CompletableOnSubscribe {
    public final RankingFragment fragment;
    public final PaintingTaskBrief task;

    @Override
    public final void subscribe(CompletableEmitter marker3) {
        RankingFragment rankingFragment = this.fragment;
        PaintingTaskBrief paintingTaskBrief = this.task;
        // Kotlin null checks on the captured fragment, task and emitter; any null throws before
        // the view model is read.
        Intrinsics.checkNotNullParameter(rankingFragment, "this$0");
        Intrinsics.checkNotNullParameter(paintingTaskBrief, "$task");
        Intrinsics.checkNotNullParameter(marker3, "it");
        UnlockTaskViewModel unlockTaskViewModel = rankingFragment.unlockTaskViewModel;
        if (unlockTaskViewModel != null) {
            // The unlock is requested before completion is signalled on the emitter.
            unlockTaskViewModel.unlock(paintingTaskBrief.getId(), "diamond");
            marker3.onComplete();
            return;
        }
        // An unset view model throws UninitializedPropertyAccessException, so no unlock is
        // requested and this method never calls onComplete.
        Intrinsics.throwUninitializedPropertyAccessException("unlockTaskViewModel");
        throw null;
    }

    public UnlockDiamondListener(RankingFragment rankingFragment, PaintingTaskBrief paintingTaskBrief) {
        this.fragment = rankingFragment;
        this.task = paintingTaskBrief;
    }
}
