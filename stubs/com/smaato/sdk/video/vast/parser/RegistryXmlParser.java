// Stand-in for Smaato's RegistryXmlParser (com.smaato.sdk.video.vast.parser): the Smaato SDK is not served
// here. Only the field a, which the decompiled pieces read, is kept.
package com.smaato.sdk.video.vast.parser;

public final class RegistryXmlParser {
    public static int a;

    private RegistryXmlParser() {
    }
}
