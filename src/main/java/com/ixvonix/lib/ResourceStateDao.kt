/*
 * Room builds the code behind these declarations from their annotations. Each @Insert method
 * replaces any row with the same primary key. insert and save do the same work and return the new
 * row id. The UPDATE and DELETE queries return the number of rows they changed. The lists come
 * newest first, ordered by collect_time or by created_at.
 */
package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.norsalix.art.database.entity.ResourceState

/**
 * The resource_status table: stored briefs, their file status and the collect and watermark flags.
 */
@Dao
interface ResourceStateDao {
    /**
     * REPLACE deletes the old row and writes the new object whole, so flags the object does not
     * carry are lost along with the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(resourceStatuses: List<ResourceState>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(resourceState: ResourceState): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(resourceState: ResourceState): Long

    @Transaction
    fun insertKeepingCollect(resourceState: ResourceState): Long

    @Transaction
    fun insertOrUpdateCollect(resourceState: ResourceState, collectState: Int): Long

    @Transaction
    fun updateRemoveWatermark(id: String, removeWatermark: Boolean): Long

    /**
     * Returns 0 when no row has the id, which also happens for a null id, since id = NULL matches
     * no row in SQL.
     */
    @Query("UPDATE resource_status SET is_collect = :status, collect_time = :collectTime WHERE id = :id")
    fun updateCollectState(id: String?, status: Int, collectTime: Long): Int

    @Query("UPDATE resource_status SET status = :status WHERE id = :id")
    fun updateStatus(id: String, status: String?): Int

    @Query("DELETE FROM resource_status WHERE id = :id")
    fun deleteById(id: String): Int

    @Query("SELECT * FROM resource_status ORDER BY collect_time DESC")
    fun getAllByCollectTime(): List<ResourceState>

    /**
     * Gives null both for an unknown id and for a null id.
     */
    @Query("SELECT * FROM resource_status WHERE id = :id")
    fun getById(id: String?): ResourceState?

    @Query("SELECT * FROM resource_status WHERE is_collect = :status ORDER BY collect_time DESC")
    fun getByCollectState(status: Int): List<ResourceState>

    @Query("SELECT * FROM resource_status ORDER BY created_at DESC")
    fun getAllByCreatedAt(): List<ResourceState>
}
