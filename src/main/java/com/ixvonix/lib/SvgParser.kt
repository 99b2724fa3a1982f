/*
 * Events are pulled one at a time while a stack of Style objects follows the element nesting. Each
 * start tag pushes its parent's style as updated by readStyle, and each end tag pops it, so groups
 * pass their colours down. readShape turns the tag's geometry attributes into a Path. Only tags
 * that yield one are recorded, each with a fill paint and a stroke paint built from the style then
 * on top. parseColor, channel, number and attr turn attribute text into colours and floats,
 * falling back to the inherited value or 0.
 */
package com.ixvonix.lib

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileInputStream

/**
 * Reads the drawable elements of an SVG file (the contour of a picture): path, rect, circle,
 * ellipse, line, polyline and polygon, with their fill, stroke and stroke-width given as
 * attributes or in a style attribute, inherited from enclosing groups. Coordinates stay in the
 * file's own space.
 */
object SvgParser {

    /**
     * Mutable so readStyle can overwrite fields in place; a null fill or stroke means that part is
     * not painted.
     */
    private class Style(var fill: Int?, var stroke: Int?, var strokeWidth: Float) {
        /**
         * Each element works on its own copy, so its settings never change the parent's entry on
         * the stack.
         */
        fun copy() = Style(fill, stroke, strokeWidth)
    }

