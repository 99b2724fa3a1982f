package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.norsalix.art.database.entity.ModuleEventInfo

/**
 * The module_event_info table: the tasks of each module event and its claimed rewards.
 */
@Dao
interface ModuleEventInfoDao {
    @Query("SELECT * FROM module_event_info")
    fun getAll(): List<ModuleEventInfo>

    @Query("SELECT * FROM module_event_info WHERE id = :key")
    fun getModuleEvent(key: String): ModuleEventInfo?

    @Update
    fun updateModuleEvent(moduleEventInfo: ModuleEventInfo): Int
}
