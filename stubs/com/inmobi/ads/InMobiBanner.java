// Stand-in for InMobi's InMobiBanner (com.inmobi.ads), the InMobi banner view: the InMobi SDK is not served
// here. No network: a load completes at once on the main thread and the view then shows a plain placeholder
// box marked "Ad".
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

public final class InMobiBanner extends RelativeLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long placementId;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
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
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
