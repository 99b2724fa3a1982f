package com.norsalix.art.view;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a paged list's changes to an adapter that shows one header row above the list's items,
 * shifted past that row, as AdapterDataObserverProxy does for observers.
 */
final class HeaderListUpdateCallback implements ListUpdateCallback {

    private final RecyclerView.Adapter<?> adapter;

    HeaderListUpdateCallback(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + 1, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + 1, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        adapter.notifyItemRangeChanged(position + 1, count, payload);
    }
}
