/*
 * Holds JSON-mapped banner settings: separate settings for new and old users, plus a list of ad
 * entries. The banner count and refresh interval come from the new-user or old-user settings,
 * chosen on each call by asking the remote config manager whether the user is new. getAds turns
 * the raw entries into AdWrapper objects and drops any entry whose type string matches no AdType
 * label.
 */
package com.ixvonix.lib;

import com.google.gson.annotations.SerializedName;
import android.content.Context;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListBannerConfig {
    @SerializedName("new_user")
    private BannerUserConfig newUser = new BannerUserConfig(0, 0, 3);

    @SerializedName("old_user")
    private BannerUserConfig oldUser = new BannerUserConfig(0, 0, 3);

    @SerializedName("ads")
    private List<ListBannerAdInfo> adList = EmptyList.INSTANCE;

    /**
     * Counts every entry, including the ones getAds would drop for an unknown type.
     */
    public final boolean hasAds() {
        return !this.adList.isEmpty();
    }

    public final List<AdWrapper> getAds() {
        // Keep only entries whose type string matches a known ad type.
        ArrayList<ListBannerAdInfo> supported = new ArrayList<>();
        for (ListBannerAdInfo info : this.adList) {
            String name = info.getAdType();
            boolean known = false;
            AdType[] types = AdType.values();
            for (int i = 0; i < types.length; i++) {
                if (Intrinsics.areEqual(types[i].label, name)) {
                    known = true;
                    break;
                }
            }
            if (known) {
                supported.add(info);
            }
        }

        // The second pass resolves each kept entry's type to its AdType and pairs it with the ad
        // id, keeping list order.
        ArrayList<AdWrapper> ads = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(supported, 10));
        for (ListBannerAdInfo info : supported) {
            String adId = info.getAdId();
            String name = info.getAdType();
            AdType adType = null;
            AdType[] types = AdType.values();
            for (int i = 0; i < types.length; i++) {
                if (Intrinsics.areEqual(types[i].label, name)) {
                    adType = types[i];
                    break;
                }
            }
            // This fallback prints a stack trace without throwing and uses AD_TYPE_INVALID, so the
            // entry still appears in the result.
            if (adType == null) {
                String msg = Intrinsics.stringPlus("Invalid ad type string ", name);
                new IllegalArgumentException(msg).printStackTrace();
                adType = AdType.AD_TYPE_INVALID;
            }
            ads.add(new AdWrapper(adId, adType));
        }
        return ads;
    }

    public final int getBannerCount() {
        // isNewUser runs again on every call, so the chosen settings follow the remote config's
        // current answer.
        return (isNewUser() ? this.newUser : this.oldUser).getBannerCount();
    }

    /**
     * Finds a context from the weak reference first, then from AppContextHolder.getContext(), then
     * from the application instance; checkNotNull fails if all three are null.
     */
    public final boolean isNewUser() {
        FirebaseRemoteConfigManager.Companion companion = FirebaseRemoteConfigManager.Companion;
        WeakReference<Context> contextRef = AppContextHolder.contextRef;
        Context context;
        if (contextRef == null) {
            context = null;
        } else {
            context = contextRef.get();
        }
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context == null) {
            context = PaintingApplication.instance;
            Intrinsics.checkNotNull(context);
        }
        return companion.initWithContext(context).isNewUser();
    }

    public final int getRefreshInterval() {
        return (isNewUser() ? this.newUser : this.oldUser).getRefreshInterval();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ListBannerConfig)) {
            return false;
        } else {
            ListBannerConfig other2 = (ListBannerConfig)other;
            if (!Intrinsics.areEqual(this.newUser, other2.newUser)) {
                return false;
            } else if (!Intrinsics.areEqual(this.oldUser, other2.oldUser)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.adList, other2.adList);
            }
        }
    }

    @Override
    public int hashCode() {
        int result4 = this.newUser.hashCode();
        // The hash is (newUser hash * 31 + oldUser hash) * 31 + adList hash, covering the same
        // three fields that equals compares.
        int result = (result4 * 31 + this.oldUser.hashCode()) * 31;
        return result + this.adList.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder builder = ParseUtils.newBuilder("ListBannerConfig(newUser=");
        StringBuilder returnThis = builder.append(this.newUser);
        StringBuilder returnThis1 = returnThis.append(", oldUser=");
        StringBuilder returnThis2 = returnThis1.append(this.oldUser);
        StringBuilder returnThis3 = returnThis2.append(", adList=");
        return ParseUtils.appendAndFinish(returnThis3, this.adList, ')');
    }
}
