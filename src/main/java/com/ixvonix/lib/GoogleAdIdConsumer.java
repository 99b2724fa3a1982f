/*
 * Stores the received string in the shared params map under "googleadid", replacing any earlier
 * value for that key.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class GoogleAdIdConsumer implements Consumer {
    public final HashMap params;

    @Override
    public final void accept(Object obj) {
        params.put("googleadid", (String) obj);
    }

    public GoogleAdIdConsumer(HashMap hashMap) {
        this.params = hashMap;
    }
}
