package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.TaskInfo

/**
 * The task_info table: the list key and tag a task was opened with.
 */
@Dao
interface TaskInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(taskInfo: TaskInfo): Long

    @Query("SELECT * FROM task_info")
    fun getAll(): List<TaskInfo>

    @Query("SELECT * FROM task_info WHERE id = :id")
    fun getLiveDataById(id: String): LiveData<TaskInfo>
}
