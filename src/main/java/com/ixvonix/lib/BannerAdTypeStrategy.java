/*
 * Identifies a banner ad slot by publisher id, ad space id and an optional banner size, and maps
 * every such slot to BannerAdPresenter. Equality, hashing and getParams all use these three
 * values. Two strategies for the same ids and size therefore compare as equal and hash alike.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.repository.CoreAdTypeStrategy;

import java.io.Serializable;
import java.util.Arrays;

public final class BannerAdTypeStrategy extends CoreAdTypeStrategy {

    @Nullable
    public final BannerAdSize bannerAdSize;

    public BannerAdTypeStrategy(@NonNull String str, @NonNull String str2, @Nullable BannerAdSize bannerAdSize) {
        super(str, str2);
        this.bannerAdSize = bannerAdSize;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj == null || BannerAdTypeStrategy.class != obj.getClass()) {
            return false;
        }
        BannerAdTypeStrategy bannerAdTypeStrategy = (BannerAdTypeStrategy) obj;
        if (!this.publisherId.equals(bannerAdTypeStrategy.publisherId) || !this.adSpaceId.equals(bannerAdTypeStrategy.adSpaceId)) {
            return false;
        }
        // BannerAdSize is an enum, as the ordinal call shows, so a reference comparison is enough.
        // Two strategies that both have a null size count as equal.
        if (this.bannerAdSize == bannerAdTypeStrategy.bannerAdSize) {
            z = true;
        }
        return z;
    }

    @Override
    @NonNull
    public Class<? extends AdPresenter> getAdPresenterClass() {
        return BannerAdPresenter.class;
    }

    @Override
    @NonNull
    public Iterable getParams() {
        // With no size, the parameter list holds only the two ids. With a size, its ordinal is
        // added, so the third constant gives [publisherId, adSpaceId, 2].
        if (this.bannerAdSize == null) {
            return Arrays.asList(new String[]{this.publisherId, this.adSpaceId});
        }
        return Arrays.asList(new Serializable[]{this.publisherId, this.adSpaceId, Integer.valueOf(this.bannerAdSize.ordinal())});
    }

    @Override
    public int hashCode() {
        // Starts from publisherId's hash times 31, folds adSpaceId in through combineHash, then
        // adds the size's hash, or 0 when no size is set.
        int hashCode = ParseUtils.combineHash(this.adSpaceId, this.publisherId.hashCode() * 31, 31);
        BannerAdSize bannerAdSize = this.bannerAdSize;
        return hashCode + (bannerAdSize != null ? bannerAdSize.hashCode() : 0);
    }
}
