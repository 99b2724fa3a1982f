// Stand-in for Smaato's AdPresenterNameShaper (com.smaato.sdk.core.ad), which names presenter builders in the
// container: the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public final class AdPresenterNameShaper {
}
