/*
 * Holds one fixed String and hands it to whatever Consumer is passed in, so one value can reach
 * several consumers.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

public final class ForwardingConsumer implements Consumer {
    public final String value;

    public ForwardingConsumer(String value) {
        this.value = value;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        ((Consumer) obj).accept(this.value);
    }
}
