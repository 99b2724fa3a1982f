/*
 * Decides, for each ad location, whether an ad may be shown now. It compares a skip counter kept
 * in HighlightPatternPrefs with a frequency read from remote config or fixed in code. shouldShowAd
 * reads the counter and, when asked, advances it. Callers reset it with recordAdShown once an ad
 * is shown, or overwrite every counter at once through setAllAdSkipTimes. getPrefKey gives the
 * preference key all three methods share, so a location it does not know is never counted.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

public final class AdShowPolicy {
    public static final AdShowPolicy INSTANCE = new AdShowPolicy();

    /**
     * Every entry here has a key in getPrefKey, so the null check in setAllAdSkipTimes never skips
     * one of these.
     */
    public static final String[] AD_LOCATIONS = {"ad_splash", "ad_theme", "ad_new_card", "ad_special_card", "ad_daily_card", "ad_finish_detail", "ad_exit_detail", "ad_continue", "ad_my_work_continue", "ad_preview", "ad_hint", "ad_coin_bonus", "ad_half_progress", "ad_finish_section", "ad_unlock_ugc", "ad_unlock_inter", "ad_unlock_anim"};
  
    /**
     * Maps a location to its skip-counter key. Any string outside AD_LOCATIONS gives null.
     */
    public static String getPrefKey(String adLocation) {
      switch (adLocation) {
      case "ad_splash":
        return "prefAdSkipTimesSplash";
      case "ad_theme":
        return "prefAdSkipTimesTheme";
      case "ad_new_card":
        return "prefAdSkipTimesNewCard";
      case "ad_special_card":
        return "prefAdSkipTimesSpecialCard";
      case "ad_daily_card":
        return "prefAdSkipTimesDailyCard";
      case "ad_finish_detail":
        return "prefAdSkipTimesFinishDetail";
      case "ad_exit_detail":
        return "prefAdSkipTimesExitDetail";
      case "ad_continue":
        return "prefAdSkipTimesContinue";
      case "ad_my_work_continue":
        return "prefAdSkipTimesMyWorkContinue";
      case "ad_preview":
        return "prefAdSkipTimesPreview";
      case "ad_hint":
        return "prefAdSkipTimesHint";
      case "ad_coin_bonus":
        return "prefAdSkipTimesCoinBonus";
      case "ad_half_progress":
        return "prefAdSkipTimesHalfProgress";
      case "ad_finish_section":
        return "prefAdSkipTimesFinishSection";
      case "ad_unlock_ugc":
        return "prefAdSkipTimesUnlockUgc";
      case "ad_unlock_inter":
        return "prefAdSkipTimesUnlockInter";
      case "ad_unlock_anim":
        return "prefAdSkipTimesUnlockAnim";
      default:
        return null;
      }
    }
  
    /**
     * Returns whether an ad may be shown at the given location. When it may not and
     * {@code delta} is set, the skipped showing is counted.
     */
    public static boolean shouldShowAd(String adLocation, boolean delta, Context context) {
      // An ad is shown once every n requests; 0 disables the location.
      int numberOfSkippedAds;
  
  
      // Most frequencies come from remote config. The long is narrowed by an int cast, so values
      // beyond int range keep only their low 32 bits. A null location throws NullPointerException
      // from the string switch.
      switch (adLocation) {
      case "ad_splash":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_splash_inter").asLong();
        break;
      case "ad_theme":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_theme_inter").asLong();
        break;
      case "ad_new_card":
        FirebaseRemoteConfigManager.Companion.getInstance();
        // Fixed at 0, so shouldShowAd refuses this location on every call; ad_daily_card below is
        // the same.
        numberOfSkippedAds = 0;
        break;
      case "ad_special_card":
        // This shares its remote key with ad_unlock_inter, but each location keeps its own
        // counter.
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_unlock_reward").asLong();
        break;
      case "ad_daily_card":
        FirebaseRemoteConfigManager.Companion.getInstance();
        numberOfSkippedAds = 0;
        break;
      case "ad_finish_detail":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_finish_inter").asLong();
        break;
      case "ad_exit_detail":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_exit_inter").asLong();
        break;
      case "ad_continue":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_continue_inter").asLong();
        break;
      case "ad_my_work_continue":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_mywork_continue_inter").asLong();
        break;
      case "ad_preview":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_gamepreview_inter").asLong();
        break;
      case "ad_hint":
        FirebaseRemoteConfigManager.Companion.getInstance();
        // With a frequency of 1 and a counter of 0 or more, timesSkipped is at least 1, so the ad
        // is allowed. Unknown locations also get 1 but return at the null key check.
        numberOfSkippedAds = 1;
        break;
      case "ad_coin_bonus":
        FirebaseRemoteConfigManager.Companion.getInstance();
        numberOfSkippedAds = 1;
        break;
      case "ad_half_progress":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_halfprogress_exit_inter").asLong();
        break;
      case "ad_finish_section":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_finishpart_inter").asLong();
        break;
      case "ad_unlock_ugc":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_ugc_reward").asLong();
        break;
      case "ad_unlock_inter":
        numberOfSkippedAds = (int) FirebaseRemoteConfigManager.Companion.getInstance().getRemoteValue("show_ad_every_n_times_unlock_reward").asLong();
        break;
      case "ad_unlock_anim":
        numberOfSkippedAds = 1;
        break;
      default:
        numberOfSkippedAds = 1;
        break;
      }
  
      // This returns before touching prefs, so a disabled location's counter stays unchanged.
      if (numberOfSkippedAds == 0) {
        return false;
      } else {
        String key = getPrefKey(adLocation);
        // Only strings outside AD_LOCATIONS reach here; they are always allowed and never counted.
        if (key == null) {
          return true;
        }
  
        // A location with no stored counter is allowed at once, so the very first request shows an
        // ad. Skipping starts only once a counter has been stored under the key.
        if (HighlightPatternPrefs.INSTANCE.contains(context, key)) {
          // Example with a frequency of 3 after a reset to 0: stored 0 gives 1 < 3, refused;
          // stored 1 gives 2, refused; stored 2 gives 3, allowed. So one request in three is
          // allowed, as long as delta is true on the refused calls.
          int timesSkipped = HighlightPatternPrefs.INSTANCE.getInt(context, key, 0) + 1;
          if (timesSkipped < numberOfSkippedAds) {
            // With delta false the call only peeks, so repeated queries give the same answer.
            if (delta) {
              HighlightPatternPrefs.INSTANCE.putInt(context, key, timesSkipped);
            }
            return false;
          }
        }
  
        // Allowing leaves the counter as it is. Until recordAdShown resets it, a counter at n-1
        // keeps every later request allowed.
        return true;
      }
    }
  
    /**
     * Writes 0 under the location's key, restarting its skip cycle; strings without a key are
     * ignored.
     */
    public static void recordAdShown(String adLocation) {
      String key = getPrefKey(adLocation);
      if (key != null) {
        HighlightPatternPrefs.INSTANCE.setInt(key, 0);
      }
    }
  
    /**
     * Writes the same count to every location's counter. A value of n-1 or more lets the next
     * request at a location with frequency n be allowed, while 0 restarts every cycle.
     */
    public static void setAllAdSkipTimes(int timesSkipped) {
      for (String adLocation : AD_LOCATIONS) {
        String key = getPrefKey(adLocation);
        if (key != null) {
          HighlightPatternPrefs.INSTANCE.setInt(key, timesSkipped);
        }
      }
    }
  }
