// Stand-in for the entries of Firebase components' version registrar, which the code names
// RegistryEntry (not served): a library's name and version.
package com.ixvonix.lib;

public class RegistryEntry implements ProductVersion {
    public final String name;
    public final String version;

    public RegistryEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
