/*
 * Defines the app's Room database, stored in painting_task.db at schema version 37, with nine
 * entity tables and one DAO getter per table. Callers get one shared instance through getInstance.
 * On the first call it builds the database under a lock, using the first non-null Context from
 * three sources tried in turn. Building registers a chain of Migration objects, each raising the
 * schema by exactly one version, so Room can upgrade a stored version from 2 upward by running
 * them in order. A stored version with no migration path falls back to dropping and recreating the
 * tables.
 */
package com.norsalix.art.database;

import android.content.Context;
import android.database.SQLException;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixvonix.lib.AchievementInfoDao;
import com.ixvonix.lib.ActivityContextProvider;
import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.GiftDao;
import com.ixvonix.lib.IabDao;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ModuleEventInfoDao;
import com.ixvonix.lib.ModuleThemeInfoDao;
import com.ixvonix.lib.OwnerConverter;
import com.ixvonix.lib.ResourceStateDao;
import com.ixvonix.lib.TaskInfoDao;
import com.ixvonix.lib.UnlockTaskInfoDao;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.IabInfo;
import com.norsalix.art.database.entity.ModuleEventInfo;
import com.norsalix.art.database.entity.ModuleThemeInfo;
import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.database.entity.TaskInfo;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.lang.ref.WeakReference;

/**
 * Room compares this number with the version stored in the file when the database opens. A lower
 * stored version is upgraded by running the registered migrations from it up to 37; for example, a
 * file at 34 runs 34_35, 35_36 and 36_37. Raising this number needs a matching Migration added to
 * addMigrations, or the destructive fallback wipes the tables. With exportSchema off, no schema
 * file is written.
 */
@Database(entities = {AchievementInfo.class, ExecuteState.class, Gift.class, ResourceState.class, TaskInfo.class, ModuleThemeInfo.class, UnlockTaskInfo.class, ModuleEventInfo.class, IabInfo.class}, exportSchema = false, version = 37)
@TypeConverters({OwnerConverter.class})
public abstract class PaintingDataBase extends RoomDatabase {

    // Holds the shared instance after the first build. It is volatile so the unlocked read in
    // getInstance sees either null or a fully built database, which the double-checked locking
    // depends on.
    private static volatile PaintingDataBase sInstance;

    // Room generates the bodies of these abstract getters in the implementation class it creates
    // at build time; each returns the DAO for one of the entity tables listed in the annotation.
    public abstract ResourceStateDao resourceStatusDao();

    public abstract ExecuteStateDao executeStateDao();

    public abstract AchievementInfoDao achievementInfoDao();

    public abstract TaskInfoDao taskInfoDao();

    public abstract GiftDao giftDao();

    public abstract UnlockTaskInfoDao unlockTaskInfoDao();

    public abstract ModuleThemeInfoDao moduleThemeInfoDao();

    public abstract ModuleEventInfoDao moduleEventInfoDao();

    public abstract IabDao iabDao();

