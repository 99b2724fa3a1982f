// Stand-in for PubMatic OpenWrap's banner view (POBBannerView), which the app reaches under this name: the
// PubMatic SDK is not served here. No network: a load completes at once on the main thread and the view
// then shows a plain placeholder box marked "Ad".
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PubMaticBannerView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private Listener listener;
    private boolean destroyed;

    public PubMaticBannerView(Context context, String publisherId, int profileId, String adUnitId, PubMaticAdSizes adSize) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.DKGRAY);
            box.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdReceived(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    /** Banner events; every method does nothing unless overridden. */
    public abstract static class Listener {
        public void onAdReceived(PubMaticBannerView view) {
        }

        public void onAdFailed(PubMaticBannerView view, PubMaticError error) {
        }
    }
}
