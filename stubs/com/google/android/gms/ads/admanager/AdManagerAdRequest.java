// Stand-in for Google Mobile Ads' AdManagerAdRequest (com.google.android.gms.ads.admanager): the SDK is not
// served here.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

public final class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest() {
        super(new HashMap<Class<?>, Bundle>());
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
