/*
 * A popup card for one journey stage that displays a JourneyStageInfo. It shows the title, start
 * time, a stage-specific background, progress out of 6 and an action button that follows the
 * stage's lock flag. Setting the info calls update, which fills the child views. The preview image
 * is loaded separately with Glide each time the view becomes visible. A layout-type attribute read
 * once in the constructor adds top padding for the bottom variant.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.JourneyStageInfo;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.R.styleable;

public final class JourneyStageItemPopView extends ConstraintLayout {
    public static final Companion Companion = new Companion(null);
    /**
     * Compared against the integer layout-type attribute; the default 0 is the top variant.
     */
    private static final int LAYOUT_TYPE_BOTTOM = 1;
    private static final int LAYOUT_TYPE_TOP = 0;
    private final ProgressBar pbProgress;
    private final AppCompatTextView tvButton;
    private final AppCompatTextView tvProgress;
    private final AppCompatTextView tvStartTime;
    private final AppCompatTextView tvTitle;
    private final AppCompatImageView ivPreview;
    private JourneyStageInfo journeyStageInfo;

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }

    public JourneyStageItemPopView(Context context) {
        this(context, null, 0, 6, null);
    }

    public JourneyStageItemPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Bits of mask mark which arguments take their default values.
    public JourneyStageItemPopView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public JourneyStageItemPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, styleable.JourneyStageItemPopView);
        int i = obtainStyledAttributes.getInt(0, 0);
        // The single value is copied out first, so the TypedArray can be recycled before
        // inflation.
        obtainStyledAttributes.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_journey_stage_pop_item, this, true);
        if (i == LAYOUT_TYPE_BOTTOM) {
            // Converts 6dp to pixels and rounds to the nearest int to give the bottom variant's
            // top padding.
            setPaddingRelative(0, kotlin.math.MathKt.roundToInt(PrefsExtensions.dpToPx(6.0f)), 0, 0);
        }
        View findViewById = findViewById(R.id.iv_stage_preview);
        this.ivPreview = (AppCompatImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_title);
        this.tvTitle = (AppCompatTextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_progress);
        this.tvProgress = (AppCompatTextView) findViewById3;
        View findViewById4 = findViewById(R.id.pb_complete_progress);
        this.pbProgress = (ProgressBar) findViewById4;
        View findViewById5 = findViewById(R.id.tv_start_time);
        this.tvStartTime = (AppCompatTextView) findViewById5;
        View findViewById6 = findViewById(R.id.tv_button);
        this.tvButton = (AppCompatTextView) findViewById6;
    }

    private final void setStage(int i) {
        // Stages 1 to 5 pick the matching pop theme drawable; any other stage gives 0, which
        // clears the background.
        setBackgroundResource(i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? 0 : R.drawable.img_pop_theme5 : R.drawable.img_pop_theme4 : R.drawable.img_pop_theme3 : R.drawable.img_pop_theme2 : R.drawable.img_pop_theme1);
    }

    public final JourneyStageInfo getJourneyStageInfo() {
        return this.journeyStageInfo;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == 0) {
            JourneyStageInfo journeyStageInfo = this.journeyStageInfo;
            if (journeyStageInfo != null) {
                // Uses the application context, so the request is not tied to an activity. The
                // preview reloads on each show, and nothing loads until info has been set.
                Glide.with(getContext().getApplicationContext()).load(journeyStageInfo.preview).into(this.ivPreview);
            }
        }
    }

    public final void setJourneyStageInfo(JourneyStageInfo journeyStageInfo) {
        // Passing null keeps whatever the views last showed, since update returns early on null.
        this.journeyStageInfo = journeyStageInfo;
        update();
    }

    public final void setProgress(int progress) {
        this.pbProgress.setProgress(progress);
        // The denominator is fixed at 6: progress 4 formats the m_over_n string with the arguments
        // 4 and 6.
        this.tvProgress.setText(getContext().getString(R.string.m_over_n, new Object[]{Integer.valueOf(progress), Integer.valueOf(6)}));
    }

    public final void update() {
        JourneyStageInfo journeyStageInfo = this.journeyStageInfo;
        if (journeyStageInfo == null) {
            return;
        }
        this.tvTitle.setText(journeyStageInfo.title);
        this.tvStartTime.setText(getContext().getString(R.string.start_time, new Object[]{journeyStageInfo.startTime}));
        setStage(journeyStageInfo.stage);
        Context context = getContext();
        // JourneyStageInfo computes the progress from the context, and setProgress updates both
        // the bar and the label.
        setProgress(journeyStageInfo.getProgress(context));
        JourneyStageInfo journeyStageInfo2 = this.journeyStageInfo;
        boolean locked = journeyStageInfo2 != null && journeyStageInfo2.isLocked();
        if (locked) {
            // Locked stages get a disabled button with the unlock text at 12dp; unit 1 is
            // TypedValue.COMPLEX_UNIT_DIP.
            this.tvButton.setEnabled(false);
            this.tvButton.setText(getContext().getString(R.string.unlock));
            this.tvButton.setTextSize(1, 12.0f);
            // Returning here keeps the unlocked styling below from overwriting the locked state.
            return;
        }
        // Unlocked stages re-enable the button, which matters when the same view is reused after a
        // locked stage, and use the larger 18dp text.
        this.tvButton.setEnabled(true);
        this.tvButton.setText(getContext().getString(R.string.christmas_promotion_store_btn_hint_action_ad));
        this.tvButton.setTextSize(1, 18.0f);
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
