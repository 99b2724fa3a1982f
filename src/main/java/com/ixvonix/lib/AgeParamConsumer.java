/*
 * Writes an Integer value into a shared parameter map under the "age" key as a decimal string.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class AgeParamConsumer implements Consumer {

    public final HashMap params;

    public AgeParamConsumer(HashMap params) {
        this.params = params;
    }

    @Override
    public final void accept(Object value) {
        // For example, 25 is stored as "25". A second call overwrites the earlier entry.
        params.put("age", String.valueOf((Integer) value));
    }
}
