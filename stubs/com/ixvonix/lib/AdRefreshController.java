// Stands in for the Smaato SDK's interstitial presenter with a timeout (its internals are not served here): it
// holds the task run when its timer has passed.
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;

public class AdRefreshController implements InterstitialAdPresenter {
    public Runnable timeoutRunnable;
}
