/*
 * Reports each exception it receives as a Verification tag parse error through ParseUtils, with
 * the list given at construction. Input that is not an Exception throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class VerificationParseErrorHandler implements Consumer {

    public final List uris;

    public VerificationParseErrorHandler(List list) {
        this.uris = list;
    }

    @Override
    public final void accept(Object obj) {
        ParseUtils.reportParseError("Unable to parse tags in Verification", (Exception) obj, "Verification", this.uris);
    }
}
