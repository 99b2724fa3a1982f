/*
 * Holds no state; one shared INSTANCE is created when the class loads.
 */
package com.ixvonix.lib;

public final class EmptyObject {
    public static final EmptyObject INSTANCE;

    static {
        INSTANCE = new EmptyObject();
    }
}
