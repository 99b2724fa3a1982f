package com.norsalix.art.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.StringRes;

import com.norsalix.art.database.PaintingDataBase;
import com.norsalix.art.database.entity.AchievementInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * One achievement (badge) with its levels. Level n (1-based) is reached once the achievement holds
 * targetCounts[n - 1] records, and pays rewardCounts[n - 1] hints, or diamonds when
 * targetRewardType is REWARD_TYPE_DIAMOND. records and collectedLevel are the progress; they are
 * stored in the achievement_info row with the same id (records as a comma list, collectedLevel as
 * count).
 *
 * Every achievement created can be found again by its library label or daily tag.
 */
public final class Achievement {
	public static final int REWARD_TYPE_HINT = 0;
	public static final int REWARD_TYPE_DIAMOND = 1;

	private static final int[] BADGE_COLORS = {
			0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1
	};

	// bronze, silver, gold, then blue, green, purple, red and black for the higher levels
	private static final int[] LEVEL_COLORS = {
			0xFFCD7F32, 0xFFC0C0C0, 0xFFFFD700, 0xFF1E88E5, 0xFF43A047, 0xFF8E24AA, 0xFFE53935, 0xFF212121
	};

	private static final Map<Integer, Achievement> achievements = new LinkedHashMap<>();

	private final int achievementId;
	@StringRes
	private final int titleResId;
	@StringRes
	private final int subtitleResId;
	private final int[] targetCounts;
	private final int[] rewardCounts;
	private final int targetRewardType;
	private final String achievementLabel;
	private final int dailyTag;

	/**
	 * What has been achieved so far, for example the ids of finished tasks or the days the user
	 * came back on.
	 */
	private Set<String> records = new LinkedHashSet<>();

	/**
	 * The highest level whose reward has been collected; 0 before the first collection.
	 */
	private int collectedLevel;

	/**
	 * True when the last load found a level reached that the stored progress had not reached yet.
	 */
	private boolean newToChanged;

	/**
	 * subtitleResId is formatted with the record count of a level. achievementLabel (the library
	 * category label) and dailyTag (0 for none) tell where the achievement is earned.
	 */
	public Achievement(int achievementId, @StringRes int titleResId, @StringRes int subtitleResId, int[] targetCounts, int[] rewardCounts, int targetRewardType, String achievementLabel, int dailyTag) {
		this.achievementId = achievementId;
		this.titleResId = titleResId;
		this.subtitleResId = subtitleResId;
		this.targetCounts = targetCounts;
		this.rewardCounts = rewardCounts;
		this.targetRewardType = targetRewardType;
		this.achievementLabel = achievementLabel;
		this.dailyTag = dailyTag;
		synchronized (achievements) {
			achievements.put(achievementId, this);
		}
	}

	public final int getAchievementId() {
		return achievementId;
	}

	public final int getTitleResId() {
		return titleResId;
	}

	public final int getTargetRewardType() {
		return targetRewardType;
	}

	public final String getAchievementLabel() {
		return achievementLabel;
	}

	public final int getDailyTag() {
		return dailyTag;
	}

	public final Set<String> getRecords() {
		return records;
	}

	public final void setRecords(Set<String> records) {
		this.records = records == null ? new LinkedHashSet<>() : records;
	}

	public final int getCollectedLevel() {
		return collectedLevel;
	}

	public final void setCollectedLevel(int collectedLevel) {
		this.collectedLevel = collectedLevel;
	}

	public final boolean isNewToChanged() {
		return newToChanged;
	}

	public final void setNewToChanged(boolean newToChanged) {
		this.newToChanged = newToChanged;
	}

	public final int getMaxLevel() {
		return targetCounts.length;
	}

	/**
	 * The highest level reached by the records, 0 to getMaxLevel().
	 */
	public final int getAchieveLevel() {
		int level = 0;
		for (int target : targetCounts) {
			if (records.size() >= target) {
				level++;
			}
		}
		return level;
	}

	/**
	 * True while a reached level still waits for its reward.
	 */
	public final boolean isCurrentLevelAchieved() {
		return collectedLevel < getAchieveLevel();
	}

	public final int getNextLevelRewardCount() {
		return getRewardCountAtLevel(collectedLevel + 1);
	}

	/**
	 * One star per collected level.
	 */
	public final int getStarToShow() {
		return collectedLevel;
	}

