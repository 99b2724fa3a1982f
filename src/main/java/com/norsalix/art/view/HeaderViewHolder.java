/*
 * A RecyclerView holder for section headers that caches the title text view found in the item
 * layout.
 */
package com.norsalix.art.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView tvTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // The lookup happens once per holder, so binding code can set the title without searching
        // again.
        this.tvTitle = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
        // Reading the singleton makes sure its class is initialized.
        AppConstants appConstants = AppConstants.INSTANCE;
        AppConstants appConstants2 = AppConstants.INSTANCE;
    }
}
