/*
 * Shows one stage of a journey as an item made of a stage image, a progress image, a lock icon and
 * a Lottie selection animation. setJourneyStageInfo stores a JourneyStageInfo and calls update
 * right away. update maps the info's stage number and its context-dependent progress to drawables,
 * then picks the locked look (lock only) or the unlocked look (stage and progress). The child
 * views are looked up once after view_journey_stage_item is inflated, so that layout must contain
 * all four ids.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.JourneyStageInfo;

public final class JourneyStageItemView extends ConstraintLayout {

    /**
     * Child views found in the constructor; they do not change for the life of this view.
     */
    private final LottieAnimationView lavSelect;
    private final AppCompatImageView ivLock;
    private final AppCompatImageView ivStage;
    private final AppCompatImageView ivProgress;

    /**
     * Last assigned stage. It is null until setJourneyStageInfo is called, and update does nothing
     * while it is null.
     */
    private JourneyStageInfo journeyStageInfo;

    public JourneyStageItemView(Context context) {
        this(context, null);
    }

    public JourneyStageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JourneyStageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_journey_stage_item, this, true);

        lavSelect = findViewById(R.id.lav_select);
        ivLock = findViewById(R.id.iv_lock);
        ivStage = findViewById(R.id.iv_stage);
        ivProgress = findViewById(R.id.iv_progress);
    }

    private void setProgress(int progress) {
        // Progress 0 through 6 picks one of seven images; for example, progress 3 selects
        // ic_journey_start_3. Any other value keeps res at 0, so no drawable resource is given to
        // the image view.
        int res = 0;
        switch (progress) {
            case 0:
                res = R.drawable.ic_journey_start_0;
                break;
            case 1:
                res = R.drawable.ic_journey_start_1;
                break;
            case 2:
                res = R.drawable.ic_journey_start_2;
                break;
            case 3:
                res = R.drawable.ic_journey_start_3;
                break;
            case 4:
                res = R.drawable.ic_journey_start_4;
                break;
            case 5:
                res = R.drawable.ic_journey_start_5;
                break;
            case 6:
                res = R.drawable.ic_journey_start_6;
                break;
        }
        ivProgress.setImageResource(res);
    }

    private void setStage(int stage) {
        // Stages 1 through 5 each have a theme image; stage 0 or any stage above 5 keeps res at 0.
        int res = 0;
        switch (stage) {
            case 1:
                res = R.drawable.ic_journey_theme1;
                break;
            case 2:
                res = R.drawable.ic_journey_theme2;
                break;
            case 3:
                res = R.drawable.ic_journey_theme3;
                break;
            case 4:
                res = R.drawable.ic_journey_theme4;
                break;
            case 5:
                res = R.drawable.ic_journey_theme5;
                break;
        }
        ivStage.setImageResource(res);
    }

    public final JourneyStageInfo getJourneyStageInfo() {
        return journeyStageInfo;
    }

    public final void setJourneyStageInfo(JourneyStageInfo stageInfo) {
        journeyStageInfo = stageInfo;
        update();
    }

    /**
     * Showing makes the Lottie view visible and starts it; hiding only sets it GONE.
     */
    public final void showSelectedAnimation(boolean show) {
        if (show) {
            lavSelect.setVisibility(VISIBLE);
            lavSelect.playAnimation();
        } else {
            lavSelect.setVisibility(GONE);
        }
    }

    public final void update() {
        JourneyStageInfo info = journeyStageInfo;
        if (null == info) {
            return;
        }

        // Stage and progress images are set before the lock check, so a locked stage still has
        // them assigned, only hidden.
        setStage(info.stage);

        Context context = getContext();
        // Progress is asked of the info with this view's context on every update.
        setProgress(info.getProgress(context));

        // A locked stage shows only the lock icon; an unlocked one shows stage and progress and
        // hides the lock.
        if (info.isLocked()) {
            ivLock.setVisibility(VISIBLE);
            ivStage.setVisibility(GONE);
            ivProgress.setVisibility(GONE);
        } else {
            ivLock.setVisibility(GONE);
            ivStage.setVisibility(VISIBLE);
            ivProgress.setVisibility(VISIBLE);
        }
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
