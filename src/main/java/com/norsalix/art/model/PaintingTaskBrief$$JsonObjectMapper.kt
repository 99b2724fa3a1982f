package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf

/**
 * Maps PaintingTaskBrief to and from JSON. Several JSON keys differ from the property names:
 * gifZip is animUrl, swap_url is gpUrl, is_new is subNew, category_sub is sub_script, ori_layout
 * is taskType, preview_gif is previewAnimation and banner_img2 is bannerImg.
 */
class `PaintingTaskBrief$$JsonObjectMapper` : JsonMapper<PaintingTaskBrief>() {
    override fun parse(jsonParser: kf): PaintingTaskBrief? {
        // Starts from constructor defaults, and any key missing from the JSON keeps its default.
        // For example, downloadNum stays DOWNLOAD_NUMBER (100) and id stays "".
        val instance = PaintingTaskBrief()
        if (jsonParser.f() == null) {
            jsonParser.f0()
        }
        // Anything other than START_OBJECT here gives null rather than an empty brief.
        if (jsonParser.f() != nf.START_OBJECT) {
            jsonParser.g0()
            return null
        }
        // Keys may arrive in any order. A key given twice is assigned twice, so the later value
        // wins.
        while (jsonParser.f0() !== nf.END_OBJECT) {
            val fieldName = jsonParser.e()
            jsonParser.f0()
            parseField(instance, fieldName, jsonParser)
            jsonParser.g0()
        }
        return instance
    }

    override fun parseField(
        instance: PaintingTaskBrief,
        fieldName: String?,
        jsonParser: kf
    ) {
        // Names with no branch here change nothing, so keys the model does not know are ignored.
        // Matching is exact and case-sensitive.
        if ("gifZip" == fieldName) {
            instance.animUrl = jsonParser.Y(null)
        } else if ("banner_img2" == fieldName) {
            instance.bannerImg = jsonParser.Y(null)
        } else if ("blind" == fieldName) {
            instance.blind = jsonParser.I()
        } else if ("brief" == fieldName) {
            instance.brief = jsonParser.Y(null)
        } else if ("colorNum1" == fieldName) {
            instance.colorNum1 = jsonParser.Y(null)
        } else if ("colorNum2" == fieldName) {
            instance.colorNum2 = jsonParser.Y(null)
        } else if ("colorNum3" == fieldName) {
            instance.colorNum3 = jsonParser.Y(null)
        } else if ("colorNum4" == fieldName) {
            instance.colorNum4 = jsonParser.Y(null)
        } else if ("color_price_list" == fieldName) {
            // An empty array gives an empty list, while any non-array value, a JSON null included,
            // sets colorPriceList to null.
            if (jsonParser.f() == nf.START_ARRAY) {
                val list = ArrayList<ColorPrice>()
                while (jsonParser.f0() != nf.END_ARRAY) {
                    list.add(colorPriceMapper.parse(jsonParser))
                }
                instance.colorPriceList = list
            } else {
                instance.colorPriceList = null
            }
        } else if ("created_at" == fieldName) {
            instance.createdAt = jsonParser.M()
        } else if ("date" == fieldName) {
            instance.date = jsonParser.Y(null)
        } else if ("description" == fieldName) {
            instance.description = jsonParser.Y(null)
        } else if ("designer" == fieldName) {
            instance.designer = designerMapper.parse(jsonParser)
        } else if ("download_num" == fieldName) {
            instance.downloadNum = jsonParser.I()
        } else if ("finish" == fieldName) {
            instance.finish = jsonParser.Y(null)
        } else if ("swap_url" == fieldName) {
            instance.gpUrl = jsonParser.Y(null)
        } else if ("id" == fieldName) {
            instance.id = jsonParser.Y(null)
        } else if ("likes" == fieldName) {
            instance.likes = jsonParser.I()
        } else if ("last_update_time" == fieldName) {
            // A JSON null keeps the property null instead of turning it into 0, so a missing time
            // and a zero time stay distinct.
            instance.moduleEventLastUpdateTime =
                if (jsonParser.f() !== nf.VALUE_NULL) jsonParser.M() else null
        } else if ("module_key" == fieldName) {
            instance.moduleKey = jsonParser.Y(null)
        } else if ("music" == fieldName) {
            instance.music = jsonParser.Y(null)
        } else if ("owner" == fieldName) {
            instance.owner = ownerMapper.parse(jsonParser)
        } else if ("pic1" == fieldName) {
            instance.pic1 = jsonParser.Y(null)
        } else if ("pic1Gif" == fieldName) {
            instance.pic1Gif = jsonParser.Y(null)
        } else if ("pic2" == fieldName) {
            instance.pic2 = jsonParser.Y(null)
        } else if ("pic3" == fieldName) {
            instance.pic3 = jsonParser.Y(null)
        } else if ("pic4" == fieldName) {
            instance.pic4 = jsonParser.Y(null)
        } else if ("preview" == fieldName) {
            instance.preview = jsonParser.Y(null)
        } else if ("preview_gif" == fieldName) {
            instance.previewAnimation = jsonParser.Y(null)
        } else if ("preview_clean" == fieldName) {
            instance.previewClean = jsonParser.Y(null)
        } else if ("preview_finish" == fieldName) {
            instance.previewFinish = jsonParser.Y(null)
        } else if ("preview_square" == fieldName) {
            instance.previewSquare = jsonParser.Y(null)
        } else if ("resource_total" == fieldName) {
            instance.resourceTotal = jsonParser.I()
        } else if ("show_gray" == fieldName) {
            instance.showGray = jsonParser.I()
        } else if ("social_url" == fieldName) {
            instance.socialUrl = jsonParser.Y(null)
        } else if ("is_new" == fieldName) {
            instance.subNew = jsonParser.I()
        } else if ("category_sub" == fieldName) {
            instance.sub_script = jsonParser.I()
        } else if ("ori_layout" == fieldName) {
            instance.taskType = jsonParser.I()
        } else if ("theme_brief" == fieldName) {
            instance.themeBrief = jsonParser.Y(null)
        } else if ("theme_key" == fieldName) {
            instance.themeKey = jsonParser.Y(null)
        } else if ("theme_name" == fieldName) {
            instance.themeName = jsonParser.Y(null)
        } else if ("theme_preview" == fieldName) {
            instance.themePreview = jsonParser.Y(null)
        } else if ("title" == fieldName) {
            instance.title = jsonParser.Y(null)
        } else if ("unit_price" == fieldName) {
            instance.unitPrice = jsonParser.I()
        } else if ("url" == fieldName) {
            instance.url = jsonParser.Y(null)
        } else if ("video_sub" == fieldName) {
            instance.videoAd = jsonParser.I()
        }
    }

