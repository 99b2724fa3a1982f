/*
 * Declares the two queries on achievement_info: reading every row, and writing a list of rows.
 */
package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.AchievementInfo

/**
 * The achievement_info table: achievement progress.
 */
@Dao
interface AchievementInfoDao {
    @Query("SELECT * FROM achievement_info")
    fun getAll(): List<AchievementInfo>

    /**
     * An id already stored is overwritten by the incoming row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(achievementInfos: List<AchievementInfo>)
}
