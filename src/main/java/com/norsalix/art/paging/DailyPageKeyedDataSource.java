/*
 * Loads the daily list page by page for the Paging library by calling ColorApi.getDailyList with
 * today's date, a page number and the requested size. loadInitial always asks for page 1 and
 * reports keys 0 and 2, and loadAfter asks for the page in its key and reports the next one. Every
 * outcome, including an HTTP failure, a missing body or data, or an exception, ends in a callback
 * call, so paging is never left waiting. loadBefore loads nothing, so the list only grows forward.
 */
package com.norsalix.art.paging;

import android.util.Log;

import androidx.paging.PageKeyedDataSource;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.DailyItem;
import com.norsalix.art.model.DailyItemList;
import com.norsalix.art.request.ColorApi;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public final class DailyPageKeyedDataSource extends androidx.paging.PageKeyedDataSource<Integer, DailyItem> {

    private static final String LOG_TAG = "DailyPageKeyedDataSource";
    public static final Companion Companion = new Companion(null);

    private final String getTodayDate() {
        // Locale.US keeps the digits ASCII whatever the device language. The date follows the
        // device's default time zone, so near midnight two devices in different zones can ask for
        // different days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayDate = simpleDateFormat.format(new Date());
        Intrinsics.d(todayDate, "simpleDateFormat.format(Date())");
        return todayDate;
    }

    @Override
    public void loadAfter(androidx.paging.PageKeyedDataSource.LoadParams<Integer> params,
                          PageKeyedDataSource.LoadCallback<Integer, DailyItem> callback) {
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
        Integer pageNo = params.key;
        int page_size = params.requestedLoadSize;
        // log message, not used any further
        String logInfo = "loadAfter -> key: " + pageNo + ", size: " + page_size;
        try {
            ColorApi colorApi;
            // The API object is read under a lock on RequestManager.instance, so concurrent loads
            // get it through the same guarded path.
            synchronized (RequestManager.instance) {
                colorApi = (ColorApi) RequestManager.colorApi.getValue();
            }
            String todayDate = this.getTodayDate();
            Intrinsics.d(pageNo, "key");
            // The call runs inside this method, so the callback is reached only after a response
            // or an exception comes back.
            Response response =
                    BoltsNetworkBridge.retrofitCall_execute(colorApi.getDailyList(
                            todayDate, pageNo, page_size));
            // On failure the key still moves on: a failed page 3 gives an empty result and next
            // key 4, so that page is skipped, not retried.
            if (!response.isSuccessful()) {
                Intrinsics.k("DailyPageKeyedDataSource.onFailure ", response.message());
                int nextPage = pageNo + 1;
                callback.onResult(EmptyList.a, nextPage);
                return;
            }
            ResultData body = (ResultData) response.body();
            if (null == body) {
                int nextPage = pageNo + 1;
                callback.onResult(EmptyList.a, nextPage);
                return;
            }
            DailyItemList data = (DailyItemList) body.data;
            Intrinsics.k("DailyPageKeyedDataSource.data: ", data);
            if (null != data) {
                List<DailyItem> raw = data.getDailyItemList();
                int nextPage = pageNo + 1;
                callback.onResult(raw, nextPage);
                return;
            }
            int nextPage = pageNo + 1;
            callback.onResult(EmptyList.a, nextPage);
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadAfter failed", e);
            int nextPage = pageNo + 1;
            callback.onResult(EmptyList.a, nextPage);
        }
    }

    @Override
    public void loadBefore(androidx.paging.PageKeyedDataSource.LoadParams<Integer> params,
                           PageKeyedDataSource.LoadCallback<Integer, DailyItem> callback) {
        // Neither callback is called here, so no page is ever loaded ahead of the first.
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
    }

    @Override
    public void loadInitial(androidx.paging.PageKeyedDataSource.LoadInitialParams<Integer> params,
                            androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, DailyItem> callback) {
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
        int page_size = params.requestedLoadSize;
        Intrinsics.k("loadInitial -> size: ", page_size);
        try {
            ColorApi colorApi;
            synchronized (RequestManager.instance) {
                colorApi = (ColorApi) RequestManager.colorApi.getValue();
            }
            String todayDate = this.getTodayDate();
            Response response =
                    BoltsNetworkBridge.retrofitCall_execute(colorApi.getDailyList(
                            todayDate, 1, page_size));
            if (!response.isSuccessful()) {
                Intrinsics.k("DailyPageKeyedDataSource.onFailure ", response.message());
                // Keys 0 and 2 bracket page 1, so the first loadAfter receives key 2 even when
                // this page came back empty.
                callback.onResult(EmptyList.a, 0, 2);
                return;
            }
            ResultData body = (ResultData) response.body();
            if (null == body) {
                callback.onResult(EmptyList.a, 0, 2);
                return;
            }
            DailyItemList data = (DailyItemList) body.data;
            Intrinsics.k("DailyPageKeyedDataSource.data: ", data);
            if (null != data) {
                List<DailyItem> rawData = data.getDailyItemList();
                callback.onResult(rawData, 0, 2);
                return;
            }
            callback.onResult(EmptyList.a, 0, 2);
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadInitial failed", e);
            callback.onResult(EmptyList.a, 0, 2);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
