/*
 * Holds a volatile static instance slot, which starts as null, and a set of registry entries.
 */
package com.ixvonix.lib;

import java.util.HashSet;
import java.util.Set;

public class SharedRegistry {

    public static volatile SharedRegistry instance = null;

    public final Set<RegistryEntry> versions = new HashSet<>();

}
