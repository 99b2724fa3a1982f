package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.model.HalloweenActivityInterval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The five stages of the colour journey. Each stage is a theme (key, the id of its item in the
 * journey module) of TASK_COUNT tasks. Stage n opens (n - 1) * STAGE_INTERVAL_DAYS days after the
 * journey starts, and is completed once all its tasks are finished. The finished task ids of a
 * stage are kept in the string set pref getPrefKey(). preview and description come from the
 * journey module when it loads.
 */
public enum JourneyStageInfo {
    STAGE_1("journey_1", "Pumpkin Patch", 1, "Start with the pumpkins!"),
    STAGE_2("journey_2", "Haunted House", 2, "The house is waiting."),
    STAGE_3("journey_3", "Witch Night", 3, "Brew something colourful."),
    STAGE_4("journey_4", "Candy Trail", 4, "Follow the candy."),
    STAGE_5("journey_5", "Full Moon", 5, "The last stage of the journey.");

    public static final int TASK_COUNT = 6;
    public static final int STAGE_INTERVAL_DAYS = 4;
    public static final Companion Companion = new Companion();

    public final String key;
    public final String name;
    public final String themeName;
    public final String title;
    public final int stage;
    public final int stageIndex;
    public final String hint;
    public final Set<String> taskIds;
    public final String keySuffix;
    /**
     * The journey date this stage opens on, "MM.dd".
     */
    public final String startTime;
    public String preview = "";
    public String description = "";
    /**
     * Finished tasks of this stage as last read from or written to the pref.
     */
    public int finishedCount;

    private final Date startDate;

    JourneyStageInfo(String key, String themeName, int stage, String hint) {
        this.key = key;
        this.name = themeName;
        this.themeName = themeName;
        this.title = themeName;
        this.stage = stage;
        this.stageIndex = stage - 1;
        this.hint = hint;
        String[] ids = new String[TASK_COUNT];
        for (int i = 0; i < TASK_COUNT; i++) {
            ids[i] = key + "_" + (i + 1);
        }
        this.taskIds = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(ids)));
        this.keySuffix = "_" + stage;
        this.startDate = stageStartDate(stage);
        this.startTime = new SimpleDateFormat("MM.dd", Locale.US).format(startDate);
    }

    /**
     * The journey starts on the first date of HalloweenActivityInterval's journey interval
     * ("yyyy.MM.dd-yyyy.MM.dd"); stage n opens STAGE_INTERVAL_DAYS * (n - 1) days later.
     */
    private static Date stageStartDate(int stage) {
        Calendar calendar = Calendar.getInstance();
        String interval = HalloweenActivityInterval.Companion.getJourneyDateInterval();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy.MM.dd", Locale.US).parse(interval.split("-")[0]));
        } catch (ParseException | RuntimeException e) {
            calendar.setTime(new Date(0));
        }
        calendar.add(Calendar.DAY_OF_YEAR, STAGE_INTERVAL_DAYS * (stage - 1));
        return calendar.getTime();
    }

    /**
     * Key of the string set pref holding the finished task ids of this stage.
     */
    public final String getPrefKey() {
        return "prefJourneyFinishTaskIdSet" + keySuffix;
    }

    /**
     * Finished tasks of this stage, 0 to TASK_COUNT. It refreshes finishedCount.
     */
    public final int getProgress(Context context) {
        Set<String> finished = HighlightPatternPrefs.INSTANCE.getStringSet(context, getPrefKey());
        int count = 0;
        if (finished != null) {
            for (String id : finished) {
                if (taskIds.contains(id)) {
                    count++;
                }
            }
        }
        finishedCount = count;
        return count;
    }

    /**
     * The stage's figure in the colour-next subtitle: its finished task count, out of TASK_COUNT.
     */
    public final int getStageName(Context context) {
        return getProgress(context);
    }

    public final boolean isCompleted(Context context) {
        return getProgress(context) >= TASK_COUNT;
    }

    /**
     * Locked until the stage's start date.
     */
    public final boolean isLocked() {
        return new Date().before(startDate);
    }

    public static JourneyStageInfo getByStage(int stage) {
        return Companion.getByStage(stage);
    }

    public static JourneyStageInfo getJourneyStage(int stage) {
        return getByStage(stage);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The stage with this number, or null.
         */
        public final JourneyStageInfo getStageInfo(int stage) {
            for (JourneyStageInfo info : values()) {
                if (info.stage == stage) {
                    return info;
                }
            }
            return null;
        }

        /**
         * The stage with this number; the first stage for an unknown number.
         */
        public final JourneyStageInfo getByStage(int stage) {
            JourneyStageInfo info = getStageInfo(stage);
            return info == null ? STAGE_1 : info;
        }

        public final JourneyStageInfo fromStage(int stage) {
            return getByStage(stage);
        }

        public final JourneyStageInfo fromValue(int stage) {
            return getByStage(stage);
        }

        /**
         * The stage whose theme has this key, or null.
         */
        public final JourneyStageInfo getInfo(String key) {
            for (JourneyStageInfo info : values()) {
                if (info.key.equals(key)) {
                    return info;
                }
            }
            return null;
        }
    }
}
