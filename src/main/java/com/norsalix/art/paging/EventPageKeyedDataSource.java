/*
 * Fetches the whole event list in one getEventList request through RequestManager's common API and
 * gives it to the Paging library as the only page. loadAfter and loadBefore never call their
 * callbacks, so nothing loads past that first page. A failed response, an empty body, missing data
 * or an exception each give EmptyList.a, so the initial load always completes.
 */
package com.norsalix.art.paging;

import android.util.Log;

import androidx.paging.PageKeyedDataSource;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.EventItemList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.util.List;

import retrofit2.Response;

public final class EventPageKeyedDataSource extends androidx.paging.PageKeyedDataSource<Integer, EventItem> {

    private static final String LOG_TAG = "EventPageKeyedDataSource";
    public static final Companion Companion = new Companion(null);

    @Override
    public void loadInitial(androidx.paging.PageKeyedDataSource.LoadInitialParams<Integer> params,
                            androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, EventItem> callback) {
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
        int page_size = params.requestedLoadSize;
        Intrinsics.k("loadInitial -> size: ", page_size);
        try {
            Response response =
                    BoltsNetworkBridge.retrofitCall_execute(RequestManager.instance.getCommonApi().getEventList());
            if (!response.isSuccessful()) {
                Intrinsics.k("EventPageKeyedDataSource.onFailure ", response.message());
                callback.onResult(EmptyList.a, 0, 2);
                return;
            }
            ResultData body = (ResultData) response.body();
            if (null == body) {
                callback.onResult(EmptyList.a, 0, 2);
                return;
            }
            EventItemList data = (EventItemList) body.data;
            Intrinsics.k("EventPageKeyedDataSource.data: ", data);
            // Keys 0 and 2 are passed, but loadAfter loads nothing, so key 2 leads to no further
            // request.
            if (null != data) {
                List<EventItem> rawData = data.getEventItemList();
                callback.onResult(rawData, 0, 2);
                return;
            }
            callback.onResult(EmptyList.a, 0, 2);
        } catch (Exception e) {
            // Errors are logged and reported as EmptyList.a rather than rethrown.
            Log.e(LOG_TAG, "loadInitial failed", e);
            callback.onResult(EmptyList.a, 0, 2);
        }
    }

    @Override
    public void loadAfter(androidx.paging.PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, EventItem> callback) {
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
    }

    @Override
    public void loadBefore(androidx.paging.PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, EventItem> callback) {
        Intrinsics.e(params, "params");
        Intrinsics.e(callback, "callback");
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

    }
}
