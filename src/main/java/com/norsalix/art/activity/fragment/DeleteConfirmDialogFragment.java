/*
 * Asks the user to confirm or cancel a delete and reports the choice through an optional listener
 * that the caller sets. Each button reads the listener at click time, calls the matching method on
 * it and then dismisses the dialog. The window setup matches the other dialogs: activity window
 * flags in onCreate, dialog window styling in onCreateView.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteConfirmDialogFragment extends BaseDialogFragment {

    @NotNull public static final DeleteConfirmCompanion Companion;
    @NotNull private static final String LOG_TAG;
    /**
     * Set only through setDeleteConfirmListener and held in a plain field, not in arguments or
     * saved state. A fragment rebuilt by the framework therefore starts with null here, and its
     * buttons then only dismiss.
     */
    @Nullable private DeleteConfirmListener deleteConfirmListener;

    private AppCompatTextView tvDelete;
    private AppCompatTextView tvCancel;

    /**
     * Same value as flags and mask, so only that bit of the activity window changes; skipped while
     * no activity is attached.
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

    @Nullable
    public final DeleteConfirmListener getDeleteConfirmListener() {
        return this.deleteConfirmListener;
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
        View view = inflater.inflate(R.layout.dialog_delete_confirm, viewGroup);
        Dialog dialog;
        Window window;
        if ((dialog = getDialog()) != null && (window = dialog.getWindow()) != null) {
            // Applied only when the dialog window already exists at inflate time.
            ParseUtils.applyWindowStyle(0, window, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        View viewDelete = view.findViewById(R.id.tv_delete);
        Intrinsics.checkNotNullExpressionValue(viewDelete, "view.findViewById(R.id.tv_delete)");
        this.tvDelete = (AppCompatTextView) viewDelete;
        this.tvDelete.setOnClickListener(v -> {
                // Read through the getter on each click, so a listener set or replaced after the
                // view was built is the one that gets called.
                DeleteConfirmListener listener = getDeleteConfirmListener();
                if (listener != null) {
                    listener.onConfirm();
                }
                // The listener runs first, while the dialog is still showing; the dismiss follows
                // even when no listener is set.
                dismissAllowingStateLoss();
            });

        View viewCancel = view.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(viewCancel, "view.findViewById(R.id.tv_cancel)");
        this.tvCancel = (AppCompatTextView) viewCancel;
        this.tvCancel.setOnClickListener(v -> {
                DeleteConfirmListener listener = getDeleteConfirmListener();
                if (listener != null) {
                    // Cancel calls onCancel rather than onConfirm, so the caller can tell an
                    // explicit cancel apart from a confirm.
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            });
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    /**
     * Can be called before or after the dialog is shown; passing null stops all further callbacks.
     */
    public final void setDeleteConfirmListener(@Nullable DeleteConfirmListener deleteConfirmListener) {
        this.deleteConfirmListener = deleteConfirmListener;
    }

    static {
        Companion = new DeleteConfirmCompanion(null);
        LOG_TAG = DeleteConfirmDialogFragment.class.getSimpleName();
    }

    public interface DeleteConfirmListener {
        void onCancel();
        void onConfirm();
    }

    public static final class DeleteConfirmCompanion {
        public DeleteConfirmCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
