package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.DailyListAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Touch listener of the collect star on a daily task. Every touch is consumed; on ACTION_UP the
 * collect flag of the task flips, the icon follows at once and the flag is written to the database
 * in the background. A task that becomes collected also reports where the star is, for the
 * collect animation.
 */
public final class CollectTouchListener implements View.OnTouchListener {

    public final AppCompatImageView ivCollect;
    public final PaintingTaskBrief task;
    public final DailyListAdapter.DailyItemClickListener listener;
    /**
     * The tag of the daily row the task is shown in.
     */
    public final int dailyTag;

    public CollectTouchListener(AppCompatImageView ivCollect, PaintingTaskBrief task,
                                DailyListAdapter.DailyItemClickListener listener, int dailyTag) {
        this.ivCollect = ivCollect;
        this.task = task;
        this.listener = listener;
        this.dailyTag = dailyTag;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int[] location = new int[]{0, 0};
        ivCollect.getLocationInWindow(location);
        // 0 becomes 1 and 1 becomes 0.
        final int newCollect = (task.isCollect() + 1) % 2;
        final Context appContext = ivCollect.getContext().getApplicationContext();
        final PaintingTaskBrief item = task;
        new BannerObservable(emitter -> {
            ExecuteStateRepository.INSTANCE.updateCollectStatus(item, newCollect);
            emitter.onComplete();
        }).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // The my-work list changes only once the write is done.
                DataSyncManager.notifyDataChanged(appContext, "type_my_work");
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        task.setCollect(newCollect);
        if (newCollect == 0) {
            ivCollect.setImageResource(R.drawable.ic_collect_inactivated);
        } else {
            ivCollect.setImageResource(R.drawable.ic_collect_activated);
        }
        if (listener != null) {
            if (newCollect == 1) {
                listener.onDragPosition((float) location[0], (float) location[1]);
            }
            listener.onCollectChanged(task, newCollect == 1);
        }
        return true;
    }
}
