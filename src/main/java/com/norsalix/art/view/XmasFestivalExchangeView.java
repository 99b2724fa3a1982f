/*
 * Shows an exchange card with a consume count, reward amounts and a reward icon, all read once
 * from XML attributes in the constructor. The constructor reads the attributes, inflates the card
 * layout into this view, looks up its eight child views and fills their first texts and icon.
 * setIsUnlimitedHints then chooses between two reward rows, either separate hint and diamond
 * amounts or a diamonds-only amount, and swaps the icon. getReward returns the amounts that row
 * shows. Row visibility is set only by setIsUnlimitedHints, so until it is called the rows show as
 * the layout leaves them.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import kotlin.Pair;
import com.norsalix.art.R.styleable;

public final class XmasFestivalExchangeView extends ConstraintLayout {

    /**
     * Child views found in the constructor after inflation. setIsUnlimitedHints treats the first
     * four as the hint-and-diamond row and the next two as the diamonds-only row.
     */
    private AppCompatImageView ivRewardDiamond;
    private AppCompatTextView  tvRewardDiamond;
    private AppCompatImageView ivRewardHint;
    private AppCompatTextView  tvRewardHint;
    private AppCompatImageView ivRewardDiamondOnly;
    private AppCompatTextView  tvRewardDiamondOnly;
    private AppCompatImageView ivReward;
    private AppCompatTextView  tvConsumeCount;

    /**
     * Read from attribute index 0 with default 0 and shown as plain text in tvConsumeCount. Only
     * the constructor assigns it.
     */
    private int consumeCount;

    /**
     * Reward counts from attribute indices 3, 2 and 5, each 0 when unset. A hint count of 0 makes
     * setIsUnlimitedHints show the diamonds-only row even when hints are not unlimited.
     */
    private int rewardHintsCount;

    private int rewardDiamondsCount;

    private int rewardUnlimitedHintsDiamondsCount;

    /**
     * Drawable ids from attribute indices 1 and 4, each 0 when unset. setIsUnlimitedHints picks
     * between them.
     */
    private int iconResId;
    private int unlimitedHintsIconResId;

    public final int getConsumeCount() {
        return this.consumeCount;
    }

    /**
     * Returns (hints, diamonds). In unlimited mode the hint part is 0 and the diamonds come from
     * rewardUnlimitedHintsDiamondsCount. For example, with 3 hints, 50 diamonds and 80 unlimited
     * diamonds, false gives (3, 50) and true gives (0, 80).
     */
    public final Pair<Integer, Integer> getReward(boolean isUnlimitedHints) {
        return isUnlimitedHints ? new Pair<>(0, rewardUnlimitedHintsDiamondsCount) : new Pair<>(rewardHintsCount, rewardDiamondsCount);
    }

    public final void setIsUnlimitedHints(boolean isUnlimitedHints) {
        // The diamonds-only row is used in unlimited mode or when no hints are rewarded. Its text
        // is rewritten with getReward's diamonds: with 0 hints, 50 diamonds and 80 unlimited it
        // reads 50 for false and 80 for true, replacing the value the constructor set.
        if (isUnlimitedHints || rewardHintsCount == 0) {
            ivRewardDiamond.setVisibility(View.GONE);
            tvRewardDiamond.setVisibility(View.GONE);
            ivRewardHint.setVisibility(View.GONE);
            tvRewardHint.setVisibility(View.GONE);
            ivRewardDiamondOnly.setVisibility(View.VISIBLE);
            tvRewardDiamondOnly.setVisibility(View.VISIBLE);
            tvRewardDiamondOnly.setText(getContext().getString(R.string.achievement_task_list_get_hint_animation, getReward(isUnlimitedHints).getSecond()));
        } else {
            // The separate amounts keep the texts set in the constructor, which nothing here
            // changes.
            ivRewardDiamond.setVisibility(View.VISIBLE);
            tvRewardDiamond.setVisibility(View.VISIBLE);
            ivRewardHint.setVisibility(View.VISIBLE);
            tvRewardHint.setVisibility(View.VISIBLE);
            ivRewardDiamondOnly.setVisibility(View.GONE);
            tvRewardDiamondOnly.setVisibility(View.GONE);
        }
        // Like the amount above, the reward icon follows the unlimited flag so both match the granted
        // reward.
        ivReward.setImageResource(isUnlimitedHints ? this.unlimitedHintsIconResId : this.iconResId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public XmasFestivalExchangeView(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor passes a null AttributeSet and a
        // defStyleAttr of 0.
        this(context, null, 0, 6, null);
        Intrinsics.e(context, "context");
    }

    public XmasFestivalExchangeView(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
        Intrinsics.e(context, "context");
    }

    public XmasFestivalExchangeView(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
        Intrinsics.e(context, "context");
        // Attributes are read by their index in the XmasFestivalExchangeView styleable array, so
        // these numbers must follow that array's order. An unset attribute yields the 0 default.
        TypedArray typedArray = context.obtainStyledAttributes(attribute, styleable.XmasFestivalExchangeView);
        Intrinsics.d(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.XmasFestivalExchangeView)");
        try {
            this.consumeCount = typedArray.getInteger(0, 0);
            this.rewardHintsCount = typedArray.getInt(3, 0);
            this.rewardDiamondsCount = typedArray.getInt(2, 0);
            this.rewardUnlimitedHintsDiamondsCount = typedArray.getInt(5, 0);
            this.iconResId = typedArray.getResourceId(1, 0);
            this.unlimitedHintsIconResId = typedArray.getResourceId(4, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws. It must not
            // be used after this.
            typedArray.recycle();
        }

        // Attaching the layout to this view makes its views children of this one. The findViewById
        // calls below depend on that and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_xmas_festival_exchange, this, true);
        View findViewById = findViewById(R.id.iv_reward_diamond_icon);
        Intrinsics.d(findViewById, "findViewById(R.id.iv_reward_diamond_icon)");
        this.ivRewardDiamond = (AppCompatImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_reward_diamond_text);
        Intrinsics.d(findViewById2, "findViewById(R.id.tv_reward_diamond_text)");
        this.tvRewardDiamond = (AppCompatTextView) findViewById2;
        View findViewById3 = findViewById(R.id.iv_reward_hint_icon);
        Intrinsics.d(findViewById3, "findViewById(R.id.iv_reward_hint_icon)");
        this.ivRewardHint = (AppCompatImageView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_reward_hint_text);
        Intrinsics.d(findViewById4, "findViewById(R.id.tv_reward_hint_text)");
        this.tvRewardHint = (AppCompatTextView) findViewById4;
        View findViewById5 = findViewById(R.id.iv_reward_diamond_only_icon);
        Intrinsics.d(findViewById5, "findViewById(R.id.iv_reward_diamond_only_icon)");
        this.ivRewardDiamondOnly = (AppCompatImageView) findViewById5;
        View findViewById6 = findViewById(R.id.tv_reward_diamond_only_text);
        Intrinsics.d(findViewById6, "findViewById(R.id.tv_reward_diamond_only_text)");
        this.tvRewardDiamondOnly = (AppCompatTextView) findViewById6;
        View findViewById7 = findViewById(R.id.iv_reward);
        Intrinsics.d(findViewById7, "findViewById(R.id.iv_reward)");
        this.ivReward = (AppCompatImageView) findViewById7;
        View findViewById8 = findViewById(R.id.tv_consume_text);
        Intrinsics.d(findViewById8, "findViewById(R.id.tv_consume_text)");
        this.tvConsumeCount = (AppCompatTextView) findViewById8;

        // All three amount texts use the same format string with one count argument.
        this.tvRewardDiamond.setText(context.getString(R.string.achievement_task_list_get_hint_animation, Integer.valueOf(rewardDiamondsCount)));
        this.tvRewardHint.setText(context.getString(R.string.achievement_task_list_get_hint_animation, Integer.valueOf(rewardHintsCount)));
        this.tvRewardDiamondOnly.setText(context.getString(R.string.achievement_task_list_get_hint_animation, Integer.valueOf(rewardUnlimitedHintsDiamondsCount)));
        // Starts with the standard icon, which matches the non-unlimited state.
        this.ivReward.setImageResource(this.iconResId);
        this.tvConsumeCount.setText(String.valueOf(this.consumeCount));
    }

    // Bits of the mask select which arguments fall back to their defaults.
    public XmasFestivalExchangeView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // With mask 2 only the attribute set is dropped and the given defStyleAttr is kept.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
