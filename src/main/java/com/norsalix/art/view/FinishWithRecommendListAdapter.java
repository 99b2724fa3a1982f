/*
 * Wraps the recommended tasks of PaintingTaskListAdapter with a finished-task view, a header and a
 * footer. With recommendations enabled and present, position 0 is the finished view (type 8),
 * position 1 the header (type 9), the last position the footer (type 10), and the rest are base
 * items shifted by two. Otherwise the list is only the finished view. The finished view is
 * inflated once, cached in finishActivityView and reused by every FinishViewHolder, and the action
 * listener is told when it is first inflated.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.PaintingTaskBrief;

public final class FinishWithRecommendListAdapter extends PaintingTaskListAdapter {

  private static final String LOG_TAG = "FinishWithRecommendListAdapter";

  public static final Companion Companion = new Companion(null);

  private final Context context;

  /**
   * Shared by every type-8 holder; while it is non-null, onCreateViewHolder reuses it instead of
   * inflating again.
   */
  private View finishActivityView;

  private ActionListener onActionListener;
  private final boolean showRecommendList;
  private final int finishedTaskType;

  private final boolean isRecommendAdapter = true;

  private final String festival;

  @Override
  public boolean isRecommendAdapter() {
    return this.isRecommendAdapter;
  }

  public FinishWithRecommendListAdapter(Context context, int finishedTaskType, boolean showRecommendList, String festival) {
    super(context, false, true, false, false, false, 0, false, 0, false, null, false, false, false, null, false, 26016, null);
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.finishedTaskType = finishedTaskType;
    this.showRecommendList = showRecommendList;
    this.festival = festival;
  }

  /**
   * Bit 8 of the mask replaces the festival with null.
   */
  public FinishWithRecommendListAdapter(Context context, int i, boolean z, String str, int i2, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, i, z, (i2 & 8) != 0 ? null : str);
  }

  // finish view, list header and list footer wrap the recommended items
  @Override
  public int getItemCount() {
    // Example: 4 base items give 7 rows: finished view, header, 4 items and footer.
    if (this.showRecommendList && hasRecommendList()) {
      return super.getItemCount() + 3;
    }
    return 1;
  }

  private final boolean hasRecommendList() {
    return super.getItemCount() > 0;
  }

  public final View getFinishActivityView() {
    return this.finishActivityView;
  }

  public final ActionListener getOnActionListener() {
    return this.onActionListener;
  }

  @Override
  public int getItemViewType(int i) {
    if (i == 0) {
      return 8;
    }
    if (i == 1) {
      return 9;
    }
    // Reached only for positions of 2 or more, since positions 0 and 1 return earlier.
    if (i == getItemCount() - 1) {
      return 10;
    }
    return super.getItemViewType(i);
  }

  @Override
  public PaintingTaskBrief getItem(int i) {
    if (this.showRecommendList && hasRecommendList()) {
      // Example: adapter position 2 reads base item 0. Without recommendations there is no item to
      // return.
      return super.getItem(i - 2);
    }
    return null;
  }

  /**
   * Returns null until the finished view has been inflated or set.
   */
  public final View getViewInFinishActivity(int i) {
    View view = this.finishActivityView;
    if (view == null) {
      return null;
    }
    return view.findViewById(i);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    // The base bind runs first, then the scroll-down button is shown only if recommendations
    // follow.
    super.onBindViewHolder(viewHolder, i);
    if (viewHolder instanceof FinishViewHolder) {
      boolean z = false;
      if (this.showRecommendList && hasRecommendList()) {
        z = true;
      }
      ((FinishViewHolder) viewHolder).showScrollDownButton(z);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    View view;
    Intrinsics.checkNotNullParameter(parent, "parent");
    if (i == 8) {
      // A finished-task type of 1 uses the wallpaper layout; otherwise the festival string picks
      // the Christmas, Thanksgiving or default layout.
      if (this.finishActivityView == null) {
        if (this.finishedTaskType == 1) {
          view = LayoutInflater.from(this.context).inflate(R.layout.layout_wallpaper_task_finished_with_scroll_down, parent, false);
        } else {
          String str = this.festival;
          if (Intrinsics.areEqual(str, "Christmas")) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_task_finished_with_scroll_down_xmas, parent, false);
          } else if (Intrinsics.areEqual(str, "Thanksgiving")) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_task_finished_with_scroll_down_thanksgiving, parent, false);
          } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_task_finished_with_scroll_down, parent, false);
          }
        }
        this.finishActivityView = view;
        ActionListener actionListener = this.onActionListener;
        if (actionListener != null) {
          // Fires only when the view is inflated, so a listener set after that never gets this
          // call.
          actionListener.onFinishViewCreated();
        }
      }
      View view2 = this.finishActivityView;
      Intrinsics.checkNotNull(view2);
      return new FinishViewHolder(view2, this.festival, this.onActionListener);
    }
    if (i == 9) {
      return new HeaderViewHolder(ParseUtils.inflate(this.context, R.layout.layout_finish_recommend_list_header, parent, false, "from(context).inflate(R.layout.layout_finish_recommend_list_header, parent, false)"));
    }
    if (i == 10) {
      return new FooterViewHolder(ParseUtils.inflate(this.context, R.layout.layout_finish_recommend_list_footer, parent, false, "from(context).inflate(R.layout.layout_finish_recommend_list_footer, parent, false)"));
    }
    // Header, footer and finished types are handled above; all other types come from the base
    // adapter.
    return super.onCreateViewHolder(parent, i);
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    Intrinsics.checkNotNullParameter(observer, "observer");
    // Every observer is wrapped in AdapterDataObserverProxy before it is registered.
    // The base class records the proxy, and its unregisterAdapterDataObserver removes it.
    registerThroughProxy(observer);
  }

  /**
   * Setting null makes the next type-8 holder inflate the view again and notify the listener
   * again.
   */
  public final void setFinishActivityView(View view) {
    this.finishActivityView = view;
  }

  public final void setOnActionListener(ActionListener actionListener) {
    this.onActionListener = actionListener;
  }

  public static final class Companion {

    public Companion(DefaultConstructorMarker marker) {
    }
  }

  public interface ActionListener {
    void onFinishViewCreated();

    void onScrollDownClicked();
  }
}
