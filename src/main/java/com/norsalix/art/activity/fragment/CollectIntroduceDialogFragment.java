/*
 * Shows a guide dialog with two controls: a close icon and a second view found by the fl_watch_ad
 * id. Each control dismisses the dialog and logs the same click event, told apart only by its
 * label. onCreate adjusts the host activity's window, onCreateView inflates the layout and styles
 * the dialog window, and onViewCreated binds both clicks and then logs a show event once the views
 * exist.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectIntroduceDialogFragment extends BaseDialogFragment {

    @NotNull public static final CollectIntroduceCompanion Companion;
    @NotNull private static final String LOG_TAG;

    private AppCompatImageView ivClose;
    private View ivCheck;

    /**
     * Passes the same value as both flags and mask, so only that bit of the activity window
     * changes and the rest stay as they were; does nothing while the fragment has no activity.
     */
    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window;
            if ((window = activity.getWindow()) != null) {
                window.setFlags(1024, 1024);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With a non-null viewGroup the two-argument inflate attaches the layout to it and returns
        // that parent, so findViewById later searches from the parent.
        View view = inflater.inflate(R.layout.dialog_collect_introduce, viewGroup);

        Dialog dialog;
        Window window;
        if ((dialog = getDialog()) != null && (window = dialog.getWindow()) != null) {
            // Runs only if the dialog and its window already exist at this point; otherwise the
            // styling is skipped for this view.
            ParseUtils.applyWindowStyle(0, window, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // With no activity, no listeners are bound and no show event is logged, so the inflated
        // views do nothing.
        if (getActivity() == null) {
            return;
        }

        View ivCloseView = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(ivCloseView, "view.findViewById(R.id.iv_close)");
        ivClose = (AppCompatImageView) ivCloseView;
        ivClose.setOnClickListener(v -> {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state, where a plain dismiss would throw; the click is logged after dismissal.
            dismissAllowingStateLoss();
            ParseUtils.trackButtonClick("btn_text", "close", EventTracker.Companion, "Collect_GuideWindow_onClick");
        });

        View ivCheckView = view.findViewById(R.id.fl_watch_ad);
        Intrinsics.checkNotNullExpressionValue(ivCheckView, "view.findViewById(R.id.fl_watch_ad)");
        ivCheck = ivCheckView;
        ivCheck.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // Same event name as the close click, so only the "check" value separates the two in
            // the logs.
            ParseUtils.trackButtonClick("btn_text", "check", EventTracker.Companion, "Collect_GuideWindow_onClick");
        });

        // Logged on every onViewCreated, so a rebuilt view logs another show.
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Collect_GuideWindow_show", null, 2);
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    static {
        Companion = new CollectIntroduceCompanion(null);
        LOG_TAG = CollectIntroduceDialogFragment.class.getSimpleName();
    }

    public static final class CollectIntroduceCompanion {
        public CollectIntroduceCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
