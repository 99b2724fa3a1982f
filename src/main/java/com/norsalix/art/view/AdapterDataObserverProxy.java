package com.norsalix.art.view;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sits between a list adapter and its observers when the adapter shows extra rows (a gift, upload
 * or header cell) before the items of its paged list. Changes reported in list positions are
 * passed on shifted by headerCount, so the RecyclerView updates the right rows.
 */
public final class AdapterDataObserverProxy extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.AdapterDataObserver adapterDataObserver;
    private final int headerCount;

    public AdapterDataObserverProxy(RecyclerView.AdapterDataObserver adapterDataObserver, int headerCount) {
        this.adapterDataObserver = adapterDataObserver;
        this.headerCount = headerCount;
    }

    @Override
    public void onChanged() {
        adapterDataObserver.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapterDataObserver.onItemRangeChanged(positionStart + headerCount, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        adapterDataObserver.onItemRangeChanged(positionStart + headerCount, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapterDataObserver.onItemRangeInserted(positionStart + headerCount, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapterDataObserver.onItemRangeRemoved(positionStart + headerCount, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        adapterDataObserver.onItemRangeMoved(fromPosition + headerCount, toPosition + headerCount, itemCount);
    }

    @Override
    public void onStateRestorationPolicyChanged() {
        adapterDataObserver.onStateRestorationPolicyChanged();
    }
}
