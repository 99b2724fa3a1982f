/*
 * Writes each accepted String into the caller's map under the empty-string key, so each call
 * replaces the value stored by the previous one.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class EmptyKeyConsumer implements Consumer {
    public final HashMap map;

    public EmptyKeyConsumer(HashMap map) {
        this.map = map;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        this.map.put("", (String) obj);
    }
}
