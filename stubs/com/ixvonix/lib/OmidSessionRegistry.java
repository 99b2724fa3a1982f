// Stands in for the IAB Open Measurement SDK's registry of open ad sessions (not served here).
package com.ixvonix.lib;

import com.iab.omid.library.pubnativenet.adsession.a;
import java.util.ArrayList;
import java.util.Collection;

public final class OmidSessionRegistry {
    public static OmidSessionRegistry instance = new OmidSessionRegistry();

    private final ArrayList<a> adSessions = new ArrayList<>();

    public Collection<a> getAdSessions() {
        return adSessions;
    }
}
