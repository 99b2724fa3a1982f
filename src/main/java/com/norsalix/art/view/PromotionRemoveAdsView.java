/*
 * A promotion panel for removing ads that shows a price, either alone or as a discounted price
 * beside a struck-through original. Prices arrive through setPrice and setOriginalPrice, and each
 * setter re-runs updatePrice, so they can be called in either order. The panel hides itself
 * through the observer from getRemoveAdViewObserver, which removes itself from the billing view
 * model's remove-ad LiveData. During the Halloween purchase interval the panel uses themed
 * artwork.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.HalloweenActivityInterval;

public final class PromotionRemoveAdsView extends ConstraintLayout {
    /**
     * Both prices stay null until their setters run, and updatePrice treats either one being null
     * as no discount.
     */
    private String price;
    private String originalPrice;
    private final AppCompatImageView ivVip;
    private final TextView tvPrice;
    private final TextView tvDiscountPrice;
    private final TextView tvOriginalPrice;
    /**
     * getRemoveAdViewObserver creates this once and then reuses it, so the registered instance is
     * the same object the lambda later removes.
     */
    private Observer<Boolean> removeAdViewObserver;

    public PromotionRemoveAdsView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PromotionRemoveAdsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PromotionRemoveAdsView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.halloween_layout_promotion_remove_ads, this, true);
        View findViewById = findViewById(R.id.iv_vip);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_vip)");
        this.ivVip = (AppCompatImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_price);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_price)");
        this.tvPrice = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_discount_price);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_discount_price)");
        this.tvDiscountPrice = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_original_price);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_original_price)");
        this.tvOriginalPrice = (TextView) findViewById4;
        // OR-ing in the strike-through flag keeps the paint's existing flags.
        this.tvOriginalPrice.getPaint().setFlags(this.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // In the Halloween interval both the icon and the background are replaced, and the return
        // skips the default background. Otherwise the icon keeps whatever the layout sets.
        if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
            this.ivVip.setImageResource(R.drawable.img_remove_ads_vip_premium_halloween);
            setBackgroundResource(R.drawable.bg_remove_ads_vip_premium_halloween);
            return;
        }
        setBackgroundResource(R.drawable.promotion_section_background);
    }

    private final void updatePrice() {
        String str = this.price;
        // Without both prices, only the single price field shows. For example, after setPrice
        // alone that price is displayed and the other two fields are hidden.
        if (str == null || this.originalPrice == null) {
            this.tvPrice.setText(str);
            this.tvPrice.setVisibility(View.VISIBLE);
            this.tvDiscountPrice.setVisibility(View.GONE);
            this.tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        // With both prices set, price becomes the discount figure and the original is shown struck
        // through. A later setOriginalPrice switches a single-price panel to this layout.
        this.tvDiscountPrice.setText(str);
        this.tvOriginalPrice.setText(this.originalPrice);
        this.tvPrice.setVisibility(View.GONE);
        this.tvDiscountPrice.setVisibility(View.VISIBLE);
        this.tvOriginalPrice.setVisibility(View.VISIBLE);
    }

    public final Observer<Boolean> getRemoveAdViewObserver(BillingViewModel billingViewModel) {
        Intrinsics.checkNotNullParameter(billingViewModel, "mBillingViewModel");
        // The billingViewModel captured here comes from the first call. Later calls return the
        // same observer even when they pass a different view model.
        if (this.removeAdViewObserver == null) {
            // Once ads are removed, hide this view and stop observing.
            this.removeAdViewObserver = isRemoveAd -> {
                // A false value changes nothing, so this observer never re-shows the panel.
                if (isRemoveAd) {
                    setVisibility(View.GONE);
                    LiveData<Boolean> iabRemoveAdLiveData = billingViewModel.getIabRemoveAdLiveData();
                    Observer<Boolean> current = this.removeAdViewObserver;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("removeAdViewObserver");
                        throw null;
                    }
                    // After the observer removes itself, later remove-ad updates no longer reach
                    // the panel.
                    iabRemoveAdLiveData.removeObserver(current);
                }
            };
        }
        Observer<Boolean> observer = this.removeAdViewObserver;
        if (observer != null) {
            return observer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("removeAdViewObserver");
        throw null;
    }

    public final void setOriginalPrice(String str) {
        Intrinsics.checkNotNullParameter(str, "p");
        this.originalPrice = str;
        updatePrice();
    }

    public final void setPrice(String str) {
        Intrinsics.checkNotNullParameter(str, "p");
        this.price = str;
        updatePrice();
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public PromotionRemoveAdsView(Context context, AttributeSet attributeSet, int def, int i, DefaultConstructorMarker marker) {
        // Bit 2 of i replaces attributeSet with null and bit 4 replaces def with 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? 0 : def);
    }
}
