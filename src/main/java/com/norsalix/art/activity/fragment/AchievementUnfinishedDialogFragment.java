/*
 * Dialog telling the user an achievement is not finished yet, with a go action and a close action.
 * show builds the fragment with the achievement id in its arguments and the caller's listener,
 * then displays it using the class's simple name as tag. The go handler logs an event with the
 * badge value, sets PaintingTaskListContainerFragment.isFromHonor, forwards the achievement to the
 * listener and dismisses, while the close handler only dismisses. Both use
 * dismissAllowingStateLoss, so they do not throw after the host has saved its state.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AchievementManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.Achievement;

public final class AchievementUnfinishedDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String LOG_TAG = AchievementUnfinishedDialogFragment.class.getSimpleName();
    private static final String KEY_ACHIEVEMENT_ID = "achievement_id";
    private AppCompatImageView ivBadge;
    private AppCompatImageView ivBadgeLevel;
    private AppCompatTextView tvDescription;
    private AppCompatTextView tvGoButton;
    private AppCompatImageView ivClose;

    /**
     * May stay null, in which case the go handler skips the callback but still dismisses.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onAchievementClick(Achievement achievement);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    private static final void onCloseClick(AchievementUnfinishedDialogFragment this$0, View v) {
        this$0.dismissAllowingStateLoss();
    }

    private static final void onGoClick(AchievementUnfinishedDialogFragment this$0, Achievement $achievement, int data, View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("badge", data);
        EventTracker.Companion.logEvent("Honor_GuideWindow_onClick", bundle);
        // Set before the listener runs, so code reached from onAchievementClick already sees the
        // flag.
        PaintingTaskListContainerFragment.isFromHonor = true;
        ClickListener clickListener = this$0.clickListener;
        if (clickListener != null) {
            clickListener.onAchievementClick($achievement);
        }
        this$0.dismissAllowingStateLoss();
    }

    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Puts flag bits 1024 on the host activity's window, not the dialog's, and runs
                // from onCreate before any view exists.
                window.setFlags(1024, 1024);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window;
        View view = inflater.inflate(R.layout.dialog_achievement_unfinished, container);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            // Adjusts the dialog's own window through ParseUtils, and is skipped when there is no
            // dialog or window yet.
            ParseUtils.setWindowFlags(0, window, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Setup runs only while the host activity exists and is not destroyed.
        if (activity != null && !activity.isDestroyed()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.getInt(KEY_ACHIEVEMENT_ID);
            }
            AchievementManager achievementManager = AchievementManager.INSTANCE;
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns off the go callback.
     */
    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Shows the dialog for the achievement with this id; its go action is handed to listener.
     */
    public static void show(FragmentManager fragmentManager, int achievementId, ClickListener listener) {
        AchievementUnfinishedDialogFragment fragment = new AchievementUnfinishedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACHIEVEMENT_ID, achievementId);
        fragment.setArguments(bundle);
        fragment.setClickListener(listener);
        // Goes through BaseDialogFragment.show, which falls back to a state-loss commit if the
        // normal show throws IllegalStateException.
        fragment.show(fragmentManager, LOG_TAG);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
