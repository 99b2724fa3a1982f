// Stands in for Unity Ads' base of its Google-ads (SCAR) adapters (not served here): what an adapter loads and
// shows with, and where its errors go.
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public abstract class ScarAdapterBase {
    public final Context context;
    public final ScarAdapterListener errorHandler;
    public final ScarAdMetadata adMetadata;
    public final ScarAdManager adManager;

    public ScarAdapterBase(Context context, ScarAdapterListener errorHandler, ScarAdMetadata adMetadata,
            ScarAdManager adManager) {
        this.context = context;
        this.errorHandler = errorHandler;
        this.adMetadata = adMetadata;
        this.adManager = adManager;
    }

    public abstract void loadAd(AdLoadCallback loadCallback, AdRequest adRequest);

    public abstract void showAd(Activity activity);
}
