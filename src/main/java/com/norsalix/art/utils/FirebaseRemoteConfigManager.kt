package com.norsalix.art.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvonix.lib.ActivityContextProvider
import com.ixvonix.lib.AdNetworkInfo
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.FetchCompleteListener
import com.ixvonix.lib.FetchConfigSettings
import com.ixvonix.lib.FieldAlias
import com.ixvonix.lib.FirebaseAppWrapper
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ListBannerConfig
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PurchaseRepository
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.HalloweenActivityInterval
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * Single shared holder for remote-config values. Every getter resolves a key in the same order: a
 * forced value in misc_prefs under "prefFirebaseForceValue_<key>", then the fetched remote value,
 * then the local entry in defaults.
 */
class FirebaseRemoteConfigManager {
    private var remoteConfig: PurchaseRepository? = null

    private val defaults: HashMap<String, Any?> = HashMap()
    /**
     * Last value each key returned from getLongValue or getAdController. A later read that differs
     * triggers onValueChanged.
     */
    private val trackedValues: HashMap<String, Any?> = HashMap()

    var lastFetchTimeMillis = 0L

    private val adFrequencyKeys = arrayOf(
        "show_ad_every_n_times_ugc_reward",
        "show_ad_every_n_times_splash_inter",
        "show_ad_every_n_times_theme_inter",
        "show_ad_every_n_times_gamepreview_inter",
        "show_ad_every_n_times_finishpart_inter",
        "show_ad_every_n_times_mywork_continue_inter",
        "show_ad_every_n_times_finish_inter",
        "show_ad_every_n_times_halfprogress_exit_inter",
        "show_ad_every_n_times_exit_inter",
        "show_ad_every_n_times_continue_inter",
        "show_ad_every_n_times_unlock_reward"
    )

    /**
     * A change to any frequency key sets all ad skip counts back to 0. Changes to other keys are
     * ignored.
     */
    fun onValueChanged(key: String) {
        if (key in adFrequencyKeys) {
            AdShowPolicy.setAllAdSkipTimes(0)
        }
    }

