/*
 * Stores each accepted value, cast to String, in the given map under the key mnn, replacing any
 * earlier value.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class MapPutConsumer implements Consumer {

    public final HashMap map;

    @Override
    public final void accept(Object value) {
        map.put("mnn", (String) value);
    }

    public MapPutConsumer(HashMap map) {
        this.map = map;
    }
}
