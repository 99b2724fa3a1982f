/*
 * Reads and updates rows of module_event_info for ModuleEventInfoDao. Both reads build a statement
 * and pass it to the shared query helper, which turns each cursor row into a ModuleEventInfo from
 * its id, task_id_list and claimed_reward_list columns. getModuleEvent keeps the first row, or
 * returns null when none match. The update goes through an adapter whose statement binds the
 * entity's key twice: once as the new id and once in the WHERE clause.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.ModuleEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the module_event_info table. Every method blocks and runs in its
 * own transaction.
 */
public final class ModuleEventInfoDaoImpl implements ModuleEventInfoDao {
  /**
   * The database that every statement and transaction of this object runs on.
   */
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<ModuleEventInfo> __updateAdapterOfModuleEventInfo;

  public ModuleEventInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once here; on each handle call it runs its UPDATE statement with the
    // entity's values bound in.
    this.__updateAdapterOfModuleEventInfo = new EntityDeletionOrUpdateAdapter<ModuleEventInfo>(__db) {
      @Override
      public String createQuery() {
        // The last placeholder is the key of the row to update.
        return "UPDATE OR ABORT `module_event_info` SET `id` = ?,`task_id_list` = ?,`claimed_reward_list` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModuleEventInfo value) {
        // The same key goes to the id column and to the WHERE placeholder, so the row keeps its
        // key; an entity whose key is in no row changes nothing.
        statement.bindString(1, value.getKey());
        statement.bindString(2, value.getTaskIdListText());
        statement.bindString(3, value.getFinished());
        statement.bindString(4, value.getKey());
      }
    };
  }

  @Override
  public int updateModuleEvent(final ModuleEventInfo moduleEventInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed: 0 when no row has the key.
      final int _result = __updateAdapterOfModuleEventInfo.handle(moduleEventInfo);
      // Without this mark, endTransaction would roll the update back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ModuleEventInfo> getAll() {
    final String _sql = "SELECT * FROM module_event_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public ModuleEventInfo getModuleEvent(final String key) {
    final String _sql = "SELECT * FROM module_event_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The key is bound as a parameter, not joined into the SQL text.
    _statement.bindString(1, key);
    final List<ModuleEventInfo> _list = query(_statement);
    // The query matches on the id column, so an unknown key gives an empty list and therefore
    // null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<ModuleEventInfo> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // A missing column throws here rather than being read at a wrong index.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
        final int _cursorIndexOfClaimedRewardList = CursorUtil.getColumnIndexOrThrow(_cursor, "claimed_reward_list");
        // The list is sized to the row count, so it does not grow while it fills.
        final List<ModuleEventInfo> _result = new ArrayList<ModuleEventInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new ModuleEventInfo(
              _cursor.getString(_cursorIndexOfId),
              _cursor.getString(_cursorIndexOfTaskIdList),
              _cursor.getString(_cursorIndexOfClaimedRewardList)));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released even when reading a row throws; the
        // statement must not be used after its release.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
