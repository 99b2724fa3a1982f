// Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads), the common part of AdView and
// AdManagerAdView: the SDK is not served here. No network: a load completes at once on the main thread and
// the view then shows a plain placeholder box marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the SDK's banner view, loadAd never fails and needs no ad size or unit ID set; no paid
 * event is ever reported.
 */
public abstract class BaseAdView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void loadAd(AdRequest adRequest) {
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            showPlaceholder();
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        // A missing size or negative smart-banner marks fall back to 50dp high and full width.
        int heightDp = adSize != null && adSize.getHeight() > 0 ? adSize.getHeight() : AdSize.BANNER_HEIGHT;
        int width = adSize != null && adSize.getWidth() > 0
                ? Math.round(adSize.getWidth() * density) : LayoutParams.MATCH_PARENT;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(box, new LayoutParams(width, Math.round(heightDp * density), Gravity.CENTER));
    }
}
