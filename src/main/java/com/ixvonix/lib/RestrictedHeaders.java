/*
 * Holds four fixed HTTP header names, such as Content-Length and Upgrade, both as an array and as
 * a list built from that array at class load.
 */
package com.ixvonix.lib;

import java.util.List;

public final class RestrictedHeaders {

    public static final RestrictedHeaders INSTANCE = null;

    public static final List<String> RESTRICTED_HEADER_LIST;

    public static final String[] RESTRICTED_HEADER_NAMES = new String[]{"Content-Length", "Content-Type", "Transfer-Encoding", "Upgrade"};

    static {
        RESTRICTED_HEADER_LIST = CollectionsKt.listOf(RestrictedHeaders.RESTRICTED_HEADER_NAMES);
    }
}
