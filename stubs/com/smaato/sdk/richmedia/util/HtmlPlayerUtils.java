// Stand-in for Smaato's HtmlPlayerUtils (com.smaato.sdk.richmedia.util), the HTML player's helpers over its
// template cache: the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.util;

public final class HtmlPlayerUtils {
    public final OutstreamAdTemplateResourceCache templateCache;

    public HtmlPlayerUtils(OutstreamAdTemplateResourceCache templateCache) {
        this.templateCache = templateCache;
    }
}
