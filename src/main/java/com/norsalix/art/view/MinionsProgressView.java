/*
 * Shows how many Minions tasks are complete, as a progress bar and an "n/total" label. The
 * completed ids come from a string set in the misc_prefs preferences, and the total comes from
 * TaskListStore. updateProgress recomputes both values, and it runs each time this view or one of
 * its ancestors becomes visible.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.TaskListStore;

import java.util.HashSet;
import java.util.Set;

public final class MinionsProgressView extends ConstraintLayout {
    private final ProgressBar progressBar;
    private final AppCompatTextView tvProgress;
    public MinionsProgressView(@NonNull Context context) {
        this(context, null);
    }

    public MinionsProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public MinionsProgressView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_minions_progress, this, true);
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.tv_progress);
    }

    public boolean isFinished() {
        // The max > 0 check matters when there are no Minions tasks: without it, progress 0
        // against max 0 would count as finished.
        return progressBar.getMax() > 0 && progressBar.getProgress() >= progressBar.getMax();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or any ancestor, so showing a parent container also
        // refreshes the numbers.
        if (visibility == VISIBLE) {
            updateProgress();
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateProgress(){
        SharedPreferences preferences = PrefsExtensions.wrap(
                getContext().getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
        Set<String> set = ParseUtils.getStringSet(preferences, "prefMinionsCompleteIdSet");
        int size = new HashSet<String>(set).size();
        int minionsCount = TaskListStore.getTaskCount("Minions");
        // Max is set before progress so the new progress is clamped against the new maximum rather
        // than the old one. With 3 ids out of 10 tasks, the bar sits at 3 of 10 and the label
        // reads 3/10.
        progressBar.setMax(minionsCount);
        progressBar.setProgress(size);
        tvProgress.setText(size + "/" + minionsCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
