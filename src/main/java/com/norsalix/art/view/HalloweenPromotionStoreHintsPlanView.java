/*
 * A promotion-store plan tile whose icon, title, action text and layout size come from XML
 * attributes read once in the constructor. The title is built from up to two string resources plus
 * an optional quantity string. A boolean attribute picks the large or the regular layout, and a
 * sale badge appears when the title matches the unlimited-plan title. Setters afterwards restyle
 * the inflated children, and most treat 0 as "no change".
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;

public final class HalloweenPromotionStoreHintsPlanView extends ConstraintLayout {
    private final AppCompatImageView ivBg;
    private final AppCompatImageView ivIcon;
    private final AppCompatImageView ivSale;
    private boolean largeLayout;
    private final View hintAction;
    private final AppCompatTextView tvAction;
    private final AppCompatTextView tvTitle;


    // Bits of mask mark which arguments take their default values.
    public HalloweenPromotionStoreHintsPlanView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);     }

    /**
     * A zero id means the attribute was absent, so the layout's own action text is kept.
     */
    private final void setAction(@StringRes int i) {
        if (i != 0) {
            tvAction.setText(i);
        }
    }

    public HalloweenPromotionStoreHintsPlanView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HalloweenPromotionStoreHintsPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public HalloweenPromotionStoreHintsPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, com.norsalix.art.R.styleable.HalloweenPromotionStoreHintsPlanView);
        try {
            // Attribute indices follow the styleable array. Index 3 is the icon drawable, 1 and 5
            // are title string resources, and 2 is a literal quantity string. Index 0 below is the
            // action text and 4 is the large-layout flag.
            int resourceId = obtainStyledAttributes.getResourceId(3, 0);
            int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
            String string = obtainStyledAttributes.getString(2);
            int resourceId3 = obtainStyledAttributes.getResourceId(5, 0);
            // For example, title text "Hints", no second resource and quantity "10" give "Hints x
            // 10"; with no quantity the " x " separator is left out.
            StringBuilder builder = new StringBuilder();
            if (resourceId2 != 0) {
                builder.append(context.getString(resourceId2));
            }
            if (resourceId3 != 0) {
                builder.append(context.getString(resourceId3));
            }
            if (string != null) {
                builder.append(" x ");
                builder.append(string);
            }
            int resourceId4 = obtainStyledAttributes.getResourceId(0, 0);
            this.largeLayout = obtainStyledAttributes.getBoolean(4, false);
            // The flag must be read before inflating because it picks the layout, and inflation
            // must come before every findViewById below.
            LayoutInflater.from(context).inflate(this.largeLayout ? R.layout.layout_halloween_promotion_store_hints_plan_large : R.layout.layout_halloween_promotion_store_hints_plan, this, true);
            View findViewById = findViewById(R.id.iv_icon);
            this.ivIcon = (AppCompatImageView) findViewById;
            View findViewById2 = findViewById(R.id.tv_title);
            this.tvTitle = (AppCompatTextView) findViewById2;
            View findViewById3 = findViewById(R.id.tv_action);
            this.tvAction = (AppCompatTextView) findViewById3;
            View findViewById4 = findViewById(R.id.iv_bg);
            this.ivBg = (AppCompatImageView) findViewById4;
            View findViewById5 = findViewById(R.id.iv_sale);
            this.ivSale = (AppCompatImageView) findViewById5;
            // Compares the resolved text, not the resource id, so any title resource whose text
            // equals the unlimited title shows the badge; otherwise the badge keeps the layout's
            // visibility.
            if (resourceId2 != 0 && context.getString(resourceId2).equals(context.getString(R.string.christmas_promotion_store_btn_hint_title_unlimited))) {
                this.ivSale.setVisibility(View.VISIBLE);
            }
            this.tvTitle.setText(builder.toString());
            View findViewById6 = findViewById(R.id.promotion_store_btn_hint_action);
            this.hintAction = findViewById6;
            setIcon(resourceId);
            setAction(resourceId4);
        } finally {
            // Recycling in finally releases the TypedArray even when inflation or a cast throws.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * An int overload separate from View.setBackground(Drawable); it paints the inner background
     * image rather than this layout, and 0 is ignored.
     */
    public final void setBackground(int i) {
        if (i != 0) {
            this.ivBg.setBackgroundResource(i);
        }
    }

    public final void setHintActionResource(int i) {
        if (i != 0) {
            this.hintAction.setBackgroundResource(i);
        }
    }

    public final void setIcon(@DrawableRes int i) {
        if (i != 0) {
            this.ivIcon.setImageResource(i);
        }
    }

    /**
     * A non-zero drawable only replaces the badge image without making it visible; 0 hides the
     * badge.
     */
    public final void setTag(int i) {
        if (i != 0) {
            this.ivSale.setImageResource(i);
        } else {
            this.ivSale.setVisibility(View.GONE);
        }
    }

    public final void setTextColor(int i) {
        // The id is a colour resource resolved here. The same colour also goes to the
        // original-price text, which the inflated layout must contain for this lookup to succeed.
        if (i != 0) {
            this.tvAction.setTextColor(getResources().getColor(i));
            ((TextView) findViewById(R.id.tv_uh_original_price)).setTextColor(getResources().getColor(i));
        }
    }

    public final void setTitleTextColor(int i) {
        if (i != 0) {
            this.tvTitle.setTextColor(getResources().getColor(i));
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
