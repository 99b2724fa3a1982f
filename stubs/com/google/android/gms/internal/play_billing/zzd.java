// Stand-in for Play Billing's in-app billing service (the AIDL interface the library names zzd; billing is not
// served and no Play Store is here). It answers UNPAID: the account owns nothing, so an acknowledge finds no
// purchase, and a purchase flow ends as cancelled by the user.
//   zzn = acknowledgePurchase, zzf = the subscription purchase flow's buy intent.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;

import java.util.List;

public class zzd {
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /** acknowledgePurchase: no purchase of the account has that token. */
    public Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return zza.response(ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    /** The buy intent of a subscription purchase flow: the flow ends as cancelled by the user. */
    public Bundle zzf(int apiVersion, String packageName, List<String> skus, Bundle extraParams, String skuType, String developerPayload) {
        return zza.response(USER_CANCELED, "");
    }
}
