/*
 * Shows a list of feedback options that the user checks by tapping their titles. The adapter owns
 * the checked set; each holder only flips its own flag, repaints its background and reports the
 * change through an ItemCheckListener that binding installs. That listener updates the set and
 * passes the whole set to the optional CheckedListListener. Replacing the list with setItemList
 * clears every check, and getCheckedList returns the checked items in list order.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.FeedbackItem;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public final class FeedbackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Context context;
  private List<FeedbackItem> itemList = EmptyList.instance;
  /**
   * Keyed by FeedbackItem equality, so equal items in the list share one checked state.
   */
  private final HashSet<FeedbackItem> checkedSet = new HashSet<>();
  private FeedbackListAdapter.CheckedListListener onCheckListener;

  public interface CheckedListListener {
    void onCheckedListChanged(HashSet<FeedbackItem> hashSet);
  }

  public FeedbackListAdapter(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return this.itemList.size();
  }

  // checked items in the order they appear in the list
  public final List<FeedbackItem> getCheckedList() {
    // Sorts by each item's position in the current list. Example: list [A, B, C] with {C, A}
    // checked gives [A, C]. An item no longer in the list gets index -1 and sorts first.
    return CollectionsKt.sortedWith(CollectionsKt.toList(this.checkedSet), (Comparator) (valueA, valueB) -> {
      Integer integerAIndexOf = itemList.indexOf(valueA);
      return Integer.compare(integerAIndexOf, itemList.indexOf(valueB));
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ItemViewHolder itemViewHolder;
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    if (viewHolder instanceof ItemViewHolder) {
      itemViewHolder = (ItemViewHolder) viewHolder;
    } else {
      itemViewHolder = null;
    }
    if (itemViewHolder == null) {
      return;
    }
    FeedbackItem item = (FeedbackItem) CollectionsKt.getOrNull(this.itemList, i);
    if (item == null) {
      return;
    }
    // The listener is cleared first so restoring a recycled holder's check state from the set does
    // not call back into the set or the outer listener.
    itemViewHolder.setOnCheckListener(null);
    itemViewHolder.setCheck(this.checkedSet.contains(item));
    itemViewHolder.setItem(item);
    // Each tap adds or removes the item, then hands the live set itself, not a copy, to the outer
    // listener.
    itemViewHolder.setOnCheckListener(new FeedbackListAdapter.ItemViewHolder.ItemCheckListener() {
      @Override
      public void onItemCheckChanged(FeedbackItem item, boolean z) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (z) {
          checkedSet.add(item);
        } else {
          checkedSet.remove(item);
        }
        FeedbackListAdapter.CheckedListListener onCheckListener = getOnCheckListener();
        if (onCheckListener != null) {
          onCheckListener.onCheckedListChanged(checkedSet);
        }
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    return new ItemViewHolder(ParseUtils.inflate(this.context, R.layout.layout_feedback_list_item, parent, false, "from(context).inflate(R.layout.layout_feedback_list_item, parent, false)"));
  }

  public final void setItemList(List<FeedbackItem> list) {
    Intrinsics.checkNotNullParameter(list, "list");
    // Checks from the old list are dropped, so the outer listener never sees items that are no
    // longer shown.
    this.checkedSet.clear();
    this.itemList = list;
    notifyDataSetChanged();
  }

  public final void setOnCheckListener( FeedbackListAdapter.CheckedListListener checkedListListener) {
    this.onCheckListener = checkedListListener;
  }

  public final  FeedbackListAdapter.CheckedListListener getOnCheckListener() {
    return this.onCheckListener;
  }

  /**
   * Tapping the title toggles the check; the holder reports changes only while both an item and a
   * listener are set.
   */
  public static final class ItemViewHolder extends RecyclerView.ViewHolder {
    private boolean isChecked;

    private final AppCompatTextView tvTitle;
    private FeedbackItem item;
    private FeedbackListAdapter.ItemViewHolder.ItemCheckListener onCheckListener;

    public interface ItemCheckListener {
      void onItemCheckChanged(FeedbackItem feedbackItem, boolean z);
    }

    public ItemViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(R.id.tv_title);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_title)");
      AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById;
      this.tvTitle = appCompatTextView;
      ItemViewHolder holder = this;
      appCompatTextView.setOnClickListener(view -> toggleCheck(holder, view));
    }

    private static final void toggleCheck(ItemViewHolder itemViewHolder, View view) {
      Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
      itemViewHolder.isChecked = !itemViewHolder.isChecked;
      itemViewHolder.updateCheck();
    }

    /**
     * Repaints the background for the current state, then reports it; with no item bound or no
     * listener it only repaints.
     */
    private final void updateCheck() {
      AppCompatTextView appCompatTextView = this.tvTitle;
      boolean z = this.isChecked;
      int i = R.drawable.bg_feedback_item_normal;
      if (z) {
        i = R.drawable.bg_feedback_item_checked;
      }
      appCompatTextView.setBackgroundResource(i);
      FeedbackItem feedbackItem = this.item;
      if (feedbackItem != null) {
        ItemCheckListener itemCheckListenerOnCheckListener = getOnCheckListener();
        if (itemCheckListenerOnCheckListener == null) {
          return;
        }
        itemCheckListenerOnCheckListener.onItemCheckChanged(feedbackItem, this.isChecked);
      }
    }

    public final ItemViewHolder.ItemCheckListener getOnCheckListener() {
      return this.onCheckListener;
    }

    public final void setCheck(boolean z) {
      this.isChecked = z;
      updateCheck();
    }

    public final void setItem(FeedbackItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.item = item;
      // The item's title is a string resource id, resolved through the view's context.
      this.tvTitle.setText(this.itemView.getContext().getString(item.titleResId));
    }

    public final void setOnCheckListener(ItemViewHolder.ItemCheckListener itemCheckListener) {
      this.onCheckListener = itemCheckListener;
    }
  }
}
