/*
 * Draws a row of filled dots over a RecyclerView banner, one per real item reported by
 * LibraryBannerAdapter, with the dot of the first fully visible item in the active color. Each
 * onDrawOver first lets setupIndicators rebuild the dot centers, then maps the current position
 * onto a dot and paints every stored point. Dot centers, the active index and the last count
 * persist between frames.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R

class PagerCircularIndicatorDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val normalPaint = Paint()
    private val activatePaint = Paint()

    // indicators draw points
    private val indicators = mutableListOf<Point>()
    /**
     * Kept across frames, so when no item is fully visible the previous dot stays active.
     */
    private var activeIndicator = 0

    // indicator sizes in pixels
    private val indicatorRadius = context.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_radius)
    private val indicatorSpacing = context.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_spacing)
    private val indicatorPaddingBottom = context.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_padding_bottom)

    // indicators count
    private var indicatorCount = 0

    init {
        // indicator draw color
        normalPaint.style = Paint.Style.FILL
        normalPaint.color = context.resources.getColor(R.color.banner_indicator_normal)

        activatePaint.style = Paint.Style.FILL
        activatePaint.color = context.resources.getColor(R.color.banner_indicator_active)
    }

    private fun drawIndicator(c: Canvas, x: Int, y: Int, active: Boolean) {
        c.drawCircle(x.toFloat(), y.toFloat(), indicatorRadius.toFloat(), if (active) activatePaint else normalPaint)
    }

    private fun setupIndicators(parent: RecyclerView) {
        val realCount = (parent.adapter as? LibraryBannerAdapter)?.realItemCount ?: 0

        // Dot positions come from the parent's width and height at the time the count last
        // changed; an unchanged count reuses them.
        if (realCount == indicatorCount) {
            return
        }

        indicatorCount = realCount

        // Worked example: radius 4, spacing 8 and three dots in a 200 by 100 parent with bottom
        // padding 10 give width 40, margin 80 and top 82, so the centers are at x 84, 100 and 116,
        // each at y 86.
        val indicatorWidth = indicatorRadius * 2 * indicatorCount + indicatorSpacing * (indicatorCount - 1)
        val indicatorMargin = (parent.width - indicatorWidth) / 2
        val indicatorHeight = indicatorRadius * 2
        val indicatorY = parent.height - indicatorPaddingBottom - indicatorHeight

        indicators.clear()

        // A count of zero leaves the list empty, so nothing is drawn.
        for (pos in 0 until indicatorCount) {
            val indicatorX = indicatorMargin + indicatorRadius + pos * (indicatorRadius * 2 + indicatorSpacing)
            indicators.add(Point(indicatorX, indicatorY + indicatorRadius))
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        setupIndicators(parent)

        val layoutManager = parent.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val realCount = (parent.adapter as? LibraryBannerAdapter)?.realItemCount ?: 1

        if (position >= 0) {
            // Positions past the real count wrap by modulo, so position 7 with 3 real items lights
            // dot 1.
            activeIndicator = position % realCount
        }

        indicators.forEachIndexed { index, point ->
            drawIndicator(c, point.x, point.y, index == activeIndicator)
        }
    }
}
