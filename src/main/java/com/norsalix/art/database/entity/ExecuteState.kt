package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Painting progress of one task. painted holds the executed section ids in painting order,
 * comma separated ("1,3"), and status the ExecuteStatus name. seconds is the painting time.
 */
@Entity(tableName = "execute_state")
data class ExecuteState(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField var id: String,
    @ColumnInfo(name = "executed_regions")
    @JvmField var painted: String,
    @ColumnInfo(name = "status")
    @JvmField var status: String,
    @ColumnInfo(name = "updated_time")
    @JvmField var lastUpdateTime: Long,
    @ColumnInfo(name = "section_count")
    @JvmField var totalCount: Int,
    @ColumnInfo(name = "seconds")
    @JvmField var seconds: Long
) {
    // The id is the task id, which is also the name of the task's folder.
    val taskId: String
        get() = id
    val pathHash: String
        get() = id
    val statusName: String
        get() = status
}
