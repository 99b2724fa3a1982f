/*
 * Calls the BiConsumer given to accept with the two captured strings, first then second. This lets
 * one fixed pair be replayed to each consumer passed in.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class StringPairConsumer implements Consumer {

    public final String first;

    public final String second;

    @Override
    public final void accept(Object obj) {
        ((BiConsumer) obj).accept(this.first, this.second);
    }

    public StringPairConsumer(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}
