// Stand-in for Smaato's VastResponseParser (com.smaato.sdk.video.vast.parser): the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.parser;

public final class VastResponseParser {
}