    /**
     * Adds the elements of file to elements, in document order. With strokesOnly the fills are
     * left out, so only the lines of the drawing remain. Elements without a shape are skipped.
     */
    @JvmStatic
    fun parseElements(elements: MutableList<SvgElement>, file: File, strokesOnly: Boolean) {
        FileInputStream(file).use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, null)
            // SVG defaults: black fill, no stroke, stroke width 1.
            val styles = ArrayDeque<Style>()
            // In well-formed XML each end tag pops only what its start tag pushed, so this base
            // entry stays at the bottom.
            styles.addLast(Style(Color.BLACK, null, 1.0f))
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        // Pushed for every start tag, including svg, g and unknown tags, so the
                        // pop on each END_TAG stays matched.
                        val style = readStyle(parser, styles.last().copy())
                        styles.addLast(style)
                        val path = readShape(parser)
                        if (path != null) {
                            // strokesOnly drops only the fill colour; the stroke still comes from
                            // the style.
                            elements.add(SvgElement(path, fillPaint(if (strokesOnly) null else style.fill), strokePaint(style)))
                        }
                    }
                    XmlPullParser.END_TAG -> styles.removeLast()
                }
                event = parser.next()
            }
        }
    }

    private fun fillPaint(color: Int?): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        if (color == null) {
            // Not drawn: only a FILL paint fills.
            style = Paint.Style.STROKE
        } else {
            style = Paint.Style.FILL
            this.color = color
        }
    }

    private fun strokePaint(style: Style): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val color = style.stroke
        if (color == null) {
            // Not drawn: only a STROKE paint strokes.
            this.style = Paint.Style.FILL
        } else {
            this.style = Paint.Style.STROKE
            this.color = color
            strokeWidth = style.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Presentation attributes are read first, then style declarations overwrite the same keys. So
     * fill="red" with style="fill:blue" gives blue. A property absent from both keeps the parent's
     * value.
     */
    private fun readStyle(parser: XmlPullParser, style: Style): Style {
        val values = HashMap<String, String>()
        for (i in 0 until parser.attributeCount) {
            values[parser.getAttributeName(i)] = parser.getAttributeValue(i)
        }
        // A style attribute wins over the presentation attributes.
        values["style"]?.split(";")?.forEach { declaration ->
            val parts = declaration.split(":", limit = 2)
            if (parts.size == 2) {
                values[parts[0].trim()] = parts[1].trim()
            }
        }
        values["fill"]?.let { style.fill = parseColor(it, style.fill) }
        values["stroke"]?.let { style.stroke = parseColor(it, style.stroke) }
        // A width that does not parse leaves the inherited width.
        values["stroke-width"]?.let { width ->
            number(width)?.let { style.strokeWidth = it }
        }
        return style
    }

    private fun parseColor(value: String, inherited: Int?): Int? {
        val text = value.trim()
        return when {
            text == "none" || text == "transparent" -> null
            text == "inherit" || text == "currentColor" -> inherited
            // Three-digit shorthand is widened by doubling each digit: "#f0a" becomes "#ff00aa".
            text.startsWith("#") && text.length == 4 -> Color.parseColor(
                "#" + text[1] + text[1] + text[2] + text[2] + text[3] + text[3]
            )
            text.startsWith("rgb(") && text.endsWith(")") -> {
                val parts = text.substring(4, text.length - 1).split(",").map { it.trim() }
                // A list without exactly three channels falls back to the inherited colour.
                if (parts.size != 3) inherited else Color.rgb(channel(parts[0]), channel(parts[1]), channel(parts[2]))
            }
            else -> try {
                // Anything that Color.parseColor rejects throws IllegalArgumentException and
                // yields the inherited colour.
                Color.parseColor(text)
            } catch (e: IllegalArgumentException) {
                inherited
            }
        }
    }

    /**
     * A percentage is scaled to 0–255: "50%" gives 50 * 255 / 100 = 127.5, truncated to 127. A
     * value that does not parse counts as 0.
     */
    private fun channel(value: String): Int =
        if (value.endsWith("%")) ((number(value.dropLast(1)) ?: 0f) * 255 / 100).toInt()
        else (number(value) ?: 0f).toInt()

    /**
     * "12px" gives 12; any other unit suffix makes the text unparsable and gives null.
     */
    private fun number(value: String): Float? = value.trim().removeSuffix("px").toFloatOrNull()

    /**
     * A missing or unparsable attribute reads as 0.
     */
    private fun attr(parser: XmlPullParser, name: String): Float =
        parser.getAttributeValue(null, name)?.let { number(it) } ?: 0f

    private fun readShape(parser: XmlPullParser): Path? {
        return when (parser.name) {
            "path" -> parser.getAttributeValue(null, "d")?.let { PathParser.createPathFromPathData(it) }
            "rect" -> {
                val x = attr(parser, "x")
                val y = attr(parser, "y")
                val rx = attr(parser, "rx")
                // A missing or unparsable ry takes rx, so rx="4" alone rounds corners by 4 both
                // ways.
                val ry = parser.getAttributeValue(null, "ry")?.let { number(it) } ?: rx
                val rect = RectF(x, y, x + attr(parser, "width"), y + attr(parser, "height"))
                Path().apply {
                    if (rx > 0 || ry > 0) addRoundRect(rect, rx, ry, Path.Direction.CW)
                    else addRect(rect, Path.Direction.CW)
                }
            }
            "circle" -> Path().apply {
                addCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), Path.Direction.CW)
            }
            "ellipse" -> {
                val cx = attr(parser, "cx")
                val cy = attr(parser, "cy")
                val rx = attr(parser, "rx")
                val ry = attr(parser, "ry")
                Path().apply { addOval(RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW) }
            }
            "line" -> Path().apply {
                moveTo(attr(parser, "x1"), attr(parser, "y1"))
                lineTo(attr(parser, "x2"), attr(parser, "y2"))
            }
            "polyline", "polygon" -> {
                // "0,0 10,0 10,10" gives [0, 0, 10, 0, 10, 10]; tokens that do not parse, such as
                // an empty one from leading whitespace, are dropped.
                val values = (parser.getAttributeValue(null, "points") ?: "")
                    .split(Regex("[\\s,]+")).mapNotNull { number(it) }
                // Fewer than two points give no path, so no element is recorded.
                if (values.size < 4) {
                    null
                } else {
                    Path().apply {
                        moveTo(values[0], values[1])
                        var i = 2
                        // A trailing odd value has no partner and is ignored.
                        while (i + 1 < values.size) {
                            lineTo(values[i], values[i + 1])
                            i += 2
                        }
                        // Only polygon closes back to the first point; polyline stays open.
                        if (parser.name == "polygon") close()
                    }
                }
            }
            else -> null
        }
    }
}
