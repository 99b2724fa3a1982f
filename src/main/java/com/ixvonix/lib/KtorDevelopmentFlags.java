/*
 * Reads the io.ktor.development system property once, at class load; isDevelopment is true only
 * when the property is present and parses as true.
 */
package com.ixvonix.lib;

public final class KtorDevelopmentFlags {

    public static final KtorDevelopmentFlags INSTANCE = null;

    public static final boolean isDevelopment;

    static {
        String property = System.getProperty("io.ktor.development");
        isDevelopment = Intrinsics.areEqual(property == null ? null : Boolean.valueOf(Boolean.parseBoolean(property)), Boolean.TRUE);
    }
}
