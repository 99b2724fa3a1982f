// Stand-in for Play Billing's client internals that its request callables use, which the code names
// BillingClientCore (billing is not served): the billing service (which answers unpaid), the app's context,
// the library version, and the main thread that results are posted to.
package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zzd;

public final class BillingClientCore {
    public final Context context;
    public final String clientVersion;
    public final zzd service = new zzd();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingClientCore(Context context, String clientVersion) {
        this.context = context;
        this.clientVersion = clientVersion;
    }

    /** Runs result on the main thread. */
    public void postResult(Runnable result) {
        mainHandler.post(result);
    }
}
