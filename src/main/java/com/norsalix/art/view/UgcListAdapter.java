/*
 * Adapts the base painting-task list for user-made tasks, optionally putting an upload entry in
 * front of them. When showUpload is true, position 0 is the upload item, and every later position
 * maps to the base item one place earlier. That shift is applied the same way in getItemCount,
 * getItemViewType, getItem and the registered data observers. Task rows are bound by the base
 * class first, then given a like count and like icon derived from the task's liked and own flags.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UgcListAdapter extends PaintingTaskListAdapter {
    public UgcListAdapter(
        @NonNull Context context,
        boolean applyLocalLayout,
        boolean showUpload) {
        // Only context and applyLocalLayout come from the caller; every other base argument is
        // fixed.
        super(context, applyLocalLayout, true, false, false, false, 0, false, 0, false, null, false, false, false, null,
                false, 58784, null);
        this.context = context;
        this.applyLocalLayout = applyLocalLayout;
        this.showUpload = showUpload;
    }

    private ItemClickListener onClickListener;
    private final Context context;
    private final boolean applyLocalLayout;
    private final boolean showUpload;
    private final static String LOG_TAG = "UgcListAdapter";
    public static final Companion Companion = new Companion();

    @Override
    public int getItemCount() {
        if (showUpload) {
            // One extra slot for the upload item at position 0.
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
    	// View type 5 is the upload item and 6 is a task row. With showUpload false, every
    	// position is a task row.
    	if (showUpload && position == 0) {
    		return 5;
	    } else {
		    return 6;
	    }
    }

    @Nullable
    public final ItemClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The base binding runs first for every holder type, and only task rows get the like
        // fields on top.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof UgcTaskViewHolder) {
            // Goes through the overridden getItem, so with the upload item shown, adapter position
            // 3 reads base item 2.
            PaintingTaskBrief ugcTask = getItem(position);
            if (ugcTask == null) {
                return;
            }
            int likes = 0;
            // Liked and owned by the user: the stored count is shown, but never below 1, so likes
            // 0 shows 1 and likes 7 shows 7. Liked but not owned: one is added, so 4 shows 5. Not
            // liked: the count is shown unchanged.
            if (ugcTask.getUgcLiked() && ugcTask.getUgcOwn()) {
                likes = ugcTask.getLikes();
                likes = likes < 1 ? 1 : likes;
            } else if (ugcTask.getUgcLiked()) {
                likes = ugcTask.getLikes() + 1;
            } else {
                likes = ugcTask.getLikes();
            }

            ((UgcTaskViewHolder) viewHolder).setLikeCount(likes);
            ((UgcTaskViewHolder) viewHolder).setLiked(ugcTask.getUgcLiked());
        }
    }

    public static final class UgcUploadViewHolder extends RecyclerView.ViewHolder {
	    public UgcUploadViewHolder(@NonNull View itemView, ItemClickListener listener) {
		    super(itemView);
		    // listener is the value captured when this holder was created, so a later
		    // setOnClickListener call does not reach holders already built.
		    itemView.setOnClickListener(v -> {
			    if (listener != null) {
				    listener.onUploadClicked();
			    }
		    });
	    }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                // Passes the listener current at creation time, so it has to be set before the
                // list creates its upload item.
                return new UgcUploadViewHolder(
						ParseUtils.inflate(
								context,
								R.layout.layout_ugc_upload_item,
								parent,
								false,
								"from(context).inflate(R.layout.layout_ugc_upload_item, parent, false)"
						),
						onClickListener
		        );
            case 6: {
                // applyLocalLayout chooses between the local and the regular task row layout. Both
                // are read by UgcTaskViewHolder for iv_like and tv_like_count.
                final int layoutResId =
                        applyLocalLayout
                                ? R.layout.layout_local_ugc_task_brief_item
                                : R.layout.layout_ugc_task_brief_item;
                return
	                new UgcTaskViewHolder(
		                ParseUtils.inflate(context, layoutResId, parent, false, "from(context).inflate(layoutResId, parent, false)"),
			            getClickListener(),
			            0
	                );
            }

            // Types other than 5 and 6 are never returned by getItemViewType here, but they are
            // left to the base class.
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
    
    @Override
    public PaintingTaskBrief getItem(int position) {
        if (showUpload) {
            // Steps past the upload slot. Position 0 would map to -1, but onBindViewHolder only
            // asks for task rows, which start at position 1.
            return super.getItem(position -1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Each observer is wrapped together with the number of leading upload slots, 1 or 0,
        // matching the shift used in getItem.
        super.registerAdapterDataObserver(new AdapterDataObserverProxy(observer, showUpload ? 1 : 0));
    }

    public final void setOnClickListener(@Nullable ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface ItemClickListener {
        void onUploadClicked();
    }

    public static final class UgcTaskViewHolder extends PaintingTaskViewHolder {
        //region Views

        private final AppCompatImageView ivLike;//点赞图标
        private final AppCompatTextView tvLikeCount;//点赞数量

        //endregion

        public UgcTaskViewHolder(@NonNull View itemView,
                          @NonNull TaskClickListener clickListener,
                          int itemIndex) {
            super(itemView, clickListener, itemIndex);
            //Views
            this.ivLike = itemView.findViewById(R.id.iv_like);
            this.tvLikeCount = itemView.findViewById(R.id.tv_like_count);

        }

        public final void setLikeCount(int count) {
            tvLikeCount.setText(String.valueOf(count));
        }

        public final void setLiked(boolean isLike) {
            ivLike.setImageResource(isLike ? R.drawable.ic_like_liked : R.drawable.ic_like_normal);
        }
    }

    public static final class Companion {}
}
