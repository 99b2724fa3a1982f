// Stand-in for Firebase components' DefaultUserAgentPublisher under its renamed name cz0 (not served):
// made of the registered library versions and the shared registrar.
package com.ixvonix.lib;

import java.util.Set;

public class cz0 {
    public final Set versions;
    public final dz0 registrar;

    public cz0(Set versions, dz0 registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
