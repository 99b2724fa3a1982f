/*
 * Stores each received String in the shared params map under "totalreq", overwriting any earlier
 * value; an argument that is not a String fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class TotalRequestConsumer implements Consumer {
    public final HashMap params;

    public TotalRequestConsumer(HashMap hashMap) {
        params = hashMap;
    }

    @Override
    public final void accept(Object obj) {
        params.put("totalreq", (String) obj);
    }
}
