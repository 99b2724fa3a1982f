// Stand-in for the Smaato SDK's link resolver (com.smaato.sdk.core.deeplink; the SDK is not served here), which
// its in-app browser is given; no piece here calls it.
package com.smaato.sdk.core.deeplink;

public final class LinkResolver {
}
