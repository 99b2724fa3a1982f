/*
 * Maps an ad location key to an ordered list of AdWrapper entries, each pairing an ad unit id
 * fetched by key from UnlockStateManager.getAdId with an AdType. Some locations always return the
 * same entries, while others depend on Firebase Remote Config: on/off switches that fall back to
 * the manager's in-code defaults, and the mediationReward, mediationInter and splashAdType labels
 * that pick the ad format. Unknown locations, and locations whose config conditions do not match,
 * give an empty list, so callers must treat an empty result as "no ad for this location". The
 * class keeps no state and every call reads the config again.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class AdLocationMapper {
    companion object {
        @JvmStatic
        fun getAdsForLocation(adLocation: String): List<AdWrapper> {
            when (adLocation) {
                "ad_location_unlock" -> {
                    val config = FirebaseRemoteConfigManager.getInstance()
                    // The cast needs defaultValues to hold a String under this key; if the entry
                    // is missing or has another type, the cast throws here, before the remote
                    // value is read.
                    val defaultStrValue = config.defaultValues["unlock_reward_video_multilayer"] as String
                    val configValue = config.getStringValue("unlock_reward_video_multilayer", defaultStrValue)
                    // An empty remote string falls back to the default, and the comparison ignores
                    // case. So "ON" or "on" gives the three-id list, while "off" or any other text
                    // gives the single-entry list below.
                    return if ((if (TextUtils.isEmpty(configValue)) defaultStrValue else configValue).equals("on", ignoreCase = true)) {
                        val id1 = UnlockStateManager.getAdId("admob_reward_ad_enter_detail_1")
                        val id2 = UnlockStateManager.getAdId("admob_reward_ad_enter_detail_2")
                        val id3 = UnlockStateManager.getAdId("admob_reward_ad_enter_detail_3")
                        listOf(
                                AdWrapper(id1, AdType.AD_TYPE_ADMOB_REWARD_AD),
                                AdWrapper(id2, AdType.AD_TYPE_ADMOB_REWARD_AD),
                                AdWrapper(id3, AdType.AD_TYPE_ADMOB_REWARD_AD))
                    } else {
                        // When the switch is off, only the _3 key is used, so this single entry
                        // has the same id as the last entry of the three-id list.
                        val id = UnlockStateManager.getAdId("admob_reward_ad_enter_detail_3")
                        listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                    }
                }
                "ad_location_continue" -> {
                    // The label must match "admob_ins_ad" exactly, case included. Any other
                    // mediationReward value leaves the branch without returning and ends at the
                    // final emptyList.
                    if (FirebaseRemoteConfigManager.getInstance().mediationReward == "admob_ins_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_continue_1_ins")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_continue_2_ins")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_continue_3_ins")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_ins_ad"))
                        )
                    }
                }
                "ad_location_exit_detail" -> {
                    val config = FirebaseRemoteConfigManager.getInstance()
                    val defaultValue = config.defaultValues["show_exit_detail_ad"] as String
                    val configValue = config.getStringValue("show_exit_detail_ad", defaultValue)
                    // Two checks must both pass: the switch must be on and mediationInter must
                    // equal "admob_ins_ad". If either fails the result is empty, so this location
                    // gives at most one entry.
                    return if ((if (TextUtils.isEmpty(configValue)) defaultValue else configValue).equals("on", ignoreCase = true)) {
                        if (FirebaseRemoteConfigManager.getInstance().mediationInter == "admob_ins_ad") {
                            val id = UnlockStateManager.getAdId("admob_ad_id_exit_detail_1_ins")
                            listOf(AdWrapper(id, AdType.fromLabel("admob_ins_ad")))
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                }
                "ad_location_enter_new" -> {
                    // This branch uses the same fall-through as ad_location_continue but checks
                    // mediationInter. A non-matching label gives the final empty list.
                    if (FirebaseRemoteConfigManager.getInstance().mediationInter == "admob_ins_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_enter_detail_new_1_ins")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_enter_detail_new_2_ins")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_enter_detail_new_3_ins")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_ins_ad"))
                        )
                    }
                }
                "ad_location_finish_detail" -> {
                    val config = FirebaseRemoteConfigManager.getInstance()
                    val defaultValue = config.defaultValues["show_finish_detail_ad"] as String
                    val configValue = config.getStringValue("show_finish_detail_ad", defaultValue)
                    return if ((if (TextUtils.isEmpty(configValue)) defaultValue else configValue).equals("on", ignoreCase = true)) {
                        // Unlike exit_detail, this second check reads mediationReward rather than
                        // mediationInter.
                        if (FirebaseRemoteConfigManager.getInstance().mediationReward == "admob_ins_ad") {
                            val id1 = UnlockStateManager.getAdId("admob_ad_id_finish_detail_1_ins")
                            return listOf(AdWrapper(id1, AdType.fromLabel("admob_ins_ad")))
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                }
                "ad_location_finish_section" -> {
                    // No config is read here, so this location always yields three interstitial
                    // entries, built with the AdType constant rather than fromLabel.
                    val id1 = UnlockStateManager.getAdId("admob_ad_id_finish_section_1_ins")
                    val id2 = UnlockStateManager.getAdId("admob_ad_id_finish_section_2_ins")
                    val id3 = UnlockStateManager.getAdId("admob_ad_id_finish_section_3_ins")
                    return listOf(
                            AdWrapper(id1, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id2, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id3, AdType.AD_TYPE_ADMOB_INS_AD)
                    )
                }
                "ad_location_enter_daily" -> {
                    val config = FirebaseRemoteConfigManager.getInstance()
                    // The label is read once and checked against two formats. Each format has its
                    // own set of ad keys: the native keys have no _ins suffix.
                    val adTypeString = config.mediationReward
                    if (adTypeString == "admob_native_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_1")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_2")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_3")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_native_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_native_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_native_ad"))
                        )
                    } else if (adTypeString == "admob_ins_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_1_ins")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_2_ins")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_enter_daily_3_ins")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_ins_ad"))
                        )
                    } else {
                        // Any other label, an empty one included, gives no ads for the daily
                        // entry.
                        return emptyList()
                    }
                }
                "ad_location_enter_list_activity" -> {
                    // This branch never returns an empty list. App-open and native labels pick
                    // their own splash keys, and every other splashAdType value, empty included,
                    // falls back to three interstitial entries.
                    val adTypeString = FirebaseRemoteConfigManager.getInstance().splashAdType
                    if (adTypeString == "admob_app_open_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_app_open_ad_1")
                        val id2 = UnlockStateManager.getAdId("admob_app_open_ad_2")
                        val id3 = UnlockStateManager.getAdId("admob_app_open_ad_3")
                        return listOf(
                                AdWrapper(id1, AdType.AD_TYPE_ADMOB_APP_OPEN_AD),
                                AdWrapper(id2, AdType.AD_TYPE_ADMOB_APP_OPEN_AD),
                                AdWrapper(id3, AdType.AD_TYPE_ADMOB_APP_OPEN_AD)
                        )
                    } else if (adTypeString == "admob_native_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_native_ad_splash_1")
                        val id2 = UnlockStateManager.getAdId("admob_native_ad_splash_2")
                        val id3 = UnlockStateManager.getAdId("admob_native_ad_splash_3")
                        return listOf(
                                AdWrapper(id1, AdType.AD_TYPE_ADMOB_NATIVE_AD),
                                AdWrapper(id2, AdType.AD_TYPE_ADMOB_NATIVE_AD),
                                AdWrapper(id3, AdType.AD_TYPE_ADMOB_NATIVE_AD)
                        )
                    } else {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_enter_list_activity_1")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_enter_list_activity_2")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_enter_list_activity_3")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_ins_ad"))
                        )
                    }
                }
                "ad_location_coin_bonus" -> {
                    // The reward-ad locations below do not read the config and always return one
                    // reward entry each.
                    val id = UnlockStateManager.getAdId("admob_coin_bonus_ad")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_remove_watermark" -> {
                    val id = UnlockStateManager.getAdId("admob_reward_ad_remove_watermark")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_hint" -> {
                    val id = UnlockStateManager.getAdId("admob_reward_ad_get_hint")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_playing_time" -> {
                    val id = UnlockStateManager.getAdId("admob_reward_ad_playing_time")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_achievement" -> {
                    val id = UnlockStateManager.getAdId("admob_reward_ad_achievement")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_preview" -> {
                    // The preview location, like finish_section, always gives three interstitial
                    // entries whatever the config says.
                    val id1 = UnlockStateManager.getAdId("admob_ad_id_preview_1_ins")
                    val id2 = UnlockStateManager.getAdId("admob_ad_id_preview_2_ins")
                    val id3 = UnlockStateManager.getAdId("admob_ad_id_preview_3_ins")
                    return listOf(
                            AdWrapper(id1, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id2, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id3, AdType.AD_TYPE_ADMOB_INS_AD)
                    )
                }
                "ad_location_daily_quest" -> {
                    val id = UnlockStateManager.getAdId("admob_reward_ad_daily_quest")
                    return listOf(AdWrapper(id, AdType.AD_TYPE_ADMOB_REWARD_AD))
                }
                "ad_location_my_work_continue" -> {
                    // This branch uses the same mediationReward check as ad_location_continue, so
                    // a non-matching label falls through to the empty list.
                    if (FirebaseRemoteConfigManager.getInstance().mediationReward == "admob_ins_ad") {
                        val id1 = UnlockStateManager.getAdId("admob_ad_id_my_work_continue_1_ins")
                        val id2 = UnlockStateManager.getAdId("admob_ad_id_my_work_continue_2_ins")
                        val id3 = UnlockStateManager.getAdId("admob_ad_id_my_work_continue_3_ins")
                        return listOf(
                                AdWrapper(id1, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id2, AdType.fromLabel("admob_ins_ad")),
                                AdWrapper(id3, AdType.fromLabel("admob_ins_ad"))
                        )
                    }
                }
                "ad_location_half_progress" -> {
                    // No config check: the half-progress location always returns three
                    // interstitial entries.
                    val id1 = UnlockStateManager.getAdId("admob_ad_id_half_progress_1_ins")
                    val id2 = UnlockStateManager.getAdId("admob_ad_id_half_progress_2_ins")
                    val id3 = UnlockStateManager.getAdId("admob_ad_id_half_progress_3_ins")
                    return listOf(
                            AdWrapper(id1, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id2, AdType.AD_TYPE_ADMOB_INS_AD),
                            AdWrapper(id3, AdType.AD_TYPE_ADMOB_INS_AD)
                    )
                }
            }
            // This is reached for unknown keys and when the mediation check fails in continue,
            // enter_new or my_work_continue.
            return emptyList()
        }
    }
}
