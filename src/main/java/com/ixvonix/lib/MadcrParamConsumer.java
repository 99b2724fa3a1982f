/*
 * Puts each received value in the shared params map under madcr; String.valueOf turns a null value
 * into the text null.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class MadcrParamConsumer implements Consumer {
    public final HashMap params;

    public MadcrParamConsumer(HashMap params) {
        this.params = params;
    }

    public final void accept(Object o) {
        this.params.put("madcr", String.valueOf((String) o));
    }
}
