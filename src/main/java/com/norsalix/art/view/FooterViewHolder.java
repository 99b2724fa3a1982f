/*
 * Holds the recommendation footer's title and two decorative views, found by id once in the
 * constructor; nothing binds data to them later.
 */
package com.norsalix.art.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.Intrinsics;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

  private AppCompatTextView tvTitle;

  private View vDecorate1;

  private View vDecorate2;

  public FooterViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    this.vDecorate1 = itemView.findViewById(R.id.v_decorate_1);
    this.vDecorate2 = itemView.findViewById(R.id.v_decorate_2);
    // The title must be an AppCompatTextView in the footer layout or the cast throws.
    this.tvTitle = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
    AppConstants appConstants = AppConstants.instance;
    AppConstants appConstantsAgain = AppConstants.instance;
  }
}
