package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The tasks of one module theme, by theme key. The ids are stored comma separated.
 */
@Entity(tableName = "module_theme_info")
data class ModuleThemeInfo(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var key: String,
    @ColumnInfo(name = "task_id_list")
    var taskIdListText: String
) {
    fun getTaskIdList(): List<String> = splitIds(taskIdListText)

    val taskIds: List<String>
        get() = getTaskIdList()
}

// "a, b,c" gives [a, b, c]; blank entries are dropped.
internal fun splitIds(text: String): List<String> =
    text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
