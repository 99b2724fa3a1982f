// Stand-in for Smaato's ExpirationTimestampFactory (com.smaato.sdk.core.api): the Smaato SDK is not served here.
package com.smaato.sdk.core.api;

public final class ExpirationTimestampFactory {
}
