package com.ixvonix.lib

import androidx.annotation.WorkerThread
import com.norsalix.art.common.domain.entities.BannerInfo
import com.norsalix.art.request.RequestManager
import com.safedk.android.internal.partials.BoltsNetworkBridge

/**
 * The repositories of the shared picture data; the library banners come from the banner_list call
 * of the app's server.
 */
object PixelArtRepositories {

    @JvmField
    val bannerRepository = BannerRepository()

    class BannerRepository {
        val api = BannerApi()
    }

    class BannerApi {
        /**
         * The banners listed under key, or null when the server cannot be reached or sends none.
         * Blocks, so it runs off the main thread.
         */
        @WorkerThread
        fun getBannerList(key: String): List<BannerInfo>? = try {
            val response = BoltsNetworkBridge.retrofitCall_execute(RequestManager.instance.getCommonApi().getBannerList(key))
            if (response.isSuccessful) response.body()?.data?.list else null
        } catch (e: Exception) {
            null
        }
    }
}
