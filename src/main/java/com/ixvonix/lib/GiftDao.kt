/*
 * Room queries on the gift_info table, implemented by GiftDaoImpl.
 */
package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.Gift

/**
 * The gift_info table: gifted tasks.
 */
@Dao
interface GiftDao {
    /**
     * Newest first.
     */
    @Query("SELECT * FROM gift_info ORDER BY updated_time DESC")
    fun getAll(): List<Gift>

    /**
     * A row with the same id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(gift: Gift): Long
}
