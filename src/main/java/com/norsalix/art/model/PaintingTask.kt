package com.norsalix.art.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.PaintingPathResolver
import com.norsalix.art.anim.AnimConfigList
import org.json.JSONObject

/**
 * One picture to colour: its colour groups and their sections (from the config file of the task
 * folder), which sections are painted and in what order, and the selected colour.
 *
 * Sizes and section paths are in task units, the coordinate space of the config (2048 wide for
 * the standard pictures).
 */
@Suppress("UNUSED_PARAMETER")
class PaintingTask(context: Context, val id: String, val title: String) {

    /**
     * One colour of the palette: its number (id, from 1), its colour and its sections.
     */
    class SectionGroup(val id: Int, @ColorInt val delegateColor: Int) {
        val sectionList: MutableList<Section> = ArrayList()

        /**
         * True for the selected group, whose unpainted sections are highlighted.
         */
        var activated: Boolean = false
    }

    interface OnActivatedGroupChangedListener {
        fun onActivatedGroupChanged(newGroupId: Int)
    }

    /**
     * State of the section info: READY once the config is parsed, ERROR when it could not be.
     */
    enum class Status {
        NONE, READY, ERROR
    }

    private var width = 0
    private var height = 0

    // In palette order, by group id.
    private var groups: Map<Int, SectionGroup> = LinkedHashMap()

    // Painted section ids in painting order, and the same ids as a set for lookups.
    private val executedSections: MutableList<Int> = ArrayList()
    private val executedSectionSet: MutableSet<Int> = HashSet()

    var executeStatus: ExecuteStatus = ExecuteStatus.None
    var resourceStatus: ResourceStatus = ResourceStatus.None
    var sectionInfoStatus: Status = Status.NONE
    var animConfigList: AnimConfigList? = null
    var onActivatedGroupChangedListener: OnActivatedGroupChangedListener? = null

    /**
     * The selected group id, 0 while none is selected. A change is reported to the listener.
     */
    var activatedGroup: Int = 0
        set(value) {
            val changed = field != value
            field = value
            groups.values.forEach { it.activated = it.id == value }
            if (changed) {
                onActivatedGroupChangedListener?.onActivatedGroupChanged(value)
            }
        }

    val sectionGroupSet: Collection<SectionGroup>
        get() = groups.values

    /**
     * Jigsaw pictures are not part of this game.
     */
    val isJigsaw: Boolean
        get() = false

    /**
     * Indexes of the animation layers whose sections are all painted. Layers without sections
     * show once the picture is done.
     */
    val executedAnimIndexList: List<Int>
        get() = animConfigList?.layers.orEmpty().filterNotNull().filter { layer ->
            val sections = layer.section.orEmpty()
            if (sections.isEmpty()) executeStatus == ExecuteStatus.Done
            else sections.all { executedSectionSet.contains(it) }
        }.map { it.index }

    fun getWidth(): Int = if (width > 0) width else DEFAULT_SIZE

    fun getHeight(): Int = if (height > 0) height else DEFAULT_SIZE

    /**
     * The configured width, or fallback when the config gives none.
     */
    fun getWidth(fallback: Int): Int = if (width > 0) width else fallback

    fun getHeight(fallback: Int): Int = if (height > 0) height else fallback

    fun isReady(): Boolean = sectionInfoStatus == Status.READY

    fun getSectionGroupById(id: Int): SectionGroup? = groups[id]

    fun isSectionExecuted(section: Section): Boolean = executedSectionSet.contains(section.id)

    /**
     * Marks the section painted, after the ones painted before it. A task that was not started
     * becomes Processing.
     */
    fun executeSection(section: Section) {
        if (executedSectionSet.add(section.id)) {
            executedSections.add(section.id)
        }
        if (executeStatus == ExecuteStatus.None) {
            executeStatus = ExecuteStatus.Processing
        }
    }

