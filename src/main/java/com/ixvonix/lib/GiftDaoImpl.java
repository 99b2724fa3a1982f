/*
 * Binds and reads Gift rows for GiftDao: insert writes a Gift through the insertion adapter, and
 * getAll reads every row back into Gift objects, each inside a transaction that commits only after
 * the work succeeds.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the gift_info table. Every method blocks and runs in its own
 * transaction.
 */
public final class GiftDaoImpl implements GiftDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

  public GiftDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The gift's key fills the id column and its id fills updated_time; getAll reverses this
    // mapping when it builds each Gift.
    this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gift_info` (`id`,`updated_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Gift value) {
        statement.bindString(1, value.getKey());
        statement.bindLong(2, value.getId());
      }
    };
  }

  @Override
  public long insert(final Gift gift) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      final long _result = __insertionAdapterOfGift.insertAndReturnId(gift);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful has not run, ending the transaction rolls it back, so an
      // exception here writes nothing.
      __db.endTransaction();
    }
  }

  @Override
  public List<Gift> getAll() {
    final String _sql = "SELECT * FROM gift_info ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // A missing column throws instead of reading the wrong data.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
        final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new Gift(_cursor.getString(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfUpdatedTime)));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query object goes back to Room's shared pool, so it must not be used after this.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
