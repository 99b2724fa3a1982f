package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.norsalix.art.database.entity.IabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the iab_info table. The LiveData list is queried again after every
 * change of the table.
 */
public final class IabDaoImpl implements IabDao {
  public final RoomDatabase __db;

  public IabDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<IabInfo>> getAllLiveData() {
    final String _sql = "SELECT * FROM iab_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"iab_info"}, false, new Callable<List<IabInfo>>() {
      @Override
      public List<IabInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
          final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_renewing");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_state");
          final List<IabInfo> _result = new ArrayList<IabInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new IabInfo(
                _cursor.getString(_cursorIndexOfSkuId),
                _cursor.getString(_cursorIndexOfPurchaseToken),
                _cursor.getInt(_cursorIndexOfAutoRenewing) != 0,
                _cursor.getInt(_cursorIndexOfPurchaseState)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
