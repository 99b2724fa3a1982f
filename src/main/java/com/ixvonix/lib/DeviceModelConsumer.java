/*
 * Puts each value it receives, cast to String, under the "devicemodel" key of the shared map. A
 * later value replaces the earlier one.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class DeviceModelConsumer implements Consumer {

    public final HashMap params;

    @Override
    public final void accept(Object obj) {
        this.params.put("devicemodel", (String) obj);
    }

    public DeviceModelConsumer(HashMap hashMap) {
        this.params = hashMap;
    }
}
