// Stand-in for Smaato's AdFormat (com.smaato.sdk.core.ad): the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public enum AdFormat {
    STATIC_IMAGE, RICH_MEDIA, VIDEO
}
