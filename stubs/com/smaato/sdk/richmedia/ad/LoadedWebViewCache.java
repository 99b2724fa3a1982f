// Stand-in for Smaato's LoadedWebViewCache (com.smaato.sdk.richmedia.ad): the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.ad;

public final class LoadedWebViewCache {
}
