/*
 * Maps TaskInfo objects to and from rows of the task_info table on top of Room. insert goes
 * through one prepared INSERT OR REPLACE adapter. getAll and the LiveData of a single id both turn
 * their cursors into objects through readAll. Each blocking method first asserts that it is not
 * inside a suspending transaction.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the task_info table. The blocking methods run in their own
 * transaction; the LiveData query runs on Room's query executor and again after every change of
 * the table.
 */
public final class TaskInfoDaoImpl implements TaskInfoDao {
  /**
   * The database that every statement runs on; it also supplies the invalidation tracker behind
   * the LiveData query.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TaskInfo> __insertionAdapterOfTaskInfo;

  public TaskInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Created once in the constructor and reused by every insert, so the INSERT statement is
    // compiled once rather than on each call.
    this.__insertionAdapterOfTaskInfo = new EntityInsertionAdapter<TaskInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`,`is_module`,`is_ugc`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TaskInfo value) {
        // Values are bound in the column order of createQuery: id, task_list_key, daily_tag,
        // is_module, is_ugc. id goes through bindString, so it must not be null.
        statement.bindString(1, value.id);
        // task_list_key is filled from the taskId field and written as SQL NULL when that field is
        // null; readAll turns NULL back into null.
        if (value.taskId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.taskId);
        }
        statement.bindLong(3, value.unlockType);
        // Booleans are stored as 1 or 0, and readAll reads any non-zero value as true.
        statement.bindLong(4, value.isModule ? 1 : 0);
        statement.bindLong(5, value.isUgc ? 1 : 0);
      }
    };
  }

  @Override
  public long insert(final TaskInfo taskInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite row id of the written row, or -1 if SQLite inserted
      // nothing.
      final long _result = __insertionAdapterOfTaskInfo.insertAndReturnId(taskInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If insert threw, setTransactionSuccessful was never reached and endTransaction rolls the
      // write back.
      __db.endTransaction();
    }
  }

  @Override
  public List<TaskInfo> getAll() {
    final String _sql = "SELECT * FROM task_info";
    // The query object comes from Room's pool with zero arguments and is given back in the inner
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // All rows are read before the transaction ends, so the list reflects one state of the
        // table.
        final List<TaskInfo> _result = readAll(_cursor);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<TaskInfo> getLiveDataById(final String id) {
    final String _sql = "SELECT * FROM task_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here, and every re-run after a table change reuses this bound
    // statement.
    _statement.bindString(1, id);
    // Emits null while no row has the id.
    return __db.getInvalidationTracker().createLiveData(new String[] {"task_info"}, false, new Callable<TaskInfo>() {
      @Override
      public TaskInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TaskInfo> _list = readAll(_cursor);
          // If more than one row has the id, only the first row the cursor returns is kept.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
        }
      }

      // The query is kept for every re-run and released only with the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Columns are found by name, so their order in the table does not matter; a missing column makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private static List<TaskInfo> readAll(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTaskListKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_list_key");
    final int _cursorIndexOfDailyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_tag");
    final int _cursorIndexOfIsModule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_module");
    final int _cursorIndexOfIsUgc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ugc");
    // The list is sized from the cursor's row count before any row is read.
    final List<TaskInfo> _result = new ArrayList<TaskInfo>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Constructor arguments follow the column order id, task_list_key, daily_tag, is_module,
      // is_ugc, and a NULL task_list_key becomes null.
      _result.add(new TaskInfo(
          _cursor.getString(_cursorIndexOfId),
          _cursor.isNull(_cursorIndexOfTaskListKey) ? null : _cursor.getString(_cursorIndexOfTaskListKey),
          _cursor.getInt(_cursorIndexOfDailyTag),
          _cursor.getInt(_cursorIndexOfIsModule) != 0,
          _cursor.getInt(_cursorIndexOfIsUgc) != 0));
    }
    return _result;
  }
}
