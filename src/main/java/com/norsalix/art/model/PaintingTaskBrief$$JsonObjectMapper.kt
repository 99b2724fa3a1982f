/*
 * Converts between PaintingTaskBrief objects and JSON objects with a streaming parser and
 * generator. parse walks the object's tokens and hands each field to parseField, which matches the
 * JSON key and assigns the matching property. Nested ColorPrice, Designer and Owner values go to
 * the mappers held in the companion object. serialize writes the properties back under the same
 * keys: numeric fields are always written, and nullable values are written only when non-null.
 * Several keys differ from their property names (for example "gifZip" for animUrl, "swap_url" for
 * gpUrl and "ori_layout" for taskType), and parse and serialize must use the same key for each
 * property for a value to survive a round trip.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Subclass of LoganSquare's JsonMapper, so the library's parse and serialize entry points for
 * PaintingTaskBrief run through the three overrides below.
 */
class `PaintingTaskBrief$$JsonObjectMapper` : JsonMapper<PaintingTaskBrief>() {
    /**
     * Returns a new instance filled from the object at the parser's position. Properties whose
     * keys are absent keep their constructor defaults, for example downloadNum stays at
     * DOWNLOAD_NUMBER.
     */
    override fun parse(jsonParser: JsonParser): PaintingTaskBrief? {
        val instance = PaintingTaskBrief()
        // A parser that has not been read yet has no current token, so it is advanced once. When a
        // parent mapper calls this, the parser already sits on the value's first token and is left
        // there.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // A value that is not an object, such as a JSON null or a string, is skipped as a whole so
        // the caller's stream stays aligned, and null is returned.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads the field name and moves onto its value, then lets parseField consume
        // it. skipChildren then steps over any array or object that parseField left unread, such
        // as one under an unknown key. This keeps the next nextToken landing on the following
        // field name or on END_OBJECT.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Dispatches on the JSON key, and unknown keys fall through with no effect. For the
     * non-nullable String properties (date, id, module_key, preview, the theme_* keys and title),
     * the let assigns only a non-null string, so a JSON null or non-text value leaves the default
     * "" in place.
     */
    override fun parseField(
        instance: PaintingTaskBrief,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("gifZip" == fieldName) {
            instance.animUrl = jsonParser.getValueAsString(null)
        } else if ("banner_img2" == fieldName) {
            instance.bannerImg = jsonParser.getValueAsString(null)
        } else if ("blind" == fieldName) {
            instance.blind = jsonParser.valueAsInt
        } else if ("brief" == fieldName) {
            instance.brief = jsonParser.getValueAsString(null)
        } else if ("colorNum1" == fieldName) {
            instance.colorNum1 = jsonParser.getValueAsString(null)
        } else if ("colorNum2" == fieldName) {
            instance.colorNum2 = jsonParser.getValueAsString(null)
        } else if ("colorNum3" == fieldName) {
            instance.colorNum3 = jsonParser.getValueAsString(null)
        } else if ("colorNum4" == fieldName) {
            instance.colorNum4 = jsonParser.getValueAsString(null)
        } else if ("color_price_list" == fieldName) {
            // A JSON array becomes a new list with one ColorPrice per element, so an array of two
            // objects gives a list of size 2. Any other token, such as null, sets the list to
            // null.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val list = ArrayList<ColorPrice>()
                // nextToken moves onto each element's opening token, and colorPriceMapper then
                // reads through that element's closing token, so the loop ends on the array's
                // END_ARRAY.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(colorPriceMapper.parse(jsonParser))
                }
                instance.colorPriceList = list
            } else {
                instance.colorPriceList = null
            }
        } else if ("created_at" == fieldName) {
            instance.createdAt = jsonParser.valueAsLong
        } else if ("date" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.date = it }
        } else if ("description" == fieldName) {
            instance.description = jsonParser.getValueAsString(null)
        } else if ("designer" == fieldName) {
            // The nested mapper consumes the whole designer object. Owner below is handled the
            // same way by ownerMapper.
            instance.designer = designerMapper.parse(jsonParser)
        } else if ("download_num" == fieldName) {
            instance.downloadNum = jsonParser.valueAsInt
        } else if ("finish" == fieldName) {
            instance.finish = jsonParser.getValueAsString(null)
        } else if ("swap_url" == fieldName) {
            instance.gpUrl = jsonParser.getValueAsString(null)
        } else if ("id" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.id = it }
        } else if ("likes" == fieldName) {
            instance.likes = jsonParser.valueAsInt
        } else if ("last_update_time" == fieldName) {
            // An explicit JSON null is stored as null rather than converted to a number. serialize
            // then omits the key, so null in the input comes back out as an absent key.
            instance.moduleEventLastUpdateTime =
                if (jsonParser.currentToken !== JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("module_key" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.moduleKey = it }
        } else if ("music" == fieldName) {
            instance.music = jsonParser.getValueAsString(null)
        } else if ("owner" == fieldName) {
            instance.owner = ownerMapper.parse(jsonParser)
        } else if ("pic1" == fieldName) {
            instance.pic1 = jsonParser.getValueAsString(null)
        } else if ("pic1Gif" == fieldName) {
            instance.pic1Gif = jsonParser.getValueAsString(null)
        } else if ("pic2" == fieldName) {
            instance.pic2 = jsonParser.getValueAsString(null)
        } else if ("pic3" == fieldName) {
            instance.pic3 = jsonParser.getValueAsString(null)
        } else if ("pic4" == fieldName) {
            instance.pic4 = jsonParser.getValueAsString(null)
        } else if ("preview" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.preview = it }
        } else if ("preview_gif" == fieldName) {
            instance.previewAnimation = jsonParser.getValueAsString(null)
        } else if ("preview_clean" == fieldName) {
            instance.previewClean = jsonParser.getValueAsString(null)
        } else if ("preview_finish" == fieldName) {
            instance.previewFinish = jsonParser.getValueAsString(null)
        } else if ("preview_square" == fieldName) {
            instance.previewSquare = jsonParser.getValueAsString(null)
        } else if ("resource_total" == fieldName) {
            instance.resourceTotal = jsonParser.valueAsInt
        } else if ("show_gray" == fieldName) {
            instance.showGray = jsonParser.valueAsInt
        } else if ("social_url" == fieldName) {
            instance.socialUrl = jsonParser.getValueAsString(null)
        } else if ("is_new" == fieldName) {
            instance.subNew = jsonParser.valueAsInt
        } else if ("category_sub" == fieldName) {
            instance.sub_script = jsonParser.valueAsInt
        } else if ("ori_layout" == fieldName) {
            instance.taskType = jsonParser.valueAsInt
        } else if ("theme_brief" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.themeBrief = it }
        } else if ("theme_key" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.themeKey = it }
        } else if ("theme_name" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.themeName = it }
        } else if ("theme_preview" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.themePreview = it }
        } else if ("title" == fieldName) {
            jsonParser.getValueAsString(null)?.let { instance.title = it }
        } else if ("unit_price" == fieldName) {
            instance.unitPrice = jsonParser.valueAsInt
        } else if ("url" == fieldName) {
            instance.url = jsonParser.getValueAsString(null)
        } else if ("video_sub" == fieldName) {
            instance.videoAd = jsonParser.valueAsInt
        }
    }

    /**
     * When writeStartAndEnd is false, only the fields are written, so a caller can embed them in
     * an object it opened itself. Nested values are written with true so that each forms a
     * complete object.
     */
    override fun serialize(
        paintingTaskBrief: PaintingTaskBrief,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Nullable values are written only when non-null, so the output omits the key rather than
        // writing null. Reading that output back leaves the property at its default.
        if (paintingTaskBrief.animUrl != null) {
            val animUrl = paintingTaskBrief.animUrl
            jsonGenerator.writeFieldName("gifZip")
            jsonGenerator.writeString(animUrl)
        }
        if (paintingTaskBrief.bannerImg != null) {
            val bannerImg = paintingTaskBrief.bannerImg
            jsonGenerator.writeFieldName("banner_img2")
            jsonGenerator.writeString(bannerImg)
        }
        // Primitive numeric properties have no null state and are always written, even when 0.
        val blind = paintingTaskBrief.blind
        jsonGenerator.writeFieldName("blind")
        jsonGenerator.writeNumber(blind)
        if (paintingTaskBrief.brief != null) {
            val brief = paintingTaskBrief.brief
            jsonGenerator.writeFieldName("brief")
            jsonGenerator.writeString(brief)
        }
        if (paintingTaskBrief.colorNum1 != null) {
            val colorNum1 = paintingTaskBrief.colorNum1
            jsonGenerator.writeFieldName("colorNum1")
            jsonGenerator.writeString(colorNum1)
        }
        if (paintingTaskBrief.colorNum2 != null) {
            val colorNum2 = paintingTaskBrief.colorNum2
            jsonGenerator.writeFieldName("colorNum2")
            jsonGenerator.writeString(colorNum2)
        }
        if (paintingTaskBrief.colorNum3 != null) {
            val colorNum3 = paintingTaskBrief.colorNum3
            jsonGenerator.writeFieldName("colorNum3")
            jsonGenerator.writeString(colorNum3)
        }
        if (paintingTaskBrief.colorNum4 != null) {
            val colorNum4 = paintingTaskBrief.colorNum4
            jsonGenerator.writeFieldName("colorNum4")
            jsonGenerator.writeString(colorNum4)
        }
        // The list is read into a local once, so the null check and the iteration use the same
        // reference.
        val colorPriceList = paintingTaskBrief.colorPriceList
        if (colorPriceList != null) {
            // writes the field name, opens the array and returns the list's iterator
            val iterator = ParseUtils.startArrayField(jsonGenerator, "color_price_list", colorPriceList)
            while (iterator.hasNext()) {
                // Null entries are skipped, so a list holding a, null and b is written as a
                // two-element array.
                val price = iterator.next() as ColorPrice?
                if (price != null) {
                    colorPriceMapper.serialize(price, jsonGenerator, true)
                }
            }
            // Closes the array that startArrayField opened, which must happen before the next
            // field name is written.
            jsonGenerator.writeEndArray()
        }
        val created_at = paintingTaskBrief.createdAt
        jsonGenerator.writeFieldName("created_at")
        jsonGenerator.writeNumber(created_at)
        // date, id, preview, moduleKey, the theme fields and title are non-nullable, so their
        // checks always pass and those keys are always written, as "" when unset.
        if (paintingTaskBrief.date != null) {
            val date = paintingTaskBrief.date
            jsonGenerator.writeFieldName("date")
            jsonGenerator.writeString(date)
        }
        if (paintingTaskBrief.description != null) {
            val description = paintingTaskBrief.description
            jsonGenerator.writeFieldName("description")
            jsonGenerator.writeString(description)
        }
        // The field name is written first, and the nested mapper then writes the whole designer
        // object including its braces.
        if (paintingTaskBrief.designer != null) {
            jsonGenerator.writeFieldName("designer")
            designerMapper.serialize(paintingTaskBrief.designer, jsonGenerator, true)
        }
        val download_num = paintingTaskBrief.downloadNum
        jsonGenerator.writeFieldName("download_num")
        jsonGenerator.writeNumber(download_num)
        if (paintingTaskBrief.finish != null) {
            val finish = paintingTaskBrief.finish
            jsonGenerator.writeFieldName("finish")
            jsonGenerator.writeString(finish)
        }
        if (paintingTaskBrief.gpUrl != null) {
            val gp_url = paintingTaskBrief.gpUrl
            // Written under "swap_url", the same key parseField reads into gpUrl.
            jsonGenerator.writeFieldName("swap_url")
            jsonGenerator.writeString(gp_url)
        }
        if (paintingTaskBrief.id != null) {
            val id = paintingTaskBrief.id
            jsonGenerator.writeFieldName("id")
            jsonGenerator.writeString(id)
        }
        val likes = paintingTaskBrief.likes
        jsonGenerator.writeFieldName("likes")
        jsonGenerator.writeNumber(likes)
        if (paintingTaskBrief.moduleEventLastUpdateTime != null) {
            val moduleEventLastUpdateTime = paintingTaskBrief.moduleEventLastUpdateTime!!
            jsonGenerator.writeFieldName("last_update_time")
            jsonGenerator.writeNumber(moduleEventLastUpdateTime)
        }
        if (paintingTaskBrief.moduleKey != null) {
            val moduleKey = paintingTaskBrief.moduleKey
            jsonGenerator.writeFieldName("module_key")
            jsonGenerator.writeString(moduleKey)
        }
        if (paintingTaskBrief.music != null) {
            val music = paintingTaskBrief.music
            jsonGenerator.writeFieldName("music")
            jsonGenerator.writeString(music)
        }
        if (paintingTaskBrief.owner != null) {
            jsonGenerator.writeFieldName("owner")
            ownerMapper.serialize(paintingTaskBrief.owner, jsonGenerator, true)
        }
        if (paintingTaskBrief.pic1 != null) {
            val pic1 = paintingTaskBrief.pic1
            jsonGenerator.writeFieldName("pic1")
            jsonGenerator.writeString(pic1)
        }
        if (paintingTaskBrief.pic1Gif != null) {
            val pic1Gif = paintingTaskBrief.pic1Gif
            jsonGenerator.writeFieldName("pic1Gif")
            jsonGenerator.writeString(pic1Gif)
        }
        if (paintingTaskBrief.pic2 != null) {
            val pic2 = paintingTaskBrief.pic2
            jsonGenerator.writeFieldName("pic2")
            jsonGenerator.writeString(pic2)
        }
        if (paintingTaskBrief.pic3 != null) {
            val pic3 = paintingTaskBrief.pic3
            jsonGenerator.writeFieldName("pic3")
            jsonGenerator.writeString(pic3)
        }
        if (paintingTaskBrief.pic4 != null) {
            val pic4 = paintingTaskBrief.pic4
            jsonGenerator.writeFieldName("pic4")
            jsonGenerator.writeString(pic4)
        }
        if (paintingTaskBrief.preview != null) {
            val preview = paintingTaskBrief.preview
            jsonGenerator.writeFieldName("preview")
            jsonGenerator.writeString(preview)
        }
        if (paintingTaskBrief.previewAnimation != null) {
            val previewAnimation = paintingTaskBrief.previewAnimation
            jsonGenerator.writeFieldName("preview_gif")
            jsonGenerator.writeString(previewAnimation)
        }
        if (paintingTaskBrief.previewClean != null) {
            val previewClean = paintingTaskBrief.previewClean
            jsonGenerator.writeFieldName("preview_clean")
            jsonGenerator.writeString(previewClean)
        }
        if (paintingTaskBrief.previewFinish != null) {
            val previewFinish = paintingTaskBrief.previewFinish
            jsonGenerator.writeFieldName("preview_finish")
            jsonGenerator.writeString(previewFinish)
        }
        if (paintingTaskBrief.previewSquare != null) {
            val previewSquare = paintingTaskBrief.previewSquare
            jsonGenerator.writeFieldName("preview_square")
            jsonGenerator.writeString(previewSquare)
        }
        val resourceTotal = paintingTaskBrief.resourceTotal
        jsonGenerator.writeFieldName("resource_total")
        jsonGenerator.writeNumber(resourceTotal)
        val showGray = paintingTaskBrief.showGray
        jsonGenerator.writeFieldName("show_gray")
        jsonGenerator.writeNumber(showGray)
        if (paintingTaskBrief.socialUrl != null) {
            val socialUrl = paintingTaskBrief.socialUrl
            jsonGenerator.writeFieldName("social_url")
            jsonGenerator.writeString(socialUrl)
        }
        // subNew goes under "is_new", sub_script under "category_sub" and taskType under
        // "ori_layout", matching the keys parseField reads.
        val subNew = paintingTaskBrief.subNew
        jsonGenerator.writeFieldName("is_new")
        jsonGenerator.writeNumber(subNew)
        val subscript = paintingTaskBrief.sub_script
        jsonGenerator.writeFieldName("category_sub")
        jsonGenerator.writeNumber(subscript)
        val taskType = paintingTaskBrief.taskType
        jsonGenerator.writeFieldName("ori_layout")
        jsonGenerator.writeNumber(taskType)
        if (paintingTaskBrief.themeBrief != null) {
            val themeBrief = paintingTaskBrief.themeBrief
            jsonGenerator.writeFieldName("theme_brief")
            jsonGenerator.writeString(themeBrief)
        }
        if (paintingTaskBrief.themeKey != null) {
            val themeKey = paintingTaskBrief.themeKey
            jsonGenerator.writeFieldName("theme_key")
            jsonGenerator.writeString(themeKey)
        }
        if (paintingTaskBrief.themeName != null) {
            val themeName = paintingTaskBrief.themeName
            jsonGenerator.writeFieldName("theme_name")
            jsonGenerator.writeString(themeName)
        }
        if (paintingTaskBrief.themePreview != null) {
            val themePreview = paintingTaskBrief.themePreview
            jsonGenerator.writeFieldName("theme_preview")
            jsonGenerator.writeString(themePreview)
        }
        if (paintingTaskBrief.title != null) {
            val title = paintingTaskBrief.title
            jsonGenerator.writeFieldName("title")
            jsonGenerator.writeString(title)
        }
        val unitPrice = paintingTaskBrief.unitPrice
        jsonGenerator.writeFieldName("unit_price")
        jsonGenerator.writeNumber(unitPrice)
        if (paintingTaskBrief.url != null) {
            val url = paintingTaskBrief.url
            jsonGenerator.writeFieldName("url")
            jsonGenerator.writeString(url)
        }
        val videoAd = paintingTaskBrief.videoAd
        jsonGenerator.writeFieldName("video_sub")
        jsonGenerator.writeNumber(videoAd)
        // Closes the object only when this call opened it.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    /**
     * The nested mappers are looked up once, when the companion is first initialised, and shared
     * by every parse and serialize call.
     */
    companion object {
        private val colorPriceMapper = LoganSquare.mapperFor(ColorPrice::class.java)
        private val designerMapper = LoganSquare.mapperFor(Designer::class.java)
        private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)
    }
}