	/**
	 * Progress towards the next level to collect, e.g. "3/5"; past the last level, towards the
	 * last one.
	 */
	public final String getCompleteProgressString() {
		int target = getTargetCountAtLevel(collectedLevel + 1);
		return Math.min(records.size(), target) + "/" + target;
	}

	/**
	 * 0 outside 1..getMaxLevel().
	 */
	public final int getRewardCountAtLevel(int level) {
		return level >= 1 && level <= getMaxLevel() ? rewardCounts[level - 1] : 0;
	}

	private int getTargetCountAtLevel(int level) {
		if (getMaxLevel() == 0) {
			return 0;
		}
		return targetCounts[Math.max(1, Math.min(level, getMaxLevel())) - 1];
	}

	public final String getTitle(Context context) {
		return context.getString(titleResId);
	}

	/**
	 * The subtitle resource formatted with the record count the level needs.
	 */
	public final String getSubtitle(Context context, int level) {
		return context.getString(subtitleResId, getTargetCountAtLevel(level));
	}

	/**
	 * Placeholder badge art: a disc in this achievement's colour, grey until the level is reached.
	 */
	public final Bitmap getBadgeBitmap(Context context, int level) {
		int size = badgeSize(context, 64);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(level <= getAchieveLevel() ? BADGE_COLORS[Math.floorMod(achievementId, BADGE_COLORS.length)] : Color.LTGRAY);
		new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return bitmap;
	}

	/**
	 * Placeholder level art: a bar whose colour tells the level, capped at the last level.
	 */
	public final Bitmap getBadgeLevelBitmap(Context context, int level) {
		int width = badgeSize(context, 48);
		int height = Math.max(1, width / 3);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int capped = Math.max(1, Math.min(level, Math.max(getMaxLevel(), 1)));
		paint.setColor(LEVEL_COLORS[(capped - 1) % LEVEL_COLORS.length]);
		new Canvas(bitmap).drawRoundRect(new RectF(0f, 0f, width, height), height / 2f, height / 2f, paint);
		return bitmap;
	}

	/**
	 * Collects the next reached level and returns its reward; 0 when no reached level waits.
	 */
	public final int notifyCollectLevel(Context context) {
		if (!isCurrentLevelAchieved()) {
			return 0;
		}
		collectedLevel++;
		save();
		return getRewardCountAtLevel(collectedLevel);
	}

	/**
	 * Collects every reached level at once and returns the sum of their rewards.
	 */
	public final int notifyCollectAllLevel(Context context) {
		int reward = 0;
		int achieveLevel = getAchieveLevel();
		while (collectedLevel < achieveLevel) {
			collectedLevel++;
			reward += getRewardCountAtLevel(collectedLevel);
		}
		if (reward > 0) {
			save();
		}
		return reward;
	}

	/**
	 * Writes the progress to achievement_info off the main thread.
	 */
	private void save() {
		AchievementInfo info = new AchievementInfo();
		info.id = achievementId;
		info.records = String.join(",", records);
		info.count = collectedLevel;
		ArrayList<AchievementInfo> list = new ArrayList<>();
		list.add(info);
		Completable.fromAction(() -> PaintingDataBase.Companion.getInstance().achievementInfoDao().insertAll(list))
				.subscribeOn(Schedulers.io())
				.onErrorComplete()
				.subscribe();
	}

	private static int badgeSize(Context context, int dp) {
		return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * The achievement earned in the library category whose achievement label this is, or null.
	 */
	public static Achievement getByAchievementLabel(String label) {
		synchronized (achievements) {
			for (Achievement achievement : achievements.values()) {
				if (label != null && label.equals(achievement.achievementLabel)) {
					return achievement;
				}
			}
		}
		return null;
	}

	/**
	 * The achievement earned with daily tasks of this tag; null for tag 0 or an unknown tag.
	 */
	public static Achievement getByDailyTag(int tag) {
		if (tag == 0) {
			return null;
		}
		synchronized (achievements) {
			for (Achievement achievement : achievements.values()) {
				if (achievement.dailyTag == tag) {
					return achievement;
				}
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Achievement && ((Achievement) other).achievementId == achievementId;
	}

	@Override
	public int hashCode() {
		return achievementId;
	}

	@Override
	public String toString() {
		return "Achievement(achievementId=" + achievementId + ", records=" + records.size() + ", collectedLevel=" + collectedLevel + ", achieveLevel=" + getAchieveLevel() + ')';
	}
}
