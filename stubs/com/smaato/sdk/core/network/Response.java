// Stand-in for Smaato's Response (com.smaato.sdk.core.network), the answer to a network call, closed after use:
// the Smaato SDK is not served here.
package com.smaato.sdk.core.network;

import java.io.Closeable;

public interface Response extends Closeable {
}
