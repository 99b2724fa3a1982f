/*
 * Copies a map of string lists into the caller's params map, prefixing each key with "cs_" and
 * joining its values with commas.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Joiner;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CsParamsConsumer implements Consumer<Map<String, List<String>>> {
    public final HashMap<String, String> params;

    public CsParamsConsumer(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void accept(Map<String, List<String>> stringListMap) {
        for (Map.Entry<String, List<String>> entry : stringListMap.entrySet()) {
            // For example "age" -> ["18","25"] stores "cs_age" = "18,25", replacing any earlier
            // value under that key.
            params.put("cs_" + entry.getKey(), Joiner.join(",", entry.getValue()));
        }
    }
}
