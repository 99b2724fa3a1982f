package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.norsalix.art.model.Owner

/**
 * The stored brief of a task plus the state of its content files (status, a ResourceStatus name)
 * and the user's collect and watermark flags. The constructor follows the column order.
 */
@Entity(tableName = "resource_status")
data class ResourceState(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String,
    @ColumnInfo(name = "title")
    var title: String,
    @ColumnInfo(name = "preview")
    var preview: String,
    @ColumnInfo(name = "previewClean")
    var previewClean: String? = null,
    @ColumnInfo(name = "previewSquare")
    var previewSquare: String? = null,
    @ColumnInfo(name = "previewFinish")
    var previewFinish: String? = null,
    @ColumnInfo(name = "finish")
    var finish: String? = null,
    @ColumnInfo(name = "url")
    var url: String? = null,
    @ColumnInfo(name = "status")
    var status: String? = null,
    @ColumnInfo(name = "parent_theme_id")
    var parentThemeId: String? = null,
    @ColumnInfo(name = "is_collect")
    @get:JvmName("getIsCollect") @set:JvmName("setIsCollect")
    var isCollect: Long? = null,
    @ColumnInfo(name = "collect_time")
    var collectTime: Long? = null,
    @ColumnInfo(name = "sub_script")
    var subScript: Int = 0,
    @ColumnInfo(name = "sub_new")
    var subNew: Int = 0,
    @ColumnInfo(name = "task_type")
    var taskType: Int = 0,
    @ColumnInfo(name = "preview_animation")
    var previewAnimation: String? = null,
    @ColumnInfo(name = "show_gray")
    var showGray: Int = 0,
    @ColumnInfo(name = "unit_price")
    var unitPrice: Int = 0,
    @ColumnInfo(name = "music")
    var music: String? = null,
    @ColumnInfo(name = "remove_watermark")
    var removeWatermark: Boolean = false,
    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0,
    @ColumnInfo(name = "likes")
    var likes: Int = 0,
    @ColumnInfo(name = "owner")
    var owner: Owner? = null,
    @ColumnInfo(name = "ugc_reported")
    var ugcReported: Boolean = false,
    @ColumnInfo(name = "ugc_liked")
    var ugcLiked: Boolean = false,
    @ColumnInfo(name = "ugc_own")
    var ugcOwn: Boolean = false,
    @ColumnInfo(name = "blind")
    var blind: Int = 0,
    @ColumnInfo(name = "anim_url")
    var animUrl: String? = null
) {
    /**
     * The same row under a brief's names: key is the task id, collect the collect flag (0 or 1),
     * diamondPrice the unit price and createdTime the creation time; statusDesc is kept in
     * parent_theme_id.
     */
    @Ignore
    constructor(
        key: String,
        title: String,
        preview: String,
        previewClean: String?,
        previewSquare: String?,
        previewFinish: String?,
        finish: String?,
        url: String?,
        status: String?,
        statusDesc: String?,
        collect: Int,
        collectTime: Long?,
        sub_script: Int,
        sub_new: Int,
        taskType: Int,
        previewAnimation: String?,
        showGray: Int,
        diamondPrice: Int,
        music: String?,
        createdTime: Long,
        likes: Int,
        owner: Owner?,
        ugcReported: Boolean,
        ugcLiked: Boolean,
        ugcOwn: Boolean,
        blind: Int,
        animUrl: String?
    ) : this(
        id = key,
        title = title,
        preview = preview,
        previewClean = previewClean,
        previewSquare = previewSquare,
        previewFinish = previewFinish,
        finish = finish,
        url = url,
        status = status,
        parentThemeId = statusDesc,
        isCollect = collect.toLong(),
        collectTime = collectTime,
        subScript = sub_script,
        subNew = sub_new,
        taskType = taskType,
        previewAnimation = previewAnimation,
        showGray = showGray,
        unitPrice = diamondPrice,
        music = music,
        createdAt = createdTime,
        likes = likes,
        owner = owner,
        ugcReported = ugcReported,
        ugcLiked = ugcLiked,
        ugcOwn = ugcOwn,
        blind = blind,
        animUrl = animUrl
    )
}
