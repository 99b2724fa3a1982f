/*
 * A music toggle built from an inflated layout that holds an icon and a loading spinner. Callers
 * move it between three looks. showLoading shows the play icon with the spinner visible,
 * showPlaying shows the play icon alone, and showMute shows the suspend icon alone. isLoading
 * reads back the spinner's visibility, so it reflects the most recent show call, or the layout's
 * initial state before any call.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class PlayMusicButtonView extends ConstraintLayout {
    private final AppCompatImageView ivMusic;
    private final ProgressBar pbLoading;

    public PlayMusicButtonView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PlayMusicButtonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PlayMusicButtonView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true adds the layout's views under this ConstraintLayout, so
        // the lookups below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_play_music_button, this, true);
        View findViewById = findViewById(R.id.iv_play_music);
        // These checks throw if the layout lacks either id, so both fields are non-null once
        // construction finishes.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_play_music)");
        this.ivMusic = (AppCompatImageView) findViewById;
        View findViewById2 = findViewById(R.id.pb_loading_music);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.pb_loading_music)");
        this.pbLoading = (ProgressBar) findViewById2;
    }

    public final boolean isLoading() {
        return this.pbLoading.getVisibility() == View.VISIBLE;
    }

    public final void setButtonOnClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        // The listener goes on the icon only, so taps on the spinner or elsewhere in the layout do
        // not reach it.
        this.ivMusic.setOnClickListener(view -> onClickListener.onClick(view));
    }

    public final void setGone() {
        setVisibility(View.GONE);
    }

    public final void setVisible() {
        setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        this.ivMusic.setImageResource(R.drawable.ic_music_play);
        this.pbLoading.setVisibility(View.VISIBLE);
    }

    public final void showMute() {
        this.ivMusic.setImageResource(R.drawable.ic_music_suspend);
        this.pbLoading.setVisibility(View.GONE);
    }

    public final void showPlaying() {
        this.ivMusic.setImageResource(R.drawable.ic_music_play);
        this.pbLoading.setVisibility(View.GONE);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public PlayMusicButtonView(Context context, AttributeSet attributeSet, int def, int i, DefaultConstructorMarker marker) {
        // Bit 2 of i replaces attributeSet with null and bit 4 replaces def with 0, matching the
        // masks the shorter constructors pass.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? 0 : def);
    }
}
