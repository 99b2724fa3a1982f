package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A gifted task: key is the task id, id the time it was received, which orders the gifts.
 */
@Entity(tableName = "gift_info")
data class Gift(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var key: String,
    @ColumnInfo(name = "updated_time")
    var id: Long
)
