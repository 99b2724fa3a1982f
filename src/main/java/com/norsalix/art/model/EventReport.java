package com.norsalix.art.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.FieldAlias;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The counter report uploaded to the server: who sends it (uid, package, country, channel, app
 * version) and, per task id, how often the task was viewed and clicked since the last successful
 * upload.
 */
@JsonObject
public final class EventReport {

	@JsonField(name = {"uid"})
	private String uid;

	@FieldAlias("package_name")
	@JsonField(name = {"package_name"})
	private String packageName;

	@JsonField(name = {"country"})
	private String country;

	@JsonField(name = {"channel"})
	private String channel;

	@JsonField(name = {"version"})
	private int version;

	@JsonField(name = {"events"})
	private Map<String, ReportEventItem> events;

	public EventReport(String uid, String packageName, String country, String channel, int version, Map<String, ReportEventItem> events) {
		this.uid = uid;
		this.packageName = packageName;
		this.country = country;
		this.channel = channel;
		this.version = version;
		this.events = events;
	}

	/**
	 * Each set bit of mask replaces its argument with the default: bit 1 uid, 2 packageName,
	 * 4 country and 8 channel with "", 16 version with 0, 32 events with a new empty map.
	 */
	public EventReport(String uid, String packageName, String country, String channel, int version, Map<String, ReportEventItem> events, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? "" : uid,
				(mask & 2) != 0 ? "" : packageName,
				(mask & 4) != 0 ? "" : country,
				(mask & 8) != 0 ? "" : channel,
				(mask & 16) != 0 ? 0 : version,
				(mask & 32) != 0 ? new LinkedHashMap<>() : events);
	}

	public EventReport() {
		this(null, null, null, null, 0, null, 63, null);
	}

	public final String getUid() {
		return this.uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getCountry() {
		return this.country;
	}

	public final void setCountry(String country) {
		this.country = country;
	}

	public final String getChannel() {
		return this.channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final int getVersion() {
		return this.version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final Map<String, ReportEventItem> getEvents() {
		return this.events;
	}

	/**
	 * A null map is stored as an empty one, so getEvents never returns null.
	 */
	public final void setEvents(Map<String, ReportEventItem> events) {
		this.events = events == null ? new LinkedHashMap<>() : events;
	}

	/**
	 * Drops every counter. The sender fields stay.
	 */
	public final void clear() {
		this.events.clear();
	}

	@Override
	public String toString() {
		return "EventReport(uid=" + uid + ", packageName=" + packageName + ", country=" + country + ", channel=" + channel + ", version=" + version + ", events=" + events + ')';
	}
}
