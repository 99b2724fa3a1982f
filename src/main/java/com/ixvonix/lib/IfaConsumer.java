/*
 * For each value received, appends one line of the form ifa: 'value', followed by a newline to the
 * shared builder.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

public final class IfaConsumer implements Consumer {
    public final StringBuilder builder;

    public IfaConsumer(StringBuilder sb) {
        this.builder = sb;
    }

    public final void accept(Object obj) {
        this.builder.append(String.format("ifa: '%s',\n", new Object[]{(String) obj}));
    }
}
