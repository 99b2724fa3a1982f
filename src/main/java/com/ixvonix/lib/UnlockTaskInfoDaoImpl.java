/*
 * Implements UnlockTaskInfoDao on top of Room for UnlockTaskInfo rows with two columns, id and
 * unlock_by. Single and batched inserts share one INSERT OR REPLACE adapter. deleteAll reuses one
 * shared DELETE statement. getAll and the LiveData list both read rows through readAll. Each
 * blocking method asserts that it is not inside a suspending transaction before it opens its own.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the unlock_task_info table. The blocking methods run in their own
 * transaction; the LiveData list is queried again after every change of the table.
 */
public final class UnlockTaskInfoDaoImpl implements UnlockTaskInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UnlockTaskInfo> __insertionAdapterOfUnlockTaskInfo;

  /**
   * Compiled once and handed out by acquire; the release in deleteAll's finally block lets the
   * next call reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnlockTaskInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnlockTaskInfo = new EntityInsertionAdapter<UnlockTaskInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unlock_task_info` (`id`,`unlock_by`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UnlockTaskInfo value) {
        // id comes from the taskId field and is bound with bindString, so it must be set.
        // unlock_by may be null and is then written as SQL NULL.
        statement.bindString(1, value.taskId);
        if (value.unlockBy == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.unlockBy);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unlock_task_info";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UnlockTaskInfo unlockTaskInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the new row clashes with a stored one on a unique column, the stored row is replaced
      // and the insert does not fail.
      __insertionAdapterOfUnlockTaskInfo.insert(unlockTaskInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UnlockTaskInfo> unlockTaskInfos) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: one failing row rolls back all of them.
    __db.beginTransaction();
    try {
      // An empty list writes nothing, but the empty transaction still commits.
      __insertionAdapterOfUnlockTaskInfo.insert(unlockTaskInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and returned only after it ends, so no
    // other call uses it while the delete runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows that executeUpdateDelete returns is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UnlockTaskInfo> getAll() {
    final String _sql = "SELECT * FROM unlock_task_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction, so the list reflects one state of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<UnlockTaskInfo> _result = readAll(_cursor);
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
  public LiveData<List<UnlockTaskInfo>> getAllLiveData() {
    final String _sql = "SELECT * FROM unlock_task_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches unlock_task_info. After any write to that table, while the LiveData is
    // active, call runs again and posts a fresh list. The false flag means this query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"unlock_task_info"}, false, new Callable<List<UnlockTaskInfo>>() {
      @Override
      public List<UnlockTaskInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, not null.
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is finalized, because every re-run
        // needs it.
        _statement.release();
      }
    });
  }

  /**
   * Columns are found by name. A NULL unlock_by reads back as null, and id is passed to the
   * constructor as it is read.
   */
  private static List<UnlockTaskInfo> readAll(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUnlockBy = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_by");
    final List<UnlockTaskInfo> _result = new ArrayList<UnlockTaskInfo>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new UnlockTaskInfo(
          _cursor.getString(_cursorIndexOfId),
          _cursor.isNull(_cursorIndexOfUnlockBy) ? null : _cursor.getString(_cursorIndexOfUnlockBy)));
    }
    return _result;
  }
}
