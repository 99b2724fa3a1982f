/*
 * Task variant of the Halloween dialog: after the view is bound, it fills the completed-text
 * view's layout text with the completed and total counts, fades it in over one second, and lets
 * FadeOutListener fade it back out.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.Intrinsics;

import java.util.Arrays;

public final class HalloweenTaskFragment extends HalloweenDialogFragment {
    public int getInflateView() {
        return R.layout.dialog_halloween_finished;
    }

    public HalloweenTaskFragment() {
        setEventReportLayout("HalloweenTask");
    }

    public void customView() {
        TextView completedText = getCompletedText();
        if (completedText != null) {
            TextView textView = completedText;
            Bundle arguments = getArguments();
            int i = 0;
            // Missing arguments count as 0.
            int i2 = arguments == null ? 0 : arguments.getInt(TOTAL);
            Bundle arguments2 = getArguments();
            if (arguments2 != null) {
                i = arguments2.getInt(COMPLETED);
            }
            CharSequence text = textView.getText();
            // The layout text serves as the format string, with completed first and total second;
            // for example, "%d/%d" with completed 3 and total 5 gives "3/5".
            String format = String.format(text.toString(), Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, 2));
            String str = "format(this, *args)";
            Intrinsics.checkNotNullExpressionValue(format, str);
            textView.setText(format);
            ViewPropertyAnimator duration = textView.animate().alpha(1.0f).setDuration(1000L);
            duration.setListener(new FadeOutListener(duration, textView));
        }
    }

    public void _$_clearFindViewByIdCache() {
    }
}
