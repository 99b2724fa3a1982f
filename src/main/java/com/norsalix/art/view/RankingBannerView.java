/*
 * Inflates a ranking banner layout into itself and fills it with a title, a subtitle, a background
 * image loaded by URL or path, and an optional next-update time. The constructor finds the child
 * views once and builds the left and right corner masks from drawable resources. setBanner is then
 * called for each banner shown: it clears the old content through reset, writes the new text, and
 * starts a Glide load into the background view. The update-time label and its value are always
 * shown together or hidden together.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.BannerTransformation;
import com.ixvonix.lib.BitmapUtils;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;

public final class RankingBannerView extends ConstraintLayout {

    /**
     * Assigned only in the constructor; each cast requires the matching id in
     * layout_ranking_banner to be the AppCompat view type declared here.
     */
    private final AppCompatImageView ivBg;
    private final AppCompatImageView ivIcon;
    private final AppCompatTextView tvTitle;
    private final AppCompatTextView tvSubtitle;
    private final AppCompatTextView tvUpdateTime;
    private final AppCompatTextView tvTime;
    private final AppCompatImageView ivMaskLeft;
    private final AppCompatImageView ivMaskRight;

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

    public RankingBannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(R.layout.layout_ranking_banner, this, true);
        View findViewById = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_bg)");
        this.ivBg = (AppCompatImageView) findViewById;
        View findViewById2 = findViewById(R.id.iv_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.iv_icon)");
        this.ivIcon = (AppCompatImageView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_title)");
        this.tvTitle = (AppCompatTextView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_subtitle)");
        this.tvSubtitle = (AppCompatTextView) findViewById4;
        View findViewById5 = findViewById(R.id.tv_update_time);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.tv_update_time)");
        this.tvUpdateTime = (AppCompatTextView) findViewById5;
        View findViewById6 = findViewById(R.id.tv_time);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.tv_time)");
        this.tvTime = (AppCompatTextView) findViewById6;
        View findViewById7 = findViewById(R.id.iv_mask_left);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.iv_mask_left)");
        this.ivMaskLeft = (AppCompatImageView) findViewById7;
        View findViewById8 = findViewById(R.id.iv_mask_right);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.iv_mask_right)");
        this.ivMaskRight = (AppCompatImageView) findViewById8;

        // Left
        Bitmap bgLeft = BitmapFactory.decodeResource(getResources(), R.drawable.img_ranking_mask_left);
        BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(bgLeft, "leftMaskBitmap");
        // The decoded resource is rounded with a 10dp radius, and only the returned bitmap backs
        // the mask. The left and right calls differ only in which of the four corner flags is true
        // and in the final argument.
        Bitmap bmLeft = BitmapUtils.roundCorners(bitmapUtils, bgLeft, PrefsExtensions.dpToPx(10f), true, false, false, false, 56);
        // The decoded source is recycled as soon as roundCorners has returned, so it must not be
        // drawn or reused after this line.
        bgLeft.recycle();
        this.ivMaskLeft.setBackground(new BitmapDrawable(getResources(), bmLeft));

        // Right
        Bitmap bgRight = BitmapFactory.decodeResource(getResources(), R.drawable.img_ranking_mask_right);
        Intrinsics.checkNotNullExpressionValue(bgRight, "rightMaskBitmap");
        // Same steps as the left mask, but with the second corner flag set instead of the first.
        Bitmap bmRight = BitmapUtils.roundCorners(bitmapUtils, bgRight, PrefsExtensions.dpToPx(10f), false, true, false, false, 52);
        bgRight.recycle();
        this.ivMaskRight.setBackground(new BitmapDrawable(getResources(), bmRight));
    }

    // Construction
    public RankingBannerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Default-argument bridge: bit 2 of the mask replaces attrs with null, and bit 4 replaces
        // defStyleAttr with 0. The one-argument constructor passes 6 and gets (context, null, 0);
        // the two-argument one passes 4 and keeps its attrs.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public RankingBannerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RankingBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Methods
    public final void reset() {
        // Clears only the title, the subtitle and the background. Calling reset on its own leaves
        // the update-time views as they were.
        this.tvTitle.setText("");
        this.tvSubtitle.setText("");
        // Resource id 0 leaves the view without a drawable, so the previous banner image is not
        // shown while the new one loads.
        this.ivBg.setImageResource(0);
    }

    public final void setBanner(String title, String subtitle, String image, String nextUpdateTime) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(nextUpdateTime, "nextUpdateTime");

        reset();
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);

        // Bg
        Glide.with(this.ivBg).load(image).override(this.ivBg.getWidth(), this.ivBg.getHeight()).transform(new BannerTransformation()).into(this.ivBg);

        // Next update time
        if (!TextUtils.isEmpty(nextUpdateTime)) {
            this.tvTime.setText(nextUpdateTime);
            this.tvUpdateTime.setVisibility(View.VISIBLE);
            this.tvTime.setVisibility(View.VISIBLE);
        } else {
            this.tvTime.setText(nextUpdateTime);
            this.tvUpdateTime.setVisibility(View.GONE);
            this.tvTime.setVisibility(View.GONE);
        }
    }
}
