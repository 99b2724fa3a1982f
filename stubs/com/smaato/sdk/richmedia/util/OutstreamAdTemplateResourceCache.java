// Stand-in for Smaato's OutstreamAdTemplateResourceCache (com.smaato.sdk.richmedia.util): the Smaato SDK is not
// served here.
package com.smaato.sdk.richmedia.util;

public final class OutstreamAdTemplateResourceCache {
}
