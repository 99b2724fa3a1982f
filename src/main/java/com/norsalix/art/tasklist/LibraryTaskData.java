/*
 * Describes one task-list entry as read from JSON: an id, a localized Name, a list of channel
 * tags, an achievement and a preview image. resolveKey chooses the key the entry is loaded under,
 * and it swaps in the first remote-config channel key when the channel tags and either the stored
 * install channel or a stored preference call for it. matchesInstallChannel maps an install
 * channel to a tag and checks it against the same list. Three fixed instances come from
 * TaskDataFactory.
 */
package com.norsalix.art.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.ActivityContextProvider;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.FieldAlias;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import kotlin.reflect.KProperty;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

@JsonObject
public final class LibraryTaskData {

	public static final Companion Companion = new Companion(null);
	/**
	 * Each of these wraps a TaskDataFactory producer for one fixed entry.
	 */
	public static final LazyValue<LibraryTaskData> minionsTaskData = IoUtils.lazy(TaskDataFactory.MINIONS);
	public static final LazyValue<LibraryTaskData> testTaskData =
			IoUtils.lazy(TaskDataFactory.TEST);
	public static final LazyValue<LibraryTaskData> testDevServerTaskData =
			IoUtils.lazy(TaskDataFactory.TEST_DEV_SERVER);
	@FieldAlias("id")
	@JsonField(name = {"id"})
	private String id;
	@FieldAlias("name")
	@JsonField(name = {"name"})
	private Name name;
	@FieldAlias("channel")
	@JsonField(name = {"channel"})
	private List<String> channelList;
	@FieldAlias("achievement")
	@JsonField(name = {"achievement"})
	private String achievement;
	@FieldAlias("imgPreview")
	@JsonField(name = {"imgPreview"})
	private String imgPreview;

	public final String getAchievement () {
		return this.achievement;
	}

	public final List<String> getChannelList () {
		return this.channelList;
	}

	public final String getId () {
		return this.id;
	}

	public final String getImgPreview () {
		return this.imgPreview;
	}

	/**
	 * Returns id unless isOrganic is true and either the stored install channel is one of the nine
	 * listed channels or misc_prefs holds fb_list_key. In those cases it returns the first
	 * remote-config channel key, and it still falls back to id when that list is empty. For
	 * example, channels ["organic","fb"] with install channel "snap" give the first remote key.
	 */
	public final String resolveKey () {
		List<String> list;
		boolean isOrganic = isOrganic ();
		if (isOrganic) {
			String install_channel = HighlightPatternPrefs.INSTANCE.getString ("pref_install_channel");
			if ((!TextUtils.isEmpty (install_channel) && (Intrinsics.areEqual (install_channel, "fb") ||
														  Intrinsics.areEqual (install_channel, "adsplayload") ||
														  Intrinsics.areEqual (install_channel, "google_ad_words") ||
														  Intrinsics.areEqual (install_channel, "tik_tok_ads") ||
														  Intrinsics.areEqual (install_channel, "applovin") ||
														  Intrinsics.areEqual (install_channel, "unity_ads") ||
														  Intrinsics.areEqual (install_channel, "snap") ||
														  Intrinsics.areEqual (install_channel, "twitter") ||
														  Intrinsics.areEqual (install_channel, "mintegral")))) {
				list = FirebaseRemoteConfigManager.Companion.getInstance (
						).getChannelTaskListKeys ();
				return !list.isEmpty () ? list.get (0) : this.id;
			}
			// Prefer the current activity, then the held application context, then the application itself.
			WeakReference<Context> activityReference = ActivityContextProvider.activityReference;
			Context context = activityReference == null ? null : activityReference.get ();
			if (context == null) {
				context = AppContextHolder.getContext ();
			}
			if (context == null) {
				context = PaintingApplication.instance;
			}
			// The preference file is opened from the application context of whichever context was
			// found above.
			SharedPreferences preferences = PrefsExtensions.wrap (
					context.getApplicationContext ().getSharedPreferences ("misc_prefs", Context.MODE_PRIVATE));
			if (preferences.contains ("fb_list_key")) {
				list = FirebaseRemoteConfigManager.Companion.getInstance (
				).getChannelTaskListKeys ();
				return !list.isEmpty () ? list.get (0) : this.id;
			}
		}
		return this.id;
	}

	public final Name getName () {
		return this.name;
	}

	public final String getLocalizedName (String language) {
		Intrinsics.e (language, "language");
		Name name = this.name;
		return name == null ? "" : name.getLocalized (language);
	}

	/**
	 * True only when the list is non-null and holds at least one entry other than "organic":
	 * ["organic"], [] and null all give false, while ["organic","fb"] gives true.
	 */
	public final boolean isOrganic () {
		List<String> list = this.channelList;
		boolean z = false;
		if (list == null) {
			return false;
		}
		if (!list.isEmpty ()) {
			for (String str : list) {
				if (!Intrinsics.areEqual (str, "organic")) {
					z = true;
					break;
				}
			}
		}
		return z;
	}

