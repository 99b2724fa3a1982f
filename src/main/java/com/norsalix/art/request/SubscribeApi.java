package com.norsalix.art.request;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Subscriptions to a designer's themes: the device id, its push token and the theme id.
 */
public interface SubscribeApi {

    @POST("subscribe")
    Call<ResultData<Object>> subscribe(@Query("duid") String duid, @Query("token") String token, @Query("theme_id") String themeId);

    @POST("unsubscribe")
    Call<ResultData<Object>> unsubscribe(@Query("duid") String duid, @Query("theme_id") String themeId);
}
