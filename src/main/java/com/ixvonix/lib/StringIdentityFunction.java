/*
 * Returns its argument unchanged after casting it to String. Null passes through, and any other
 * type throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class StringIdentityFunction implements CheckedFunction {
    public static final StringIdentityFunction INSTANCE = new StringIdentityFunction();

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        // static field read; the value is unused
        int ignored = RegistryXmlParser.a;
        return str;
    }
}
