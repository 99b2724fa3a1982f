// Stand-in for Smaato's IabCmpV2DataStorage (com.smaato.sdk.core.gdpr), the IAB consent values kept in the given
// preferences: the Smaato SDK is not served here.
package com.smaato.sdk.core.gdpr;

import android.content.SharedPreferences;

public final class IabCmpV2DataStorage {
    public final SharedPreferences preferences;

    public IabCmpV2DataStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
