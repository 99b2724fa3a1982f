/*
 * Stores and reads ResourceState rows in the resource_status table through one RoomDatabase
 * handle. Writes go through a single INSERT OR REPLACE adapter, whose bind method maps the 28
 * entity fields to positional parameters, or through shared UPDATE and DELETE statements. Each
 * shared statement is acquired, bound, run inside a transaction and released. The three merging
 * writes, insertKeepingCollect, insertOrUpdateCollect and updateRemoveWatermark, first read the
 * stored row with getById and then call insert or the collect update, all inside one outer
 * transaction so the read and the write commit or roll back together. The four readers run a
 * SELECT * inside a transaction, find every column by name and rebuild each entity through its
 * 28-argument constructor, using the shared OwnerConverter to turn the owner text back into an
 * Owner.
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

import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.model.Owner;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method opens its own transaction. On Android, a transaction begun while another is
 * open nests inside it, and nothing commits until the outermost one ends. If an inner one ends
 * without being marked successful, the whole outer transaction rolls back, which is what ties the
 * merging methods' read and write together.
 */
public final class ResourceStateDaoImpl implements ResourceStateDao {
  /**
   * The database that every statement, query and transaction here runs on. It is supplied by the
   * caller and kept for the life of this object.
   */
  public final RoomDatabase __db;

  /**
   * The one path for full-row writes: insertAll and insert both go through it. Its column list and
   * the bind sequence below are therefore where a new entity field must be added on the write
   * side.
   */
  public final EntityInsertionAdapter<ResourceState> __insertionAdapterOfResourceState;

  /**
   * One converter instance serves both directions: Owner to text on every insert and text to Owner
   * on every read. The two conversions must stay inverses of each other for a row to read back the
   * way it was written.
   */
  public final OwnerConverter ownerConverter = new OwnerConverter();

