/*
 * Shows a preview image for a push notification with a close button and a "color now" button. The
 * arguments must hold a non-empty task id under "extra_task_id" and a non-empty preview value
 * under "extra_task_preview", which Glide loads into the image. A missing or empty value, or a
 * detached fragment, dismisses the dialog right away instead of showing it. Both buttons notify
 * the PushPreviewListener if one is set and then dismiss. The task id is logged as "push_id" on
 * creation and on the color click. A Disposable handed in through setDisposable is disposed in
 * onDestroyView, which ties that work to the dialog's view.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import io.reactivex.disposables.Disposable;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

public final class PushPreviewDialogFragment extends BaseDialogFragment {

    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = PushPreviewDialogFragment.class.getSimpleName();
    /**
     * Argument keys read in onViewCreated. Whoever shows this dialog must put both values as
     * strings under these keys.
     */
    private static final String EXTRA_TASK_ID = "extra_task_id";
    private static final String EXTRA_TASK_PREVIEW = "extra_task_preview";

    private AppCompatImageView ivPreview;
    private AppCompatImageView ivClose;
    private AppCompatTextView tvColorNow;

    private PushPreviewListener onActionListener;
    /**
     * Set from outside and disposed when the view is destroyed.
     */
    private Disposable disposable;


    public final Disposable getDisposable() {
        return this.disposable;
    }

    private void setSystemUiVisibility() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                        .LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        View view = layoutInflater.inflate(R.layout.dialog_push_preview, viewGroup);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.setupDialogWindow(0, window, 1);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dispose runs after the view is torn down. The field keeps the disposed object until
        // setDisposable replaces it.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            // No activity is available to load the image with, so the dialog closes.
            this.dismissAllowingStateLoss();
        } else {
            Bundle arguments = this.getArguments();
            String taskId = arguments == null ? null : arguments.getString(EXTRA_TASK_ID);
            Bundle arguments2 = this.getArguments();
            String preview = arguments2 == null ? null : arguments2.getString(EXTRA_TASK_PREVIEW);
            // A null or empty task id falls through to the final else and dismisses. A valid id
            // with a null or empty preview dismisses just below. Only when both are non-empty is
            // the dialog built.
            if (taskId != null && taskId.length() != 0) {
                if (preview == null || preview.length() == 0) {
                    this.dismissAllowingStateLoss();
                    return;
                }
                View findViewById = view.findViewById(R.id.iv_preview);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_preview)");
                this.ivPreview = (AppCompatImageView) findViewById;

                // Glide.with(activity) ties the image load to the activity's lifecycle, so the
                // load is dropped when the activity is destroyed.
                Glide.with((FragmentActivity) activity).load(preview).into(this.ivPreview);

                // The show event is logged only after both arguments have passed the checks.
                ParseUtils.logEventWithParam("push_id", taskId, EventTracker.Companion, "Push_Window_onCreate");

                View findViewById2 = view.findViewById(R.id.iv_close);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.iv_close)");
                this.ivClose = (AppCompatImageView) findViewById2;


                AppCompatImageView appCompatImageView = this.ivClose;
                if (appCompatImageView != null) {
                    // The close click notifies onClose before dismissing.
                    appCompatImageView.setOnClickListener(clicked -> {
                        PushPreviewListener listener = this.onActionListener;
                        if (listener != null) {
                            listener.onClose();
                        }
                        this.dismissAllowingStateLoss();
                    });
                    View findViewById3 = view.findViewById(R.id.tv_color_now);
                    Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_color_now)");
                    this.tvColorNow = (AppCompatTextView) findViewById3;

                    AppCompatTextView appCompatTextView = this.tvColorNow;
                    if (appCompatTextView != null) {
                        // The color click logs the task id captured from the arguments, then calls
                        // onColorClick, then dismisses.
                        appCompatTextView.setOnClickListener(clicked -> {
                            ParseUtils.logEventWithParam("push_id", taskId, EventTracker.Companion,
                                    "Push_Window_ColorButton_onClick");
                            PushPreviewListener listener = this.onActionListener;
                            if (listener != null) {
                                listener.onColorClick();
                            }
                            this.dismissAllowingStateLoss();
                        });
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvColorNow");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ivClose");
                    throw null;
                }
            } else {
                this.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Replaces the stored Disposable without disposing the earlier one, so only the last one set
     * is disposed with the view.
     */
    public final void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public final void setOnActionListener(PushPreviewListener pushPreviewDialogListener) {
        this.onActionListener = pushPreviewDialogListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Callbacks for the two buttons. Each is followed by a dismiss.
     */
    public interface PushPreviewListener {
        void onClose();

        void onColorClick();
    }
}
