/*
 * Implements the app's SQLite database on AndroidX Room for nine tables, covering schema creation,
 * validation, clearing and the supply of one DAO instance per kind. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks create, drop, check and open the schema at version 37,
 * and Room invokes them when the file is first made, opened, upgraded or rebuilt destructively.
 * The same nine table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means changing all
 * five in step. Each DAO accessor builds its implementation lazily, at most once, under a lock on
 * this database, and caches it in a volatile field.
 */
package com.norsalix.art.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvonix.lib.AchievementInfoDao;
import com.ixvonix.lib.AchievementInfoDaoImpl;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.ExecuteStateDaoImpl;
import com.ixvonix.lib.GiftDao;
import com.ixvonix.lib.GiftDaoImpl;
import com.ixvonix.lib.IabDao;
import com.ixvonix.lib.IabDaoImpl;
import com.ixvonix.lib.ModuleEventInfoDao;
import com.ixvonix.lib.ModuleEventInfoDaoImpl;
import com.ixvonix.lib.ModuleThemeInfoDao;
import com.ixvonix.lib.ModuleThemeInfoDaoImpl;
import com.ixvonix.lib.ResourceStateDao;
import com.ixvonix.lib.ResourceStateDaoImpl;
import com.ixvonix.lib.TaskInfoDao;
import com.ixvonix.lib.TaskInfoDaoImpl;
import com.ixvonix.lib.UnlockTaskInfoDao;
import com.ixvonix.lib.UnlockTaskInfoDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the bodies for PaintingDataBase's abstract DAO getters plus the RoomDatabase hooks for
 * opening, tracking and clearing the nine tables.
 */
public final class PaintingDataBase_Impl extends PaintingDataBase {
  /**
   * Each DAO field starts null and is set once by its accessor below; volatile makes the unlocked
   * first read in the accessor see a fully constructed instance written by another thread.
   */
  private volatile GiftDao _giftDao;

  private volatile ResourceStateDao _resourceStateDao;

  private volatile ExecuteStateDao _executeStateDao;

  private volatile TaskInfoDao _taskInfoDao;

  private volatile ModuleThemeInfoDao _moduleThemeInfoDao;

  private volatile UnlockTaskInfoDao _unlockTaskInfoDao;

  private volatile ModuleEventInfoDao _moduleEventInfoDao;

  private volatile IabDao _iabDao;

  private volatile AchievementInfoDao _achievementInfoDao;

