/*
 * Shows a gift preview image and reports taps to an optional two-action listener. The two-argument
 * constructor stores a task id and a preview URL. onCreate sets a window flag on the host
 * activity, and onCreateView inflates the layout and configures the dialog window. onViewCreated
 * wires the clicks, loads the image with Glide and logs a bonus-window event naming the task id. A
 * tap on the root view calls onPrimaryAction, a tap on the image calls onSecondaryAction, and each
 * then dismisses.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

public final class GiftDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = GiftDialogFragment.class.getSimpleName();
    private AppCompatImageView imageView;
    private ActionListener onActionListener;
    private String previewUrl;
    private String taskId;

    /**
     * Leaves taskId and previewUrl null. The system uses this constructor when it recreates a
     * fragment, so a recreated dialog loads no image and logs a null cardName.
     */
    public GiftDialogFragment() {
    }

    /**
     * Both values go only into fields, not into the arguments bundle.
     */
    public GiftDialogFragment(String str, String str2) {
        this();
        Intrinsics.e(str, "id");
        Intrinsics.e(str2, "url");
        this.taskId = str;
        this.previewUrl = str2;
    }

    private final void setSystemUiVisibility() {
        Window window;
        Activity activity = getActivity();
        if (activity != null && (window = activity.getWindow()) != null) {
            // Sets the same bit as value and mask, leaving other window flags unchanged; does
            // nothing without an activity or window.
            window.setFlags(1024, 1024);
        }
    }

    public final ActionListener getOnActionListener() {
        return this.onActionListener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Intrinsics.e(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_open_gift, viewGroup);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            ParseUtils.setupDialogWindow(0, window, 1);
        }
        return inflate;
    }

    @Override // com.norsalix.art.activity.fragment.BaseDialogFragment
    public void _$_clearFindViewByIdCache() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.e(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        // With no activity attached, nothing is wired, loaded or logged.
        if (activity != null) {
            // Taps that land outside the image reach this root listener, since the image handles
            // its own clicks once it has a listener.
            view.setOnClickListener(v -> onViewCreated$lambda$0(this, v));
            View findViewById = view.findViewById(R.id.iv_open_gift);
            Intrinsics.d(findViewById, "view.findViewById<AppCompatImageView>(R.id.iv_open_gift)");
            AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById;
            this.imageView = appCompatImageView;
            // The gift's picture opens it (the secondary action).
            appCompatImageView.setOnClickListener(v -> onViewCreated$lambda$2(this, v));
            // The load is skipped when no URL was given, so the image keeps whatever the layout
            // provides.
            if (!(this.previewUrl == null)) {
                // skipMemoryCache(true) makes Glide neither reuse nor keep an in-memory copy of
                // this image.
                RequestBuilder<Drawable> skipMemoryCache = Glide.with(activity).load(this.previewUrl).skipMemoryCache(true);
                if (appCompatImageView != null) {
                    skipMemoryCache.into(appCompatImageView);
                } else {
                    Intrinsics.m("imageView");
                    throw null;
                }
            }
            EventTracker.Companion companion = EventTracker.Companion;
            Bundle bundle2 = new Bundle();
            // Example: built with id "abc", the event carries cardName "abc"; built through the
            // no-argument constructor, it carries null.
            bundle2.putString("cardName", this.taskId);
            companion.logEvent("Facebook_BonusWindow_onCreate", bundle2);
        }
    }

    private static final void onViewCreated$lambda$0(GiftDialogFragment giftDialogFragment, View view) {
        Intrinsics.e(giftDialogFragment, "this$0");
        // The listener is read through the getter at tap time; if none is set, the tap only
        // dismisses.
        ActionListener onActionListener2 = giftDialogFragment.getOnActionListener();
        if (onActionListener2 != null) {
            onActionListener2.onPrimaryAction();
        }
        giftDialogFragment.dismissAllowingStateLoss();
    }

    private static final void onViewCreated$lambda$1(GiftDialogFragment giftDialogFragment, View view) {
        Intrinsics.e(giftDialogFragment, "this$0");
        ActionListener onActionListener2 = giftDialogFragment.getOnActionListener();
        if (onActionListener2 != null) {
            onActionListener2.onPrimaryAction();
        }
        giftDialogFragment.dismissAllowingStateLoss();
    }

    private static final void onViewCreated$lambda$2(GiftDialogFragment giftDialogFragment, View view) {
        Intrinsics.e(giftDialogFragment, "this$0");
        // Fires only for taps on the image; the listener runs before the dismiss request.
        ActionListener onActionListener2 = giftDialogFragment.getOnActionListener();
        if (onActionListener2 != null) {
            onActionListener2.onSecondaryAction();
        }
        giftDialogFragment.dismissAllowingStateLoss();
    }

    public final void setOnActionListener(ActionListener actionListener) {
        this.onActionListener = actionListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface ActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
