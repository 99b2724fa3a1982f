// Stand-in for Smaato's TrackingParser (com.smaato.sdk.video.vast.parser): the Smaato SDK is not served here.
// Only the field a, which the decompiled pieces read, is kept.
package com.smaato.sdk.video.vast.parser;

public final class TrackingParser {
    public static int a;

    private TrackingParser() {
    }
}
