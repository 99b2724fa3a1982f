/*
 * Achievement part of a save game, stored as a list of AchievementInfo rows from the app database.
 * getLocalData reads every local row into a new instance. mergeLocalData folds local rows into the
 * remote list, and applyToLocal inserts the result back into the database. Both database-touching
 * methods are marked @WorkerThread.
 */
package com.norsalix.art.model;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.CollectionsKt;
import com.norsalix.art.database.entity.AchievementInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@JsonObject
public final class SaveGameAchievementData extends SaveGameBaseData {
	public static final Companion Companion = new Companion(null);
	@JsonField(name = "achievements")
	private ArrayList<AchievementInfo> achievements;

	public SaveGameAchievementData(ArrayList<AchievementInfo> arrayList) {
		this.achievements = arrayList;
	}

	/**
	 * An empty or null list writes nothing, so applying a remote save never clears local rows.
	 */
	@Override
	@WorkerThread
	public void applyToLocal(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		ArrayList<AchievementInfo> arrayList = this.achievements;
		if (!(arrayList == null || arrayList.isEmpty())) {
			com.norsalix.art.database.PaintingDataBase.Companion.getInstance()
					.achievementInfoDao()
					.insertAll(arrayList);
		}
	}

	public final ArrayList<AchievementInfo> getAchievements() {
		return this.achievements;
	}

	/**
	 * Merges local achievements into this (remote) list by id. useLocal and addLocal are not
	 * consulted.
	 */
	@Override
	@WorkerThread
	public void mergeLocalData(Context context, boolean useLocal, boolean addLocal) {
		Intrinsics.checkNotNullParameter(context, "context");
		List<AchievementInfo> localAchievements = com.norsalix.art.database.PaintingDataBase.Companion.getInstance().achievementInfoDao().getAll();
		ArrayList<AchievementInfo> arrayList = this.achievements;

		// With no remote list, the result is a copy of all local rows.
		if (arrayList == null) {
			arrayList = new ArrayList<>(localAchievements);
		} else {
			for (AchievementInfo local : localAchievements) {
				boolean sameAchievement = false;
				// Linear search by id, so the merge costs local × remote comparisons. Only the
				// first remote entry with a matching id is merged.
				for (AchievementInfo remote : arrayList) {
					if (local.id == remote.id) {
						Intrinsics.checkNotNullParameter(local, "local");
						if (remote.id == local.id) {
							// Union of the trimmed comma-separated records of both sides
							Iterable remoteParts = kotlin.text.StringsKt.split((CharSequence) remote.records, new String[]{","}, false, 0);

							Collection collection = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(remoteParts, 10));
							for (Object part : (Iterable<? extends CharSequence>) remoteParts) {
								collection.add(kotlin.text.StringsKt.trim((CharSequence) part).toString());
							}
							Set<String> remoteSet = CollectionsKt.toMutableSet(collection);
							Iterable localParts = kotlin.text.StringsKt.split((CharSequence) local.records, new String[]{","}, false, 0);
							Collection collection2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(localParts, 10));
							for (Object part : (Iterable<? extends CharSequence>) localParts) {
								collection2.add(kotlin.text.StringsKt.trim((CharSequence) part).toString());
							}
							Set<String> localSet = CollectionsKt.toMutableSet(collection2);

							Intrinsics.checkNotNullParameter(remoteSet, "<this>");
							Intrinsics.checkNotNullParameter(localSet, "other");
							Set<String> union = CollectionsKt.toMutableSet(remoteSet);
							CollectionsKt.addAll(union, localSet);
							remote.records = CollectionsKt.joinToString(union, null, null, null, 0, null, null, 63);
							// The count keeps the larger side, e.g. remote 3 and local 5 give 5.
							int i = remote.count;
							int localMaxCount = local.count;
							if (i < localMaxCount) {
								i = localMaxCount;
							}
							remote.count = i;
						}
						sameAchievement = true;
						break;
					}
				}
				// Local achievements missing from the remote list are appended unchanged.
				if (!sameAchievement) {
					arrayList.add(local);
				}
			}
		}
		this.achievements = arrayList;
	}

	public final void setAchievements(ArrayList<AchievementInfo> arrayList) {
		this.achievements = arrayList;
	}

	/**
	 * When bit 1 of mask is set, the list argument is ignored and null is used.
	 */
	public SaveGameAchievementData(ArrayList arrayList, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? null : arrayList);
	}

	public SaveGameAchievementData() {
		// Mask 1 takes the default, so a no-argument instance starts with a null list, which
		// LoganSquare needs for parsing.
		this(null, 1, null);
	}

	public static final class Companion {

		private Companion() {
		}

		private final String getTodayDate() {
			String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
			Intrinsics.checkNotNullExpressionValue(format, "simpleDateFormat.format(Date())");
			return format;
		}

		@WorkerThread
		public final SaveGameAchievementData getLocalData(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			List<AchievementInfo> localAchievements = com.norsalix.art.database.PaintingDataBase.Companion.getInstance().achievementInfoDao().getAll();
			ArrayList<AchievementInfo> arrayList = new ArrayList<>(localAchievements);
			return new SaveGameAchievementData(arrayList);
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		@WorkerThread
		public final void clearLocalData(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
		}
	}
}
