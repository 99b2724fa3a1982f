/*
 * Stores each consent string it receives in the shared params map under gdpr_consent, replacing
 * any earlier value.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class GdprConsentConsumer implements Consumer {
    public final HashMap params;

    public GdprConsentConsumer(HashMap params) {
        this.params = params;
    }

    public final void accept(Object o) {
        this.params.put("gdpr_consent", (String) o);
    }
}
