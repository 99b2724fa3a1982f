/*
 * Holds the finished-task view shown at the top of the recommendation list, with a Lottie
 * scroll-down button whose clicks go to the adapter's ActionListener. The adapter shows the button
 * only when recommendations follow.
 */
package com.norsalix.art.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.Intrinsics;

public final class FinishViewHolder extends RecyclerView.ViewHolder {
  /**
   * May be null, in which case clicks on the button do nothing.
   */
  private final FinishWithRecommendListAdapter.ActionListener onActionListener;

  private LottieAnimationView lavScrollDown;

  public FinishViewHolder(View itemView, String festival, FinishWithRecommendListAdapter.ActionListener actionListener) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    this.onActionListener = actionListener;
    // The button is looked up once, so every layout used for the finished view must contain this
    // id.
    this.lavScrollDown = (LottieAnimationView) itemView.findViewById(R.id.la_scroll_down);
    FinishViewHolder holder = this;
    lavScrollDown.setOnClickListener(view -> onScrollDownClick(holder));
  }

  private static final void onScrollDownClick(FinishViewHolder finishViewHolder) {
    Intrinsics.checkNotNullParameter(finishViewHolder, "this$0");
    FinishWithRecommendListAdapter.ActionListener actionListener = finishViewHolder.onActionListener;
    if (actionListener == null) {
      return;
    }
    actionListener.onScrollDownClicked();
  }

  public final void showScrollDownButton(boolean showButton) {
    // A hidden button takes no space.
    int i = showButton ? View.VISIBLE : View.GONE;
    lavScrollDown.setVisibility(i);
  }
}
