/*
 * Declares the queries on execute_state that ExecuteStateDaoImpl carries out and
 * ExecuteStateRepository calls through db.executeStateDao() from worker threads.
 */
package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.ExecuteState

/**
 * The execute_state table: painting progress, one row per task.
 */
@Dao
interface ExecuteStateDao {
    /**
     * Returns the new row's SQLite id; a conflicting row is deleted and replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(executeState: ExecuteState): Long

    @Query("SELECT * FROM execute_state WHERE id = :id")
    fun getById(id: String): ExecuteState?

    @Query("SELECT * FROM execute_state ORDER BY updated_time DESC")
    fun getAll(): List<ExecuteState>

    @Query("SELECT * FROM execute_state WHERE status = :status ORDER BY updated_time DESC")
    fun getByStatus(status: String): List<ExecuteState>

    /**
     * Returns how many rows were deleted, 0 when none has the id.
     */
    @Query("DELETE FROM execute_state WHERE id = :id")
    fun deleteById(id: String): Int
}
