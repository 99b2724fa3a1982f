// Stand-in for Smaato's KeyValuePairs (com.smaato.sdk.core), the targeting pairs of an ad request: the Smaato
// SDK is not served here.
package com.smaato.sdk.core;

public final class KeyValuePairs {
}
