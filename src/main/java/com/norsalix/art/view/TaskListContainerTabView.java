/*
 * A tab item that inflates its own layout, then switches between an activated look and an
 * inactivated look whenever setActivated is called. When a Lottie asset name is set through the
 * view's styleable attribute, each activation builds and plays a fresh animation inside a
 * container in place of the static activated icon. Without an asset name, the static icon is shown
 * instead. A separate select animation, a new label and a red dot are toggled by their own
 * setters. wasActivated is latched on the first activation and keeps the select animation hidden
 * afterwards.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.coloring.book.paint.by.number.christmas.R;

public final class TaskListContainerTabView extends LinearLayout {
    @NonNull
    public final AppCompatImageView activatedIcon;
    @NonNull
    public final AppCompatImageView inactivatedIcon;
    @Nullable
    public final FrameLayout activatedLottieContainer;
    public final String animationAsset;
    @NonNull
    public final ViewGroup inactivatedContainer;
    @NonNull
    public final View newLabel;
    @NonNull
    public final View redDot;
    
    /**
     * Looked up by resource name rather than by a generated id, so it can be null when the
     * inflated layout has no such view. Every use checks for null.
     */
    public LottieAnimationView selectAnimation;
    @NonNull
    public final AppCompatTextView tabText;

    /**
     * Set true on the first activation and never reset in this class. setSelectVisibility reads it
     * to keep the select animation hidden once the tab has been activated.
     */
    public boolean wasActivated;

    public TaskListContainerTabView(Context context) {
        this(context, null);
    }

    public TaskListContainerTabView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_task_list_container_tab, this, true);

        activatedIcon = findViewById(R.id.iv_tab_activated);
        inactivatedIcon = findViewById(R.id.iv_tab_inactivated);
        inactivatedContainer = findViewById(R.id.tab_inactivated_container);
        newLabel = findViewById(R.id.new_label);
        redDot = findViewById(R.id.red_dot);
        // getIdentifier returns 0 when no id named lav_select exists in the package, in which case
        // this lookup can come back null.
        selectAnimation = findViewById(getResources().getIdentifier("lav_select", "id", context.getPackageName()));
        tabText = findViewById(R.id.tv_tab);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.norsalix.art.R.styleable.TaskListContainerTabView);

        // Index 0 of the styleable array is read as the animation asset name. It is null when the
        // attribute is absent, as it is through the one-argument constructor where attrs is null.
        animationAsset = typedArray.getString(0);

        // Recycled right after the single read, so the TypedArray must not be touched after this.
        typedArray.recycle();

        // The Lottie container is only looked up when an asset is configured. It is therefore null
        // whenever animationAsset is null, and also when the layout lacks the named container.
        this.activatedLottieContainer =
                animationAsset != null ? findViewById(getActivetedAnimationContainerId(context)) : null;
    }

    @IdRes
    private int getActivetedAnimationContainerId(@NonNull Context context) {
        return context
                .getResources()
                .getIdentifier(
                        "fl_tab_activated_lottie_container",
                        "id",
                        context.getPackageName()
                );
    }

    public final void setIconResources(@DrawableRes int activatedIconRes, @DrawableRes int inactivatedIconRes) {
        activatedIcon.setImageResource(activatedIconRes);
        inactivatedIcon.setImageResource(inactivatedIconRes);
    }

    public final void setTextColors(@ColorInt int activatedTextColor, @ColorInt int inactivatedTextColor) {
        // ColorStateList picks the first state set that matches, and the empty set matches every
        // state. The activated entry must therefore come first; reversed, the inactivated color
        // would always win.
        @SuppressWarnings("all")
        @NonNull
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_activated },
                new int[0]
        };
        @SuppressWarnings("all")
        @NonNull
        final int[] colors = new int[] {
                activatedTextColor,
                inactivatedTextColor
        };
        
        tabText.setTextColor(new ColorStateList(states, colors));
    }

    @NonNull
    public final int[] getRedDotPosition() {
        // Filled with the red dot's on-screen coordinates as [x, y] of its top-left corner.
        int[] location = new int[2];

        redDot.getLocationOnScreen(location);

        return location;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        if (activated) {
            wasActivated = true;
            if (animationAsset != null && activatedLottieContainer != null) {
                // Deactivation only hides the container and leaves the old animation view inside
                // it. Clearing it first keeps repeated activations from stacking Lottie views.
                activatedLottieContainer.removeAllViews();

                // A new animation view is built on every activation, so the animation starts from
                // its beginning each time the tab is activated.
                LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());

                lottieAnimationView.setAnimation(animationAsset);
                lottieAnimationView.playAnimation();

                activatedLottieContainer.addView(lottieAnimationView);
                activatedLottieContainer.setVisibility(VISIBLE);

                activatedIcon.setVisibility(GONE);
            } else {
                activatedIcon.setVisibility(VISIBLE);
            }

            // Both activated branches hide the inactive group, so the two looks are never visible
            // together.
            inactivatedContainer.setVisibility(GONE);
        } else {
            activatedIcon.setVisibility(GONE);
            if (activatedLottieContainer != null) {
                activatedLottieContainer.setVisibility(GONE);
            }
            inactivatedContainer.setVisibility(VISIBLE);
            // Stops and hides the select animation so it does not keep playing behind the inactive
            // look.
            if (selectAnimation != null) {
                selectAnimation.cancelAnimation();
            }
            if (selectAnimation != null) {
                selectAnimation.setVisibility(GONE);
            }
        }

        // The text view's activated state decides which color from the list set in setTextColors
        // is drawn.
        tabText.setActivated(activated);
    }

    public final void setNewLabelVisibility(int visibility) {
        newLabel.setVisibility(visibility);
    }

    public final void setRedDotVisibility(int redDotVisibility) {
        redDot.setVisibility(redDotVisibility);
    }

    public final void setSelectVisibility(int visibility) {
        if (selectAnimation == null) return;

        // Shows and plays only when the tab has never been activated and VISIBLE is requested.
        // INVISIBLE, GONE, or any call after a first activation hides it and cancels playback. For
        // example, calling setActivated(true), then setActivated(false), then
        // setSelectVisibility(VISIBLE) still leaves it hidden.
        if (!wasActivated && visibility == VISIBLE) {
            selectAnimation.setVisibility(VISIBLE);
            selectAnimation.playAnimation();
        } else {
            selectAnimation.setVisibility(GONE);
            selectAnimation.cancelAnimation();
        }
    }

    public final void setTabText(@StringRes int resId) {
        tabText.setText(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Never true: measurement always falls through to the default.
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
