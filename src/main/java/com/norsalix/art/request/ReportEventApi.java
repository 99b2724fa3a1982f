package com.norsalix.art.request;

import com.norsalix.art.model.ReportEvent;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The debug event stream: every analytics event, sent only while reporting to the server is on.
 */
public interface ReportEventApi {

    @POST("event")
    Call<Void> postEvent(@Body ReportEvent event);
}
