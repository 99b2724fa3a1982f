/*
 * Writes each received value into the shared map under the key region, replacing any earlier
 * value; a non-String value fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class RegionConsumer implements Consumer {
    public final HashMap regionMap;

    public RegionConsumer(HashMap regionMap) {
        this.regionMap = regionMap;
    }

    @Override
    public final void accept(Object o) {
        this.regionMap.put("region", (String) o);
    }
}
