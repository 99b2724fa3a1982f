package com.norsalix.art.request;

import com.norsalix.art.model.DailyItemList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The daily cards, on the same hosts as CommonApi.
 */
public interface ColorApi {

    /**
     * date is the device's today, "yyyy-MM-dd"; pages are 1-based.
     */
    @GET("daily_list")
    Call<ResultData<DailyItemList>> getDailyList(@Query("date") String date, @Query("page") int page, @Query("size") int size);
}
