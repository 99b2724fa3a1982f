/*
 * Appends a "coppa: true" or "coppa: false" line to the shared builder, giving true only when the
 * Integer value equals 1.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

public final class CoppaConsumer implements Consumer {
    public final StringBuilder builder;

    public CoppaConsumer(StringBuilder stringBuilder) {
        this.builder = stringBuilder;
    }

    @Override
    public final void accept(Object value) {
        this.builder.append(String.format("coppa: %b,\n", ((Integer) value).intValue() == 1));
    }
}
