/*
 * Maps AchievementInfo objects to achievement_info rows and back. The constructor builds one
 * insertion adapter that binds id, records and count to the columns id, achieve_achieve_data_set
 * and collect_level. insertAll hands its list to that adapter. getAll reads the same three columns
 * back by name into new AchievementInfo objects.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.AchievementInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the achievement_info table. Every method blocks and runs in its own
 * transaction.
 */
public final class AchievementInfoDaoImpl implements AchievementInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AchievementInfo> __insertionAdapterOfAchievementInfo;

  public AchievementInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column order of the statement: 1 is id, 2 takes records, 3 takes
    // count.
    this.__insertionAdapterOfAchievementInfo = new EntityInsertionAdapter<AchievementInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `achievement_info` (`id`,`achieve_achieve_data_set`,`collect_level`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AchievementInfo value) {
        statement.bindLong(1, value.id);
        statement.bindString(2, value.records);
        statement.bindLong(3, value.count);
      }
    };
  }

  @Override
  public void insertAll(final List<AchievementInfo> achievementInfos) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // A row with an existing id replaces it; the whole list commits or rolls back together.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementInfo.insert(achievementInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AchievementInfo> getAll() {
    final String _sql = "SELECT * FROM achievement_info";
    // The query takes no bind arguments, so it is acquired with a count of zero; release in the
    // inner finally returns it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up once by name, so the table's column order does not matter; a
        // missing column throws instead of reading wrong data.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "achieve_achieve_data_set");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_level");
        // An empty table yields an empty list, never null.
        final List<AchievementInfo> _result = new ArrayList<AchievementInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new AchievementInfo(
              _cursor.getInt(_cursorIndexOfId),
              _cursor.getString(_cursorIndexOfRecords),
              _cursor.getInt(_cursorIndexOfCount)));
        }
        // Marked successful only after every row is read, so endTransaction commits; the cursor
        // closes and the statement is released before that.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // If reading threw, success was never set and the transaction is rolled back here.
      __db.endTransaction();
    }
  }
}