  /**
   * Builds the open helper that owns the SQLite connection; its callback routes create, open,
   * upgrade and validation through the delegate defined inline.
   */
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version 37 passed here is the schema version compared against the file's stored version
    // on open; the first string after the delegate is the identity hash, which must equal the
    // value createAllTables writes into room_master_table, and RoomOpenHelper compares the stored
    // hash on open to detect a schema that no longer matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(37) {
      // Runs when the file has no schema yet, and again after dropAllTables during a destructive
      // rebuild; IF NOT EXISTS keeps each statement harmless if a table is already present.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only table keyed by an INTEGER column; the other eight use a TEXT key, which
        // onValidateSchema mirrors with "INTEGER" here and "TEXT" elsewhere.
        db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER NOT NULL, `achieve_achieve_data_set` TEXT NOT NULL, `collect_level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `execute_state` (`id` TEXT NOT NULL, `executed_regions` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, `section_count` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Widest table at 28 columns; the ones declared without NOT NULL, such as previewClean,
        // is_collect and collect_time, are exactly those onValidateSchema expects as nullable, so
        // changing nullability here needs the matching change there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `preview` TEXT NOT NULL, `previewClean` TEXT, `previewSquare` TEXT, `previewFinish` TEXT, `finish` TEXT, `url` TEXT, `status` TEXT, `parent_theme_id` TEXT, `is_collect` INTEGER, `collect_time` INTEGER, `sub_script` INTEGER NOT NULL, `sub_new` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `preview_animation` TEXT, `show_gray` INTEGER NOT NULL, `unit_price` INTEGER NOT NULL, `music` TEXT, `remove_watermark` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `owner` TEXT, `ugc_reported` INTEGER NOT NULL, `ugc_liked` INTEGER NOT NULL, `ugc_own` INTEGER NOT NULL, `blind` INTEGER NOT NULL, `anim_url` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_info` (`id` TEXT NOT NULL, `task_list_key` TEXT, `daily_tag` INTEGER NOT NULL, `is_module` INTEGER NOT NULL, `is_ugc` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_task_info` (`id` TEXT NOT NULL, `unlock_by` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `module_event_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, `claimed_reward_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by sku_id instead of id, so the table holds at most one row per sku_id value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `iab_info` (`sku_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `auto_renewing` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, PRIMARY KEY(`sku_id`))");
        // Bookkeeping table read on open to compare the stored identity hash with the one this
        // code expects; it is not in dropAllTables, the tracker or clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses a fixed row id with INSERT OR REPLACE so the table keeps a single row and a rerun
        // overwrites the hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d539e3224a2c4e46f3bb886a9e64e9e')");
      }

      // Drops the nine data tables but leaves room_master_table, whose row createAllTables then
      // replaces during the rebuild.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
        db.execSQL("DROP TABLE IF EXISTS `execute_state`");
        db.execSQL("DROP TABLE IF EXISTS `gift_info`");
        db.execSQL("DROP TABLE IF EXISTS `resource_status`");
        db.execSQL("DROP TABLE IF EXISTS `task_info`");
        db.execSQL("DROP TABLE IF EXISTS `module_theme_info`");
        db.execSQL("DROP TABLE IF EXISTS `unlock_task_info`");
        db.execSQL("DROP TABLE IF EXISTS `module_event_info`");
        db.execSQL("DROP TABLE IF EXISTS `iab_info`");
        // mCallbacks is null when no callback was registered on the builder; callbacks are told
        // only after every drop, so they observe an empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Tables already exist by the time this runs, so it only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Order matters here: mDatabase is set and the invalidation tracker initialised before
      // callbacks run, so a callback that queries or observes tables already has a working
      // database and tracker.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes any full-text-search sync triggers before migrations run; none of the nine tables
      // declared in this class is an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No follow-up work is needed after migrations.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table's live definition with the expected one, in the same table order as
      // createAllTables, and returns at the first mismatch, so a failure names only one table even
      // if several differ.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Map capacity equals the column count, three for achievement_info.
        final HashMap<String, TableInfo.Column> _columnsAchievementInfo = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, not-null flag, position in the primary key (1
        // for the single key column, 0 for the rest) and a null default value.
        _columnsAchievementInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("achieve_achieve_data_set", new TableInfo.Column("achieve_achieve_data_set", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("collect_level", new TableInfo.Column("collect_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the live table must have none; an index added by a
        // migration but not declared here would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementInfo = new TableInfo("achievement_info", _columnsAchievementInfo, _foreignKeysAchievementInfo, _indicesAchievementInfo);
        // Reads the table as it actually exists in the open database so it can be compared field
        // by field with the expected TableInfo.
        final TableInfo _existingAchievementInfo = TableInfo.read(db, "achievement_info");
        // Equality covers table name, columns, foreign keys and indices, so a changed type,
        // nullability or key position in any column fails the check.
        if (!_infoAchievementInfo.equals(_existingAchievementInfo)) {
          // The message names the table and its entity class, then prints the expected and found
          // definitions to show which column differs.
          return new RoomOpenHelper.ValidationResult(false, "achievement_info(com.norsalix.art.database.entity.AchievementInfo).\n"
                  + " Expected:\n" + _infoAchievementInfo + "\n"
                  + " Found:\n" + _existingAchievementInfo);
        }
        // Six columns, all NOT NULL, matching the execute_state statement in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsExecuteState = new HashMap<String, TableInfo.Column>(6);
        _columnsExecuteState.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("executed_regions", new TableInfo.Column("executed_regions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("section_count", new TableInfo.Column("section_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("seconds", new TableInfo.Column("seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExecuteState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExecuteState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExecuteState = new TableInfo("execute_state", _columnsExecuteState, _foreignKeysExecuteState, _indicesExecuteState);
        final TableInfo _existingExecuteState = TableInfo.read(db, "execute_state");
        if (!_infoExecuteState.equals(_existingExecuteState)) {
          return new RoomOpenHelper.ValidationResult(false, "execute_state(com.norsalix.art.database.entity.ExecuteState).\n"
                  + " Expected:\n" + _infoExecuteState + "\n"
                  + " Found:\n" + _existingExecuteState);
        }
        // Two columns: the TEXT key and a non-null updated_time.
        final HashMap<String, TableInfo.Column> _columnsGiftInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsGiftInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftInfo.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftInfo = new TableInfo("gift_info", _columnsGiftInfo, _foreignKeysGiftInfo, _indicesGiftInfo);
        final TableInfo _existingGiftInfo = TableInfo.read(db, "gift_info");
        if (!_infoGiftInfo.equals(_existingGiftInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "gift_info(com.norsalix.art.database.entity.Gift).\n"
                  + " Expected:\n" + _infoGiftInfo + "\n"
                  + " Found:\n" + _existingGiftInfo);
        }
        // Capacity 28 matches the 28 columns of resource_status, the largest expected table.
        final HashMap<String, TableInfo.Column> _columnsResourceStatus = new HashMap<String, TableInfo.Column>(28);
        _columnsResourceStatus.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The false flag marks previewClean as nullable, matching the column's lack of NOT NULL in
        // createAllTables; the same holds for every entry below whose flag is false.
        _columnsResourceStatus.put("previewClean", new TableInfo.Column("previewClean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("previewSquare", new TableInfo.Column("previewSquare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("previewFinish", new TableInfo.Column("previewFinish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("finish", new TableInfo.Column("finish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("parent_theme_id", new TableInfo.Column("parent_theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sub_script and the following INTEGER flags are NOT NULL, unlike is_collect and
        // collect_time above, which may hold null.
        _columnsResourceStatus.put("sub_script", new TableInfo.Column("sub_script", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("sub_new", new TableInfo.Column("sub_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("preview_animation", new TableInfo.Column("preview_animation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("show_gray", new TableInfo.Column("show_gray", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("unit_price", new TableInfo.Column("unit_price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("music", new TableInfo.Column("music", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("remove_watermark", new TableInfo.Column("remove_watermark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_reported", new TableInfo.Column("ugc_reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_liked", new TableInfo.Column("ugc_liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_own", new TableInfo.Column("ugc_own", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("blind", new TableInfo.Column("blind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("anim_url", new TableInfo.Column("anim_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResourceStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResourceStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResourceStatus = new TableInfo("resource_status", _columnsResourceStatus, _foreignKeysResourceStatus, _indicesResourceStatus);
        final TableInfo _existingResourceStatus = TableInfo.read(db, "resource_status");
        if (!_infoResourceStatus.equals(_existingResourceStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "resource_status(com.norsalix.art.database.entity.ResourceState).\n"
                  + " Expected:\n" + _infoResourceStatus + "\n"
                  + " Found:\n" + _existingResourceStatus);
        }
        // task_list_key is the only nullable column in task_info.
        final HashMap<String, TableInfo.Column> _columnsTaskInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsTaskInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("task_list_key", new TableInfo.Column("task_list_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("daily_tag", new TableInfo.Column("daily_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("is_module", new TableInfo.Column("is_module", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("is_ugc", new TableInfo.Column("is_ugc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskInfo = new TableInfo("task_info", _columnsTaskInfo, _foreignKeysTaskInfo, _indicesTaskInfo);
        final TableInfo _existingTaskInfo = TableInfo.read(db, "task_info");
        if (!_infoTaskInfo.equals(_existingTaskInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "task_info(com.norsalix.art.database.entity.TaskInfo).\n"
                  + " Expected:\n" + _infoTaskInfo + "\n"
                  + " Found:\n" + _existingTaskInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsModuleThemeInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsModuleThemeInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleThemeInfo.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleThemeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleThemeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleThemeInfo = new TableInfo("module_theme_info", _columnsModuleThemeInfo, _foreignKeysModuleThemeInfo, _indicesModuleThemeInfo);
        final TableInfo _existingModuleThemeInfo = TableInfo.read(db, "module_theme_info");
        if (!_infoModuleThemeInfo.equals(_existingModuleThemeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "module_theme_info(com.norsalix.art.database.entity.ModuleThemeInfo).\n"
                  + " Expected:\n" + _infoModuleThemeInfo + "\n"
                  + " Found:\n" + _existingModuleThemeInfo);
        }
        // unlock_by is nullable, so a row may exist with only its id set.
        final HashMap<String, TableInfo.Column> _columnsUnlockTaskInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsUnlockTaskInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnlockTaskInfo.put("unlock_by", new TableInfo.Column("unlock_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnlockTaskInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnlockTaskInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnlockTaskInfo = new TableInfo("unlock_task_info", _columnsUnlockTaskInfo, _foreignKeysUnlockTaskInfo, _indicesUnlockTaskInfo);
        final TableInfo _existingUnlockTaskInfo = TableInfo.read(db, "unlock_task_info");
        if (!_infoUnlockTaskInfo.equals(_existingUnlockTaskInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "unlock_task_info(com.norsalix.art.database.entity.UnlockTaskInfo).\n"
                  + " Expected:\n" + _infoUnlockTaskInfo + "\n"
                  + " Found:\n" + _existingUnlockTaskInfo);
        }
        // All three module_event_info columns are NOT NULL, unlike unlock_task_info just above.
        final HashMap<String, TableInfo.Column> _columnsModuleEventInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsModuleEventInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleEventInfo.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleEventInfo.put("claimed_reward_list", new TableInfo.Column("claimed_reward_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleEventInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleEventInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleEventInfo = new TableInfo("module_event_info", _columnsModuleEventInfo, _foreignKeysModuleEventInfo, _indicesModuleEventInfo);
        final TableInfo _existingModuleEventInfo = TableInfo.read(db, "module_event_info");
        if (!_infoModuleEventInfo.equals(_existingModuleEventInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "module_event_info(com.norsalix.art.database.entity.ModuleEventInfo).\n"
                  + " Expected:\n" + _infoModuleEventInfo + "\n"
                  + " Found:\n" + _existingModuleEventInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsIabInfo = new HashMap<String, TableInfo.Column>(4);
        // sku_id carries primary key position 1 here, mirroring PRIMARY KEY(`sku_id`) in
        // createAllTables.
        _columnsIabInfo.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("auto_renewing", new TableInfo.Column("auto_renewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("purchase_state", new TableInfo.Column("purchase_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIabInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIabInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIabInfo = new TableInfo("iab_info", _columnsIabInfo, _foreignKeysIabInfo, _indicesIabInfo);
        final TableInfo _existingIabInfo = TableInfo.read(db, "iab_info");
        if (!_infoIabInfo.equals(_existingIabInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "iab_info(com.norsalix.art.database.entity.IabInfo).\n"
                  + " Expected:\n" + _infoIabInfo + "\n"
                  + " Found:\n" + _existingIabInfo);
        }
        // Reached only when all nine tables matched; a null message goes with a successful result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1d539e3224a2c4e46f3bb886a9e64e9e", "4d98eb9599d482481a1048da8acd4b67");
    // The helper configuration carries the app context, the database name and the delegate
    // callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the underlying SQLite implementation
    // is chosen by whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the nine tables whose changes notify observers; the names must match the real table
   * names or observers of a table are never told of its writes.
   */
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "achievement_info","execute_state","gift_info","resource_status","task_info","module_theme_info","unlock_task_info","module_event_info","iab_info");
  }

  /**
   * Empties every data table in one transaction and then compacts the file; the schema and
   * room_master_table are left in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping all nine deletes in one transaction means they commit together or, if any fails,
      // none of them does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `achievement_info`");
      _db.execSQL("DELETE FROM `execute_state`");
      _db.execSQL("DELETE FROM `gift_info`");
      _db.execSQL("DELETE FROM `resource_status`");
      _db.execSQL("DELETE FROM `task_info`");
      _db.execSQL("DELETE FROM `module_theme_info`");
      _db.execSQL("DELETE FROM `unlock_task_info`");
      _db.execSQL("DELETE FROM `module_event_info`");
      _db.execSQL("DELETE FROM `iab_info`");
      // Skipped when any DELETE throws, so endTransaction in the finally block rolls every delete
      // back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full write-ahead-log checkpoint copies logged pages back into the main file before
      // VACUUM; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller had an outer transaction open,
      // endTransaction only closes the inner one, inTransaction stays true and the VACUUM is
      // skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the nine DAO interfaces to an empty list, declaring that none of them requires a
   * registered type converter class.
   */
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GiftDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ResourceStateDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ExecuteStateDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TaskInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ModuleThemeInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UnlockTaskInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ModuleEventInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(IabDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AchievementInfoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Empty set: no auto-migration specs are needed because no auto-migrations exist.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so every version upgrade must come from migrations supplied on the
   * builder or from a destructive rebuild.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: the first check avoids locking once the DAO exists, and the
   * second, inside the lock, stops two threads that both saw null from building two instances.
   */
  @Override
  public GiftDao giftDao() {
    // Fast path with no lock; safe to read here because the field is volatile.
    if (_giftDao != null) {
      return _giftDao;
    } else {
      // Locks on the database itself, the same monitor every DAO accessor uses, so first-time
      // creation of different DAOs is serialised.
      synchronized(this) {
        // Recheck needed because another thread may have created the DAO while this one waited for
        // the lock.
        if(_giftDao == null) {
          // The DAO receives this database and so runs its queries against the same connection and
          // invalidation tracker.
          _giftDao = new GiftDaoImpl(this);
        }
        return _giftDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as giftDao, caching a ResourceStateDaoImpl in
   * _resourceStateDao.
   */
  @Override
  public ResourceStateDao resourceStatusDao() {
    if (_resourceStateDao != null) {
      return _resourceStateDao;
    } else {
      synchronized(this) {
        if(_resourceStateDao == null) {
          _resourceStateDao = new ResourceStateDaoImpl(this);
        }
        return _resourceStateDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching an ExecuteStateDaoImpl in _executeStateDao.
   */
  @Override
  public ExecuteStateDao executeStateDao() {
    if (_executeStateDao != null) {
      return _executeStateDao;
    } else {
      synchronized(this) {
        if(_executeStateDao == null) {
          _executeStateDao = new ExecuteStateDaoImpl(this);
        }
        return _executeStateDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching a TaskInfoDaoImpl in _taskInfoDao.
   */
  @Override
  public TaskInfoDao taskInfoDao() {
    if (_taskInfoDao != null) {
      return _taskInfoDao;
    } else {
      synchronized(this) {
        if(_taskInfoDao == null) {
          _taskInfoDao = new TaskInfoDaoImpl(this);
        }
        return _taskInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching a ModuleThemeInfoDaoImpl in _moduleThemeInfoDao.
   */
  @Override
  public ModuleThemeInfoDao moduleThemeInfoDao() {
    if (_moduleThemeInfoDao != null) {
      return _moduleThemeInfoDao;
    } else {
      synchronized(this) {
        if(_moduleThemeInfoDao == null) {
          _moduleThemeInfoDao = new ModuleThemeInfoDaoImpl(this);
        }
        return _moduleThemeInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching an UnlockTaskInfoDaoImpl in _unlockTaskInfoDao.
   */
  @Override
  public UnlockTaskInfoDao unlockTaskInfoDao() {
    if (_unlockTaskInfoDao != null) {
      return _unlockTaskInfoDao;
    } else {
      synchronized(this) {
        if(_unlockTaskInfoDao == null) {
          _unlockTaskInfoDao = new UnlockTaskInfoDaoImpl(this);
        }
        return _unlockTaskInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching a ModuleEventInfoDaoImpl in _moduleEventInfoDao.
   */
  @Override
  public ModuleEventInfoDao moduleEventInfoDao() {
    if (_moduleEventInfoDao != null) {
      return _moduleEventInfoDao;
    } else {
      synchronized(this) {
        if(_moduleEventInfoDao == null) {
          _moduleEventInfoDao = new ModuleEventInfoDaoImpl(this);
        }
        return _moduleEventInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching an IabDaoImpl in _iabDao.
   */
  @Override
  public IabDao iabDao() {
    if (_iabDao != null) {
      return _iabDao;
    } else {
      synchronized(this) {
        if(_iabDao == null) {
          _iabDao = new IabDaoImpl(this);
        }
        return _iabDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching an AchievementInfoDaoImpl in _achievementInfoDao.
   */
  @Override
  public AchievementInfoDao achievementInfoDao() {
    if (_achievementInfoDao != null) {
      return _achievementInfoDao;
    } else {
      synchronized(this) {
        if(_achievementInfoDao == null) {
          _achievementInfoDao = new AchievementInfoDaoImpl(this);
        }
        return _achievementInfoDao;
      }
    }
  }
}
