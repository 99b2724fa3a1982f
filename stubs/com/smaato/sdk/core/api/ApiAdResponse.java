// Stand-in for Smaato's ApiAdResponse (com.smaato.sdk.core.api), the answer to an ad request: the Smaato SDK is
// not served here.
package com.smaato.sdk.core.api;

public final class ApiAdResponse {
}