  /**
   * Shared statement that sets is_collect and collect_time for one id. updateCollectState acquires
   * it and releases it on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCollectStatus;

  /**
   * Like the statement above, but it also writes sub_script. It is used by
   * updateCollectAndSubScript and, through that method, by the update path of
   * insertOrUpdateCollect.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCollectAndSubScript;

  /**
   * Shared statement that rewrites only the status text of one row.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Shared statement that deletes the rows matching one id. Its single parameter is bound in
   * deleteById.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only builds the insertion adapter and the shared statements against __db. Each createQuery
   * text is used only when its statement is first acquired, so constructing this object runs no
   * SQL.
   */
  public ResourceStateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Room calls bind once for each entity being inserted. Positions 1 to 28 must follow the
    // column list in createQuery exactly; a shift here writes values into the wrong columns
    // without any error.
    this.__insertionAdapterOfResourceState = new EntityInsertionAdapter<ResourceState>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that conflicts on a unique or primary key and writes the
        // new one with all 28 columns. Any field left null in the entity therefore overwrites the
        // stored value. That is why the merging methods copy stored fields into the entity before
        // calling insert.
        return "INSERT OR REPLACE INTO `resource_status` (`id`,`title`,`preview`,`previewClean`,`previewSquare`,`previewFinish`,`finish`,`url`,`status`,`parent_theme_id`,`is_collect`,`collect_time`,`sub_script`,`sub_new`,`task_type`,`preview_animation`,`show_gray`,`unit_price`,`music`,`remove_watermark`,`created_at`,`likes`,`owner`,`ugc_reported`,`ugc_liked`,`ugc_own`,`blind`,`anim_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ResourceState value) {
        // Each nullable String is bound as SQL NULL when it is null, not as an empty string. For
        // example, an entity with a null title writes NULL at position 2, and the readers give
        // null back for it.
        java.lang.String __tmpId = value.getId();
        if (__tmpId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, __tmpId);
        }
        java.lang.String __tmpTitle = value.getTitle();
        if (__tmpTitle == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, __tmpTitle);
        }
        java.lang.String __tmpPreview = value.getPreview();
        if (__tmpPreview == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, __tmpPreview);
        }
        java.lang.String __tmpPreviewClean = value.getPreviewClean();
        if (__tmpPreviewClean == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, __tmpPreviewClean);
        }
        java.lang.String __tmpPreviewSquare = value.getPreviewSquare();
        if (__tmpPreviewSquare == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, __tmpPreviewSquare);
        }
        java.lang.String __tmpPreviewFinish = value.getPreviewFinish();
        if (__tmpPreviewFinish == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, __tmpPreviewFinish);
        }
        java.lang.String __tmpFinish = value.getFinish();
        if (__tmpFinish == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, __tmpFinish);
        }
        java.lang.String __tmpUrl = value.getUrl();
        if (__tmpUrl == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, __tmpUrl);
        }
        java.lang.String __tmpStatus = value.getStatus();
        if (__tmpStatus == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, __tmpStatus);
        }
        java.lang.String __tmpParentThemeId = value.getParentThemeId();
        if (__tmpParentThemeId == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, __tmpParentThemeId);
        }
        // is_collect and collect_time are boxed Longs. Unlike the plain numeric fields further
        // down, they can be stored as NULL, and the readers keep that NULL as null.
        java.lang.Long __tmpIsCollect = value.getIsCollect();
        if (__tmpIsCollect == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, __tmpIsCollect);
        }
        java.lang.Long __tmpCollectTime = value.getCollectTime();
        if (__tmpCollectTime == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, __tmpCollectTime);
        }
        // sub_script, sub_new and task_type come from primitive getters. They are bound as numbers
        // on every insert, never as NULL.
        statement.bindLong(13, value.getSubScript());
        statement.bindLong(14, value.getSubNew());
        statement.bindLong(15, value.getTaskType());
        java.lang.String __tmpPreviewAnimation = value.getPreviewAnimation();
        if (__tmpPreviewAnimation == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, __tmpPreviewAnimation);
        }
        // show_gray and unit_price are bound the same way as plain integers. unit_price is written
        // as-is, with no scaling or rounding here.
        statement.bindLong(17, value.getShowGray());
        statement.bindLong(18, value.getUnitPrice());
        java.lang.String __tmpMusic = value.getMusic();
        if (__tmpMusic == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, __tmpMusic);
        }
        // Booleans are stored as the integer 1 for true and 0 for false. The readers treat any
        // nonzero value as true, so this encoding round-trips.
        final int _tmp = value.getRemoveWatermark() ? 1 : 0;
        statement.bindLong(20, _tmp);
        // created_at and likes come from primitives too. created_at is the column
        // getAllByCreatedAt sorts on, so every row inserted here has a number to sort by.
        statement.bindLong(21, value.getCreatedAt());
        statement.bindLong(22, value.getLikes());
        // A null owner is stored as the string "null"
        final String _tmp_1 = ownerConverter.ownerToString(value.getOwner());
        // Bound with bindString and no branch for NULL, so this column is written only with the
        // text that ownerToString returns.
        statement.bindString(23, _tmp_1);
        // The three ugc flags use the same 1/0 encoding, at positions 24, 25 and 26 in that order.
        final int _tmp_2 = value.getUgcReported() ? 1 : 0;
        statement.bindLong(24, _tmp_2);
        final int _tmp_3 = value.getUgcLiked() ? 1 : 0;
        statement.bindLong(25, _tmp_3);
        final int _tmp_4 = value.getUgcOwn() ? 1 : 0;
        statement.bindLong(26, _tmp_4);
        // blind is an int bound directly at position 27.
        statement.bindLong(27, value.getBlind());
        // anim_url is the last column, at position 28. Adding a column means extending the column
        // list, the count of ? placeholders and this bind sequence together.
        String animUrl = value.getAnimUrl();
        if (animUrl == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, animUrl);
        }
      }
    };
    // is_collect and collect_time change in one statement, so no reader can see the new collect
    // state paired with the old time.
    this.__preparedStmtOfUpdateCollectStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE resource_status SET is_collect = ?, collect_time = ? WHERE id = ?";
        return _query;
      }
    };
    // The placeholder order here is is_collect, collect_time, sub_script, id. This differs from
    // the Java parameter order of updateCollectAndSubScript, which binds by these positions.
    this.__preparedStmtOfUpdateCollectAndSubScript = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE resource_status SET is_collect = ?, collect_time = ?, sub_script = ? WHERE id = ?";
        return _query;
      }
    };
    // Only status changes; every other column keeps its stored value.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE resource_status SET status = ? WHERE id = ?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM resource_status";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM resource_status WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ResourceState> resourceStatuses) {
    // Room's guard against running this blocking call inside a suspending transaction's context.
    // It throws before the transaction opens, so nothing is written in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResourceState.insert(resourceStatuses);
      // Marking success is what makes endTransaction commit. An exception from the adapter skips
      // this line, and the finally block rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of the replacing insert. The merging methods call it from inside their own
   * transactions, where this transaction nests.
   */
  public long insert(final ResourceState resourceState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds this one entity through bind above and runs the statement once. It
      // returns the SQLite rowid, not the entity's id string.
      final long _result = __insertionAdapterOfResourceState.insertAndReturnId(resourceState);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so endTransaction commits after
      // success has been marked.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The same replacing insert, under the other name callers give it.
  @Override
  public long save(final ResourceState resourceState) {
    return insert(resourceState);
  }

  // Replaces the row but keeps the stored parent theme and collect fields of an existing one
  @Override
  public long insertKeepingCollect(final ResourceState resourceState) {
    // The outer transaction covers both the getById read and the insert write. Both open nested
    // transactions, so the merge commits as one unit or not at all.
    __db.beginTransaction();
    try {
      // With a null id, getById matches nothing, because id = NULL is never true in SQL. The
      // entity is then inserted with its own collect fields.
      final ResourceState existing = getById(resourceState.getId());
      if (existing != null) {
        // The three stored values are written onto the caller's own object, so after the call
        // resourceState holds them. Every other field still comes from the argument. For example,
        // a stored row with is_collect 1 and collect_time 500, merged with an incoming entity
        // whose is_collect is null, is written back with 1 and 500.
        resourceState.setParentThemeId(existing.getParentThemeId());
        resourceState.setIsCollect(existing.getIsCollect());
        resourceState.setCollectTime(existing.getCollectTime());
      }
      // insert replaces the whole row, which is why the kept fields had to be copied into the
      // entity first. The result is the rowid from that insert.
      final long _result = insert(resourceState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the collect state of an existing row, or inserts the row if it is not stored yet
  @Override
  public long insertOrUpdateCollect(final ResourceState resourceState, final int collectState) {
    // The outer transaction makes the existence check and the chosen write one unit. getById,
    // updateCollectAndSubScript and insert each nest inside it.
    __db.beginTransaction();
    try {
      // Only whether a stored row exists matters here. None of the stored fields are merged into
      // the argument.
      final ResourceState existing = getById(resourceState.getId());
      // When the row exists, only is_collect, collect_time and sub_script change. collect_time
      // becomes the current wall-clock time in milliseconds, sub_script is taken from the
      // argument, and the argument's other fields are not written. When the row is absent, the
      // argument is inserted as-is and collectState is not applied. The long result is the
      // matched-row count on the update path and the new rowid on the insert path.
      final long _result = existing != null
          ? updateCollectAndSubScript(existing.getId(), collectState, resourceState.getSubScript(),
              System.currentTimeMillis())
          : insert(resourceState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns -1 when no row with the id exists
  @Override
  public long updateRemoveWatermark(final String id, final boolean removeWatermark) {
    __db.beginTransaction();
    try {
      // The full stored row is read so that insert below can write all of its columns back.
      final ResourceState resourceState = getById(id);
      final long _result;
      if (resourceState != null) {
        // Only the flag changes on the copy just read. The other columns are written back from the
        // values getById produced, with owner passing through the converter in both directions.
        resourceState.setRemoveWatermark(removeWatermark);
        // On success the result is the rowid from insert, not a changed-row count.
        _result = insert(resourceState);
      } else {
        _result = -1L;
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCollectState(final String id, final int status, final long collectTime) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if the shared one is in use.
    // The finally block below releases it whether the update succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectStatus.acquire();
    // Positions follow the SQL text: 1 is is_collect, 2 is collect_time, 3 is id.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, collectTime);
    _argIndex = 3;
    // A null id binds NULL. Since id = NULL never matches, the update then changes 0 rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows matched the id: 0 when none did, and 1 for a
      // single stored row with that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so a failed update also hands the statement back for reuse.
      __preparedStmtOfUpdateCollectStatus.release(_stmt);
    }
  }

  /**
   * Also called by insertOrUpdateCollect while that method's transaction is open. In that case the
   * transaction opened here nests inside it and commits only with the outer one.
   */
  public int updateCollectAndSubScript(final String id, final int status, final int subScript,
      final long collectTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectAndSubScript.acquire();
    // The Java parameters arrive as (id, status, subScript, collectTime) but are bound in SQL
    // order: 1 status, 2 collectTime, 3 subScript, 4 id. For example, ("a", 1, 3, 900) sets
    // is_collect 1, collect_time 900 and sub_script 3 on row "a".
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, collectTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, subScript);
    _argIndex = 4;
    // A null id binds NULL and matches no row, so the result is 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Number of rows whose id matched. insertOrUpdateCollect widens it to long as its own
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCollectAndSubScript.release(_stmt);
    }
  }

  @Override
  public int updateStatus(final String id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // A null status stores SQL NULL, which the readers turn back into a null String.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // Unlike status above, id has no branch that binds NULL, so callers pass a non-null id.
    _stmt.bindString(_argIndex, id);
    __db.beginTransaction();
    try {
      // Number of rows whose status was set; 0 means no row had this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // As in updateStatus, id is bound with bindString and no NULL branch, so callers pass a
    // non-null id.
    _stmt.bindString(_argIndex, id);
    __db.beginTransaction();
    try {
      // Number of rows deleted; 0 when the id was absent, in which case the transaction commits
      // with no change.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<ResourceState> getAllByCollectTime() {
    // Newest collect_time first. SQLite sorts NULL below every number, so rows with a NULL
    // collect_time come last under DESC. For example, times 300, NULL and 700 come back as 700,
    // 300, NULL.
    final String _sql = "SELECT * FROM resource_status ORDER BY collect_time DESC";
    // A pooled query object with zero argument slots. It returns to the pool through release in
    // the inner finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so that all rows come from one state of the table. It is
    // marked successful once the cursor has been read, and no writes happen in it.
    __db.beginTransaction();
    try {
      // The false argument asks Room not to copy the cursor into memory first, and null passes no
      // cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, so this mapping does not depend on the table's column order.
        // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException before any
        // row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
        final int _cursorIndexOfPreviewSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSquare");
        final int _cursorIndexOfPreviewFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFinish");
        final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
        final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
        final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
        final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
        final int _cursorIndexOfSubNew = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_new");
        final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
        final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
        final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
        final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfRemoveWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "remove_watermark");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfUgcReported = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_reported");
        final int _cursorIndexOfUgcLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_liked");
        final int _cursorIndexOfUgcOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_own");
        final int _cursorIndexOfBlind = CursorUtil.getColumnIndexOrThrow(_cursor, "blind");
        final int _cursorIndexOfAnimUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "anim_url");
        // The list is presized to the row count. With no rows the loop does not run and an empty
        // list is returned, not null.
        final List<ResourceState> _result = new ArrayList<ResourceState>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ResourceState _item;
          final java.lang.String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final java.lang.String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final java.lang.String _tmpPreview;
          if (_cursor.isNull(_cursorIndexOfPreview)) {
            _tmpPreview = null;
          } else {
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          }
          final java.lang.String _tmpPreviewClean;
          if (_cursor.isNull(_cursorIndexOfPreviewClean)) {
            _tmpPreviewClean = null;
          } else {
            _tmpPreviewClean = _cursor.getString(_cursorIndexOfPreviewClean);
          }
          final java.lang.String _tmpPreviewSquare;
          if (_cursor.isNull(_cursorIndexOfPreviewSquare)) {
            _tmpPreviewSquare = null;
          } else {
            _tmpPreviewSquare = _cursor.getString(_cursorIndexOfPreviewSquare);
          }
          final java.lang.String _tmpPreviewFinish;
          if (_cursor.isNull(_cursorIndexOfPreviewFinish)) {
            _tmpPreviewFinish = null;
          } else {
            _tmpPreviewFinish = _cursor.getString(_cursorIndexOfPreviewFinish);
          }
          final java.lang.String _tmpFinish;
          if (_cursor.isNull(_cursorIndexOfFinish)) {
            _tmpFinish = null;
          } else {
            _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
          }
          final java.lang.String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final java.lang.String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final java.lang.String _tmpParentThemeId;
          if (_cursor.isNull(_cursorIndexOfParentThemeId)) {
            _tmpParentThemeId = null;
          } else {
            _tmpParentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
          }
          // A NULL is_collect or collect_time stays null here, matching how the insert writes a
          // null Long.
          final java.lang.Long _tmpIsCollect;
          if (_cursor.isNull(_cursorIndexOfIsCollect)) {
            _tmpIsCollect = null;
          } else {
            _tmpIsCollect = _cursor.getLong(_cursorIndexOfIsCollect);
          }
          final java.lang.Long _tmpCollectTime;
          if (_cursor.isNull(_cursorIndexOfCollectTime)) {
            _tmpCollectTime = null;
          } else {
            _tmpCollectTime = _cursor.getLong(_cursorIndexOfCollectTime);
          }
          final int _tmpSubScript;
          // The fields that the insert binds from primitives are read with no NULL check and go
          // straight into primitive locals.
          _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
          final int _tmpSubNew;
          _tmpSubNew = _cursor.getInt(_cursorIndexOfSubNew);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          final java.lang.String _tmpPreviewAnimation;
          if (_cursor.isNull(_cursorIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null;
          } else {
            _tmpPreviewAnimation = _cursor.getString(_cursorIndexOfPreviewAnimation);
          }
          final int _tmpShowGray;
          _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
          final int _tmpUnitPrice;
          _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
          final java.lang.String _tmpMusic;
          if (_cursor.isNull(_cursorIndexOfMusic)) {
            _tmpMusic = null;
          } else {
            _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
          }
          final boolean _tmpRemoveWatermark;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemoveWatermark);
          // Any nonzero stored value reads as true. For example, 2 gives true and 0 gives false.
          _tmpRemoveWatermark = _tmp != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
          final Owner _tmpOwner;
          final java.lang.String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfOwner);
          }
          // The owner text, or null when the column is NULL, goes through the same converter
          // instance the insert used.
          _tmpOwner = ownerConverter.stringToOwner(_tmp_1);
          final boolean _tmpUgcReported;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUgcReported);
          _tmpUgcReported = _tmp_2 != 0;
          final boolean _tmpUgcLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUgcLiked);
          _tmpUgcLiked = _tmp_3 != 0;
          final boolean _tmpUgcOwn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUgcOwn);
          _tmpUgcOwn = _tmp_4 != 0;
          final int _tmpBlind;
          _tmpBlind = _cursor.getInt(_cursorIndexOfBlind);
          final String _tmpAnimUrl;
          if (_cursor.isNull(_cursorIndexOfAnimUrl)) {
            _tmpAnimUrl = null;
          } else {
            _tmpAnimUrl = _cursor.getString(_cursorIndexOfAnimUrl);
          }
          // The constructor takes the 28 values in the same order as the insert's column list.
          _item = new ResourceState(_tmpId,_tmpTitle,_tmpPreview,_tmpPreviewClean,_tmpPreviewSquare,_tmpPreviewFinish,_tmpFinish,_tmpUrl,_tmpStatus,_tmpParentThemeId,_tmpIsCollect,_tmpCollectTime,_tmpSubScript,_tmpSubNew,_tmpTaskType,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPrice,_tmpMusic,_tmpRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpUgcReported,_tmpUgcLiked,_tmpUgcOwn,_tmpBlind,_tmpAnimUrl);
          _result.add(_item);
        }
        // Success is marked only after every row has been turned into an entity. An exception
        // while building one ends the transaction without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the query object goes back to the pool, on success and on
        // failure alike.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // This outer finally runs after the inner one, so the transaction ends only after the cursor
      // is closed.
      __db.endTransaction();
    }
  }

  @Override
  public ResourceState getById(final String id) {
    // Lookup by id. The method maps at most the first row the query returns.
    final String _sql = "SELECT * FROM resource_status WHERE id = ?";
    // One argument slot, filled just below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Because id = NULL is never true in SQL, the query finds no rows and
    // the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // When insertKeepingCollect, insertOrUpdateCollect or updateRemoveWatermark call this method,
    // this transaction nests inside theirs.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
        final int _cursorIndexOfPreviewSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSquare");
        final int _cursorIndexOfPreviewFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFinish");
        final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
        final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
        final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
        final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
        final int _cursorIndexOfSubNew = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_new");
        final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
        final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
        final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
        final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfRemoveWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "remove_watermark");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfUgcReported = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_reported");
        final int _cursorIndexOfUgcLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_liked");
        final int _cursorIndexOfUgcOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_own");
        final int _cursorIndexOfBlind = CursorUtil.getColumnIndexOrThrow(_cursor, "blind");
        final int _cursorIndexOfAnimUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "anim_url");
        final ResourceState _result;
        // moveToFirst is false on an empty result. Only the first row is mapped; any further rows
        // with the same id are ignored.
        if (_cursor.moveToFirst()) {
          final java.lang.String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final java.lang.String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final java.lang.String _tmpPreview;
          if (_cursor.isNull(_cursorIndexOfPreview)) {
            _tmpPreview = null;
          } else {
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          }
          final java.lang.String _tmpPreviewClean;
          if (_cursor.isNull(_cursorIndexOfPreviewClean)) {
            _tmpPreviewClean = null;
          } else {
            _tmpPreviewClean = _cursor.getString(_cursorIndexOfPreviewClean);
          }
          final java.lang.String _tmpPreviewSquare;
          if (_cursor.isNull(_cursorIndexOfPreviewSquare)) {
            _tmpPreviewSquare = null;
          } else {
            _tmpPreviewSquare = _cursor.getString(_cursorIndexOfPreviewSquare);
          }
          final java.lang.String _tmpPreviewFinish;
          if (_cursor.isNull(_cursorIndexOfPreviewFinish)) {
            _tmpPreviewFinish = null;
          } else {
            _tmpPreviewFinish = _cursor.getString(_cursorIndexOfPreviewFinish);
          }
          final java.lang.String _tmpFinish;
          if (_cursor.isNull(_cursorIndexOfFinish)) {
            _tmpFinish = null;
          } else {
            _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
          }
          final java.lang.String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final java.lang.String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final java.lang.String _tmpParentThemeId;
          if (_cursor.isNull(_cursorIndexOfParentThemeId)) {
            _tmpParentThemeId = null;
          } else {
            _tmpParentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
          }
          // A NULL is_collect reads back as null. insertKeepingCollect copies that null onto the
          // incoming entity unchanged.
          final java.lang.Long _tmpIsCollect;
          if (_cursor.isNull(_cursorIndexOfIsCollect)) {
            _tmpIsCollect = null;
          } else {
            _tmpIsCollect = _cursor.getLong(_cursorIndexOfIsCollect);
          }
          final java.lang.Long _tmpCollectTime;
          if (_cursor.isNull(_cursorIndexOfCollectTime)) {
            _tmpCollectTime = null;
          } else {
            _tmpCollectTime = _cursor.getLong(_cursorIndexOfCollectTime);
          }
          final int _tmpSubScript;
          _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
          final int _tmpSubNew;
          _tmpSubNew = _cursor.getInt(_cursorIndexOfSubNew);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          final java.lang.String _tmpPreviewAnimation;
          if (_cursor.isNull(_cursorIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null;
          } else {
            _tmpPreviewAnimation = _cursor.getString(_cursorIndexOfPreviewAnimation);
          }
          final int _tmpShowGray;
          _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
          final int _tmpUnitPrice;
          _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
          final java.lang.String _tmpMusic;
          if (_cursor.isNull(_cursorIndexOfMusic)) {
            _tmpMusic = null;
          } else {
            _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
          }
          final boolean _tmpRemoveWatermark;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemoveWatermark);
          _tmpRemoveWatermark = _tmp != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
          final Owner _tmpOwner;
          final java.lang.String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfOwner);
          }
          // The Owner here is rebuilt from the stored text by the shared converter; it is not the
          // object that was originally inserted.
          _tmpOwner = ownerConverter.stringToOwner(_tmp_1);
          final boolean _tmpUgcReported;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUgcReported);
          _tmpUgcReported = _tmp_2 != 0;
          final boolean _tmpUgcLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUgcLiked);
          _tmpUgcLiked = _tmp_3 != 0;
          final boolean _tmpUgcOwn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUgcOwn);
          _tmpUgcOwn = _tmp_4 != 0;
          final int _tmpBlind;
          _tmpBlind = _cursor.getInt(_cursorIndexOfBlind);
          final String _tmpAnimUrl;
          if (_cursor.isNull(_cursorIndexOfAnimUrl)) {
            _tmpAnimUrl = null;
          } else {
            _tmpAnimUrl = _cursor.getString(_cursorIndexOfAnimUrl);
          }
          _result = new ResourceState(_tmpId,_tmpTitle,_tmpPreview,_tmpPreviewClean,_tmpPreviewSquare,_tmpPreviewFinish,_tmpFinish,_tmpUrl,_tmpStatus,_tmpParentThemeId,_tmpIsCollect,_tmpCollectTime,_tmpSubScript,_tmpSubNew,_tmpTaskType,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPrice,_tmpMusic,_tmpRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpUgcReported,_tmpUgcLiked,_tmpUgcOwn,_tmpBlind,_tmpAnimUrl);
        } else {
          // A miss gives null. insertKeepingCollect and insertOrUpdateCollect then insert the
          // argument as a new row, and updateRemoveWatermark returns -1.
          _result = null;
        }
        // Even a miss commits the read transaction, which changed nothing.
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
  public List<ResourceState> getByCollectState(final int status) {
    // Only rows whose is_collect equals status, newest collect_time first; a NULL is_collect
    // matches no status. For example, with rows (a, 1, 300), (b, 1, 700) and (c, 0, 900), status 1
    // returns b then a.
    final String _sql = "SELECT * FROM resource_status WHERE is_collect = ? ORDER BY collect_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // status is widened to a long and compared numerically with the stored is_collect.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same read path as getAllByCollectTime: a non-copying cursor inside a transaction, with
      // no cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
        final int _cursorIndexOfPreviewSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSquare");
        final int _cursorIndexOfPreviewFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFinish");
        final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
        final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
        final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
        final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
        final int _cursorIndexOfSubNew = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_new");
        final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
        final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
        final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
        final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfRemoveWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "remove_watermark");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfUgcReported = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_reported");
        final int _cursorIndexOfUgcLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_liked");
        final int _cursorIndexOfUgcOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_own");
        final int _cursorIndexOfBlind = CursorUtil.getColumnIndexOrThrow(_cursor, "blind");
        final int _cursorIndexOfAnimUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "anim_url");
        // When no row has the given collect state, the result is an empty list rather than null.
        final List<ResourceState> _result = new ArrayList<ResourceState>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ResourceState _item;
          final java.lang.String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final java.lang.String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final java.lang.String _tmpPreview;
          if (_cursor.isNull(_cursorIndexOfPreview)) {
            _tmpPreview = null;
          } else {
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          }
          final java.lang.String _tmpPreviewClean;
          if (_cursor.isNull(_cursorIndexOfPreviewClean)) {
            _tmpPreviewClean = null;
          } else {
            _tmpPreviewClean = _cursor.getString(_cursorIndexOfPreviewClean);
          }
          final java.lang.String _tmpPreviewSquare;
          if (_cursor.isNull(_cursorIndexOfPreviewSquare)) {
            _tmpPreviewSquare = null;
          } else {
            _tmpPreviewSquare = _cursor.getString(_cursorIndexOfPreviewSquare);
          }
          final java.lang.String _tmpPreviewFinish;
          if (_cursor.isNull(_cursorIndexOfPreviewFinish)) {
            _tmpPreviewFinish = null;
          } else {
            _tmpPreviewFinish = _cursor.getString(_cursorIndexOfPreviewFinish);
          }
          final java.lang.String _tmpFinish;
          if (_cursor.isNull(_cursorIndexOfFinish)) {
            _tmpFinish = null;
          } else {
            _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
          }
          final java.lang.String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final java.lang.String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final java.lang.String _tmpParentThemeId;
          if (_cursor.isNull(_cursorIndexOfParentThemeId)) {
            _tmpParentThemeId = null;
          } else {
            _tmpParentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
          }
          final java.lang.Long _tmpIsCollect;
          if (_cursor.isNull(_cursorIndexOfIsCollect)) {
            _tmpIsCollect = null;
          } else {
            _tmpIsCollect = _cursor.getLong(_cursorIndexOfIsCollect);
          }
          final java.lang.Long _tmpCollectTime;
          if (_cursor.isNull(_cursorIndexOfCollectTime)) {
            _tmpCollectTime = null;
          } else {
            _tmpCollectTime = _cursor.getLong(_cursorIndexOfCollectTime);
          }
          final int _tmpSubScript;
          _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
          final int _tmpSubNew;
          _tmpSubNew = _cursor.getInt(_cursorIndexOfSubNew);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          final java.lang.String _tmpPreviewAnimation;
          if (_cursor.isNull(_cursorIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null;
          } else {
            _tmpPreviewAnimation = _cursor.getString(_cursorIndexOfPreviewAnimation);
          }
          final int _tmpShowGray;
          _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
          final int _tmpUnitPrice;
          _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
          final java.lang.String _tmpMusic;
          if (_cursor.isNull(_cursorIndexOfMusic)) {
            _tmpMusic = null;
          } else {
            _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
          }
          final boolean _tmpRemoveWatermark;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemoveWatermark);
          // Same 1/0 decoding as the insert's encoding: any nonzero value is true.
          _tmpRemoveWatermark = _tmp != 0;
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
          final Owner _tmpOwner;
          final java.lang.String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfOwner);
          }
          // Owner is rebuilt from text for each row, so every entity in the list gets the object
          // the converter returns for its own row.
          _tmpOwner = ownerConverter.stringToOwner(_tmp_1);
          final boolean _tmpUgcReported;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUgcReported);
          _tmpUgcReported = _tmp_2 != 0;
          final boolean _tmpUgcLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUgcLiked);
          _tmpUgcLiked = _tmp_3 != 0;
          final boolean _tmpUgcOwn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUgcOwn);
          _tmpUgcOwn = _tmp_4 != 0;
          final int _tmpBlind;
          _tmpBlind = _cursor.getInt(_cursorIndexOfBlind);
          final String _tmpAnimUrl;
          if (_cursor.isNull(_cursorIndexOfAnimUrl)) {
            _tmpAnimUrl = null;
          } else {
            _tmpAnimUrl = _cursor.getString(_cursorIndexOfAnimUrl);
          }
          // A new entity is built for each cursor row, with constructor arguments in column-list
          // order.
          _item = new ResourceState(_tmpId,_tmpTitle,_tmpPreview,_tmpPreviewClean,_tmpPreviewSquare,_tmpPreviewFinish,_tmpFinish,_tmpUrl,_tmpStatus,_tmpParentThemeId,_tmpIsCollect,_tmpCollectTime,_tmpSubScript,_tmpSubNew,_tmpTaskType,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPrice,_tmpMusic,_tmpRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpUgcReported,_tmpUgcLiked,_tmpUgcOwn,_tmpBlind,_tmpAnimUrl);
          _result.add(_item);
        }
        // Marked successful only after the loop has read the whole cursor.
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
  public List<ResourceState> getAllByCreatedAt() {
    // Every row, ordered by created_at from largest to smallest, so times 100, 300 and 200 come
    // back as 300, 200, 100. Rows with equal created_at come back in no guaranteed order.
    final String _sql = "SELECT * FROM resource_status ORDER BY created_at DESC";
    // Zero argument slots, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Like the other readers, this wraps the SELECT in a transaction that commits without writes.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
        final int _cursorIndexOfPreviewSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSquare");
        final int _cursorIndexOfPreviewFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFinish");
        final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
        final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
        final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
        final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
        final int _cursorIndexOfSubNew = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_new");
        final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
        final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
        final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
        final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfRemoveWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "remove_watermark");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfUgcReported = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_reported");
        final int _cursorIndexOfUgcLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_liked");
        final int _cursorIndexOfUgcOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_own");
        final int _cursorIndexOfBlind = CursorUtil.getColumnIndexOrThrow(_cursor, "blind");
        final int _cursorIndexOfAnimUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "anim_url");
        // An empty table gives an empty list, not null.
        final List<ResourceState> _result = new ArrayList<ResourceState>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ResourceState _item;
          final java.lang.String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final java.lang.String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final java.lang.String _tmpPreview;
          if (_cursor.isNull(_cursorIndexOfPreview)) {
            _tmpPreview = null;
          } else {
            _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
          }
          final java.lang.String _tmpPreviewClean;
          if (_cursor.isNull(_cursorIndexOfPreviewClean)) {
            _tmpPreviewClean = null;
          } else {
            _tmpPreviewClean = _cursor.getString(_cursorIndexOfPreviewClean);
          }
          final java.lang.String _tmpPreviewSquare;
          if (_cursor.isNull(_cursorIndexOfPreviewSquare)) {
            _tmpPreviewSquare = null;
          } else {
            _tmpPreviewSquare = _cursor.getString(_cursorIndexOfPreviewSquare);
          }
          final java.lang.String _tmpPreviewFinish;
          if (_cursor.isNull(_cursorIndexOfPreviewFinish)) {
            _tmpPreviewFinish = null;
          } else {
            _tmpPreviewFinish = _cursor.getString(_cursorIndexOfPreviewFinish);
          }
          final java.lang.String _tmpFinish;
          if (_cursor.isNull(_cursorIndexOfFinish)) {
            _tmpFinish = null;
          } else {
            _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
          }
          final java.lang.String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final java.lang.String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final java.lang.String _tmpParentThemeId;
          if (_cursor.isNull(_cursorIndexOfParentThemeId)) {
            _tmpParentThemeId = null;
          } else {
            _tmpParentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
          }
          final java.lang.Long _tmpIsCollect;
          if (_cursor.isNull(_cursorIndexOfIsCollect)) {
            _tmpIsCollect = null;
          } else {
            _tmpIsCollect = _cursor.getLong(_cursorIndexOfIsCollect);
          }
          final java.lang.Long _tmpCollectTime;
          if (_cursor.isNull(_cursorIndexOfCollectTime)) {
            _tmpCollectTime = null;
          } else {
            _tmpCollectTime = _cursor.getLong(_cursorIndexOfCollectTime);
          }
          final int _tmpSubScript;
          _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
          final int _tmpSubNew;
          _tmpSubNew = _cursor.getInt(_cursorIndexOfSubNew);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          final java.lang.String _tmpPreviewAnimation;
          if (_cursor.isNull(_cursorIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null;
          } else {
            _tmpPreviewAnimation = _cursor.getString(_cursorIndexOfPreviewAnimation);
          }
          final int _tmpShowGray;
          _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
          final int _tmpUnitPrice;
          _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
          final java.lang.String _tmpMusic;
          if (_cursor.isNull(_cursorIndexOfMusic)) {
            _tmpMusic = null;
          } else {
            _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
          }
          final boolean _tmpRemoveWatermark;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemoveWatermark);
          _tmpRemoveWatermark = _tmp != 0;
          final long _tmpCreatedAt;
          // Read with getLong, the same 64-bit width the insert wrote with bindLong.
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final int _tmpLikes;
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
          final Owner _tmpOwner;
          final java.lang.String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfOwner);
          }
          // The converter receives null when the owner column is NULL and the stored text
          // otherwise.
          _tmpOwner = ownerConverter.stringToOwner(_tmp_1);
          final boolean _tmpUgcReported;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUgcReported);
          _tmpUgcReported = _tmp_2 != 0;
          final boolean _tmpUgcLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUgcLiked);
          _tmpUgcLiked = _tmp_3 != 0;
          final boolean _tmpUgcOwn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUgcOwn);
          _tmpUgcOwn = _tmp_4 != 0;
          final int _tmpBlind;
          _tmpBlind = _cursor.getInt(_cursorIndexOfBlind);
          final String _tmpAnimUrl;
          if (_cursor.isNull(_cursorIndexOfAnimUrl)) {
            _tmpAnimUrl = null;
          } else {
            _tmpAnimUrl = _cursor.getString(_cursorIndexOfAnimUrl);
          }
          // Column-list order again; a column added to the insert must also be read above and
          // passed here.
          _item = new ResourceState(_tmpId,_tmpTitle,_tmpPreview,_tmpPreviewClean,_tmpPreviewSquare,_tmpPreviewFinish,_tmpFinish,_tmpUrl,_tmpStatus,_tmpParentThemeId,_tmpIsCollect,_tmpCollectTime,_tmpSubScript,_tmpSubNew,_tmpTaskType,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPrice,_tmpMusic,_tmpRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpUgcReported,_tmpUgcLiked,_tmpUgcOwn,_tmpBlind,_tmpAnimUrl);
          _result.add(_item);
        }
        // Marked successful only after every row has been mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closed before release, on every exit from the try block.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The transaction ends last, after the cursor and the query object are both handed back.
      __db.endTransaction();
    }
  }
}
