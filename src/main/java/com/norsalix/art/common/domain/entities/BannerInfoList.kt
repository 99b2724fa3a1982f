package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The library banners, read from the "list" key.
 */
@JsonObject
class BannerInfoList @JvmOverloads constructor(
    @JsonField(name = ["list"])
    var list: List<BannerInfo> = emptyList()
) {
    /**
     * The same list as list.
     */
    var bannerList: List<BannerInfo>
        get() = list
        set(value) {
            list = value
        }

    override fun toString(): String = "BannerInfoList(list=$list)"
}
