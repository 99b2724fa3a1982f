// Stands in for the PubMatic OpenWrap SDK's loader of its service script (its internals are not served here) and
// the callback given the script, or null where none could be had.
package com.ixvonix.lib;

public final class ServiceScriptLoader {
    public interface Callback {
        void onScriptLoaded(String script);
    }
}
