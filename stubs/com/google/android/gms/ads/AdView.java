// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), the AdMob banner view: the SDK is
// not served here. See BaseAdView for what a load does.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
