// Stand-in for the Smaato SDK's RichMediaAdInteractor (com.smaato.sdk.richmedia.ad; the SDK is not served here),
// the interactor of a rich media ad.
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.AdInteractor;

public class RichMediaAdInteractor extends AdInteractor {
}
