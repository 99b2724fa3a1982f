package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Progress of one achievement: records is the comma separated list of what counted towards it,
 * count the collected level.
 */
@Entity(tableName = "achievement_info")
data class AchievementInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField var id: Int = 0,
    @ColumnInfo(name = "achieve_achieve_data_set")
    @JvmField var records: String = "",
    @ColumnInfo(name = "collect_level")
    @JvmField var count: Int = 0
)
