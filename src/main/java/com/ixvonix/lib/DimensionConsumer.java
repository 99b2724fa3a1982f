/*
 * Writes each accepted String into the caller's map under "dimension", so the caller sees it and a
 * later value replaces an earlier one.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class DimensionConsumer implements Consumer {
    public final HashMap map;

    public DimensionConsumer(HashMap map) {
        this.map = map;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        this.map.put("dimension", (String) obj);
    }
}
