package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;

/**
 * One hint plan row of the Christmas store. It shares the store plan row layout, so the store
 * finds its price label (tv_action), sale tag (iv_sale) and struck-out original price
 * (tv_uh_original_price) inside it and fills them itself.
 */
public final class ChristmasPromotionStoreHintsPlanView extends ConstraintLayout {

    public ChristmasPromotionStoreHintsPlanView(Context context) {
        this(context, null, 0);
    }

    public ChristmasPromotionStoreHintsPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChristmasPromotionStoreHintsPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_halloween_promotion_store_hints_plan, this, true);
    }
}
