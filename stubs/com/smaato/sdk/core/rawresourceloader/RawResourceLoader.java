// Stand-in for Smaato's RawResourceLoader (com.smaato.sdk.core.rawresourceloader): the Smaato SDK is not served
// here.
package com.smaato.sdk.core.rawresourceloader;

public final class RawResourceLoader {
}
