// Stand-in for Play Billing's extra request parameters, which the code names ExtraParams (billing is not
// served): the parameters it holds, as the Bundle the service takes.
package com.ixvonix.lib;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class ExtraParams {
    public final Map<String, String> params = new HashMap<>();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : params.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }
}
