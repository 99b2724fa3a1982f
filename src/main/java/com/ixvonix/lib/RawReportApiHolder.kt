package com.ixvonix.lib

import com.github.aurae.retrofit2.LoganSquareConverterFactory
import com.norsalix.art.request.ReportEventApi
import com.norsalix.art.request.RequestManager
import retrofit2.Retrofit

/**
 * Holds the report-event API, built on first use on the shared client, so the request interceptor
 * covers it too. Callers read reportApi while holding lock.
 */
object RawReportApiHolder {
    @JvmField
    val lock = Any()

    @JvmField
    val reportApi: Lazy<ReportEventApi> = lazy {
        Retrofit.Builder()
            .client(RequestManager.instance.httpClient)
            .addConverterFactory(LoganSquareConverterFactory.create())
            .baseUrl("https://api-new.paintserver.example/v1/")
            .build()
            .create(ReportEventApi::class.java)
    }
}
