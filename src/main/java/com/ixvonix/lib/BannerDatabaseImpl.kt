package com.ixvonix.lib

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * The banner database over a SqlDriver: its tables (Schema) and its queries.
 */
class BannerDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver) {
    @JvmField
    val bannerQueries: BannerQueries = BannerQueries(driver)

    object Schema : SqlDriver.Schema {
        override val version: Int
            get() = 1

        override fun create(driver: SqlDriver) {
            driver.execute(
                null,
                "CREATE TABLE IF NOT EXISTS banner (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, " +
                        "type INTEGER NOT NULL, cover TEXT NOT NULL, subtitle TEXT NOT NULL, url TEXT NOT NULL, " +
                        "sort_order INTEGER NOT NULL, action TEXT NOT NULL, extra TEXT NOT NULL, theme_id TEXT)",
                0
            )
            driver.execute(
                null,
                "CREATE TABLE IF NOT EXISTS banner_theme (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, " +
                        "subtitle TEXT NOT NULL, description TEXT NOT NULL, image TEXT, title_color INTEGER NOT NULL, " +
                        "background TEXT NOT NULL, button_text TEXT NOT NULL, button_color TEXT NOT NULL, " +
                        "button_text_color TEXT NOT NULL, layout INTEGER NOT NULL)",
                0
            )
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        }
    }
}
