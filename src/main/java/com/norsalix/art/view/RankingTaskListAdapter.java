/*
 * Reuses the shared painting-task list adapter for a ranking screen. It inflates its own row
 * layout, creates RankingItemHolder rows, and after the base class binds a row it stamps a rank
 * number and badge onto that row. Each rank comes from the row's adapter position, so the order of
 * the underlying list is the ranking order.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class RankingTaskListAdapter extends PaintingTaskListAdapter {

    private static final String LOG_TAG = "RankingTaskListAdapter";

    public static final Companion Companion = new Companion(null);

    private final Context context;

    // Construction
    public RankingTaskListAdapter(Context context) {
        super(context, false, true, false, false, false, 0, false, 0, false, null, false, false, false, null, false, 58784, null);
        Intrinsics.checkNotNullParameter(context, "context");

        // Kept for inflating rows; onCreateViewHolder inflates with this context rather than the
        // parent's.
        this.context = context;
    }

    // Overrides
    @Override // PaintingTaskListAdapter
    public boolean showThumbnail() {
        return false;
    }

    @Override // PaintingTaskListAdapter
    public RankingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // passed so that the item root's layout params are resolved against it.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_ranking_content_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The holder receives the base adapter's click listener, so taps on a ranking row are
        // routed the same way as in the base list.
        return new RankingItemHolder(itemView, getClickListener(), 0);
    }

    @Override // PaintingTaskListAdapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The base bind runs first, so the rank text and background set below are the last values
        // written to tvRanking.
        super.onBindViewHolder(viewHolder, position);

        if (viewHolder instanceof RankingItemHolder) {
            RankingItemHolder rankingHolder = (RankingItemHolder) viewHolder;
            // Positions are zero-based and ranks are one-based: position 0 shows 1 and position 9
            // shows 10. Holders of any other class get no rank.
            rankingHolder.setRanking(position + 1);
        }
    }

    // Others
    public static final class RankingItemHolder extends PaintingTaskViewHolder {

        private final AppCompatTextView tvRanking;
        private final AppCompatImageView ivPreview;

        public RankingItemHolder(View itemView, TaskClickListener listener, int type) {
            super(itemView, listener, type);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.tv_ranking);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_ranking)");
            this.tvRanking = (AppCompatTextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.iv_preview);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_preview)");
            this.ivPreview = (AppCompatImageView) findViewById2;
        }

        // Methods
        public final void setRanking(int ranking) {
            tvRanking.setText(String.valueOf(ranking));

            // Ranks 1, 2 and 3 each get their own badge, and every other value falls back to
            // img_ranking_tag4. For example, ranking 3 gives tag3, while ranking 4 or 57 gives
            // tag4.
            int bgId = R.drawable.img_ranking_tag4;
            if (ranking != 1) {
                if (ranking != 2) {
                    if (ranking == 3) {
                        bgId = R.drawable.img_ranking_tag3;
                    }
                } else {
                    bgId = R.drawable.img_ranking_tag2;
                }
            } else {
                bgId = R.drawable.img_ranking_tag1;
            }

            tvRanking.setBackgroundResource(bgId);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
