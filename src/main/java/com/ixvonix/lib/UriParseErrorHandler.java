/*
 * Reports each exception it receives as a URI parse error through ParseUtils, passing along the
 * list given at construction.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class UriParseErrorHandler implements Consumer {

    public final List uris;

    public UriParseErrorHandler(List list) {
        this.uris = list;
    }

    @Override
    public final void accept(Object obj) {
        ParseUtils.reportParseError("Unable to parse URI value", (Exception) obj, "uri", this.uris);
    }
}
