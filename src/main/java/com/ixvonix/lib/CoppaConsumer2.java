/*
 * Consumer that stores an Integer as its decimal text under "coppa" in the shared map; a null
 * value becomes the text "null".
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class CoppaConsumer2
implements Consumer {
    public final HashMap map;

    public CoppaConsumer2(HashMap hashMap) {
        this.map = hashMap;
    }

    @Override
    public final void accept(Object object) {
        this.map.put("coppa", String.valueOf((Integer) object));
    }
}
