package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What was recorded when a task was opened from a list: the list key (read as taskId by the
 * unlock observers) and the tag passed with it (read as unlockType).
 */
@Entity(tableName = "task_info")
data class TaskInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField var id: String,
    @ColumnInfo(name = "task_list_key")
    @JvmField var taskId: String?,
    @ColumnInfo(name = "daily_tag")
    @JvmField var unlockType: Int,
    @ColumnInfo(name = "is_module")
    @JvmField var isModule: Boolean,
    @ColumnInfo(name = "is_ugc")
    @JvmField var isUgc: Boolean
)
