/*
 * A Completable observer that, once unlocking completes, stores the task brief as the fragment's
 * pending unlock task and passes a "type_unlock_task" change to DataSyncManager through the
 * fragment's activity.
 */
package com.ixvonix.lib;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockTaskObserver2 implements CompletableObserver {
    public final PaintingTaskListFragment fragment;
    public final PaintingTaskBrief brief;

    public UnlockTaskObserver2(PaintingTaskListFragment fragment, PaintingTaskBrief brief) {
        super();
        this.fragment = fragment;
        this.brief = brief;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    @Override
    public void onError(Throwable e) {
        // Errors only get a null check; nothing is recorded and no change is sent.
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onComplete() {
        // The brief is stored before the activity check, so it is kept even when the fragment has
        // no activity and no notification goes out.
        fragment.pendingUnlockTask = brief;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        DataSyncManager.notifyDataChanged(activity, "type_unlock_task");
    }
}