    // Single companion object. Its instance is also the monitor getInstance locks on, so callers
    // through either entry point share one lock.
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    // The same for Kotlin callers, which see PaintingDataBase.Companion as the nested class.
    public static PaintingDataBase getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        /**
         * Builds the database on first use and returns the same object afterwards. The first read
         * takes no lock, so the common case of an already built instance costs one volatile read.
         */
        public final PaintingDataBase getInstance() {
            PaintingDataBase instance = PaintingDataBase.sInstance;
            if (instance != null) {
                return instance;
            } else {
                // Reading sInstance again inside the lock stops two threads that both saw null
                // from each building a database: the first one in builds, and the second finds the
                // field already set.
                synchronized (this) {
                    PaintingDataBase current = PaintingDataBase.sInstance;
                    if (current == null) {
                        // The Context comes from the first non-null source in this order: the weak
                        // reference held by AppContextHolder, which may be unset or already
                        // cleared, then ActivityContextProvider, then the application's static
                        // instance.
                        WeakReference<Context> contextRef = AppContextHolder.contextRef;
                        Context context = contextRef == null ? null : contextRef.get();
                        if (context == null) {
                            context = ActivityContextProvider.getContext();
                        }

                        // Last resort; the application instance goes through checkNotNull before
                        // it is handed to the Room builder.
                        if (context == null) {
                            PaintingApplication.Companion applicationCompanion = PaintingApplication.Companion;
                            context = PaintingApplication.instance;
                            Intrinsics.checkNotNull(context);
                        }


                        // The migration list must stay contiguous from 2 to 37, because Room
                        // chains migrations by their start and end versions. A gap leaves no path,
                        // and the destructive fallback below then drops every table and recreates
                        // it empty instead of upgrading.
                        RoomDatabase database = Room.databaseBuilder(context, PaintingDataBase.class, "painting_task.db")
                                .addMigrations(PaintingDataBase.MIGRATION_2_3, PaintingDataBase.MIGRATION_3_4, PaintingDataBase.MIGRATION_4_5, PaintingDataBase.MIGRATION_5_6
                                        , PaintingDataBase.MIGRATION_6_7, PaintingDataBase.MIGRATION_7_8, PaintingDataBase.MIGRATION_8_9, PaintingDataBase.MIGRATION_9_10, PaintingDataBase.MIGRATION_10_11, PaintingDataBase.MIGRATION_11_12, PaintingDataBase.MIGRATION_12_13
                                        , PaintingDataBase.MIGRATION_13_14, PaintingDataBase.MIGRATION_14_15, PaintingDataBase.MIGRATION_15_16, PaintingDataBase.MIGRATION_16_17, PaintingDataBase.MIGRATION_17_18, PaintingDataBase.MIGRATION_18_19, PaintingDataBase.MIGRATION_19_20
                                        , PaintingDataBase.MIGRATION_20_21, PaintingDataBase.MIGRATION_21_22, PaintingDataBase.MIGRATION_22_23, PaintingDataBase.MIGRATION_23_24, PaintingDataBase.MIGRATION_24_25,
                                        PaintingDataBase.MIGRATION_25_26, PaintingDataBase.MIGRATION_26_27, PaintingDataBase.MIGRATION_27_28, PaintingDataBase.MIGRATION_28_29, PaintingDataBase.MIGRATION_29_30,
                                        PaintingDataBase.MIGRATION_30_31, PaintingDataBase.MIGRATION_31_32, PaintingDataBase.MIGRATION_32_33, PaintingDataBase.MIGRATION_33_34, PaintingDataBase.MIGRATION_34_35, PaintingDataBase.MIGRATION_35_36, PaintingDataBase.MIGRATION_36_37)
                                .fallbackToDestructiveMigration()
                                .build();
                        // The second argument is only a text label; the built database object is
                        // used unchanged after this check.
                        Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(ContextHelper.context, PaintingDataBase::class.java, DB_NAME)\n                        .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6\n                                , MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13\n                                , MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20\n                                , MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25, MIGRATION_25_26, MIGRATION_26_27\n                                , MIGRATION_27_28, MIGRATION_28_29, MIGRATION_29_30, MIGRATION_30_31, MIGRATION_31_32, MIGRATION_32_33, MIGRATION_33_34\n                                , MIGRATION_34_35 , MIGRATION_35_36, MIGRATION_36_37)\n                        .fallbackToDestructiveMigration() // It is ok because all data will be preserved in server.\n                        .build()");
                        RoomDatabase roomDatabase = database;
                        // The database is published to the volatile field only after build() has
                        // returned, so threads reading outside the lock never see a
                        // half-configured result.
                        PaintingDataBase.sInstance = (PaintingDataBase) roomDatabase;
                        current = (PaintingDataBase) roomDatabase;
                    }

                    // Returns the instance found on the second read or the one just built; in both
                    // cases it is the value held in sInstance.
                    return current;
                }
            }
        }

        /**
         * The marker argument is not used; the only call in this file passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

    }

    // getInstance passes the same literal to Room instead of this constant, so both places have to
    // change together. A different name opens a new, empty database and never reads the old file.
    public static final String DB_NAME = "painting_task.db";

    // Each Migration below moves the schema from its first version number to its second. The
    // Android open helper runs migrate inside a transaction while the database opens. SQLite
    // accepts ADD without the COLUMN keyword, so this adds a nullable TEXT column, and existing
    // rows get NULL.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            database.execSQL("\n                     ALTER TABLE resource_status ADD parent_theme_id TEXT\n                ");
        }
    };
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // SQLite fills a newly added column with its declared default, so existing
            // execute_state rows get 0 in updated_time rather than NULL.
            database.execSQL("\n                     ALTER TABLE execute_state ADD COLUMN updated_time INTEGER DEFAULT 0\n                ");
        }
    };
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // IF EXISTS lets the drop succeed whether or not this table is present in the file
            // being upgraded.
            database.execSQL("\n                     DROP TABLE IF EXISTS daily_task_date\n                ");
        }
    };
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // SQLite ignores the length in TEXT(255) and gives the column TEXT affinity; with no
            // default, existing rows hold NULL.
            database.execSQL("\n                     ALTER TABLE resource_status ADD COLUMN previewClean TEXT(255)\n                ");
        }
    };
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // IF NOT EXISTS keeps these statements from failing when the tables are already there.
            // Both tables start without NOT NULL constraints; migration 10_11 later rebuilds them
            // with stricter columns.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS task_info (id TEXT PRIMARY KEY\n                     , task_list_key TEXT\n                     , daily_tag INTEGER DEFAULT 0);\n                ");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS achievement_info (id INTEGER PRIMARY KEY\n                     , achieve_achieve_data_set TEXT\n                     , collect_level INTEGER);\n                ");
        }
    };
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Through their defaults, all three new columns start at 0 on every existing
            // resource_status row.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN is_collect INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN collect_time INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_script INTEGER DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // gift_info starts as an id key plus updated_time, and 10_11 later rebuilds it with
            // NOT NULL columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS gift_info (id TEXT PRIMARY KEY, updated_time INTEGER);");
        }
    };
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Rows that exist before this version keep task_type 0, so the task_type=1 update in
            // 11_12 leaves them unchanged.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN task_type INTEGER DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // SQLite's ALTER TABLE cannot change an existing column's constraints, so each table
            // here is rebuilt in four steps: create a stricter copy, copy the rows in, drop the
            // old table, then rename the copy to the old name. The order matters: dropping before
            // copying loses the rows, and renaming before dropping clashes with the existing name.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test1 (\n                     id INTEGER DEFAULT 0 NOT NULL,\n                     achieve_achieve_data_set TEXT DEFAULT \"\" NOT NULL,\n                     collect_level INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            // SELECT * copies by column position. It fits here because achievement_info, created
            // in 6_7, has the same three columns in the same order as test1.
            database.execSQL("\n                        INSERT INTO test1 SELECT * FROM achievement_info \n                         ");
            database.execSQL("DROP TABLE achievement_info");
            database.execSQL("ALTER TABLE test1 RENAME TO achievement_info");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test2 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     executed_regions TEXT DEFAULT \"\" NOT NULL,\n                     status TEXT DEFAULT \"\" NOT NULL,\n                     updated_time INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            // SELECT * here relies on execute_state having exactly the four columns of test2, in
            // the same order.
            database.execSQL("\n                        INSERT INTO test2 SELECT * FROM execute_state \n                         ");
            database.execSQL("DROP TABLE execute_state");
            database.execSQL("ALTER TABLE test2 RENAME TO execute_state");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test3 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     updated_time INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            // gift_info from 8_9 has id then updated_time, which matches test3 position by
            // position.
            database.execSQL("\n                        INSERT INTO test3 SELECT * FROM gift_info \n                         ");
            database.execSQL("DROP TABLE gift_info");
            database.execSQL("ALTER TABLE test3 RENAME TO gift_info");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test4 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     title TEXT DEFAULT \"\" NOT NULL,\n                     preview TEXT DEFAULT \"\" NOT NULL,\n                     previewClean TEXT,\n                     url TEXT DEFAULT NULL,\n                     status TEXT,\n                     parent_theme_id TEXT,\n                     is_collect INTEGER,\n                     collect_time INTEGER,\n                     sub_script INTEGER DEFAULT 0 NOT NULL,\n                     task_type INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            // Unlike the other copies, this one names every column on both sides. Values therefore
            // land by name, and a resource_status column missing from the list is not copied
            // rather than shifting the others.
            database.execSQL("\n                        INSERT INTO test4 (id, title, preview, previewClean, url, status, parent_theme_id, is_collect, collect_time, sub_script, task_type) SELECT id, title, preview, previewClean, url, status, parent_theme_id, is_collect, collect_time, sub_script, task_type FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test4 RENAME TO resource_status");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test5 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     task_list_key TEXT,\n                     daily_tag INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            // task_info from 6_7 holds id, task_list_key and daily_tag, which line up with test5
            // column for column.
            database.execSQL("\n                        INSERT INTO test5 SELECT * FROM task_info \n                         ");
            database.execSQL("DROP TABLE task_info");
            database.execSQL("ALTER TABLE test5 RENAME TO task_info");
            // Runs after the rename, so it changes the rebuilt table: each row whose sub_script
            // was 6 now holds 3, and rows with other values keep theirs.
            String sql = "UPDATE resource_status SET sub_script=3 WHERE sub_script=6";
            database.execSQL(sql);
        }
    };
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Overwrites sub_script with 4 on rows whose task_type is 1, whatever it held before.
            // For example, a task_type 1 row with sub_script 3 ends with 4, while a task_type 0
            // row keeps its value.
            database.execSQL("UPDATE resource_status SET sub_script=4 WHERE task_type=1");
        }
    };

    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Rebuilds resource_status with the same columns, in the same order, as test4 in
            // 10_11. The SELECT * below lines up because the table at version 12 was created from
            // that same definition.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test6 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     title TEXT DEFAULT \"\" NOT NULL,\n                     preview TEXT DEFAULT \"\" NOT NULL,\n                     previewClean TEXT,\n                     url TEXT DEFAULT NULL,\n                     status TEXT,\n                     parent_theme_id TEXT,\n                     is_collect INTEGER,\n                     collect_time INTEGER,\n                     sub_script INTEGER DEFAULT 0 NOT NULL,\n                     task_type INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
            database.execSQL("\n                        INSERT INTO test6 SELECT * FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test6 RENAME TO resource_status");
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, so
            // DEFAULT 0 is required here, and every existing row gets 0.
            database.execSQL("ALTER TABLE execute_state ADD COLUMN section_count INTEGER DEFAULT 0 NOT NULL");
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // preview_animation has no default, so existing rows hold NULL; show_gray follows the
            // NOT NULL rule with a default of 0.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN preview_animation TEXT");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN show_gray INTEGER DEFAULT 0 NOT NULL");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // This is a new table, so nothing is copied; IF NOT EXISTS keeps the statement from
            // failing if the table already exists.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS module_theme_info (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     task_id_list TEXT DEFAULT \"\" NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Two independent steps: a NOT NULL price column defaulting to 0 on resource_status,
            // and a new unlock_task_info table keyed by id with a nullable unlock_by.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN unit_price INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS unlock_task_info (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     unlock_by TEXT,\n                     PRIMARY KEY(id)\n                     )\n                ");
        }
    };

    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // The doubled space before NOT NULL has no effect on how SQLite parses the statement;
            // existing rows get 0.
            database.execSQL("ALTER TABLE task_info ADD COLUMN is_module INTEGER DEFAULT 0  NOT NULL");
        }
    };

    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // task_id_list and claimed_reward_list are NOT NULL with no default, so every insert
            // into this table has to supply both.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS module_event_info (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     task_id_list TEXT NOT NULL,\n                     claimed_reward_list TEXT NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Nullable with no default, so rows that already exist hold NULL in music.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN music TEXT");
        }
    };

    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Declared like previewClean in 5_6: TEXT affinity, nullable, and NULL for existing
            // rows.
            String sql = "ALTER TABLE resource_status ADD COLUMN previewFinish TEXT(255)";
            database.execSQL(sql);
        }
    };

    private static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // iab_info is keyed by sku_id, so there is at most one row per sku. purchase_token has
            // no default and must be supplied on every insert.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS iab_info (\n                     sku_id TEXT DEFAULT \"\" NOT NULL,\n                     purchase_token TEXT NOT NULL,\n                     auto_renewing INTEGER DEFAULT 0 NOT NULL,\n                     purchase_state INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(sku_id)\n                     )\n                ");
        }
    };

    private static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Adds finish as a nullable column; 23_24 issues the same ALTER again inside a catch.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN finish TEXT DEFAULT NULL");
        }
    };

    private static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

            // Failures are ignored, e.g. when the column already exists.
            try {
                // Existing execute_state rows get -1 in seconds through the default, not 0.
                database.execSQL("ALTER TABLE execute_state ADD COLUMN seconds INTEGER DEFAULT -1 NOT NULL");
            } catch (SQLException e) {
            }

            try {
                // A database that came through 22_23 already has finish, so this statement ends in
                // the catch below, and the upgrade goes on with the column unchanged.
                database.execSQL("ALTER TABLE resource_status ADD COLUMN finish TEXT DEFAULT NULL");
            } catch (SQLException e) {
            }

        }
    };

    private static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

            // Wrapped like 23_24, so an existing remove_watermark column does not stop the
            // upgrade; otherwise existing rows get 0.
            try {
                database.execSQL("ALTER TABLE resource_status ADD COLUMN remove_watermark INTEGER DEFAULT 0 NOT NULL");
            } catch (SQLException e) {
            }

        }
    };

    // Migrations 25_26 through 28_29 run no SQL. They still have to be registered, so that Room
    // finds a continuous path and only updates the stored version instead of taking the
    // destructive fallback.
    private static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

        }
    };

    private static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

        }
    };

    private static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

        }
    };

    private static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

        }
    };

    private static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");

            // All six statements share one try block. If one throws, the ones after it are skipped
            // and the upgrade still goes on; for example, a failing likes statement leaves owner,
            // ugc_reported, ugc_liked and ugc_own unadded.
            try {
                database.execSQL("ALTER TABLE resource_status ADD COLUMN created_at INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE resource_status ADD COLUMN likes INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE resource_status ADD COLUMN owner TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_reported INTEGER DEFAULT 0  NOT NULL");
                database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_liked INTEGER DEFAULT 0  NOT NULL");
                database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_own INTEGER DEFAULT 0  NOT NULL");
            } catch (SQLException e) {
            }

        }
    };

    private static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Unlike the wrapped migrations above, an error here is not caught; it propagates out
            // of the database open.
            database.execSQL("ALTER TABLE task_info ADD COLUMN is_ugc INTEGER DEFAULT 0  NOT NULL");
        }
    };

    // Changes nothing in the schema; it is registered only to keep the chain from 31 to 33
    // unbroken.
    private static final Migration MIGRATION_31_32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
        }
    };

    private static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Added with NOT NULL and a default, so every existing row starts with blind set to 0.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN blind INTEGER DEFAULT 0 NOT NULL");
        }
    };

    private static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Nullable with a NULL default, so existing rows hold NULL in anim_url.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN anim_url TEXT DEFAULT NULL");
        }
    };

    // Another step with no SQL, kept so that upgrades through version 34 reach 35 without the
    // destructive fallback.
    private static final Migration MIGRATION_34_35 = new Migration(34, 35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
        }
    };

    private static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // NOT NULL comes before DEFAULT here, which SQLite accepts the same as the other
            // order; existing rows get 0.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_new INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Last step in the chain; its end version must equal the version in the @Database
            // annotation. The next schema change needs a MIGRATION_37_38 added to the builder list
            // as well.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN previewSquare TEXT DEFAULT NULL");
        }
    };
}