    /**
     * Parsed frequency rule for one user group. When parsing fails, getAdController returns these
     * defaults: freq 0, no ad the first time, repeat on.
     */
    @JsonObject
    data class AdController(
        @field:FieldAlias("freq")
        @JsonField(name = ["freq"])
        var freq: Long = 0,

        @field:FieldAlias("show_at_first_time")
        @JsonField(name = ["show_at_first_time"])
        var showAtFirstTime: Boolean = false,

        @field:FieldAlias("repeat")
        @JsonField(name = ["repeat"])
        var repeat: Boolean = true
    )
    init {
        if (remoteConfig == null) {
            // Falls back through the known context holders. The last step throws if the
            // application instance is also null.
            val context = contextRef?.get()
                ?: AppContextHolder.contextRef?.get()
                ?: ActivityContextProvider.getContext()
                ?: PaintingApplication.instance!!
            FirebaseAppWrapper.initializeApp(context)
            remoteConfig = PurchaseRepository.getInstance()
            // Fetched values are kept for at least 3600 s, one hour, between fetches.
            val configSettings = FetchConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
            if (remoteConfig != null) {
                defaults["splash_ad_enable"] = "on"
                defaults["splash_ad_type"] = "admob_ins_ad"
                defaults["show_splash_ad_when_need_to_show_promotion"] = "off"
                defaults["show_ad_every_n_times_ugc_reward"] = "{" +
                        "  \"new_user\": {" +
                        "    \"freq\": 3," +
                        "    \"show_at_first_time\": true," +
                        "    \"repeat\": true" +
                        "  }," +
                        "  \"old_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }" +
                        "}"
                defaults["categorylist_nativebanner"] = "{}"
                defaults["recommendlist_nativebanner"] = "{}"
                defaults["fb_group_link"] = "https://www.facebook.com/groups/example"
                defaults["gift_fb_group_link"] = "https://www.facebook.com/groups/example"
                // Users installed for fewer hours than this count as new; see isNewUser.
                defaults["new_user_duration"] = 24L//hours
                defaults["banner_ad_refresh_interval_sec"] = 25L
                defaults["banner_ad_type"] = "admob_native_ad"
                defaults["show_exit_detail_ad"] = "on"
                defaults["show_finish_detail_ad"] = "on"
                defaults["unlock_reward_video_multilayer"] = "off"
                defaults["unlock_additional_admob_reward_video"] = "off"
                defaults["default_task_list_key_priority_json"] = ""
                defaults["active_user_default_task_list_key"] = ""
                defaults["local_push_data_list"] = "{}"
                defaults["local_push_all_user"] = "on"
                defaults["local_push_inactive_3_days"] = "on"
                defaults["local_push_inactive_5_days"] = "on"
                defaults["local_push_in_progress"] = "off"
                defaults["enable_rate_us_dialog"] = false
                defaults["rate_us_finish_count"] = 1L
                defaults["double_hints_show_process"] = 60L
                defaults["halloween_activity_end_time"] = "2020-11-02"
                defaults["mediation_source_banner"] = "ads"
                defaults["mediation_source_rv"] = "ads"
                defaults["mediation_source_inter"] = "ads"
                defaults["mediation_source_banner"] = "ads"
                defaults["enable_privacy_policy_dialog"] = false
                defaults["category_order_in_library"] = ""
                defaults["show_openapp_subscription_page"] = "on"
                defaults["block_canary_config"] = ""
                defaults["reduce_ad_comp"] = ""
                defaults["jigsaw_game_hint"] = "on"
                defaults["admin_version_code"]= Long.MAX_VALUE
                defaults["size_dialog_default_choose"]= 36L
                defaults["show_install_jigsaw_dialog"]= "off"
                defaults["mediation_banner_order_and_type"]= mediationBannerJson
                defaults["gallery_banner_ad_refresh_interval_sec"]= 25L
                defaults["show_library_banner_ad"]="off"
                defaults["new_users_show_library_banner_ad"]="off"
                defaults["mediation_gallery_banner_order_and_type"] = mediationGalleryBannerJson
                defaults["users_enable_unlock_ad_reward_test"] = false
                defaults["ue_config"] = ""
                defaults["splash_end_time"] = 6L
                defaults["splash_show_time"] = 4L
                defaults["show_unlockimage_dialog"] ="off"
                // Percentage of non-fatal exceptions sent to Crashlytics; 100 sends all of them.
                defaults["non_fatal_report_ratio"] = 100L
                defaults["show_ranking_tab"] = false
                defaults["auto_save"] = false
                defaults["halloween_2022activities_enable"] = halloweenActivitiesJson
                defaults["show_complete_in_library"] = "on"
                defaults["mediation_source_reward_video"] = "ads"
                defaults["unlock_ad_abtest"] = "reward"
                defaults["show_ad_every_n_times_splash_inter"] = "{" +
                        "  \"new_user\": {" +
                        "    \"freq\": 2," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }," +
                        "  \"old_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }" +
                        "}"
                defaults["show_ad_every_n_times_theme_inter"] = "{" +
                        "\"new_user\":{\"freq\":0,\"show_at_first_time\":false,\"repeat\":true}," +
                        "\"old_user\":{\"freq\":0,\"show_at_first_time\":false,\"repeat\":true}" +
                        "}"
                defaults["show_ad_every_n_times_gamepreview_inter"] = defaultGamePreviewAdJson
                defaults["show_ad_every_n_times_finishpart_inter"] = defaultFinishPartAdJson
                defaults["show_ad_every_n_times_mywork_continue_inter"] = "{" +
                        "  \"new_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }," +
                        "  \"old_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }" +
                        "}"
                defaults["show_ad_every_n_times_finish_inter"] = defaultFinishAdJson
                defaults["show_ad_every_n_times_halfprogress_exit_inter"] = "{" +
                        "  \"new_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }," +
                        "  \"old_user\": {" +
                        "    \"freq\": 0," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }" +
                        "}"
                defaults["show_ad_every_n_times_exit_inter"] = "{" +
                                "  \"new_user\": {" +
                                "    \"freq\": 2," +
                                "    \"show_at_first_time\": false," +
                                "    \"repeat\": true" +
                                "  }," +
                                "  \"old_user\": {" +
                                "    \"freq\": 1," +
                                "    \"show_at_first_time\": false," +
                                "    \"repeat\": true" +
                                "  }" +
                                "}"
                defaults["show_ad_every_n_times_continue_inter"] = "{" +
                        "  \"new_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }," +
                        "  \"old_user\": {" +
                        "    \"freq\": 1," +
                        "    \"show_at_first_time\": false," +
                        "    \"repeat\": true" +
                        "  }" +
                        "}"
                defaults["show_ad_every_n_times_unlock_reward"] =
                        "{" +
                        "\"new_user\": " +
                        "{" +
                        "\"freq\": 3," +
                        "\"show_at_first_time\": false, " +
                        "\"repeat\": true" +
                        "}, " +
                        "\"old_user\": " +
                        "{ " +
                        "\"freq\": 1, " +
                        "\"show_at_first_time\": false," +
                        "\"repeat\": true " +
                        "}" +
                        "}"
                defaults["mediation_reward"] = "max"
                defaults["mediation_inter"] = "max"
                defaults["imageunlockdialog_nativebanner"] = false
                // Settings and defaults are applied before the first fetch starts. Any exception
                // is only printed, so construction still completes.
                try {
                    remoteConfig!!.setConfigSettingsAsync(configSettings)
                    remoteConfig!!.setDefaultsAsync(defaults)
                    fetchConfig()
                }catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    fun fetchConfig() {
        // Does nothing when no config instance was obtained.
        if (remoteConfig != null) {
            remoteConfig!!.fetchAndActivate().addOnCompleteListener(FetchCompleteListener(this))
        }
    }

    val mediationReward: String
        get() {
            return getStringValue("mediation_reward", defaults["mediation_reward"] as String)
        }

    val mediationInter: String
        get() {
            return getStringValue("mediation_inter", defaults["mediation_inter"] as String)
        }

    fun getStringValue(key: String, defaultValue: String): String {
        // A forced entry wins over both the remote value and the default. An entry holding ""
        // returns "", not the default.
        val forceValue = PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).contains(
            "prefFirebaseForceValue_$key"
        )
        if (forceValue) {
            return PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).getString(
                "prefFirebaseForceValue_$key",
                ""
            ) ?: defaultValue
        }
        var remoteConfigValue: String = defaultValue
        // source 0 means the value only comes from the static defaults
        if (remoteConfig != null && remoteConfig!!.getValue(key).source != 0) {
            remoteConfigValue = remoteConfig!!.getString(key)
        }

