package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The tasks of one module event, by event key, and the indexes of the groups whose reward was
 * claimed (finished). Both lists are stored comma separated.
 */
@Entity(tableName = "module_event_info")
data class ModuleEventInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var key: String,
    @ColumnInfo(name = "task_id_list")
    var taskIdListText: String,
    @ColumnInfo(name = "claimed_reward_list")
    var finished: String
) {
    fun getTaskIdList(): List<String> = splitIds(taskIdListText)
}
