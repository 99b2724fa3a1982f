/*
 * Accepts file names that start with event and don't end in an underscore: event42 passes,
 * event42_ does not.
 */
package com.ixvonix.lib;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public final boolean accept(File file, String str) {
        Charset charset = ReportPersistence.CHARSET;
        return str.startsWith("event") && !str.endsWith("_");
    }
}
