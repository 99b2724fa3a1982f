// Stand-in for Smaato's RichMediaAdResponseParser (com.smaato.sdk.richmedia.ad): the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.ad;

public final class RichMediaAdResponseParser {
}
