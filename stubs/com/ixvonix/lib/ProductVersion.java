// Stand-in for Firebase components' LibraryVersion interface, which the code names ProductVersion
// (not served): a name and a version.
package com.ixvonix.lib;

public interface ProductVersion {
    String getName();

    String getVersion();
}
