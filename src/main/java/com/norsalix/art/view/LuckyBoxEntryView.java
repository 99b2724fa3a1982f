/*
 * An entry view for the lucky box that shows a red dot based on the stored play count. The dot is
 * set once at construction and again whenever the shared-preference listener sees the play-count
 * key change. The class never registers that listener itself: getListener hands it out, and
 * detaching unregisters it from the misc_prefs preferences.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.activity.fragment.LuckyBoxDialogFragment;

public final class LuckyBoxEntryView extends ConstraintLayout {

    private final AppCompatImageView ivRedDot;
    /**
     * Every other key is ignored, so changes to unrelated preferences do not touch the red dot.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener =
            (sharedPreferences, key) -> {
                if ("pref2021HalloweenLuckyBoxPlayedCount".equals(key)) {
                    updateRedDotVisible();
                }
            };

    public LuckyBoxEntryView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyBoxEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyBoxEntryView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_box_entry, this, true);
        // ivRedDot has to be looked up before updateRedDotVisible runs, because that method reads
        // it.
        ivRedDot = findViewById(R.id.iv_red_dot);
        updateRedDotVisible();
    }

    // The red dot stays visible until the lucky box has been played five times
    private void updateRedDotVisible() {
        // For example, a play count of 4 shows the dot, while 5 hides it with GONE, so the dot
        // then takes no layout space.
        ivRedDot.setVisibility(LuckyBoxDialogFragment.Companion.getPlayCount(getContext()) < 5 ? VISIBLE : GONE);
    }

    public SharedPreferences.OnSharedPreferenceChangeListener getListener() {
        return listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        SharedPreferences preferences = PrefsExtensions.wrap(
                context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
