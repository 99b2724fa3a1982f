// Stand-in for Smaato's DiRichMediaAdLayer (com.smaato.sdk.richmedia.ad) and its nested a, under the name the
// decompiled pieces use: the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.ad;

public final class DiRichMediaAdLayer {
    public static final class a {
    }
}
