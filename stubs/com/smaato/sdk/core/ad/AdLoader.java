// Stand-in for Smaato's AdLoader (com.smaato.sdk.core.ad), its errors and its listener: the Smaato SDK is not
// served here.
package com.smaato.sdk.core.ad;

public class AdLoader {
    public enum Error {
        INTERNAL
    }

    public interface Listener {
        void onAdLoadError(AdLoader adLoader, AdLoaderException exception);
    }
}
