package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps BannerInfo to and from JSON. "sort_order" is sortOrder; "theme" is a BannerInfoTheme object
 * with the keys of its serializer ("parent_key" is moduleKey, "banner_img" is bannerImg1). A parsed
 * banner is built anew at the end, so the values it takes from cover and theme follow the JSON.
 */
class `BannerInfo$$JsonObjectMapper` : JsonMapper<BannerInfo>() {

    override fun parse(parser: JsonParser): BannerInfo? {
        val instance = BannerInfo()
        // A fresh parser has no current token yet, so it advances once to reach the object.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Any value that is not an object is skipped whole and gives null.
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Passes over any object or array parseField did not read.
            parser.skipChildren()
        }
        return BannerInfo(
            instance.id, instance.title, instance.type, instance.cover, instance.subtitle,
            instance.url, instance.sortOrder, instance.action, instance.extra, instance.theme
        )
    }

    override fun parseField(
        jsonObject: BannerInfo,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored. A null string keeps the default "".
        when {
            "action" == fieldName -> jsonObject.action = jsonParser.getValueAsString(null) ?: ""
            "cover" == fieldName -> jsonObject.cover = jsonParser.getValueAsString(null) ?: ""
            "extra" == fieldName -> jsonObject.extra = jsonParser.getValueAsString(null) ?: ""
            "id" == fieldName -> jsonObject.id = jsonParser.getValueAsString(null) ?: ""
            "sort_order" == fieldName -> jsonObject.sortOrder = jsonParser.valueAsInt
            "subtitle" == fieldName -> jsonObject.subtitle = jsonParser.getValueAsString(null) ?: ""
            "theme" == fieldName -> parseTheme(jsonParser)?.let { jsonObject.theme = it }
            "title" == fieldName -> jsonObject.title = jsonParser.getValueAsString(null) ?: ""
            "type" == fieldName -> jsonObject.type = jsonParser.valueAsInt
            "url" == fieldName -> jsonObject.url = jsonParser.getValueAsString(null) ?: ""
        }
    }

    /**
     * Reads a theme object; absent keys take the theme's defaults. A value that is not an object
     * gives null.
     */
    private fun parseTheme(parser: JsonParser): BannerInfoTheme? {
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        var id = ""
        var title = ""
        var brief = ""
        var description = ""
        var moduleKey: String? = null
        var oriLayout = 0
        var bannerImg1 = ""
        var bannerImg2 = ""
        var bgColor = ""
        var swapUrl = ""
        var adult = 0
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            when (fieldName) {
                "id" -> id = parser.getValueAsString(null) ?: ""
                "title" -> title = parser.getValueAsString(null) ?: ""
                "brief" -> brief = parser.getValueAsString(null) ?: ""
                "description" -> description = parser.getValueAsString(null) ?: ""
                "parent_key" -> moduleKey = parser.getValueAsString(null)
                "ori_layout" -> oriLayout = parser.valueAsInt
                "banner_img" -> bannerImg1 = parser.getValueAsString(null) ?: ""
                "banner_img2" -> bannerImg2 = parser.getValueAsString(null) ?: ""
                "bg_color" -> bgColor = parser.getValueAsString(null) ?: ""
                "swap_url" -> swapUrl = parser.getValueAsString(null) ?: ""
                "adult" -> adult = parser.valueAsInt
            }
            parser.skipChildren()
        }
        return BannerInfoTheme(id, title, brief, description, moduleKey, oriLayout, bannerImg1, bannerImg2, bgColor, swapUrl, adult)
    }

    override fun serialize(
        data: BannerInfo,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("action")
        jsonGenerator.writeString(data.action)
        jsonGenerator.writeFieldName("cover")
        jsonGenerator.writeString(data.cover)
        jsonGenerator.writeFieldName("extra")
        jsonGenerator.writeString(data.extra)
        jsonGenerator.writeFieldName("id")
        jsonGenerator.writeString(data.id)
        jsonGenerator.writeFieldName("sort_order")
        jsonGenerator.writeNumber(data.sortOrder)
        jsonGenerator.writeFieldName("subtitle")
        jsonGenerator.writeString(data.subtitle)
        val theme = data.theme
        jsonGenerator.writeFieldName("theme")
        jsonGenerator.writeStartObject()
        jsonGenerator.writeFieldName("id")
        jsonGenerator.writeString(theme.id)
        jsonGenerator.writeFieldName("title")
        jsonGenerator.writeString(theme.title)
        jsonGenerator.writeFieldName("brief")
        jsonGenerator.writeString(theme.brief)
        jsonGenerator.writeFieldName("description")
        jsonGenerator.writeString(theme.description)
        theme.moduleKey?.let { value ->
            jsonGenerator.writeFieldName("parent_key")
            jsonGenerator.writeString(value)
        }
        jsonGenerator.writeFieldName("ori_layout")
        jsonGenerator.writeNumber(theme.oriLayout)
        jsonGenerator.writeFieldName("banner_img")
        jsonGenerator.writeString(theme.bannerImg1)
        jsonGenerator.writeFieldName("banner_img2")
        jsonGenerator.writeString(theme.bannerImg2)
        jsonGenerator.writeFieldName("bg_color")
        jsonGenerator.writeString(theme.bgColor)
        jsonGenerator.writeFieldName("swap_url")
        jsonGenerator.writeString(theme.swapUrl)
        jsonGenerator.writeFieldName("adult")
        jsonGenerator.writeNumber(theme.adult)
        jsonGenerator.writeEndObject()
        jsonGenerator.writeFieldName("title")
        jsonGenerator.writeString(data.title)
        jsonGenerator.writeFieldName("type")
        jsonGenerator.writeNumber(data.type)
        jsonGenerator.writeFieldName("url")
        jsonGenerator.writeString(data.url)
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
