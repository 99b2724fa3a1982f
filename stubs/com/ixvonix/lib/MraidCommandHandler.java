// Stands in for the PubMatic OpenWrap SDK's handler of one MRAID command (its internals are not served here).
package com.ixvonix.lib;

import org.json.JSONObject;

public interface MraidCommandHandler {
    boolean isAsync();

    ServiceScriptError unload(JSONObject message, MraidCommandListener controller, boolean isUserClick);
}
