// Stand-in for Firebase Crashlytics' report persistence (not served): the charset its files use.
package com.ixvonix.lib;

import java.nio.charset.Charset;

public final class ReportPersistence {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private ReportPersistence() {
    }
}
