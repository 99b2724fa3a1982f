// Stand-in for the synthetic access marker of Firebase encoders (not served); only passed as null.
package com.ixvonix.lib;

public final class AccessMarker {
    private AccessMarker() {
    }
}
