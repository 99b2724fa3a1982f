/*
 * Holds one painting task as received from JSON, plus local state and derived views of it. The
 * constructor properties carry the JSON-mapped fields: their JsonField names are the keys the
 * mapper uses, and their FieldAlias names repeat those keys except for subNew, which uses
 * "sub_new". The body properties hold local state such as completion, collection and UGC flags,
 * which the mapper neither reads nor writes. Getters read the raw values: subScript filters badge
 * codes, isUgc and isNew combine several flags, and the date getters split date into year, month
 * and day. isSame compares a chosen mix of JSON and local fields.
 */
package com.norsalix.art.model

import android.text.TextUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias
import com.ixvonix.lib.TaskListStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * As a data class, its generated equals, hashCode, toString and copy use only the constructor
 * properties. Body fields such as executeStatus or completeCount are not compared and are not
 * carried over by copy().
 */
@JsonObject
data class PaintingTaskBrief(
    @JsonField(name = ["id"])
    @FieldAlias(value = ["id"])
    var id: String = "",
    @JsonField(name = ["title"])
    @FieldAlias(value = ["title"])
    var title: String = "",
    @JsonField(name = ["brief"])
    @FieldAlias(value = ["brief"])
    var brief: String? = null,
    @JsonField(name = ["description"])
    @FieldAlias(value = ["description"])
    var description: String? = null,
    @JsonField(name = ["preview"])
    @FieldAlias(value = ["preview"])
    var preview: String = "",
    @JsonField(name = ["preview_clean"])
    @FieldAlias(value = ["preview_clean"])
    var previewClean: String? = null,
    @JsonField(name = ["preview_square"])
    @FieldAlias(value = ["preview_square"])
    var previewSquare: String? = null,
    @JsonField(name = ["preview_finish"])
    @FieldAlias(value = ["preview_finish"])
    var previewFinish: String? = null,
    @JsonField(name = ["finish"])
    @FieldAlias(value = ["finish"])
    var finish: String? = null,
    @JsonField(name = ["url"])
    @FieldAlias(value = ["url"])
    var url: String? = null,
    @JsonField(name = ["category_sub"])
    @FieldAlias(value = ["category_sub"])
    var sub_script: Int = 0,
    @JsonField(name = ["date"])
    @FieldAlias(value = ["date"])
    var date: String = "",
    @JsonField(name = ["video_sub"])
    @FieldAlias(value = ["video_sub"])
    var videoAd: Int = 0,
    @JsonField(name = ["resource_total"])
    @FieldAlias(value = ["resource_total"])
    var resourceTotal: Int = 0,
    @JsonField(name = ["is_new"])
    @FieldAlias(value = ["sub_new"])
    var subNew: Int = 0,
    @JsonField(name = ["ori_layout"])
    @FieldAlias(value = ["ori_layout"])
    var taskType: Int = 0,
    @JsonField(name = ["preview_gif"])
    @FieldAlias(value = ["preview_gif"])
    var previewAnimation: String? = null,
    @JsonField(name = ["show_gray"])
    @FieldAlias(value = ["show_gray"])
    var showGray: Int = 0,
    @JsonField(name = ["banner_img2"])
    @FieldAlias(value = ["banner_img2"])
    var bannerImg: String? = null,
    @JsonField(name = ["swap_url"])
    @FieldAlias(value = ["swap_url"])
    var gpUrl: String? = null,
    @JsonField(name = ["download_num"])
    @FieldAlias(value = ["download_num"])
    var downloadNum: Int = DOWNLOAD_NUMBER,
    @JsonField(name = ["unit_price"])
    @FieldAlias(value = ["unit_price"])
    var unitPrice: Int = 0,
    @JsonField(name = ["color_price_list"])
    @FieldAlias(value = ["color_price_list"])
    var colorPriceList: List<ColorPrice>? = null,
    @JsonField(name = ["social_url"])
    @FieldAlias(value = ["social_url"])
    var socialUrl: String? = null,
    @JsonField(name = ["designer"])
    @FieldAlias(value = ["designer"])
    var designer: Designer? = null,
    @JsonField(name = ["last_update_time"])
    @FieldAlias(value = ["last_update_time"])
    var moduleEventLastUpdateTime: Long? = null,
    @JsonField(name = ["music"])
    @FieldAlias(value = ["music"])
    var music: String? = null,
    @JsonField(name = ["created_at"])
    @FieldAlias(value = ["created_at"])
    var createdAt: Long = 0,
    @JsonField(name = ["likes"])
    @FieldAlias(value = ["likes"])
    var likes: Int = 0,
    @JsonField(name = ["owner"])
    @FieldAlias(value = ["owner"])
    var owner: Owner? = null,
    @JsonField(name = ["blind"])
    @FieldAlias(value = ["blind"])
    var blind: Int = 0,
    @JsonField(name = ["gifZip"])
    @FieldAlias(value = ["gifZip"])
    var animUrl: String? = null,
    @JsonField(name = ["pic1"])
    @FieldAlias(value = ["pic1"])
    var pic1: String? = null,
    @JsonField(name = ["pic1Gif"])
    @FieldAlias(value = ["pic1Gif"])
    var pic1Gif: String? = null,
    @JsonField(name = ["pic2"])
    @FieldAlias(value = ["pic2"])
    var pic2: String? = null,
    @JsonField(name = ["pic3"])
    @FieldAlias(value = ["pic3"])
    var pic3: String? = null,
    @JsonField(name = ["pic4"])
    @FieldAlias(value = ["pic4"])
    var pic4: String? = null,
    @JsonField(name = ["colorNum1"])
    @FieldAlias(value = ["colorNum1"])
    var colorNum1: String? = null,
    @JsonField(name = ["colorNum2"])
    @FieldAlias(value = ["colorNum2"])
    var colorNum2: String? = null,
    @JsonField(name = ["colorNum3"])
    @FieldAlias(value = ["colorNum3"])
    var colorNum3: String? = null,
    @JsonField(name = ["colorNum4"])
    @FieldAlias(value = ["colorNum4"])
    var colorNum4: String? = null,
    @JsonField(name = ["theme_key"])
    @FieldAlias(value = ["theme_key"])
    var themeKey: String = "",
    @JsonField(name = ["theme_name"])
    @FieldAlias(value = ["theme_name"])
    var themeName: String = "",
    @JsonField(name = ["theme_preview"])
    @FieldAlias(value = ["theme_preview"])
    var themePreview: String = "",
    @JsonField(name = ["theme_brief"])
    @FieldAlias(value = ["theme_brief"])
    var themeBrief: String = "",
    @JsonField(name = ["module_key"])
    @FieldAlias(value = ["module_key"])
    var moduleKey: String = "",
) {
    // CAUTION: don't forget add new field in isSame

    var completeCount = 0
    var dailyTag = 0
    var percentage = 0

    // new task that is not completed yet
    val isNew: Boolean
        get() = subNew == 1 && executeStatus != ExecuteStatus.Done

    var jigsawPiecesResId = 0
    var executeStatus = ExecuteStatus.None
    var jigsawIsRotate = false
    var jigsawIsLandscape = false

    // Local UGC flags, compared in isSame and not read from JSON.
    var ugcOwn = false
    var ugcLiked = false
    var ugcReported = false
    // Local timestamp, separate from moduleEventLastUpdateTime, which is what the JSON key
    // "last_update_time" fills.
    var lastUpdateTime = 0L
    var isCollect = 0
    var collectTime = 0L

    // Only -1 (NEW), 4 (WALLPAPER), 9 (ANIMATED) and -8 (MUSIC) pass through. Any other code
    // becomes SUBSCRIPT_NONE, so 5 (FEATURED) reads as 0 while -8 stays -8.
    @get:Subscript
    val subScript: Int
        get() {
            return if (sub_script == -1 || sub_script == 4 || sub_script == 9 || sub_script == -8) {
                sub_script
            } else {
                SUBSCRIPT_NONE
            }
        }

    // True when animUrl, read from the JSON key "gifZip", is non-null and non-empty.
    val isAnimTask: Boolean
        get() = !TextUtils.isEmpty(animUrl)
    val isBlind: Boolean
        get() = blind == BLIND_TYPE_BLIND

    // isJigsaw always returns false, so this getter always returns false too.
    val isUsingFinishFromUrl: Boolean
        get() {
            if (isJigsaw) {
                return !finish.isNullOrBlank()
            } else {
                return false
            }
        }

    // The getter ORs the backing field with owner presence. With a non-null owner it reads true
    // even after being set to false.
    var isUgc = false
        get() = field || owner != null


    val isJigsaw: Boolean
        get() {
            return false
        }

    // The getter always returns 0, and the setter writes through to unitPrice. After setting 50,
    // diamondPrice reads 0 while unitPrice is 50.
    var diamondPrice: Int
        get() {
            return 0
        }
        set(unitPrice) {
            this.unitPrice = unitPrice
        }

    // Returns previewAnimation only when it ends with ".gif", compared after lowercasing with
    // Locale.US so the result does not depend on the device's locale. "a.GIF" is returned, while
    // "a.mp4" and null give null.
    val gifPreview: String?
        get() = if (!isJigsaw && previewAnimation?.lowercase(Locale.US)?.endsWith(".gif") == true) previewAnimation else null

    val mp4Preview: String?
        get() = null

    // mp4Preview is always null, so this is true exactly when gifPreview is non-null.
    fun hasVideoPreview(): Boolean {
        return gifPreview != null || mp4Preview != null
    }

    fun isCertainTask(title: String): Boolean {
        return TaskListStore.containsTask(title, id)
    }

    // Returns false when date cannot be split into three integer parts. Otherwise it sets the
    // calendar to that day at 00:00:00 local time, with month minus one because Calendar months
    // start at 0. The milliseconds carried over from getInstance are not reset, so both sides are
    // cut to whole seconds before comparing. Today's date therefore counts as true.
    fun beforeOrToday(): Boolean {
        val intYear = dateYear?.let { it.toIntOrNull() } ?: return false
        val intMonth = dateMonth?.let { it.toIntOrNull() } ?: return false
        val intDay = dateDay?.let { it.toIntOrNull() } ?: return false
        val calendar = Calendar.getInstance()
        calendar[intYear, intMonth - 1, intDay, 0, 0] = 0
        val currentTime = System.currentTimeMillis()
        return calendar.timeInMillis / 1000 <= currentTime / 1000
    }

    // createdAt is in seconds and is multiplied by 1000 for Date's milliseconds. The result is
    // formatted as MM/dd/yyyy in the default locale and time zone, and any exception yields "".
    val createdTimeFormattedString: String
        get() = try {
            val date = Date()
            date.time = createdAt * 1000
            val df = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            df.format(date)
        } catch (e: Exception) {
            ""
        }

    // a date without all three "-" separated parts gives null
    val dateYear: String?
        get() = try {
            // Destructuring takes only the first three parts, so extra parts are ignored:
            // "a-b-c-d" gives year "a".
            val (year, month, day) = date.split("-")
            year
        } catch (e: Exception) {
            null
        }

    val dateMonth: String?
        get() = try {
            val (year, month, day) = date.split("-")
            month
        } catch (e: Exception) {
            null
        }

    val dateDay: String?
        get() = try {
            val (year, month, day) = date.split("-")
            day
        } catch (e: Exception) {
            null
        }

    // The isJigsaw parameter shadows the property of the same name. Jigsaw previews fall back from
    // square to clean to preview, and others from clean to preview. Because preview is non-null,
    // the result is never null.
    fun getPreview(isPromotion: Boolean, isJigsaw: Boolean): String {
        if (isJigsaw) {
            return previewSquare ?: previewClean ?: preview
        }
        return previewClean ?: preview
    }

    // Content comparison over the listed fields only, and other properties such as brief,
    // description or the pic fields do not affect it. It includes the derived isUgc and isNew, so
    // owner presence and executeStatus also count through them. designer and colorPriceList are
    // compared with their types' own equals.
    fun isSame(other: Any?): Boolean {
        if (other is PaintingTaskBrief) {
            return (id == other.id
                    && title == other.title
                    && preview == other.preview
                    && url == other.url
                    && sub_script == other.sub_script
                    && lastUpdateTime == other.lastUpdateTime
                    && isCollect == other.isCollect
                    && collectTime == other.collectTime
                    && executeStatus == other.executeStatus
                    && dailyTag == other.dailyTag
                    && taskType == other.taskType
                    && completeCount == other.completeCount
                    && previewAnimation == other.previewAnimation
                    && showGray == other.showGray
                    && diamondPrice == other.diamondPrice
                    && colorPriceList == other.colorPriceList
                    && socialUrl == other.socialUrl
                    && designer == other.designer
                    && moduleEventLastUpdateTime == other.moduleEventLastUpdateTime
                    && music == other.music
                    && subNew == other.subNew
                    && createdAt == other.createdAt
                    && likes == other.likes
                    && isUgc == other.isUgc
                    && ugcReported == other.ugcReported
                    && ugcLiked == other.ugcLiked
                    && ugcOwn == other.ugcOwn
                    && blind == other.blind
                    && animUrl == other.animUrl
                    && isNew == other.isNew)
        }
        // Any other type, including null, is never the same.
        return false
    }

    // SOURCE retention means the annotation is dropped at compile time and only marks subScript's
    // getter in source.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Subscript

    // subScript passes through only four of the SUBSCRIPT codes below. isBlind compares blind
    // against BLIND_TYPE_BLIND.
    companion object {
        const val TASK_TYPE_NORMAL = 0
        const val TASK_TYPE_WALLPAPER = 1
        const val TASK_TYPE_LANDSCAPE_3_4 = 2
        const val TASK_TYPE_AD_BANNER = 3

        const val SUBSCRIPT_NONE = 0
        const val SUBSCRIPT_HOT = 2
        const val SUBSCRIPT_SPECIAL = 3
        const val SUBSCRIPT_WALLPAPER = 4
        const val SUBSCRIPT_FEATURED = 5
        const val SUBSCRIPT_VIP = 6
        const val SUBSCRIPT_GIFT = 7
        const val SUBSCRIPT_BLEND = 10
        const val SUBSCRIPT_MYSTERY = 11
        const val SUBSCRIPT_NEW = -1
        const val SUBSCRIPT_MUSIC = -8
        const val SUBSCRIPT_ANIMATED = 9

        /**
         * Default for downloadNum, kept when the JSON has no "download_num" key because the mapper
         * starts from a default-constructed instance.
         */
        const val DOWNLOAD_NUMBER = 100

        const val COLOR_DEFAULT = 0
        const val COLOR_GRAYSCALE = 1
        const val BLIND_TYPE_NORMAL = 0
        const val BLIND_TYPE_BLIND = 1
        const val SHOW_VIDEO_AD_ON = 1
        const val SHOW_VIDEO_AD_OFF = 0
    }
}