    /**
     * The nested designer, owner and color price calls pass true, so each is written as a complete
     * object of its own. With false, only this brief's fields are written, for a caller that opens
     * and closes the object itself.
     */
    override fun serialize(
        paintingTaskBrief: PaintingTaskBrief,
        jsonGenerator: hf,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        // Nullable strings are left out when null. On parse, the absent key falls back to the
        // constructor default of null, so a null survives a round trip.
        if (paintingTaskBrief.animUrl != null) {
            val animUrl = paintingTaskBrief.animUrl
            jsonGenerator.f("gifZip")
            jsonGenerator.D(animUrl)
        }
        if (paintingTaskBrief.bannerImg != null) {
            val bannerImg = paintingTaskBrief.bannerImg
            jsonGenerator.f("banner_img2")
            jsonGenerator.D(bannerImg)
        }
        // Int and Long fields are always written, defaults included, so a brief with blind 0 still
        // emits "blind".
        val blind = paintingTaskBrief.blind
        jsonGenerator.f("blind")
        jsonGenerator.r(blind)
        if (paintingTaskBrief.brief != null) {
            val brief = paintingTaskBrief.brief
            jsonGenerator.f("brief")
            jsonGenerator.D(brief)
        }
        if (paintingTaskBrief.colorNum1 != null) {
            val colorNum1 = paintingTaskBrief.colorNum1
            jsonGenerator.f("colorNum1")
            jsonGenerator.D(colorNum1)
        }
        if (paintingTaskBrief.colorNum2 != null) {
            val colorNum2 = paintingTaskBrief.colorNum2
            jsonGenerator.f("colorNum2")
            jsonGenerator.D(colorNum2)
        }
        if (paintingTaskBrief.colorNum3 != null) {
            val colorNum3 = paintingTaskBrief.colorNum3
            jsonGenerator.f("colorNum3")
            jsonGenerator.D(colorNum3)
        }
        if (paintingTaskBrief.colorNum4 != null) {
            val colorNum4 = paintingTaskBrief.colorNum4
            jsonGenerator.f("colorNum4")
            jsonGenerator.D(colorNum4)
        }
        val colorPriceList = paintingTaskBrief.colorPriceList
        if (colorPriceList != null) {
            // writes the field name, opens the array and returns the list's iterator
            val iterator = ParseUtils.startArrayField(jsonGenerator, "color_price_list", colorPriceList)
            while (iterator.hasNext()) {
                // Null elements are skipped, so the written array can be shorter than the list.
                val price = iterator.next() as ColorPrice?
                if (price != null) {
                    colorPriceMapper.serialize(price, jsonGenerator, true)
                }
            }
            jsonGenerator.c()
        }
        val created_at = paintingTaskBrief.createdAt
        jsonGenerator.f("created_at")
        jsonGenerator.s(created_at)
        // date is a non-null String, so this condition always holds and an empty date is written
        // as "".
        if (paintingTaskBrief.date != null) {
            val date = paintingTaskBrief.date
            jsonGenerator.f("date")
            jsonGenerator.D(date)
        }
        if (paintingTaskBrief.description != null) {
            val description = paintingTaskBrief.description
            jsonGenerator.f("description")
            jsonGenerator.D(description)
        }
        if (paintingTaskBrief.designer != null) {
            jsonGenerator.f("designer")
            designerMapper.serialize(paintingTaskBrief.designer, jsonGenerator, true)
        }
        val download_num = paintingTaskBrief.downloadNum
        jsonGenerator.f("download_num")
        jsonGenerator.r(download_num)
        if (paintingTaskBrief.finish != null) {
            val finish = paintingTaskBrief.finish
            jsonGenerator.f("finish")
            jsonGenerator.D(finish)
        }
        if (paintingTaskBrief.gpUrl != null) {
            val gp_url = paintingTaskBrief.gpUrl
            jsonGenerator.f("swap_url")
            jsonGenerator.D(gp_url)
        }
        if (paintingTaskBrief.id != null) {
            val id = paintingTaskBrief.id
            jsonGenerator.f("id")
            jsonGenerator.D(id)
        }
        val likes = paintingTaskBrief.likes
        jsonGenerator.f("likes")
        jsonGenerator.r(likes)
        // Omitted when null, which matches the parse side keeping a JSON null as null.
        if (paintingTaskBrief.moduleEventLastUpdateTime != null) {
            val moduleEventLastUpdateTime = paintingTaskBrief.moduleEventLastUpdateTime!!
            jsonGenerator.f("last_update_time")
            jsonGenerator.s(moduleEventLastUpdateTime)
        }
        if (paintingTaskBrief.moduleKey != null) {
            val moduleKey = paintingTaskBrief.moduleKey
            jsonGenerator.f("module_key")
            jsonGenerator.D(moduleKey)
        }
        if (paintingTaskBrief.music != null) {
            val music = paintingTaskBrief.music
            jsonGenerator.f("music")
            jsonGenerator.D(music)
        }
        if (paintingTaskBrief.owner != null) {
            jsonGenerator.f("owner")
            ownerMapper.serialize(paintingTaskBrief.owner, jsonGenerator, true)
        }
        if (paintingTaskBrief.pic1 != null) {
            val pic1 = paintingTaskBrief.pic1
            jsonGenerator.f("pic1")
            jsonGenerator.D(pic1)
        }
        if (paintingTaskBrief.pic1Gif != null) {
            val pic1Gif = paintingTaskBrief.pic1Gif
            jsonGenerator.f("pic1Gif")
            jsonGenerator.D(pic1Gif)
        }
        if (paintingTaskBrief.pic2 != null) {
            val pic2 = paintingTaskBrief.pic2
            jsonGenerator.f("pic2")
            jsonGenerator.D(pic2)
        }
        if (paintingTaskBrief.pic3 != null) {
            val pic3 = paintingTaskBrief.pic3
            jsonGenerator.f("pic3")
            jsonGenerator.D(pic3)
        }
        if (paintingTaskBrief.pic4 != null) {
            val pic4 = paintingTaskBrief.pic4
            jsonGenerator.f("pic4")
            jsonGenerator.D(pic4)
        }
        if (paintingTaskBrief.preview != null) {
            val preview = paintingTaskBrief.preview
            jsonGenerator.f("preview")
            jsonGenerator.D(preview)
        }
        if (paintingTaskBrief.previewAnimation != null) {
            val previewAnimation = paintingTaskBrief.previewAnimation
            jsonGenerator.f("preview_gif")
            jsonGenerator.D(previewAnimation)
        }
        if (paintingTaskBrief.previewClean != null) {
            val previewClean = paintingTaskBrief.previewClean
            jsonGenerator.f("preview_clean")
            jsonGenerator.D(previewClean)
        }
        if (paintingTaskBrief.previewFinish != null) {
            val previewFinish = paintingTaskBrief.previewFinish
            jsonGenerator.f("preview_finish")
            jsonGenerator.D(previewFinish)
        }
        if (paintingTaskBrief.previewSquare != null) {
            val previewSquare = paintingTaskBrief.previewSquare
            jsonGenerator.f("preview_square")
            jsonGenerator.D(previewSquare)
        }
        val resourceTotal = paintingTaskBrief.resourceTotal
        jsonGenerator.f("resource_total")
        jsonGenerator.r(resourceTotal)
        val showGray = paintingTaskBrief.showGray
        jsonGenerator.f("show_gray")
        jsonGenerator.r(showGray)
        if (paintingTaskBrief.socialUrl != null) {
            val socialUrl = paintingTaskBrief.socialUrl
            jsonGenerator.f("social_url")
            jsonGenerator.D(socialUrl)
        }
        val subNew = paintingTaskBrief.subNew
        jsonGenerator.f("is_new")
        jsonGenerator.r(subNew)
        // The raw sub_script is written, not the filtered subScript, so codes such as 2 survive a
        // round trip.
        val subscript = paintingTaskBrief.sub_script
        jsonGenerator.f("category_sub")
        jsonGenerator.r(subscript)
        val taskType = paintingTaskBrief.taskType
        jsonGenerator.f("ori_layout")
        jsonGenerator.r(taskType)
        if (paintingTaskBrief.themeBrief != null) {
            val themeBrief = paintingTaskBrief.themeBrief
            jsonGenerator.f("theme_brief")
            jsonGenerator.D(themeBrief)
        }
        if (paintingTaskBrief.themeKey != null) {
            val themeKey = paintingTaskBrief.themeKey
            jsonGenerator.f("theme_key")
            jsonGenerator.D(themeKey)
        }
        if (paintingTaskBrief.themeName != null) {
            val themeName = paintingTaskBrief.themeName
            jsonGenerator.f("theme_name")
            jsonGenerator.D(themeName)
        }
        if (paintingTaskBrief.themePreview != null) {
            val themePreview = paintingTaskBrief.themePreview
            jsonGenerator.f("theme_preview")
            jsonGenerator.D(themePreview)
        }
        if (paintingTaskBrief.title != null) {
            val title = paintingTaskBrief.title
            jsonGenerator.f("title")
            jsonGenerator.D(title)
        }
        val unitPrice = paintingTaskBrief.unitPrice
        jsonGenerator.f("unit_price")
        jsonGenerator.r(unitPrice)
        if (paintingTaskBrief.url != null) {
            val url = paintingTaskBrief.url
            jsonGenerator.f("url")
            jsonGenerator.D(url)
        }
        val videoAd = paintingTaskBrief.videoAd
        jsonGenerator.f("video_sub")
        jsonGenerator.r(videoAd)
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }

    /**
     * Each nested mapper is looked up once when this class loads and is then shared by every parse
     * and serialize call.
     */
    companion object {
        private val colorPriceMapper = LoganSquare.mapperFor(ColorPrice::class.java)
        private val designerMapper = LoganSquare.mapperFor(Designer::class.java)
        private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)
    }
}
