// Stand-in for Firebase components' LibraryVersion (not served): a library's name and version.
package com.ixvonix.lib;

public final class VersionEntry implements ProductVersion {
    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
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
