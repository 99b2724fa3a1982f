/*
 * Implements IabDao over a RoomDatabase passed in once: insert binds an IabInfo into four columns
 * through an insertion adapter, deleteBySkuId reuses one shared prepared statement, and both reads
 * hand their cursor to readAll, which turns each row back into an IabInfo. The blocking methods
 * follow one order: assert, begin, work, mark successful, then end the transaction in finally, so
 * an exception rolls the change back.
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

import com.norsalix.art.database.entity.IabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the iab_info table. The blocking methods run in their own
 * transaction; the LiveData list is queried again after every change of the table.
 */
public final class IabDaoImpl implements IabDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<IabInfo> __insertionAdapterOfIabInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBySkuId;

  public IabDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The four placeholders are bound by position in bind below, so the column list and the
    // indexes 1 to 4 must stay in step.
    this.__insertionAdapterOfIabInfo = new EntityInsertionAdapter<IabInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `iab_info` (`sku_id`,`purchase_token`,`auto_renewing`,`purchase_state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, IabInfo value) {
        statement.bindString(1, value.getSkuId());
        statement.bindString(2, value.getPurchaseToken());
        // The flag is stored as 1 or 0; readAll reads any non-zero value back as true.
        statement.bindLong(3, value.getAutoRenewing() ? 1 : 0);
        statement.bindLong(4, value.getPurchaseState());
      }
    };
    // Compiled once and shared: acquire hands it out, release returns it for the next delete.
    this.__preparedStmtOfDeleteBySkuId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM iab_info WHERE sku_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final IabInfo iabInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row of the same sku is replaced.
      final long _result = __insertionAdapterOfIabInfo.insertAndReturnId(iabInfo);
      // Without this mark endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBySkuId(final String skuId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySkuId.acquire();
    // Bound before the transaction begins; release in finally returns the statement even when the
    // delete throws.
    _stmt.bindString(1, skuId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySkuId.release(_stmt);
    }
  }

  @Override
  public List<IabInfo> getAll() {
    final String _sql = "SELECT * FROM iab_info";
    // Zero arguments to bind; the query object is released once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<IabInfo> _result = readAll(_cursor);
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
  public LiveData<List<IabInfo>> getAllLiveData() {
    final String _sql = "SELECT * FROM iab_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the Callable whenever iab_info changes while the LiveData is observed, and
    // delivers the new list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"iab_info"}, false, new Callable<List<IabInfo>>() {
      @Override
      public List<IabInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every rerun, so it is released only when the Callable itself
      // is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static List<IabInfo> readAll(final Cursor _cursor) {
    // Each index is looked up once per cursor; a missing column throws instead of reading the
    // wrong field.
    final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
    final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
    final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_renewing");
    final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_state");
    final List<IabInfo> _result = new ArrayList<IabInfo>(_cursor.getCount());
    // An empty table yields an empty list, never null.
    while (_cursor.moveToNext()) {
      _result.add(new IabInfo(
          _cursor.getString(_cursorIndexOfSkuId),
          _cursor.getString(_cursorIndexOfPurchaseToken),
          _cursor.getInt(_cursorIndexOfAutoRenewing) != 0,
          _cursor.getInt(_cursorIndexOfPurchaseState)));
    }
    return _result;
  }
}
