/*
 * Compound view that inflates a return-day achievement card with a progress bar and eight level
 * cells, and reports taps on the card to a listener. The constructor inflates the layout into
 * itself, looks up the child views, then calls refresh, which clears the held achievement. A tap
 * compares the achievement's collected level with its target level and calls one of the two
 * listener methods; it does nothing while no achievement or no listener is set. Three private
 * helpers switch a level cell between its claimed, achieved and not-achieved looks.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AchievementManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.Achievement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AchievementReturnDayView extends ConstraintLayout {
    /**
     * today() returns the current date in the yyyy-MM-dd pattern, using the default locale.
     */
    public static final DateUtils Companion = new DateUtils((DefaultConstructorMarker) null);
    private Achievement achievement;
    private AchievementListener listener;
    private ProgressBar progress;
    /**
     * Maps level numbers 1 to 8 to their cell containers, and LinkedHashMap keeps that insertion
     * order when iterated.
     */
    private final Map<Integer, ConstraintLayout> levelViewMap = new LinkedHashMap<>();

    public static final class DateUtils {
        public final String today() {
            String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            Intrinsics.d(format, "simpleDateFormat.format(Date())");
            return format;
        }

        public DateUtils(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface AchievementListener {
        void onAchievementIncomplete(Achievement achievement);

        void onAchievementComplete(Achievement achievement);
    }

    public AchievementReturnDayView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Must run after inflation, because every lookup searches the inflated children. The progress
     * view is cast to ProgressBar here, while the level cells are stored through a raw Map without
     * a cast check.
     */
    private final void initView() {
        View findViewById = findViewById(R.id.progress);
        Intrinsics.d(findViewById, "findViewById(R.id.progress)");
        this.progress = (ProgressBar) findViewById;
        Map<Integer, ConstraintLayout> map = this.levelViewMap;
        View findViewById2 = findViewById(R.id.cl_level_1);
        Intrinsics.d(findViewById2, "findViewById(R.id.cl_level_1)");
        ((Map) map).put(1, findViewById2);
        Map<Integer, ConstraintLayout> map2 = this.levelViewMap;
        View findViewById3 = findViewById(R.id.cl_level_2);
        Intrinsics.d(findViewById3, "findViewById(R.id.cl_level_2)");
        ((Map) map2).put(2, findViewById3);
        Map<Integer, ConstraintLayout> map3 = this.levelViewMap;
        View findViewById4 = findViewById(R.id.cl_level_3);
        Intrinsics.d(findViewById4, "findViewById(R.id.cl_level_3)");
        ((Map) map3).put(3, findViewById4);
        Map<Integer, ConstraintLayout> map4 = this.levelViewMap;
        View findViewById5 = findViewById(R.id.cl_level_4);
        Intrinsics.d(findViewById5, "findViewById(R.id.cl_level_4)");
        ((Map) map4).put(4, findViewById5);
        Map<Integer, ConstraintLayout> map5 = this.levelViewMap;
        View findViewById6 = findViewById(R.id.cl_level_5);
        Intrinsics.d(findViewById6, "findViewById(R.id.cl_level_5)");
        ((Map) map5).put(5, findViewById6);
        Map<Integer, ConstraintLayout> map6 = this.levelViewMap;
        View findViewById7 = findViewById(R.id.cl_level_6);
        Intrinsics.d(findViewById7, "findViewById(R.id.cl_level_6)");
        ((Map) map6).put(6, findViewById7);
        Map<Integer, ConstraintLayout> map7 = this.levelViewMap;
        View findViewById8 = findViewById(R.id.cl_level_7);
        Intrinsics.d(findViewById8, "findViewById(R.id.cl_level_7)");
        ((Map) map7).put(7, findViewById8);
        Map<Integer, ConstraintLayout> map8 = this.levelViewMap;
        View findViewById9 = findViewById(R.id.cl_level_8);
        Intrinsics.d(findViewById9, "findViewById(R.id.cl_level_8)");
        ((Map) map8).put(8, findViewById9);
        // The whole card is the click target, and the handler reads the achievement and listener
        // at tap time, so later changes to either take effect without registering the handler
        // again.
        setOnClickListener(view -> initView$lambda$0(this, view));
    }

    private static final void initView$lambda$0(AchievementReturnDayView achievementReturnDayView, View view) {
        Intrinsics.e(achievementReturnDayView, "this$0");
        Achievement achievement2 = achievementReturnDayView.achievement;
        if (achievement2 != null) {
            // A level below the target counts as incomplete: collected 3 of 5 calls
            // onAchievementIncomplete, while 5 of 5, or more, calls onAchievementComplete.
            if (achievement2.getCollectedLevel() < achievement2.getAchieveLevel()) {
                AchievementListener listener2 = achievementReturnDayView.getListener();
                if (listener2 != null) {
                    listener2.onAchievementIncomplete(achievement2);
                }
            } else {
                AchievementListener listener3 = achievementReturnDayView.getListener();
                if (listener3 != null) {
                    listener3.onAchievementComplete(achievement2);
                }
            }
        }
    }

    /**
     * Each state helper shows one of the claimed, achieved and not-achieved groups, hides the
     * other two with GONE, and clears that group's icon with resource 0. This one labels the cell
     * with the claim text instead of a day number.
     */
    private final void setAsAchieved(ViewGroup viewGroup, int i, int i2) {
        ((ViewGroup) viewGroup.findViewById(R.id.cl_claimed)).setVisibility(8);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_achieved)).setVisibility(0);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_not_achieved)).setVisibility(8);
        ((AppCompatImageView) viewGroup.findViewById(R.id.iv_achieved_icon)).setImageResource(0);
        ((AppCompatTextView) viewGroup.findViewById(R.id.tv_achieved_claim)).setText(getContext().getString(R.string.achievement_return_day_claim));
    }

    /**
     * The day number i goes into the claimed label through the achievement_return_day_day format
     * string.
     */
    private final void setAsClaimed(ViewGroup viewGroup, int i, int i2) {
        ((ViewGroup) viewGroup.findViewById(R.id.cl_claimed)).setVisibility(0);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_achieved)).setVisibility(8);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_not_achieved)).setVisibility(8);
        ((AppCompatImageView) viewGroup.findViewById(R.id.iv_claimed_icon)).setImageResource(0);
        ((AppCompatTextView) viewGroup.findViewById(R.id.tv_claimed_day)).setText(getContext().getString(R.string.achievement_return_day_day, new Object[]{Integer.valueOf(i)}));
    }

    /**
     * As with the claimed look, the day number i fills the label, this time in the not-achieved
     * group.
     */
    private final void setAsNotAchieved(ViewGroup viewGroup, int i, int i2) {
        ((ViewGroup) viewGroup.findViewById(R.id.cl_claimed)).setVisibility(8);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_achieved)).setVisibility(8);
        ((ViewGroup) viewGroup.findViewById(R.id.cl_not_achieved)).setVisibility(0);
        ((AppCompatImageView) viewGroup.findViewById(R.id.iv_not_achieved_icon)).setImageResource(0);
        ((AppCompatTextView) viewGroup.findViewById(R.id.tv_not_achieved_day)).setText(getContext().getString(R.string.achievement_return_day_day, new Object[]{Integer.valueOf(i)}));
    }

    public final AchievementListener getListener() {
        return this.listener;
    }

    /**
     * Sets the achievement to null, so afterwards a tap on the card reaches no listener.
     */
    public final void refresh() {
        AchievementManager achievementManager = AchievementManager.INSTANCE;
        this.achievement = null;
    }

    public final void setListener(AchievementListener achievementListener) {
        this.listener = achievementListener;
    }

    public void _$_clearFindViewByIdCache() {
    }

    public AchievementReturnDayView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AchievementReturnDayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public AchievementReturnDayView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.e(context, "context");
        // Inflating with attachToRoot true makes the layout's views children of this view, and
        // initView's lookups depend on that; refresh comes last.
        LayoutInflater.from(context).inflate(R.layout.view_achievement_return_day, this, true);
        initView();
        refresh();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (0 != 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, i2);
        }
    }
}
