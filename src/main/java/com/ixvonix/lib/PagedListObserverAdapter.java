package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.SingleObserver;

/**
 * Hands each PagedList the pager's LiveData builds to the pager's result callback. The LiveData
 * delivers on the main thread, where the callback sets stateLiveData.
 */
public final class PagedListObserverAdapter implements Observer<PagedList<PaintingTaskBrief>> {

    public final PaintingTaskPager pager;
    public final SingleObserver callback;

    public PagedListObserverAdapter(PaintingTaskPager pager, SingleObserver callback) {
        this.pager = pager;
        this.callback = callback;
    }

    /**
     * A null list (no page loaded) is reported as an error; any list, empty ones included, as a
     * success.
     */
    @Override
    public void onChanged(@Nullable PagedList<PaintingTaskBrief> list) {
        if (list == null) {
            callback.onError(new IllegalStateException("No page loaded for " + pager.taskListKey));
        } else {
            callback.onSuccess(list);
        }
    }
}
