// Stand-in for the Smaato SDK's URL creator (com.smaato.sdk.core.network; the SDK is not served here), which its
// in-app browser is given; no piece here calls it.
package com.smaato.sdk.core.network;

public final class UrlCreator {
}
