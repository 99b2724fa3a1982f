/*
 * Gson-mapped model that pairs an ad type, read from the type key, with an ad id, read from the id
 * key; equality and hashing cover both fields.
 */
package com.ixvonix.lib;

import com.google.gson.annotations.SerializedName;

public final class ListBannerAdInfo {
    @SerializedName("type")
    private String adType;

    @SerializedName("id")
    private String adId;

    /**
     * Sets defaults of admob_native_ad and an empty id; Gson calls a no-arg constructor when one
     * exists, so these defaults stay for keys missing from the JSON.
     */
    public ListBannerAdInfo() {
        Intrinsics.checkNotNullParameter("admob_native_ad", "adType");
        Intrinsics.checkNotNullParameter("", "adId");
        this.adType = "admob_native_ad";
        this.adId = "";
    }

    public final String getAdId() {
        return this.adId;
    }

    public final String getAdType() {
        return this.adType;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListBannerAdInfo)) {
            return false;
        }
        ListBannerAdInfo listBannerAdInfo = (ListBannerAdInfo) obj;
        if (!Intrinsics.areEqual(this.adType, listBannerAdInfo.adType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adId, listBannerAdInfo.adId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the two hashes as type hash times 31 plus id hash; for example, a type hash of
        // 2 and an id hash of 5 give 67.
        return this.adId.hashCode() + (this.adType.hashCode() * 31);
    }

    public String toString() {
        // Produces text of the form ListBannerAdInfo(adType=..., adId=...).
        StringBuilder builder = ParseUtils.newBuilder("ListBannerAdInfo(adType=");
        builder.append(this.adType);
        builder.append(", adId=");
        return ParseUtils.appendStringAndClose(builder, this.adId, ')');
    }
}
