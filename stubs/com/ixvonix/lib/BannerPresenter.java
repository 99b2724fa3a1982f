// Stands in for the Smaato SDK's banner presenter (its internals are not served here), the banner ad presenter
// whose impression is reported.
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.BannerAdPresenter;

public interface BannerPresenter extends BannerAdPresenter {
}
