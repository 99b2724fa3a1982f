/*
 * Reads rows of module_theme_info for ModuleThemeInfoDao and has no write methods. getAll and
 * getModule each build a statement and pass it to query, which turns each row's id and
 * task_id_list columns into a ModuleThemeInfo. getModule returns the first matching row, or null.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.norsalix.art.database.entity.ModuleThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the module_theme_info table. Every method blocks and runs in its
 * own transaction.
 */
public final class ModuleThemeInfoDaoImpl implements ModuleThemeInfoDao {
  public final RoomDatabase __db;

  public ModuleThemeInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<ModuleThemeInfo> getAll() {
    final String _sql = "SELECT * FROM module_theme_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public ModuleThemeInfo getModule(final String key) {
    final String _sql = "SELECT * FROM module_theme_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    final List<ModuleThemeInfo> _list = query(_statement);
    // The query matches on the id column, so an unknown key gives an empty list and therefore
    // null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<ModuleThemeInfo> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        // A missing column throws here rather than being read at a wrong index.
        final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
        final List<ModuleThemeInfo> _result = new ArrayList<ModuleThemeInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new ModuleThemeInfo(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTaskIdList)));
        }
        // The transaction is marked successful before returning, so endTransaction commits rather
        // than rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released even when reading a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
