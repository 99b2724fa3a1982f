// Stand-in for an ad SDK's view wrapper, which NativeViewWrapper extends (the SDK is not served): a
// frame that holds the wrapped view.
package com.ixvonix.lib;

import android.view.View;
import android.widget.FrameLayout;

public class BaseViewWrapper extends FrameLayout {
    public final View backedView;

    public BaseViewWrapper(View backedView) {
        super(backedView.getContext());
        this.backedView = backedView;
        addView(backedView);
    }
}
