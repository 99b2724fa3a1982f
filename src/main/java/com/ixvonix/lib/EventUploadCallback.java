/*
 * Handles the result of a report upload sent by uploadEventReport. Only a response with a body
 * whose error code is 0 clears the shared report. Failures and other responses keep the counts for
 * a later upload.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.EventReportResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EventUploadCallback implements Callback<EventReportResult> {
	@Override
	public void onResponse(Call<EventReportResult> p1, Response<EventReportResult> p2) {
		Intrinsics.checkNotNullParameter(p1, "call");
		Intrinsics.checkNotNullParameter(p2, "response");
		Intrinsics.stringPlus("uploadEventReport onResponse ", p2);
		EventReportResult body = p2.body();
		// A null body or a non-zero error code leaves the report untouched, so the same counts are
		// sent again next time.
		if (body != null && body.getErrorCode() == 0) {
			// clear empties whatever the report holds right now, including counts added after the
			// request was sent.
			EventTracker.eventReport.clear();
		}
	}

	@Override
	public void onFailure(Call<EventReportResult> p1, Throwable p2) {
		Intrinsics.checkNotNullParameter(p1, "call");
		Intrinsics.checkNotNullParameter(p2, "t");
		Intrinsics.stringPlus("uploadEventReport onFailure ", p2);
	}
}
