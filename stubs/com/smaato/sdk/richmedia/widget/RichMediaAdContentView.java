// Stand-in for Smaato's RichMediaAdContentView (com.smaato.sdk.richmedia.widget), the view a rich media ad is
// shown in: the Smaato SDK is not served here. It shows or hides its progress indicator.
package com.smaato.sdk.richmedia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class RichMediaAdContentView extends FrameLayout {
    private final ProgressBar progressBar;

    public RichMediaAdContentView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgressIndicator(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
