// Stand-in for the Smaato SDK's SomaApiContext (com.smaato.sdk.core.framework; the SDK is not served here), the
// ad request a network step is made for; no piece here reads it.
package com.smaato.sdk.core.framework;

public final class SomaApiContext {
}
