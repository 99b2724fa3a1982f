/*
 * Sets up the shared painting-task list adapter for a daily list. It passes a fixed set of options
 * to the parent constructor and turns thumbnails off. Every row is built from the brief item
 * layout and wrapped in the parent's view holder. The context kept here is the one used to inflate
 * those rows.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class DailyPaintingTaskListAdapter extends PaintingTaskListAdapter {
    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = "DailyPaintingTaskListAdapter";
    private final Context context;

    public DailyPaintingTaskListAdapter(Context context) {
        super(context, false, true, false, false, false, 1, false, 0, false, null, false,
            false, false, null, false, 58784, null);
        Intrinsics.e(context, "context");
        this.context = context;
    }

    @Override
    // com.norsalix.art.view.PaintingTaskListAdapter
    public boolean showThumbnail() {
        return false;
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter
    public PaintingTaskListAdapter.PaintingTaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.e(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the returned item view itself;
        // attaching it here would add it to the parent twice.
        View itemView = LayoutInflater.from(context).inflate(
            com.coloring.book.paint.by.number.christmas.R.layout.layout_painting_task_brief_item, viewGroup, false);
        Intrinsics.d(itemView, "itemView");
        // The holder gets the parent adapter's click listener, so row clicks are handled by the
        // same listener the parent exposes through getClickListener.
        return new PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, getClickListener(), 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
