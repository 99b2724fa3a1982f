// Stand-in for Firebase components' LibraryVersion (not served): a library's name and version, held
// as the version registrar's RegistryEntry holds them.
package com.ixvonix.lib;

public final class VersionEntry extends RegistryEntry {
    public VersionEntry(String name, String version) {
        super(name, version);
    }
}
