// Stand-in for SafeDK's BoltsNetworkBridge (build-time ad-review instrumentation, which wraps the app's
// Retrofit calls): a pass-through that runs the real call.
package com.safedk.android.internal.partials;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BoltsNetworkBridge {
    private BoltsNetworkBridge() {
    }

    public static <T> Response<T> retrofitCall_execute(Call<T> call) throws IOException {
        return call.execute();
    }

    public static <T> void retrofitCall_enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