	/**
	 * Returns true without looking at the argument when there is no channel list or isOrganic is
	 * false. Otherwise it maps the install channel to a tag and looks that tag up in the list.
	 * "google_ad_words" and "adsplayload" both become "google", "fb" becomes "facebook",
	 * "applovin" keeps the initial "applovin", and null or any unlisted channel becomes "organic".
	 * So channels ["organic","google"] match "adsplayload" but not "fb".
	 */
	public final boolean matchesInstallChannel (String installChannel) {
		List<String> list = this.channelList;
		if (list == null || !isOrganic ()) {
			return true;
		}
		String str = "applovin";
		if (installChannel != null) {
			switch (installChannel) {
				case "google_ad_words":
					str = "google";
					break;
				case "fb":
					str = "facebook";
					break;
				case "snap":
					str = "snap";
					break;
				case "tik_tok_ads":
					str = "tiktok";
					break;
				case "adsplayload":
					str = "google";
					break;
				case "mintegral":
					str = "mintegral";
					break;
				case "applovin":
					break;
				case "unity_ads":
					str = "unity";
					break;
				case "twitter":
					str = "twitter";
					break;
				default:
					str = "organic";
					break;
			}
			return list.contains (str);
		}
		str = "organic";
		return list.contains (str);
	}

	public final void setAchievement (String str) {
		this.achievement = str;
	}

	public final void setChannelList (List<String> list) {
		this.channelList = list;
	}

	public final void setId (String str) {
		this.id = str;
	}

	public final void setImgPreview (String str) {
		this.imgPreview = str;
	}

	public final void setName (Name name) {
		this.name = name;
	}

	public String toString () {
		// Builds the key through resolveKey, so printing an instance reads preferences and remote
		// config, and it shows the name in the default locale's language.
		StringBuilder builder = ParseUtils.newStringBuilder ("LibraryTaskData(key=").append (resolveKey ()).append (", name=");
		Name name = this.name;
		String localizedName = name == null ? null : name.getLocalized (Locale.getDefault ().getLanguage ());
		return builder.append (localizedName).append (", channelList=").append (this.channelList)
				.append (", achievement=").append (this.achievement)
				.append (", imgPreview=").append (this.imgPreview).append (')').toString ();
	}

	public LibraryTaskData () {
		// Mask 31 sets bits 1 and 2, so id and name start null.
		this (null, null, null, null, null, 31);
	}

	/**
	 * Equality covers all five fields, matching hashCode below.
	 */
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LibraryTaskData)) {
			return false;
		}
		LibraryTaskData libraryTaskData = (LibraryTaskData) obj;
		return Intrinsics.areEqual (this.id, libraryTaskData.id) && Intrinsics.areEqual (this.name, libraryTaskData.name) && Intrinsics.areEqual (this.channelList, libraryTaskData.channelList) && Intrinsics.areEqual (this.achievement, libraryTaskData.achievement) && Intrinsics.areEqual (this.imgPreview, libraryTaskData.imgPreview);
	}

	public int hashCode () {
		String str = this.id;
		int i = 0;
		// Combines the five field hashes from left to right with multiplier 31, counting a null
		// field as 0.
		int hashCode = (str == null ? 0 : str.hashCode ()) * 31;
		Name name = this.name;
		int hashCode2 = (hashCode + (name == null ? 0 : name.hashCode ())) * 31;
		List<String> list = this.channelList;
		int hashCode3 = (hashCode2 + (list == null ? 0 : list.hashCode ())) * 31;
		String str2 = this.achievement;
		int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode ())) * 31;
		String str3 = this.imgPreview;
		if (str3 != null) {
			i = str3.hashCode ();
		}
		return hashCode4 + i;
	}

	/**
	 * Bit 1 of mask forces id to null and bit 2 forces name to null. The other three fields are
	 * always null here, whatever is passed. TaskDataFactory passes 28, which has neither bit set
	 * (28 = 4 + 8 + 16), so its id and name are kept.
	 */
	public LibraryTaskData (String id, Name name, List channelList, String achievement, String imgPreview, int mask) {
		this.id = (mask & 1) != 0 ? null : id;
		this.name = (mask & 2) != 0 ? null : name;
		this.channelList = null;
		this.achievement = null;
		this.imgPreview = null;
	}

	public static final class Companion {

		/**
		 * Holds property references named minionsTaskList, testTaskList and testDevServerTaskList,
		 * built once when Companion is first loaded.
		 */
		public static final KProperty<Object>[] properties;

		static {
			KProperty[] propertyReferenceArr = new KProperty[3];
			propertyReferenceArr[0] = new PropertyReference1Impl (Reflection.getOrCreateKotlinClass (Companion.class), "minionsTaskList", "getMinionsTaskList()Lcom/norsalix/art/tasklist/LibraryTaskData;");
			propertyReferenceArr[1] = new PropertyReference1Impl (Reflection.getOrCreateKotlinClass (Companion.class), "testTaskList", "getTestTaskList()Lcom/norsalix/art/tasklist/LibraryTaskData;");
			propertyReferenceArr[2] = new PropertyReference1Impl (Reflection.getOrCreateKotlinClass (Companion.class), "testDevServerTaskList", "getTestDevServerTaskList()Lcom/norsalix/art/tasklist/LibraryTaskData;");
			properties = propertyReferenceArr;
		}

		public Companion () {
		}

		public Companion (DefaultConstructorMarker defaultConstructorMarker) {
		}
	}
}
