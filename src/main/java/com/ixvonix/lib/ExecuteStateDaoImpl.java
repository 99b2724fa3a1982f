/*
 * Carries out ExecuteStateDao on a RoomDatabase. Inserts go through an insertion adapter and
 * deletes through one reused prepared statement, and each of the three reads builds a
 * RoomSQLiteQuery and hands it to query, which maps the cursor rows to ExecuteState objects. Each
 * write binds its parameters, runs in a transaction and marks it successful before ending it, so a
 * write that throws is rolled back.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.ExecuteState;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the execute_state table. Every method blocks on the calling thread
 * and runs in its own transaction, reads included.
 */
public final class ExecuteStateDaoImpl implements ExecuteStateDao {
  /**
   * The database that every statement and transaction here runs on.
   */
  public final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement once and binds one ExecuteState into it per insert.
   */
  public final EntityInsertionAdapter<ExecuteState> __insertionAdapterOfExecuteState;

  /**
   * One DELETE statement shared across calls; each acquire in deleteById is paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ExecuteStateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExecuteState = new EntityInsertionAdapter<ExecuteState>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers used in bind below.
        return "INSERT OR REPLACE INTO `execute_state` (`id`,`executed_regions`,`status`,`updated_time`,`section_count`,`seconds`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ExecuteState value) {
        // Fields map to columns by position: painted goes to executed_regions, lastUpdateTime to
        // updated_time and totalCount to section_count.
        statement.bindString(1, value.id);
        statement.bindString(2, value.painted);
        statement.bindString(3, value.status);
        statement.bindLong(4, value.lastUpdateTime);
        statement.bindLong(5, value.totalCount);
        statement.bindLong(6, value.seconds);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM execute_state WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ExecuteState executeState) {
    // Throws when called inside Room's suspending transaction, where a blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row with the same id is replaced as a whole.
      final long _result = __insertionAdapterOfExecuteState.insertAndReturnId(executeState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is given back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindString(1, id);
    __db.beginTransaction();
    try {
      // The affected row count becomes deleteById's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public ExecuteState getById(final String id) {
    final String _sql = "SELECT * FROM execute_state WHERE id = ?";
    // The second argument is the number of bind parameters, 1 for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    // Only the first matching row is mapped; no match gives null.
    final List<ExecuteState> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<ExecuteState> getAll() {
    // Most recently saved first.
    final String _sql = "SELECT * FROM execute_state ORDER BY updated_time DESC";
    // The query has no placeholders, so the parameter count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public List<ExecuteState> getByStatus(final String status) {
    final String _sql = "SELECT * FROM execute_state WHERE status = ? ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The column holds the enum name, as ExecuteStateRepository.getByStatus passes status.name.
    _statement.bindString(1, status);
    return query(_statement);
  }

  /**
   * Runs a SELECT * of this table and maps every row. The query object is released here.
   */
  private List<ExecuteState> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is not copied into memory (false) and no cancellation signal is given.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Indexes are looked up once by column name, so the SELECT * column order does not matter;
        // a missing column throws.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfExecutedRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
        final int _cursorIndexOfSectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
        final int _cursorIndexOfSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "seconds");
        // Sized to the row count; with no rows the list stays empty, which getById turns into
        // null.
        final List<ExecuteState> _result = new ArrayList<ExecuteState>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // Constructor order is id, executed regions, status, updated time, section count,
          // seconds; section_count is read as an int and the other numbers as longs.
          _result.add(new ExecuteState(
              _cursor.getString(_cursorIndexOfId),
              _cursor.getString(_cursorIndexOfExecutedRegions),
              _cursor.getString(_cursorIndexOfStatus),
              _cursor.getLong(_cursorIndexOfUpdatedTime),
              _cursor.getInt(_cursorIndexOfSectionCount),
              _cursor.getLong(_cursorIndexOfSeconds)));
        }
        // Marked successful so that a read inside a caller's transaction does not roll it back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object goes back to Room's pool even when mapping
        // throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the read transaction only after the cursor has been closed.
      __db.endTransaction();
    }
  }
}
