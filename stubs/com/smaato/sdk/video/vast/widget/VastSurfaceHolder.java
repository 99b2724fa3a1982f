// Stand-in for Smaato's VastSurfaceHolder (com.smaato.sdk.video.vast.widget) and its surface listener: the Smaato
// SDK is not served here.
package com.smaato.sdk.video.vast.widget;

import android.view.Surface;

public interface VastSurfaceHolder {
    interface OnSurfaceDestroyedListener {
        void onSurfaceDestroyed(Surface surface);
    }
}
