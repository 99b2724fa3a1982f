/*
 * Retrofit callback for single raw event posts that only checks its arguments for null. Responses
 * and failures are both ignored, with no retry and no logging.
 */
package com.ixvonix.lib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EventPostCallback implements Callback<Void> {
	@Override
	public void onResponse(Call<Void> p1, Response<Void> p2) {
		Intrinsics.checkNotNullParameter(p1, "call");
		Intrinsics.checkNotNullParameter(p2, "response");
	}

	@Override
	public void onFailure(Call<Void> p1, Throwable p2) {
		Intrinsics.checkNotNullParameter(p1, "call");
		Intrinsics.checkNotNullParameter(p2, "t");
	}
}
