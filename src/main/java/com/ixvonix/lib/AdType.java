/*
 * Maps ad networks and formats to enum constants, each carrying a lowercase string label.
 * fromLabel turns a stored label back into its constant through the Companion holder, and falls
 * back to AD_TYPE_INVALID for unknown text.
 */
package com.ixvonix.lib;

public enum AdType {
    AD_TYPE_INVALID("invalid"),
    AD_TYPE_ADMOB_APP_OPEN_AD("admob_app_open_ad"),
    AD_TYPE_ADMOB_NATIVE_AD("admob_native_ad"),
    AD_TYPE_ADMOB_INS_AD("admob_ins_ad"),
    AD_TYPE_ADMOB_BANNER_AD("admob_banner_ad"),
    AD_TYPE_ADMOB_REWARD_AD("admob_reward_ad"),
    AD_TYPE_MAX_INS_AD("max_ins_ad"),
    AD_TYPE_ADX("adx"),
    AD_TYPE_FB_NATIVE("fb_native_ad"),
    AD_TYPE_PANGLE_REWARD_AD("pangle_reward_ad"),
    AD_TYPE_PANGLE_INS_AD("pangle_ins_ad"),
    AD_TYPE_PANGLE_BANNER_AD("pangle_banner_ad"),
    AD_TYPE_QQ_REWARD_AD("qq_reward_ad"),
    AD_TYPE_QQ_INS_AD("qq_ins_ad"),
    AD_TYPE_QQ_BANNER_AD("qq_banner_ad"),
    AD_TYPE_SMAATO_BANNER_AD("smaato_banner_ad"),
    AD_TYPE_MAX_BANNER_AD("max_banner_ad"),
    AD_TYPE_INMOBI_BANNER_AD("inmobi_banner_ad"),
    AD_TYPE_PUBMATIC_BANNER_AD("pubmatic_banner_ad");

    /**
     * companion object
     */
    public static final Companion Companion = new Companion(null);

    /**
     * ad type string label
     */
    public final String label;

    /**
     * AdType constructor
     *
     * @param str ad type string label
     */
    private AdType(String str) {
        this.label = str;
    }

    /**
     * Static entry point that forwards to the shared Companion instance, so callers need no
     * Companion reference.
     */
    public static AdType fromLabel(String adStr) {
        return Companion.fromLabel(adStr);
    }

    public static final class Companion {

        public final AdType fromLabel(String adStr) {
            Intrinsics.checkNotNullParameter(adStr, "name");
            AdType[] values = AdType.values();
            int i = 0;
            // Linear search in declaration order over the 19 constants. The fixed bound equals the
            // current count, so a constant added later would not be reached. For example
            // "pangle_ins_ad" returns AD_TYPE_PANGLE_INS_AD.
            while (i < 19) {
                AdType eType = values[i];
                i++;
                if (Intrinsics.areEqual(eType.label, adStr)) {
                    return eType;
                }
            }
            // An unknown label such as "foo" prints a stack trace without throwing and yields
            // AD_TYPE_INVALID. The label "invalid" reaches the same constant through the loop at
            // index 0.
            new IllegalArgumentException(Intrinsics.stringPlus("Invalid ad type string ", adStr)).printStackTrace();
            return AdType.AD_TYPE_INVALID;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
