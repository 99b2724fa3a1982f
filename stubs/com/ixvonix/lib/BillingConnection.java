// Stand-in for Play Billing's client internals that its purchase query uses, which the code names
// BillingConnection (billing is not served): the billing service (which answers unpaid) and the app's context.
package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzd;

public final class BillingConnection {
    public final Context context;
    public final zzd service = new zzd();

    public BillingConnection(Context context) {
        this.context = context;
    }
}
