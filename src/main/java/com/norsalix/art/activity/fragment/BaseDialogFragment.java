/*
 * Base dialog fragment that makes its dialog window full screen once shown and lets show go ahead
 * after the host's state is saved. Flag 8 is added to the window in onViewCreated and cleared only
 * in the show listener, just before fullScreen applies flags 1024 and system UI visibility 2566.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {

    private void fullScreen(Window window) {

        window.setFlags(1024, 1024);
        View view = window.getDecorView();
        view.setSystemUiVisibility(2566);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) {

            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {

            return;
        }

        window.addFlags(8);

        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setOnShowListener(dialog1 -> {
                window.clearFlags(8);
                fullScreen(window);
            });
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal commit throws IllegalStateException, DialogFragment's private
            // mDismissed and mShownByMe are set by reflection, and the fragment is added with
            // commitAllowingStateLoss instead.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            try {
                Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
                dismissed.setAccessible(true);
                dismissed.setBoolean(this, false);

                Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
                shown.setAccessible(true);
                shown.setBoolean(this, true);
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } catch (ReflectiveOperationException ex) {
                // A missing or inaccessible field surfaces as the original checked exception,
                // thrown unchecked.
                throw sneakyThrow(ex);
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception passes
        // without a throws clause. The method never returns normally.
        throw (T) thrown;
    }
}
