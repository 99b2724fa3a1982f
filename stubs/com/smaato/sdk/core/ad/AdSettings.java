// Stand-in for Smaato's AdSettings (com.smaato.sdk.core.ad), the settings of an ad request: the Smaato SDK is
// not served here.
package com.smaato.sdk.core.ad;

public final class AdSettings {
}
