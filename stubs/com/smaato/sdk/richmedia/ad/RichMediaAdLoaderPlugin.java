// Stand-in for Smaato's RichMediaAdLoaderPlugin (com.smaato.sdk.richmedia.ad), which finds the presenter builder
// of a rich media ad: the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.AdPresenterNameShaper;
import com.smaato.sdk.core.util.fi.NullableFunction;

public final class RichMediaAdLoaderPlugin {
    public final AdPresenterNameShaper nameShaper;
    public final NullableFunction builderLookup;

    public RichMediaAdLoaderPlugin(AdPresenterNameShaper nameShaper, NullableFunction builderLookup) {
        this.nameShaper = nameShaper;
        this.builderLookup = builderLookup;
    }
}
