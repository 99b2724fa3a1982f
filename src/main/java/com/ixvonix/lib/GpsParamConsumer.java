/*
 * Stores each received value in the shared params map under "gps", replacing any earlier value;
 * the value must be a String.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class GpsParamConsumer implements Consumer {
    public final HashMap params;

    public GpsParamConsumer(HashMap hashMap) {
        params = hashMap;
    }

    @Override
    public final void accept(Object obj) {
        params.put("gps", (String) obj);
    }
}
