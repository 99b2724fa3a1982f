package com.ixvonix.lib

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The queries of the banner database.
 */
class BannerQueries(private val driver: SqlDriver) : TransacterImpl(driver) {
    internal val selectBanners: MutableList<Query<*>> = copyOnWriteList()

    internal val selectThemeById: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Every banner, in the order the table returns them.
     */
    fun selectBanners(): Query<BannerRow> = Query(
        1, selectBanners, driver, "Banner.sq", "selectBanners",
        "SELECT id, title, type, cover, subtitle, url, sort_order, action, extra, theme_id FROM banner"
    ) { cursor ->
        BannerRow(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getLong(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getLong(6)!!,
            cursor.getString(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)
        )
    }

    fun selectThemeById(id: String): Query<BannerThemeRow> = SelectThemeByIdQuery(id) { cursor ->
        BannerThemeRow(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getLong(5)!!,
            cursor.getString(6)!!,
            cursor.getString(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getLong(10)!!
        )
    }

    private inner class SelectThemeByIdQuery<out T : Any>(
        private val id: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectThemeById, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(
            2,
            "SELECT id, title, subtitle, description, image, title_color, background, button_text, " +
                    "button_color, button_text_color, layout FROM banner_theme WHERE id = ?",
            1
        ) {
            bindString(1, id)
        }

        override fun toString(): String = "Banner.sq:selectThemeById"
    }
}