        return remoteConfigValue
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        val forceValue = PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).contains(
            "prefFirebaseForceValue_$key"
        )
        if (forceValue) {
            // Any forced text other than "true", in any case, reads as false.
            return PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).getString(
                "prefFirebaseForceValue_$key",
                ""
            )?.toBoolean() ?: defaultValue
        }
        var remoteConfigValue = defaultValue
        if (remoteConfig != null && remoteConfig!!.getValue(key).source != 0) {
            remoteConfigValue = remoteConfig!!.getBoolean(key)
        }
        return remoteConfigValue
    }

    fun getLongValue(key: String, defaultValue: Long): Long {
        val forceValue = PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).contains(
            "prefFirebaseForceValue_$key"
        )
        if (forceValue) {
            // Forced text that is not a decimal integer makes toLong throw NumberFormatException.
            return PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).getString(
                "prefFirebaseForceValue_$key",
                ""
            )?.toLong() ?: defaultValue
        }
        var remoteConfigValue = defaultValue
        if (remoteConfig != null && remoteConfig!!.getValue(key).source != 0) {
            remoteConfigValue = remoteConfig!!.getLong(key)
        }
        // Only a change from a value read earlier fires onValueChanged; the first read of a key
        // just records it.
        if (trackedValues.containsKey(key) && trackedValues.get(key) != remoteConfigValue) {
            onValueChanged(key)
        }
        trackedValues.put(key, remoteConfigValue)
        return remoteConfigValue
    }

    val adminVersionCode: Long
        get() {
            return getLongValue("admin_version_code", defaults["admin_version_code"] as Long)
        }

    fun getAdController(key: String): AdController {
        var showStr: String? = null
        var remoteConfigValue: Any?
        val forceValue = PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).contains("prefFirebaseForceValue_$key")
        if (forceValue) {
            remoteConfigValue = PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).getString("prefFirebaseForceValue_$key", "")
            if (remoteConfigValue == null) {
                remoteConfigValue = defaults[key]
            }
        } else {
            if (remoteConfig != null && remoteConfig!!.getValue(key).source != 0) {
                remoteConfigValue = remoteConfig!!.getString(key)
            } else {
                remoteConfigValue = defaults[key]
            }
        }
        if (trackedValues.containsKey(key) && trackedValues.get(key) != remoteConfigValue) {
            onValueChanged(key)
        }
        trackedValues.put(key, remoteConfigValue.toString())
        // Users within new_user_duration read the "new_user" block, all others "old_user".
        showStr = if (isNewUser) {
            "new_user"
        } else {
            "old_user"
        }
        // A null value becomes the text "null", which is not empty and fails JSON parsing below,
        // so it ends in the defaults. Example with the ugc_reward default for a new user: freq 3,
        // showAtFirstTime true, repeat true.
        if (!TextUtils.isEmpty(remoteConfigValue.toString())) {
            try {
                val result = JSONObject(remoteConfigValue.toString()).getJSONObject(showStr)
                val adController = AdController()
                adController.freq = result.getLong("freq")
                adController.showAtFirstTime = result.getBoolean("show_at_first_time")
                adController.repeat = result.getBoolean("repeat")
                return adController
            } catch (exception: Exception) {
                getInstance().reportNonFatalException(exception)
            }
            // The forced or remote value was not valid JSON or lacked a field. Retry with the
            // local default, then fall back to AdController().
            remoteConfigValue = defaults[key]
            if (!TextUtils.isEmpty(remoteConfigValue.toString())) {
                try {
                    val result = JSONObject(remoteConfigValue.toString()).getJSONObject(showStr)
                    val adController = AdController()
                    adController.freq = result.getLong("freq")
                    adController.showAtFirstTime = result.getBoolean("show_at_first_time")
                    adController.repeat = result.getBoolean("repeat")
                    return adController
                } catch (ex: Exception) {
                    getInstance().reportNonFatalException(ex)
                }
            }
        }
        return AdController()
    }

    val activeUserDefaultTaskListKey: String
        get() = getStringValue(
            "active_user_default_task_list_key",
            defaults["active_user_default_task_list_key"] as String
        )

    /**
     * 获取默认key的发送顺序，fb/google优先
     */
    val defaultTaskListKeyPriorityList: List<String>
        get() {
            var jsonValue: String

            val isAdwordsOrCampaign = AdNetworkInfo.getInstallChannel()
            val isAdwordsChannel = !TextUtils.isEmpty(isAdwordsOrCampaign) && (
                    isAdwordsOrCampaign == "adsplayload"|| isAdwordsOrCampaign == "google_ad_words")

            // Checks run in this order: ad-words channels, Facebook user, tiktok, unity, applovin,
            // mintegral, snap, Google user. The first match picks the JSON key, otherwise
            // "default".
            var campaignId = if (isAdwordsChannel) "google" else if (AdNetworkInfo.isFacebookUser()) "fb" else (if (AdNetworkInfo.getInstallChannel() == "tik_tok_ads") "tiktok" else (if (AdNetworkInfo.getInstallChannel() == "unity_ads") "unity" else (if (AdNetworkInfo.getInstallChannel() == "applovin") "applovin" else (if (AdNetworkInfo.getInstallChannel() == "mintegral") "mintegral" else (if (AdNetworkInfo.getInstallChannel() == "snap") "snap" else (if (AdNetworkInfo.isGoogleUser()) "google" else "default"))))))
            jsonValue = getStringValue(
                "default_task_list_key_priority_json",
                defaults["default_task_list_key_priority_json"] as String
            )
            // An empty config yields an empty list, and the Facebook key is skipped too.
            if (jsonValue.isEmpty()) {
                return emptyList()
            }

            try {
                val taskListKeyPriorityList = mutableListOf<String>()
                val defaultTaskListKeyPriorityJson = JSONObject(jsonValue);
                // Facebook users get their stored fb_list_key first, ahead of the campaign list.
                if (AdNetworkInfo.isFacebookUser()) {
                    val appContext = AppContextHolder.contextRef?.get()
                        ?: ActivityContextProvider.getContext()
                        ?: PaintingApplication.instance!!
                    val fbListKey = PrefsExtensions.wrap(appContext.applicationContext.getSharedPreferences("misc_prefs",
                                Context.MODE_PRIVATE))
                        .getString("fb_list_key", "")
                    if (!fbListKey.isNullOrEmpty()) {
                        taskListKeyPriorityList.add(fbListKey)
                    }
                }
                // A Google user whose channel key is absent from the JSON falls back to the
                // "google" list.
                if (!defaultTaskListKeyPriorityJson.has(campaignId) && AdNetworkInfo.isGoogleUser()) {
                    campaignId = "google"
                }
                //gads用户走特殊逻辑
                if (campaignId == "google" && defaultTaskListKeyPriorityJson.has("google_campaign")) {
                    val googleCampaignConfig = defaultTaskListKeyPriorityJson.get("google_campaign") as JSONArray
                    for (i in 0 until googleCampaignConfig.length()) {
                        val item = googleCampaignConfig.getJSONObject(i)
                        // Shadows the outer campaignId; the lookup after this loop still uses the
                        // outer one.
                        val campaignId = if (item.has("id")) item.getString("id") else ""
                        val key = if (item.has("key")) item.getString("key") else ""

                        val currentCampaignId = HighlightPatternPrefs.getString("pref_install_campaign")//安装后获取到的campaignId
                        // Substring match against the campaign stored after install, so an item
                        // with an empty or missing id matches any stored campaign. Only the first
                        // match with a non-empty key is added.
                        if (currentCampaignId != null && currentCampaignId.contains(campaignId)) {
                            if (key.isNotEmpty()) {
                                taskListKeyPriorityList.add(key)
                                EventTracker.logEvent("GoogleCampaign_Add", Bundle().apply {
                                    putString("campaign_id", campaignId)
                                    putString("key", key)
                                    putString("info", campaignId)
                                    putString("info2", key)
                                })
                                break
                            }
                        }
                    }
                }

                // A missing or non-array entry for campaignId throws here, and the catch then
                // drops everything collected so far (the Facebook key and the campaign key
                // included) and returns an empty list.
                val googleCampaignList = defaultTaskListKeyPriorityJson.get(campaignId) as JSONArray
                for (i in 0 until googleCampaignList.length()) {
                    val key: String = googleCampaignList.getString(i)
                    taskListKeyPriorityList.add(key)
                }
                return taskListKeyPriorityList
            } catch (e: Exception) {
                val runtimeException = RuntimeException("getDefaultTaskListKeyPriorityList " + e.message)
                getInstance().reportNonFatalException(runtimeException)
            }

            return emptyList()
        }

    val isRateUsDialogEnabled: Boolean
        get() = getBooleanValue(
            "enable_rate_us_dialog",
            defaults["enable_rate_us_dialog"] as Boolean
        )

    val isNewUser: Boolean get() {
        val new_user_duration = defaults["new_user_duration"] as Long
        val installTime = PaintingApplication.installTime
        val now = System.currentTimeMillis()
        // Fractional hours since install. Example: installed 30 h ago with the 24 h default gives
        // 24 > 30, which is false, so the user counts as old.
        val t = (now - installTime) / 3600000.0//ms to hours
        return getLongValue("new_user_duration", new_user_duration) > t
    }

    val categoryListAdBanner: ListBannerConfig?
        get() {
            var value = getStringValue(
                "categorylist_nativebanner",
                defaults["categorylist_nativebanner"] as String
            )
            try {
                // Gson returns null for an empty string. The "{}" default gives a config holding
                // only field defaults.
                return Gson().fromJson(value, ListBannerConfig::class.java)
            } catch (ex: Exception) {
                val runtimeException = RuntimeException("getCategoryListAdBanner " + ex.message)
                getInstance().reportNonFatalException(runtimeException)
            }

            return null
        }

    val recommendListAdBanner: ListBannerConfig?
        get() {
            var value = getStringValue(
                "recommendlist_nativebanner",
                defaults["recommendlist_nativebanner"] as String
            )
            try {
                return Gson().fromJson(value, ListBannerConfig::class.java)
            } catch (ex: Exception) {
                val runtimeException = RuntimeException("getRecommendListAdBanner " + ex.message)
                getInstance().reportNonFatalException(runtimeException)
            }
            return null
        }

    val doubleHintsShowProcess: Long
        get() = getLongValue(
            "double_hints_show_process",
            defaults["double_hints_show_process"] as Long
        )

    val halloweenActivityEndTime: String
        get() = getStringValue(
            "halloween_activity_end_time",
            defaults["halloween_activity_end_time"] as String
        )

    val isUnlockAdAbTest: Boolean
        get() {
            // An empty value falls back to the default. Only "inter", in any case, turns this on,
            // so the "reward" default gives false.
            return getStringValue("unlock_ad_abtest", defaults["unlock_ad_abtest"] as String)
                .takeIf { it.isNotEmpty() }
                ?.let { value -> "inter".equals(value, ignoreCase = true) }
                ?: "inter".equals(defaults["unlock_ad_abtest"] as String, ignoreCase = true)
        }

    /**
     * 新用户不进行unlock ad reward test
     */
    val isUnlockAdRewardTestEnabled: Boolean
        get() {
            if (isNewUser) return false
            return getBooleanValue(
                ("users_enable_unlock_ad_reward_test"),
                defaults["users_enable_unlock_ad_reward_test"] as Boolean
            )
        }

    val splashAdType: String
        get() = getStringValue("splash_ad_type", defaults["splash_ad_type"] as String)

    private fun reportNonFatalException(throwable: Throwable) {
        var reportRatio = getLongValue(
            "non_fatal_report_ratio",
            defaults["non_fatal_report_ratio"] as Long
        )
        // Zero or negative ratios are treated as 100, so everything is reported.
        if (reportRatio <= 0) {
            reportRatio = 100
        }
        // nextInt(0, 100) yields 0..99. A ratio of 30 reports about 30 of every 100 exceptions,
        // and 100 or more reports every one.
        if (reportRatio.toInt() > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    companion object {
        private var instance: FirebaseRemoteConfigManager? = null

        /**
         * Created lazily on the first call. The constructor runs init, which starts a fetch.
         */
        fun getInstance(): FirebaseRemoteConfigManager {
            if (instance == null) {
                instance = FirebaseRemoteConfigManager()
            }
            return instance!!
        }

        private var contextRef: WeakReference<Context>? = null

        /**
         * Prefers the context given to initWithContext, held weakly. Otherwise it uses the same
         * fallbacks as init.
         */
        private val context: Context
            get() = contextRef?.get()
                ?: AppContextHolder.contextRef?.get()
                ?: ActivityContextProvider.getContext()
                ?: PaintingApplication.instance!!

        /**
         * Keeps only the application context, and a null argument leaves any earlier one in place.
         * Calling this before the first getInstance lets init use it.
         */
        fun initWithContext(context: Context?): FirebaseRemoteConfigManager {
            if (context != null) {
                contextRef = WeakReference(context.applicationContext)
            }
            return getInstance()
        }

        /**
         * Finish ads: freq 0 for new users, 2 for old users.
         */
        private var defaultFinishAdJson = "{" +
                "  \"new_user\": {" +
                "    \"freq\": 0," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }," +
                "  \"old_user\": {" +
                "    \"freq\": 2," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }" +
                "}"
        private var defaultFinishPartAdJson = "{" +
                "  \"new_user\": {" +
                "    \"freq\": 0," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }," +
                "  \"old_user\": {" +
                "    \"freq\": 0," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }" +
                "}"
        private var defaultGamePreviewAdJson = "{" +
                "  \"new_user\": {" +
                "    \"freq\": 0," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }," +
                "  \"old_user\": {" +
                "    \"freq\": 0," +
                "    \"show_at_first_time\": false," +
                "    \"repeat\": true" +
                "  }" +
                "}"

        private val mediationBannerJson = "{" +
                "\"effect\":{" +
                "\"heartbeat\":0," +
                "\"flash\":false," +
                "\"btn_shape\":\"rect\"," +
                "\"btn_color\":\"#FFDB5134\"," +
                "\"btn_radius\":18," +
                "\"bg_color\":\"#FFFFF6F5\"," +
                "\"title_color\":\"#FFDB5134\"," +
                "\"desc_color\":\"#FFDB5134\"," +
                "\"border_color\":\"#FFD9D9D9\"," +
                "\"version\":3" +
                "}," +
                "\"ads\":[" +
                "{" +
                "\"type\":\"admob_native_ad\"," +
                "\"id\":\"ca-app-pub-0000000000000000/0000000001\"" +
                "}," +
                "{" +
                "\"type\":\"admob_banner_ad\"," +
                "\"id\":\"ca-app-pub-0000000000000000/0000000002\"" +
                "}," +
                "{" +
                "\"type\":\"admob_native_ad\"," +
                "\"id\":\"ca-app-pub-0000000000000000/0000000003\"" +
                "}," +
                "{" +
                "\"type\":\"admob_native_ad\"," +
                "\"id\":\"ca-app-pub-0000000000000000/0000000004\"" +
                "}" +
                "]" +
                "}"

        private val mediationGalleryBannerJson = ""

        private val halloweenActivitiesJson = HalloweenActivityInterval.defaultHalloweenActivityIntervalJsonString
    }
}