    /**
     * Painted section ids in painting order.
     */
    fun getExecutedSectionList(): List<Int> = ArrayList(executedSections)

    /**
     * Restores the painted sections from the stored text, ids in painting order separated by
     * commas ("1,3"). An empty text means nothing is painted. Selects the first unfinished group
     * when no group is selected yet.
     */
    fun setExecutedSectionsInfo(info: String) {
        executedSections.clear()
        executedSectionSet.clear()
        info.split(",").forEach { part ->
            part.trim().toIntOrNull()?.let { sectionId ->
                if (executedSectionSet.add(sectionId)) {
                    executedSections.add(sectionId)
                }
            }
        }
        if (groups[activatedGroup] == null) {
            (groups.values.firstOrNull { !isGroupExecuted(it) } ?: groups.values.firstOrNull())?.let {
                activatedGroup = it.id
            }
        }
    }

    fun isGroupExecuted(group: SectionGroup): Boolean = group.sectionList.all { isSectionExecuted(it) }

    /**
     * The section of the selected group at (x, y), in task units, or null.
     */
    fun handleTouch(x: Int, y: Int): Section? {
        val group = groups[activatedGroup] ?: return null
        val sections = group.sectionList.filter { it.isInRegion(x, y) }
        return sections.firstOrNull { !isSectionExecuted(it) } ?: sections.firstOrNull()
    }

    /**
     * The group of a section at (x, y), in task units, preferring an unpainted one, or null.
     */
    fun findGroupId(x: Int, y: Int): Int? {
        var painted: SectionGroup? = null
        for (group in groups.values) {
            for (section in group.sectionList) {
                if (section.isInRegion(x, y)) {
                    if (!isSectionExecuted(section)) {
                        return group.id
                    }
                    if (painted == null) {
                        painted = group
                    }
                }
            }
        }
        return painted?.id
    }

    /**
     * When the selected group is fully painted, selects the next unfinished group (with
     * autoChange) and returns true, so the caller saves. Otherwise returns false.
     */
    fun checkActivateGroup(autoChange: Boolean): Boolean {
        val group = groups[activatedGroup] ?: return false
        if (!isGroupExecuted(group)) {
            return false
        }
        if (autoChange) {
            val ordered = groups.values.toList()
            val index = ordered.indexOf(group)
            // The groups after the current one first, then those before it.
            val next = (ordered.subList(index + 1, ordered.size) + ordered.subList(0, index))
                .firstOrNull { !isGroupExecuted(it) }
            if (next != null) {
                activatedGroup = next.id
            }
        }
        return true
    }

    /**
     * An unpainted section of the selected group, or of any group when that one is done; null
     * when every section is painted.
     */
    fun randomlySelectUnexecutedSection(): Section? {
        val inGroup = groups[activatedGroup]?.sectionList.orEmpty().filter { !isSectionExecuted(it) }
        if (inGroup.isNotEmpty()) {
            return inGroup.random()
        }
        return groups.values.flatMap { it.sectionList }.filter { !isSectionExecuted(it) }.randomOrNull()
    }

    fun getFinishedImagePath(context: Context): String = getFinishedImagePath(context, id)

    /**
     * Only a name for the tile view's image source: the tiles are drawn from the contour
     * overlays, so no file is read from it.
     */
    fun getContourSvgBitmapPath(context: Context): String = taskFile(context, id, "contour_svg_bitmap")

    override fun toString(): String =
        "PaintingTask(id=$id, title=$title, size=${getWidth()}x${getHeight()}, groups=${groups.size}, " +
                "executed=${executedSections.size}, executeStatus=$executeStatus, resourceStatus=$resourceStatus, " +
                "sectionInfoStatus=$sectionInfoStatus)"

