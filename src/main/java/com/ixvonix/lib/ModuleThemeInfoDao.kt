package com.ixvonix.lib

import androidx.room.Dao
import androidx.room.Query
import com.norsalix.art.database.entity.ModuleThemeInfo

/**
 * The module_theme_info table: the tasks of each module theme.
 */
@Dao
interface ModuleThemeInfoDao {
    @Query("SELECT * FROM module_theme_info")
    fun getAll(): List<ModuleThemeInfo>

    @Query("SELECT * FROM module_theme_info WHERE id = :key")
    fun getModule(key: String): ModuleThemeInfo?
}
