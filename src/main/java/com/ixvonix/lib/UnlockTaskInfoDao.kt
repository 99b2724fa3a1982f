/*
 * Declares the queries on unlock_task_info: whole-table reads, either once or as LiveData that
 * re-runs on changes, plus inserts that replace a conflicting row.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * The unlock_task_info table: tasks the user has unlocked.
 */
@Dao
interface UnlockTaskInfoDao {
    @Query("SELECT * FROM unlock_task_info")
    fun getAll(): List<UnlockTaskInfo>

    @Query("SELECT * FROM unlock_task_info")
    fun getAllLiveData(): LiveData<List<UnlockTaskInfo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(unlockTaskInfo: UnlockTaskInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(unlockTaskInfos: List<UnlockTaskInfo>)

    /**
     * Empties the whole table; no condition limits it to one task.
     */
    @Query("DELETE FROM unlock_task_info")
    fun deleteAll()
}
