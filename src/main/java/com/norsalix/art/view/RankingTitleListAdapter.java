/*
 * Shows a selectable row of ranking categories, each with an icon and a title split onto one line
 * per word, and reports the chosen category through ItemSelectListener. The adapter owns the
 * selection as checkedPosition. setItemList defaults it to the first item and immediately reports
 * that item with isUserClick false. Tapping a row reports that row's item with isUserClick true
 * but does not move the check mark. The highlight moves only when updateCheckItem is called, which
 * then rebinds every row.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.RankingItem;

import java.util.List;

public final class RankingTitleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any list is set; setItemList stores the
     * caller's list by reference.
     */
    private List<RankingItem> itemList = EmptyList.INSTANCE;
    /**
     * Null until the first setItemList; after that it only ever holds an index, which may lie past
     * the end of a newer, shorter list.
     */
    private Integer checkedPosition;

    private final Context context;

    private ItemSelectListener listener;

    public RankingTitleListAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View inflate = ParseUtils.inflate(context, R.layout.layout_ranking_title_list_item, parent, false, "from(context).inflate(R.layout.layout_ranking_title_list_item, parent, false)");
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");

        // Holders of any other type, and positions with no item, are left unbound.
        ItemViewHolder itemHolder = viewHolder instanceof ItemViewHolder ? (ItemViewHolder) viewHolder : null;
        if (itemHolder == null) return;

        RankingItem item = CollectionsKt.getOrNull(itemList, position);
        if (item == null) return;

        itemHolder.setItem(item);
        Integer checked = checkedPosition;
        // The null check guards the Integer unboxing. With checkedPosition 2, only the row at
        // position 2 is drawn as selected.
        itemHolder.setCheck(checked != null && checked == position);
        // The listener is handed to each row at bind time, so a listener set later only reaches
        // existing rows once they are rebound.
        itemHolder.setListener(listener);
    }

    public final ItemSelectListener getListener() {
        return listener;
    }

    public final void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when no list has been set yet, or when checkedPosition lies outside the current
     * list.
     */
    public final RankingItem getCurrentItem() {
        final Integer num = checkedPosition;

        if (num != null) {
            return CollectionsKt.getOrNull(itemList, num);
        }
        return null;
    }

    public final void setItemList(List<RankingItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.itemList = list;

        // A fresh adapter selects the first item. An existing index is kept when the list is
        // replaced, so index 3 now points at whatever is fourth in the new list.
        if (checkedPosition == null) checkedPosition = 0;
        RankingItem currentItem = CollectionsKt.getOrNull(itemList, (checkedPosition != null ? checkedPosition : 0));
        // The listener must be set before setItemList to receive this initial selection. Nothing
        // is reported when the index has no item, for example with an empty list.
        if (currentItem != null) {
            ItemSelectListener listener = getListener();
            if (listener != null) listener.onItemSelected(currentItem, false);
        }
        notifyDataSetChanged();
    }

    public final void updateCheckItem(RankingItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        // indexOf relies on RankingItem equality. An item that is not in the list moves the check
        // to position 0 rather than clearing it.
        int indexOfCurrentCategory = itemList.indexOf(item);
        checkedPosition = indexOfCurrentCategory >= 0 ? indexOfCurrentCategory : 0;
        notifyDataSetChanged();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView ivBg;
        private final AppCompatImageView ivIcon;
        private final AppCompatTextView tvTitle;

        private boolean isChecked;
        private RankingItem item;

        private ItemSelectListener listener;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.iv_bg);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iv_bg)");
            ivBg = (AppCompatImageView) findViewById;

            View findViewById2 = itemView.findViewById(R.id.iv_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_icon)");
            ivIcon = (AppCompatImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_title)");
            tvTitle = (AppCompatTextView) findViewById3;

            final ItemViewHolder holder = this;
            // Taps are taken only on the background image. The holder's item and listener are read
            // at tap time, so after a rebind a tap reports the new item; a holder that was never
            // bound ignores taps.
            ivBg.setOnClickListener(view -> {
                Intrinsics.checkNotNullParameter(holder, "this$0");

                RankingItem item = holder.item;
                if (item != null) {
                    ItemSelectListener listener = holder.getListener();
                    if (listener != null) listener.onItemSelected(item, true);
                }
            });
        }

        private void updateCheck() {
            // The selected state is pushed to all three views so that any selected-state styling
            // on them follows the check.
            ivBg.setSelected(isChecked);
            ivIcon.setSelected(isChecked);
            tvTitle.setSelected(isChecked);
        }

        public final ItemSelectListener getListener() {
            return listener;
        }

        public final void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        public final void setCheck(boolean checked) {
            this.isChecked = checked;
            updateCheck();
        }

        public final void setItem(RankingItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.item = item;

            ivIcon.setImageResource(item.getIcon());
            String name = item.getName();
            // Each space becomes a line break, so a name "Most Popular" is shown on two lines. A
            // null name is shown as empty text.
            tvTitle.setText(name == null ? "" : kotlin.text.StringsKt.replace(name, " ", "\n", false));
        }
    }

    public interface ItemSelectListener {
        /**
         * isUserClick is true for a tap on a row, and false for the automatic selection made by
         * setItemList.
         */
        void onItemSelected(RankingItem item, boolean isUserClick);
    }
}
