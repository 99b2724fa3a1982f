// Stand-in for the Smaato SDK's Metadata (com.smaato.sdk.core.util; the SDK is not served here), the extra data a
// state change may carry; no piece here reads any.
package com.smaato.sdk.core.util;

public final class Metadata {
}
