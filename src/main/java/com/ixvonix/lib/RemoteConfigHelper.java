package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/**
 * Remote config values read by the promotion screens.
 */
public final class RemoteConfigHelper {

    private RemoteConfigHelper() {
    }

    /**
     * The SKU the promotion page offers first. Empty when the remote config sets none, which leaves
     * the page on its own default plan.
     */
    public static String getPromotionSku() {
        return FirebaseRemoteConfigManager.Companion.getInstance().getStringValue("promotion_sku", "");
    }
}
