/*
 * A confirmation dialog shown before leaving a painting, with a subtitle formatted from a
 * percentage passed in the arguments. The Exit button logs a click, calls the registered
 * ExitListener if one is set, and dismisses. The close icon only dismisses, and Cancel logs a
 * click and then dismisses. The listener is held in a plain field, so the caller sets it through
 * setExitDetailListener on each instance it shows.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.ParseUtils;

public final class ExitDetailConfirmDialogFragment extends BaseDialogFragment {

    private AppCompatImageView ivClose;

    private AppCompatTextView tvSubtitle;

    private AppCompatTextView tvExit;

    private AppCompatTextView tvCancel;

    private ExitListener exitDetailListener;

    public ExitListener getExitDetailListener() {
        return this.exitDetailListener;
    }

    public void setExitDetailListener(ExitListener value) {
        this.exitDetailListener = value;
    }

    /**
     * Turns on flag bit 1024 of the host activity's window, using a mask equal to the value so
     * other flags are kept; it runs in onCreate, before the dialog's view is built.
     */
    private void setSystemUiVisibility() {
        Window window;
        final Activity parentActivity = getActivity();
        if (parentActivity != null && (window = parentActivity.getWindow()) != null) {
            window.setFlags(1024, 1024);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exit_detail_confirm, container);
        Dialog parentDialog = getDialog();
        if (parentDialog != null) {
            Window window = parentDialog.getWindow();
            if (window != null) {
                ParseUtils.applyWindowStyle(0, window, 1);
            }
        }
        return v;
    }

    @Override
    public void onViewCreated(View view , Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        View viewById = view.findViewById(R.id.iv_close);
        this.ivClose = (AppCompatImageView) viewById;
        AppCompatImageView appCompatImageView = this.ivClose;
        appCompatImageView.setOnClickListener(view1 -> dismissAllowingStateLoss());
        viewById = view.findViewById(R.id.tv_subtitle_1);
        this.tvSubtitle = (AppCompatTextView) viewById;
        Bundle arguments = getArguments();
        // A missing bundle or a missing percentage key falls back to an empty string, so the
        // format string still receives its one argument.
        String percentage = "";
        if (arguments != null) {
            String extractPercentage = arguments.getString("percentage");
            if (extractPercentage != null) {
                percentage = extractPercentage;
            }
        }
        // The formatted resource is parsed as HTML, so markup in the string renders as styled
        // text.
        Spanned exitListener = HtmlCompat.fromHtml(parentActivity.getResources().getString(R.string.exit_detail_confirm_subtitle_1, new Object[]{percentage}), 0);
        TextView textView = this.tvSubtitle;
        textView.setText(exitListener);

        viewById = view.findViewById(R.id.tv_exit);
        this.tvExit = (AppCompatTextView) viewById;

        AppCompatTextView appCompatTextView = this.tvExit;
        // The click is logged before the listener runs, and the dialog is dismissed afterwards
        // even when no listener is set.
        appCompatTextView.setOnClickListener(view12 -> {
            EventTracker.Companion analyticsLogger = EventTracker.Companion;
            Bundle bundle = new Bundle();
            bundle.putString("btn_text", "exit");
            analyticsLogger.logEvent("PaintingTaskActivity_ExitWindow_onClick", bundle);
            boolean hasListener = false;
            ExitListener exitDetailListener = ExitDetailConfirmDialogFragment.this.getExitDetailListener();
            if (exitDetailListener != null) {
                hasListener = true;
            }
            if (hasListener) {
                exitDetailListener.onExit();
            }
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws when the
            // host's state has already been saved.
            dismissAllowingStateLoss();
        });
        viewById = view.findViewById(R.id.tv_cancel);
        this.tvCancel = (AppCompatTextView) viewById;
        AppCompatTextView cancelView = this.tvCancel;
        // Cancel logs the same event name as Exit; the two are told apart only by the btn_text
        // value.
        cancelView.setOnClickListener(view13 -> {
            EventTracker.Companion analyticsLogger = EventTracker.Companion;
            Bundle bundle = new Bundle();
            bundle.putString("btn_text", "cancel");
            analyticsLogger.logEvent("PaintingTaskActivity_ExitWindow_onClick", bundle);
            dismissAllowingStateLoss();
        });

        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "PaintingTaskActivity_ExitWindow_onCreate", null, 2);
    }

    /**
     * Callback for the Exit button only; neither the close icon nor Cancel calls it.
     */
    public interface ExitListener {
        void onExit();
    }

    public static final Companion Companion = new Companion(null);

    private static final String EXTRA_PERCENTAGE = "percentage";

    private static final String LOG_TAG = ExitDetailConfirmDialogFragment.class.getSimpleName();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