    companion object {
        const val DEFAULT_SIZE = 2048

        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_GROUPS = "groups"
        private const val KEY_COLOR = "color"
        private const val KEY_SECTIONS = "sections"

        /**
         * Files of a task, all in its folder under the root path. Every getter gives "" when there
         * is no root path (no external storage).
         */
        private fun taskFile(context: Context, id: String, name: String): String {
            val taskPath = PaintingPathResolver.getTaskPath(context, id)
            return if (TextUtils.isEmpty(taskPath)) "" else taskPath + name
        }

        fun getConfigPath(context: Context, id: String): String = taskFile(context, id, "config")

        fun getContentZipPath(context: Context, id: String): String = taskFile(context, id, "content.zip")

        fun getContourImagePath(context: Context, id: String): String = taskFile(context, id, "contour")

        fun getContourPdfImagePath(context: Context, id: String): String = taskFile(context, id, "contour_pdf")

        fun getContourSvgImagePath(context: Context, id: String): String = taskFile(context, id, "contour_svg")

        fun getExecutedPath(context: Context, id: String): String = taskFile(context, id, "executed")

        fun getExecuted565Path(context: Context, id: String): String = taskFile(context, id, "executed565")

        /**
         * The fully coloured picture, the colour source of every section.
         */
        fun getFinishedImagePath(context: Context, id: String): String = taskFile(context, id, "finished")

        fun getPreviewPath(context: Context, id: String): String = taskFile(context, id, "preview")

        fun getPreviewWithThumbnailPath(context: Context, id: String): String =
            taskFile(context, id, "previewWithThumbnail")

        fun getAnimZipPath(context: Context, id: String): String = taskFile(context, id, "anim.zip")

        /**
         * The folder the animation zip is unpacked into, ending with "/".
         */
        fun getAnimFolder(context: Context, id: String): String = taskFile(context, id, "anim/")

        fun getAnimConfig(context: Context, id: String): String = taskFile(context, id, "anim/config.json")

        fun getAnimData(context: Context, id: String): String = taskFile(context, id, "anim/data.json")

        fun getAnimFinished(context: Context, id: String): String = taskFile(context, id, "anim/finished")

        fun getAnimImagesFolder(context: Context, id: String): String = taskFile(context, id, "anim/images/")

        fun getAnimGif(context: Context, id: String): String = taskFile(context, id, "anim/anim.gif")

        /**
         * Reads the config text: {"width":2048,"height":2048,"groups":[{"color":"#E53935",
         * "sections":[{"id":1,"path":"M0 0 L1024 0 ...","label_pos":"512 512 160"}]}]}. The groups
         * are numbered from 1 in their order. A config that cannot be read sets
         * sectionInfoStatus to ERROR.
         */
        fun parseTask(task: PaintingTask, text: String) {
            try {
                val root = JSONObject(text)
                val groupArray = root.getJSONArray(KEY_GROUPS)
                val groups = LinkedHashMap<Int, SectionGroup>()
                for (i in 0 until groupArray.length()) {
                    val groupObj = groupArray.getJSONObject(i)
                    val group = SectionGroup(i + 1, Color.parseColor(groupObj.getString(KEY_COLOR)))
                    val sectionArray = groupObj.getJSONArray(KEY_SECTIONS)
                    for (j in 0 until sectionArray.length()) {
                        group.sectionList.add(Section.parseSection(sectionArray.getJSONObject(j), group.id))
                    }
                    groups[group.id] = group
                }
                task.width = root.optInt(KEY_WIDTH, 0)
                task.height = root.optInt(KEY_HEIGHT, 0)
                task.groups = groups
                groups.values.forEach { it.activated = it.id == task.activatedGroup }
                task.sectionInfoStatus = Status.READY
            } catch (e: Exception) {
                task.sectionInfoStatus = Status.ERROR
            }
        }

        /**
         * Reads the animation config (AnimConfigList JSON).
         */
        fun parseAnimConfig(task: PaintingTask, text: String) {
            task.animConfigList = LoganSquare.parse(text, AnimConfigList::class.java)
        }
    }
}
