/*
 * Diamond balance part of a save game, with type and offset fields carried through JSON.
 * getLocalData and mergeLocalData read the count from the "misc_prefs" preferences under
 * "prefDiamondCount", with 10 when it is absent. applyToLocal writes the chosen count through
 * HighlightPatternPrefs, and clearLocalData resets the stored count to 10.
 */
package com.norsalix.art.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DiamondRepository;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.HighlightPatternPrefs;

@JsonObject
public final class SaveGameDiamondData extends SaveGameBaseData {
	public static final Companion Companion = new Companion(null);
	@JsonField(name = "diamond_count")
	private int diamondCount;
	@JsonField(name = "offset")
	private long offset;
	@JsonField(name = "type")
	private long type;

	public SaveGameDiamondData(int diamondCount, long type, long offset) {
		this.diamondCount = diamondCount;
		this.type = type;
		this.offset = offset;
	}

	@Override
	public void applyToLocal(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		HighlightPatternPrefs highlightPatternPrefs = HighlightPatternPrefs.INSTANCE;
		// The write is skipped when the stored value already equals the count.
		int i = highlightPatternPrefs.getInt(context, "prefDiamondCount");
		if (i != this.diamondCount) {
			highlightPatternPrefs.putInt(context, "prefDiamondCount", this.diamondCount);
		}
	}

	public final int getDiamondCount() {
		return this.diamondCount;
	}

	public final long getOffset() {
		return this.offset;
	}

	public final long getType() {
		return this.type;
	}

	@Override
	public void mergeLocalData(Context context, boolean useLocal, boolean addLocal) {
		Intrinsics.checkNotNullParameter(context, "context");
		DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
		SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
				.getSharedPreferences("misc_prefs", 0));
		Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
		int localDiamond = preferences.getInt("prefDiamondCount", 10);
		if (useLocal) {
			this.diamondCount = localDiamond;
		} else if (addLocal) {
			// Only the diamonds above the initial 10 are added
			this.diamondCount += localDiamond - 10 >= 0 ? localDiamond - 10 : 0;
		}
	}

	public final void setDiamondCount(int diamondCount) {
		this.diamondCount = diamondCount;
	}

	public final void setOffset(long offset) {
		this.offset = offset;
	}

	public final void setType(long type) {
		this.type = type;
	}

	public SaveGameDiamondData(int diamondCount, long type, long offset, int mask, DefaultConstructorMarker marker) {
		// Bits 1, 2 and 4 give defaults of count 10, type 1 and offset 0.
		this((mask & 1) != 0 ? 10 : diamondCount, (mask & 2) != 0 ? 1L : type, (mask & 4) != 0 ? 0L : offset);
	}

	public SaveGameDiamondData() {
		// Mask 7 takes all defaults: count 10, type 1, offset 0.
		this(0, 0, 0L, 7, null);
	}

	public static final class Companion {

		private Companion() {
		}

		@WorkerThread
		public final SaveGameDiamondData getLocalData(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
			SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
					.getSharedPreferences("misc_prefs", 0));
			Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
			int localDiamond = preferences.getInt("prefDiamondCount", 10);
			// Mask 6 keeps the read count and defaults type to 1 and offset to 0.
			return new SaveGameDiamondData(localDiamond, 0, 0, 6, null);
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		@WorkerThread
		public final void clearLocalData(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
			// Below API 26, PrefsHelper writes the value. Otherwise the context's "misc_prefs" are
			// edited with an asynchronous apply(). Both set the count back to the starting 10.
			if (Build.VERSION.SDK_INT < 26) {
				PrefsHelper.putInt(PrefsHelper.getPreferences("misc_prefs"), "prefDiamondCount", 10);
			} else {
				SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
						.getSharedPreferences("misc_prefs", 0));
				Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
				preferences.edit().putInt("prefDiamondCount", 10).apply();
			}

		}
	}
}
