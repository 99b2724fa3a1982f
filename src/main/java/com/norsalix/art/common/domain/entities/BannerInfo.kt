package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * One library banner. type (also read as category): 0 category (id is the list key), 1 remove
 * ads, 2 theme, 3 url, 4 library (id, title), 5 module (id), 10 subscription, 11 apk dialog (uses
 * theme); 6 to 9 other remove-ads holders. cover is the banner image; a cover ending in ".gif" is
 * played as a gif. The banner without id is the built-in default banner.
 */
@JsonObject
class BannerInfo @JvmOverloads constructor(
    @JsonField(name = ["id"])
    @JvmField var id: String = "",
    @JsonField(name = ["title"])
    @JvmField var title: String = "",
    @JsonField(name = ["type"])
    @JvmField var type: Int = 0,
    @JsonField(name = ["cover"])
    @JvmField var cover: String = "",
    @JsonField(name = ["subtitle"])
    @JvmField var subtitle: String = "",
    @JsonField(name = ["url"])
    @JvmField var url: String = "",
    @JsonField(name = ["sort_order"])
    @FieldAlias("sort_order")
    @JvmField var sortOrder: Int = 0,
    @JsonField(name = ["action"])
    @JvmField var action: String = "",
    @JsonField(name = ["extra"])
    @JvmField var extra: String = "",
    @JsonField(name = ["theme"])
    @JvmField var theme: BannerInfoTheme = BannerInfoTheme(),
) {
    /**
     * Taken from theme and cover when the banner is built; the mapper builds a parsed banner anew
     * so they follow the parsed values.
     */
    @JvmField val themeId: String = theme.id

    @JvmField val imageUrl: String = if (isGif(cover)) "" else cover

    @JvmField val gifUrl: String = if (isGif(cover)) cover else ""

    val category: Int
        get() = type

    /**
     * The item of the theme module that a theme banner opens directly.
     */
    val themeType: String
        get() = theme.id

    /**
     * The module holding the banner's theme, or null.
     */
    val moduleKey: String?
        get() = theme.moduleKey

    fun isDefault(): Boolean = id.isEmpty()

    /**
     * The built-in default banner counts as expired once real banners are there.
     */
    fun isExpired(): Boolean = isDefault()

    private fun isGif(url: String) = url.lowercase().endsWith(".gif")

    override fun toString(): String =
        "BannerInfo(id=$id, title=$title, type=$type, cover=$cover, subtitle=$subtitle, url=$url, sortOrder=$sortOrder, action=$action, extra=$extra, theme=$theme)"
}
