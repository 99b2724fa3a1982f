/*
 * Binds LibraryTaskData entries to grid cells that each show a title and a preview image loaded
 * with Glide. The owner replaces the backing list with setList and must send the change
 * notification itself. Each bind takes the title from the entry's English name and the image from
 * its preview URL. It also puts a click listener on the image that passes the entry's resolved key
 * and the title currently shown to the OnCategoryClickListener given at construction.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.tasklist.Name;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {
    private final Context context;
    private final OnCategoryClickListener categoryOnClickListener;
    /**
     * Starts empty, so getItemCount is 0 before the first setList. setList stores the caller's
     * list object as given.
     */
    private List<LibraryTaskData> taskListPageList;

    public CategoryListAdapter(Context context, OnCategoryClickListener categoryOnClickListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(categoryOnClickListener, "categoryOnClickListener");
        this.context = context;
        this.categoryOnClickListener = categoryOnClickListener;
        this.taskListPageList = (List) (new ArrayList());
    }

    /**
     * Swaps the reference and sends no change notification; the caller must notify afterward, as
     * CategoryFragment does with notifyDataSetChanged.
     */
    public final void setList(List<LibraryTaskData> taskListPageList) {
        Intrinsics.checkNotNullParameter(taskListPageList, "taskListPageList");
        this.taskListPageList = taskListPageList;
    }

    /**
     * Every holder shares the adapter's context and its single click listener.
     */
    public CategoryListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new CategoryListAdapter.CategoryViewHolder(this.context, ParseUtils.inflate(this.context, R.layout.layout_category_item, parent, false, "from(context).inflate(R.layout.layout_category_item, parent, false)"), this.categoryOnClickListener);
    }

    /**
     * Missing values become empty strings: a null name or a null English name gives the title "",
     * and a null preview URL gives the image "". The key goes through String.valueOf, so a null
     * resolveKey reaches the listener as the text "null".
     */
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String imagePath;
        String title;
        label18: {
            LibraryTaskData data = (LibraryTaskData)this.taskListPageList.get(position);
            Name name = data.getName();
            if (name != null) {
                String englishName = name.getEnglish();
                if (englishName != null) {
                    title = englishName;
                    break label18;
                }
            }

            title = "";
        }

        String imageUrl = ((LibraryTaskData)this.taskListPageList.get(position)).getImgPreview();
        imagePath = imageUrl;
        if (imageUrl == null) {
            imagePath = "";
        }

        String key = ((LibraryTaskData)this.taskListPageList.get(position)).resolveKey();
        holder.setTitle(title);
        holder.setImage(imagePath);
        String listenerKey = String.valueOf(key);
        holder.setListener(listenerKey);
    }

    public int getItemCount() {
        return this.taskListPageList.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String key, String title);
    }

    /**
     * Holds the title and preview views for one cell. The click listener is attached to the
     * preview image only, not to the whole item view.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final OnCategoryClickListener categoryOnClickListener;
        private final AppCompatTextView tvTitle;
        private final AppCompatImageView ivPreview;

        public CategoryViewHolder(Context context, View itemView, OnCategoryClickListener categoryOnClickListener) {
            super(itemView);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(categoryOnClickListener, "categoryOnClickListener");
            this.categoryOnClickListener = categoryOnClickListener;
            View found = itemView.findViewById(R.id.tv_part);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.tv_part)");
            this.tvTitle = (AppCompatTextView) found;
            found = itemView.findViewById(R.id.iv_preview);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.iv_preview)");
            this.ivPreview = (AppCompatImageView) found;
        }

        /**
         * The title is read from the text view at click time, so it matches the latest setTitle on
         * this recycled holder.
         */
        private static final void onItemClick(CategoryListAdapter.CategoryViewHolder this$0, String key, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(key, "$key");
            this$0.categoryOnClickListener.onCategoryClick(key, this$0.tvTitle.getText().toString());
        }

        public final void setImage(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            // Glide.with(view) ties the request to that view's lifecycle. into() on a recycled
            // image view replaces any load still pending for it.
            Glide.with(this.ivPreview).load(url).into(this.ivPreview);
        }

        /**
         * Replaces the previous listener on each bind, so a recycled holder reports only its
         * current key.
         */
        public final void setListener(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            this.ivPreview.setOnClickListener(view -> onItemClick(this, key, view));
        }

        public final void setTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            this.tvTitle.setText(title);
        }
    }
}
