/*
 * Device identity part of a save game: this device's instance id plus a millisecond timestamp.
 * Whenever data is merged or read locally, both fields are overwritten with the current device id
 * and System.currentTimeMillis(). applyToLocal writes nothing back, so this part only records
 * which device last wrote the save.
 */
package com.norsalix.art.model;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.InstanceIdHelper;

@JsonObject
public final class SaveGameDeviceInfo extends SaveGameBaseData {
	public static final Companion Companion = new Companion(null);
	@JsonField(name = "instance_id")
	private String instanceId;
	@JsonField(name = "timestamp")
	private Long timestamp;

	public SaveGameDeviceInfo(String instanceId, Long timestamp) {
		this.instanceId = instanceId;
		this.timestamp = timestamp;
	}

	public final String getInstanceId() {
		return this.instanceId;
	}

	public final Long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public void mergeLocalData(Context context, boolean useLocal, boolean addLocal) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.instanceId = InstanceIdHelper.INSTANCE.getInstanceId(context);
		this.timestamp = Long.valueOf(System.currentTimeMillis());
	}

	public final void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public final void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public SaveGameDeviceInfo(String instanceId, Long timestamp, int mask, DefaultConstructorMarker marker) {
		// Bit 1 replaces instanceId with an empty string and bit 2 replaces timestamp with 0.
		this((mask & 1) != 0 ? "" : instanceId, (mask & 2) != 0 ? Long.valueOf(0L) : timestamp);
	}

	public SaveGameDeviceInfo() {
		// Mask 3 takes both defaults, so the no-argument instance starts as an empty id with
		// timestamp 0L rather than nulls.
		this(null, null, 3, null);
	}

	public static final class Companion {

		private Companion() {
		}

		@WorkerThread
		public final SaveGameDeviceInfo getLocalData(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			InstanceIdHelper instanceIdHelper = InstanceIdHelper.INSTANCE;
			String instanceId = instanceIdHelper.getInstanceId(context);

			return new SaveGameDeviceInfo(instanceId, Long.valueOf(System.currentTimeMillis()));
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	@Override
	public void applyToLocal(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
	}
}
