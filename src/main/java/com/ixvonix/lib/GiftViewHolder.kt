package com.ixvonix.lib

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R

/**
 * Holder of a list row that shows the gift box (layout_gift_item). GiftRotationListener turns
 * ivGift while its animator runs.
 */
open class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivGift: AppCompatImageView = itemView.findViewById(R.id.iv_gift)
}
