// Stand-in for Smaato's CurrentTimeProvider (com.smaato.sdk.core.util): the Smaato SDK is not served here.
package com.smaato.sdk.core.util;

public final class CurrentTimeProvider {
}
