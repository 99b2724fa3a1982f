/*
 * A compound view for one daily-reward row. It inflates a layout holding an icon, a description, a
 * coin amount and a progress bar with text, and fills them from XML attributes when it is
 * constructed. The setters can change each part later, and a resource id of -1 (the default when
 * an attribute is absent) leaves that part unchanged. setIcon(String) loads an image file after
 * layout, scales it to the icon's width and keeps only a weak reference to the bitmap.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.Intrinsics;

import java.lang.ref.WeakReference;

public final class DailyRewardsItemView extends ConstraintLayout {

    private final AppCompatTextView tvCoinsAmount;
    private final AppCompatTextView tvDescription;
    private final AppCompatImageView ivIcon;
    private final ProgressBar progress;
    private final AppCompatTextView tvProgress;
    /**
     * Holds pixels, not dp: the constructor converts the attribute once, and setIconForeground
     * applies the pixel value.
     */
    private int resIconPadding;
    private int rewardAmount;
    /**
     * Points at the last bitmap that loaded successfully; the garbage collector may clear it at
     * any time.
     */
    private WeakReference<Bitmap> finishedBitmap;

    public DailyRewardsItemView(Context context) {
        this(context, null);
    }

    public DailyRewardsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the styleable array: 0 amount, 1 description, 2 icon,
        // 3 icon foreground, 4 padding.
        TypedArray a = context.obtainStyledAttributes(attrs, com.norsalix.art.R.styleable.DailyRewardsItemView);
        try {
            // A missing resource attribute yields -1, which every resource setter below treats as
            // "keep the current content".
            int resIcon = a.getResourceId(2, -1);
            int resIconForeground = a.getResourceId(3, -1);
            resIconPadding = a.getInteger(4, 0);
            resIconPadding = DensityUtils.dpToPx(getContext(), resIconPadding);
            int resDescriptionText = a.getResourceId(1, -1);
            // This local shadows the field; the field is set later, when setCoinsAmount runs at
            // the end of the constructor.
            int rewardAmount = a.getInteger(0, 0);
            // Attaching to this view makes the inflated children its own, so the findViewById
            // calls below can find them.
            LayoutInflater.from(context).inflate(R.layout.layout_daily_rewards_item, this, true);

            View iconView = findViewById(R.id.iv_icon);
            Intrinsics.d(iconView, "findViewById(R.id.iv_icon)");
            this.ivIcon = (AppCompatImageView) iconView;
            View descriptionView = findViewById(R.id.tv_description);
            Intrinsics.d(descriptionView, "findViewById(R.id.tv_description)");
            this.tvDescription = (AppCompatTextView) descriptionView;
            View coinsAmountView = findViewById(R.id.tv_coins_amount);
            Intrinsics.d(coinsAmountView, "findViewById(R.id.tv_coins_amount)");
            this.tvCoinsAmount = (AppCompatTextView) coinsAmountView;
            View progressTextView = findViewById(R.id.tv_progress);
            Intrinsics.d(progressTextView, "findViewById(R.id.tv_progress)");
            this.tvProgress = (AppCompatTextView) progressTextView;
            View progressView = findViewById(R.id.progress);
            Intrinsics.d(progressView, "findViewById(R.id.progress)");
            this.progress = (ProgressBar) progressView;
            // The progress bar and its text stay hidden until setProgress is called.
            this.progress.setVisibility(View.GONE);
            this.tvProgress.setVisibility(View.GONE);

            // The setters run only after every view field is assigned, because they dereference
            // those fields.
            setIcon(resIcon);
            setIconForeground(resIconForeground);
            setDescriptionText(resDescriptionText);
            setCoinsAmount(rewardAmount);
        } finally {
            // Recycling in finally returns the TypedArray even if inflation or a cast throws.
            a.recycle();
        }
    }

    // Kotlin default-arguments constructor
    public DailyRewardsItemView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask marks attrs as omitted, so null is passed instead.
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final int getRewardAmount() {
        return this.rewardAmount;
    }

    public final void setCoinsAmount(@StringRes int amount) {
        this.rewardAmount = amount;
        this.tvCoinsAmount.setText(Intrinsics.k("x", Integer.valueOf(amount)));
    }

    public final void setDescriptionText(@StringRes int resId) {
        if (resId == -1) {
            return;
        }
        this.tvDescription.setText(resId);
    }

    public final void setIcon(@DrawableRes int resId) {
        if (resId == -1) {
            return;
        }
        this.ivIcon.setImageResource(resId);
    }

    public final void setIconForeground(@DrawableRes int resId) {
        if (resId == -1) {
            return;
        }
        // The drawable goes behind the image, and the pixel padding insets the image inside it on
        // all four sides.
        this.ivIcon.setBackground(getResources().getDrawable(resId));
        int padding = this.resIconPadding;
        this.ivIcon.setPadding(padding, padding, padding, padding);
    }

    /**
     * Shows the bar with the given range; when showText is true the label is the m_over_n string
     * formatted with current and max, for example 3 and 7.
     */
    public final void setProgress(int current, int max, boolean showText) {
        this.progress.setVisibility(View.VISIBLE);
        this.progress.setMax(max);
        this.progress.setProgress(current);
        if (showText) {
            this.tvProgress.setVisibility(View.VISIBLE);
            this.tvProgress.setText(getContext().getString(R.string.m_over_n, current, max));
        } else
            this.tvProgress.setVisibility(View.GONE);
    }

    public final void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public final void setDescriptionText(Spanned spanned) {
        Intrinsics.e(spanned, "text");
        this.tvDescription.setText(spanned);
    }

    public final void setIcon(String path) {
        // Posting defers the work until after layout, so getWidth returns the icon's real width
        // rather than 0.
        this.ivIcon.post(() -> {
            if (path != null) {
                int width = ivIcon.getWidth();
                Bitmap bitmap = null;
                Bitmap scaledBitmap = null;
                try {
                    Intrinsics.e(path, "finishedPath");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image's dimensions into outWidth and
                    // outHeight, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // The height keeps the image's aspect ratio at the icon's width: a 400x600
                    // file in a 200-pixel-wide icon gives 200*600/400 = 300.
                    int height = (int) ((((float) width) * ((float) options.outHeight)) / ((float) options.outWidth));
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inMutable = true;
                    // The file is decoded at half size in each dimension with 2 bytes per pixel
                    // (RGB_565), then scaled to the exact target size if needed.
                    decodeOptions.inSampleSize = 2;
                    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeFile(path, decodeOptions);
                    if (!(bitmap.getWidth() == width && bitmap.getHeight() == height)) {
                        // The scaled copy replaces the decoded bitmap, which is recycled at once
                        // to free its pixels.
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                } catch (Exception e) {
                    String message = "getFinishedBitmap finishedPath:" + path + " ex: " + e;
                    // After a failure, bitmap is null unless scaling had already finished.
                    bitmap = scaledBitmap;
                }
                // Only a successful load replaces the reference, so a failed load keeps showing
                // the previous bitmap if it has not been collected.
                if (bitmap != null)
                    this.finishedBitmap = new WeakReference<>(bitmap);

                WeakReference<Bitmap> weakReference = this.finishedBitmap;
                if (weakReference != null) {
                    // get() returns null once the bitmap has been collected, which clears the
                    // icon.
                    this.ivIcon.setImageBitmap(weakReference.get());
                }
                if (weakReference == null) {
                    this.ivIcon.setImageBitmap(null);
                }
            }
        });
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
