/*
 * Puts a header row before the painting tasks and a footer row after them, and shows nothing when
 * the parent adapter has no items. getItemCount adds two rows, and getItemViewType marks the first
 * and last positions with types 9 and 10. onCreateViewHolder builds the header and footer holders
 * for those types and leaves all other types to the parent. getItem shifts a position back by one
 * to reach the parent's data. Registered observers are wrapped in a proxy built with the value 1
 * before the parent sees them.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.PaintingTaskBrief;

public final class DetailWithRecommendListAdapter extends PaintingTaskListAdapter {

    private final boolean isRecommendAdapter;

    private final Context context;
    private static final String LOG_TAG = "DetailWithRecommendListAdapter";

    public static final DetailWithRecommendListAdapter.Companion Companion = new DetailWithRecommendListAdapter.Companion(null);

    public DetailWithRecommendListAdapter(Context context) {
        super(context, false, true, false, false, false, 0, false, 0, false, null, false, false, false, null, false, 26016, null);
        Intrinsics.e(context, "context");
        this.context = context;
        this.isRecommendAdapter = true;
    }

    /**
     * Calls super.getItemCount so it counts only the parent's tasks; calling this class's
     * getItemCount would recurse forever.
     */
    private final boolean hasRecommendList() {
        return super.getItemCount() > 0;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // For example, 6 tasks give 8 rows: the header at 0, the tasks at 1 to 6 and the footer at
        // 7.
        if (hasRecommendList()) {
            return super.getItemCount() + 2;
        }
        // An empty task list hides the header and the footer too.
        return 0;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        if (hasRecommendList()) {
            if (i == 0) {
                return 9;
            }
            // The last position already counts the two extra rows, so it is the footer.
            if (i == getItemCount() - 1) {
                return 10;
            }
        }
        // Task positions are passed to the parent unshifted.
        return super.getItemViewType(i);
    }

    @Override
    // com.norsalix.art.view.PaintingTaskListAdapter
    public boolean isRecommendAdapter() {
        return this.isRecommendAdapter;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.e(viewHolder, "viewHolder");
        super.onBindViewHolder(viewHolder, i);

    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.e(viewGroup, "parent");
        // Type 9 gives the header, type 10 gives the footer, and any other type goes to the
        // parent.
        if (i != 9) {
            if (i != 10) {
                return super.onCreateViewHolder(viewGroup, i);
            }
            return new FooterViewHolder(ParseUtils.inflate(this.context, com.coloring.book.paint.by.number.christmas.R.layout.layout_detail_recommend_list_footer, viewGroup, false, "from(context).inflate(R.layout.layout_detail_recommend_list_footer, parent, false)"));
        }
        return new HeaderViewHolder(ParseUtils.inflate(this.context, com.coloring.book.paint.by.number.christmas.R.layout.layout_detail_recommend_list_header, viewGroup, false, "from(context).inflate(R.layout.layout_detail_recommend_list_header, parent, false)"));
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
        Intrinsics.e(adapterDataObserver, "observer");
        // Every observer is wrapped before registration, so the parent never holds the caller's
        // observer directly.
        super.registerAdapterDataObserver(new AdapterDataObserverProxy(adapterDataObserver, 1));
    }

    @Override
    // com.norsalix.art.view.PaintingTaskListAdapter
    public PaintingTaskBrief getItem(int i) {
        // The header occupies position 0, so position 1 maps to parent index 0; with no tasks the
        // result is null.
        return hasRecommendList() ? super.getItem(i - 1) : null;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {

        }
    }
}
