package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A task unlocked by the user, and how (for example "diamond").
 */
@Entity(tableName = "unlock_task_info")
data class UnlockTaskInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField var taskId: String,
    @ColumnInfo(name = "unlock_by")
    @JvmField var unlockBy: String?
) {
    /** The task id, under the other name the module screen reads it by. */
    val id: String
        get() = taskId
}
