/*
 * Handles taps, double taps and long presses on the painting view of its activity. A long press
 * switches the activated section group when a different group is found at the point. A tap or
 * double tap paints a section not yet executed: it may play a tinted touch animation, builds a
 * reveal bitmap snapped to the drawing facility's highlight grid and passes it to ivSectionReveal,
 * then asks the facility to load the section pack and updates guides, the hint timer and events.
 * Neither path acts while the activity is saving to complete or has no drawing facility.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskView
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * Keeps no state of its own; everything it reads or changes lives on the activity or its painting
 * task.
 */
class PaintingTaskTouchListener(@JvmField val activity: PaintingTaskActivity) :
    PaintingTaskView.TouchListener {

    /**
     * Tap and double tap share one path and return what paintAt returns, which is true on every
     * path.
     */
    override fun onSectionTap(point: PointF): Boolean = paintAt(point)

    override fun onSectionDoubleTap(point: PointF): Boolean = paintAt(point)

    /**
     * Does nothing while saving, without a facility or task, while loading, or when no group is
     * found at the point.
     */
    override fun onSectionLongPress(point: PointF) {
        if (activity.isSavingToComplete) {
            return
        }
        if (activity.taskDrawingFacility == null) {
            return
        }
        val task = activity.paintingTask ?: return
        task.sectionGroupSet
        // The point is in section coordinates and is truncated before lookup, so (12.9, 4.2)
        // becomes (12, 4).
        val groupId = task.findGroupId(point.x.toInt(), point.y.toInt())
        // Returns when the group is already active, so the redraw and setupActivateGroup run only
        // on a real switch.
        if (activity.isLoading || groupId == null || groupId == activity.paintingTask?.activatedGroup) {
            return
        }
        // The group is set before invalidate and setupActivateGroup so both see the new group.
        task.activatedGroup = groupId
        activity.taskView.invalidate()
        activity.setupActivateGroup()
    }

    /**
     * Returns true on every path, early exits included, so the touch counts as handled even when
     * nothing is painted.
     */
    fun paintAt(point: PointF): Boolean {
        if (activity.isSavingToComplete) {
            return true
        }

        val facility = activity.taskDrawingFacility ?: return true
        val task = activity.paintingTask ?: return true

        // handleTouch yields the section under the point or null; a null or already executed
        // section skips all the work below.
        val touchedSection = task.handleTouch(point.x.toInt(), point.y.toInt())

        if (touchedSection != null && !task.isSectionExecuted(touchedSection)) {
            // The touch animation needs either effect flag, a view position for the point and a
            // facility ready to draw.
            if (activity.paintAnimEffect || activity.showStarsAnim) {
                val viewPoint =
                    activity.taskView.sectionToViewCoord(point.x, point.y)
                if (viewPoint != null && facility.isReadyToDraw) {
                    val currentGroup = task.getSectionGroupById(task.activatedGroup)
                    // A missing group gives color 0, whose channels are all 0, so the tint below
                    // becomes rgb(64, 64, 64).
                    val currentColor = currentGroup?.delegateColor ?: 0
                    val start = !task.isSectionExecuted(touchedSection)
                    val hasStartAnim = activity.paintAnimEffect

                    if (start) {
                        // The animation box grows with zoom: at scale 16 the factor is 2, so the
                        // box is 96 by 56 dp in pixels.
                        val scale = 1f + activity.taskView.scale / 16f
                        val width = (DensityUtils.dpToPx(48f) * scale).toInt()
                        val height = (DensityUtils.dpToPx(28f) * scale).toInt()

                        if (hasStartAnim) {
                            val animValue = activity.ivTouchAnimation.drawable as AnimationDrawable
                            // Stopped first so that start below runs the animation again from its
                            // first frame.
                            animValue.stop()
                            // Light colors, with all three channels above 170, are darkened by 64
                            // and others lightened by 64; rgb(200, 180, 90) has blue under 170, so
                            // it becomes rgb(255, 244, 154) after clamping.
                            val delta =
                                if (Color.red(currentColor) > 170 && Color.green(currentColor) > 170 && Color.blue(
                                        currentColor
                                    ) > 170
                                ) {
                                    -64
                                } else {
                                    64
                                }
                            // Each channel is clamped to 0..255 after the shift.
                            animValue.setTint(
                                Color.rgb(
                                    max(min(Color.red(currentColor) + delta, 255), 0),
                                    max(min(Color.green(currentColor) + delta, 255), 0),
                                    max(min(Color.blue(currentColor) + delta, 255), 0)
                                )
                            )
                            activity.ivTouchAnimation.visibility = View.VISIBLE
                            activity.ivTouchAnimation.layoutParams = ConstraintLayout.LayoutParams(
                                width,
                                height
                            )

                            // Centers the box on the touch in view pixels; width / 2 is integer
                            // division.
                            activity.ivTouchAnimation.x = viewPoint.x - width / 2
                            activity.ivTouchAnimation.y = viewPoint.y - height / 2

                            animValue.start()
                        }
                    }
                }
            }

            // The reveal is built only with paintAnimEffect on and the section not yet executed.
            if (activity.paintAnimEffect) {
                val animVar: Boolean = !task.isSectionExecuted(touchedSection)
                if (animVar) {
                    val bound = touchedSection.regionRect
                    val scale = activity.taskView.scale
                    // sectionScale converts section units to view pixels; with scale 2,
                    // coordSize.x 1000 and a task width of 500 it is 4.
                    val sectionScale =
                        scale * activity.taskView.coordSize.x / task.getWidth()
                    val sectionViewCoord = activity.taskView.sectionToViewCoord(
                        bound.left,
                        bound.top
                    )
                    var bitmap: Bitmap? = null
                    var origin: PointF? = null
                    var offsetX = 0f
                    var offsetY = 0f
                    // an empty reveal area shows no reveal at all
                    var revealEmpty = false
                    // If the section origin has no view position, bitmap and origin stay null and
                    // nothing is prepared below.
                    sectionViewCoord?.let { sectionOriginView ->
                        try {
                            // Returns from the let only, so painting goes on without a reveal.
                            val snapFacility = activity.taskDrawingFacility ?: return@let

                            // view position of the section coordinate origin
                            val baseX = sectionOriginView.x - bound.left * sectionScale
                            val baseY = sectionOriginView.y - bound.top * sectionScale

                            // The section origin is clamped to the view's left and top edge before
                            // converting back to section units, so a section partly off screen
                            // starts its reveal at the visible edge.
                            var (snapX, snapY) =
                                (max(0f, sectionOriginView.x) - baseX) / sectionScale to
                                        (max(0f, sectionOriginView.y) - baseY) / sectionScale

                            // snap the reveal origin to the facility's grid
                            snapX =
                                (snapX / snapFacility.highlightWidth).toInt() * snapFacility.highlightWidth * sectionScale
                            snapX += baseX
                            snapY =
                                (snapY / snapFacility.highlightWidth).toInt() * snapFacility.highlightWidth * sectionScale
                            snapY += baseY

                            // Right and bottom edges of the section in view pixels, capped at the
                            // view size, plus one pixel.
                            var exL = min(
                                activity.taskView.width.toFloat(),
                                sectionOriginView.x + bound.width() * sectionScale
                            ) + 1f
                            var exT = min(
                                activity.taskView.height.toFloat(),
                                sectionOriginView.y + bound.height() * sectionScale
                            ) + 1f

                            val touchOrigin = activity.taskView.sectionToViewCoord(
                                point.x,
                                point.y
                            )
                            // origin shares the object with touchOrigin, so the subtraction below
                            // also makes origin relative to the snapped corner.
                            origin = touchOrigin

                            if (touchOrigin != null
                            ) {
                                touchOrigin.x -= snapX
                                touchOrigin.y -= snapY

                                // The reveal is laid out only when the section's far edges lie
                                // past the snapped corner on both axes.
                                if (exL > snapX && exT > snapY) {
                                    val revealLP = activity.ivSectionReveal.layoutParams

                                    // When the span is wider than the view, the reveal takes the
                                    // view width at the larger of the section origin x and the
                                    // view x, and offsetX keeps how far the snapped corner sits
                                    // from that position.
                                    if (exL - snapX > activity.taskView.width) {
                                        revealLP.width = activity.taskView.width
                                        val offset =
                                            max(
                                                sectionOriginView.x,
                                                activity.taskView.x
                                            )
                                        activity.ivSectionReveal.x = offset
                                        exL =
                                            min(
                                                activity.taskView.width.toFloat(),
                                                exL
                                            )
                                        offsetX = snapX - activity.ivSectionReveal.x
                                    } else {
                                        revealLP.width = (exL - snapX).toInt()
                                        activity.ivSectionReveal.x = snapX
                                    }

                                    // Same rule as the horizontal case, for height, y and offsetY.
                                    if (exT - snapY > activity.taskView.height) {
                                        revealLP.height = activity.taskView.height
                                        val offset =
                                            max(
                                                sectionOriginView.y,
                                                activity.taskView.y
                                            )
                                        activity.ivSectionReveal.y = offset
                                        exT =
                                            min(
                                                activity.taskView.height.toFloat(),
                                                exT
                                            )
                                        offsetY = snapY - activity.ivSectionReveal.y
                                    } else {
                                        revealLP.height = (exT - snapY).toInt()
                                        activity.ivSectionReveal.y = snapY
                                    }

                                    // Layout params are assigned back so the new width and height
                                    // take effect.
                                    activity.ivSectionReveal.layoutParams = revealLP

                                    // A span under one pixel on either axis marks the reveal
                                    // empty, and prepare is then skipped.
                                    val revealWidth = (exL - snapX).toInt()
                                    val revealHeight = (exT - snapY).toInt()
                                    if (revealWidth >= 1 && revealHeight >= 1) {
                                        bitmap =
                                            Bitmap.createBitmap(
                                                revealWidth,
                                                revealHeight,
                                                Bitmap.Config.ARGB_4444
                                            )
                                        bitmap?.let { bmp ->
                                            val canvas = Canvas(bmp)
                                            // The path is scaled by sectionScale and shifted so
                                            // the snapped corner maps to 0,0 of the bitmap.
                                            val sectionPath = touchedSection.path
                                            var matrix = Matrix()
                                            val scale = sectionScale
                                            matrix.setScale(scale, scale, 0f, 0f)
                                            sectionPath.transform(matrix)
                                            sectionPath.offset(
                                                -bound.left * sectionScale + sectionOriginView.x - snapX,
                                                -bound.top * sectionScale + sectionOriginView.y - snapY
                                            )

                                            val tmpFacility = activity.taskDrawingFacility

                                            if (tmpFacility != null && tmpFacility.isReadyToDraw) {
                                                // Scaling the path by 1 / sectionScale while the
                                                // canvas scales by sectionScale leaves the shape in
                                                // place, but scales highlightPaint's stroke like
                                                // section units.
                                                matrix = Matrix()
                                                val borderW = 1f / sectionScale
                                                matrix.setScale(
                                                    borderW,
                                                    borderW,
                                                    0f,
                                                    0f
                                                )
                                                sectionPath.transform(matrix)

                                                // save and restore keep the canvas scale from
                                                // reaching the drawing that follows.
                                                canvas.save()
                                                canvas.scale(
                                                    sectionScale,
                                                    sectionScale
                                                )
                                                canvas.drawPath(
                                                    sectionPath,
                                                    tmpFacility.highlightPaint
                                                )
                                                canvas.restore()
                                            }

                                            // Draw on viewport rect using paintingTaskView draw method
                                            val viewportRect = Rect(
                                                (snapX - baseX).toInt(),
                                                (snapY - baseY).toInt(),
                                                (exL - baseX).toInt() + 1,
                                                (exT - baseY).toInt() + 1
                                            )

                                            // Content and label are drawn after the highlight, so
                                            // they lie on top of it.
                                            activity.taskView.drawOnRect(canvas, viewportRect)
                                            activity.taskView.drawSectionLabel(
                                                canvas,
                                                touchedSection,
                                                viewportRect
                                            )
                                        }
                                    } else {
                                        revealEmpty = true
                                    }
                                }
                            }
                        } catch (ex: OutOfMemoryError) {
                            val fr = FirebaseRemoteConfigManager.getInstance()
                            var nonFatalReportRatio =
                                fr.defaultValues["non_fatal_report_ratio"] as Long
                            nonFatalReportRatio = fr.getLongValue(
                                "non_fatal_report_ratio",
                                nonFatalReportRatio
                            )

                            // A ratio of 0 or less falls back to 100, which reports every error.
                            if (nonFatalReportRatio <= 0) {
                                nonFatalReportRatio = 100
                            }

                            // Reports when the ratio exceeds a random value in 0..99, so a ratio
                            // of 25 reports about a quarter of the time and 100 always reports.
                            val report = nonFatalReportRatio.toInt() > Random.nextInt(
                                0,
                                100
                            )

                            if (report) {
                                FirebaseCrashlytics.getInstance().recordException(
                                    ex
                                )
                            }
                        }
                    }

                    // prepare runs only when the touch had a view position; bitmap can still be
                    // null if the reveal was not laid out or its allocation failed.
                    if (!revealEmpty) {
                        origin?.let {
                            activity.ivSectionReveal.prepare(
                                it,
                                bitmap,
                                offsetX,
                                offsetY
                            )
                        }
                    }
                }
            }

            // Runs for each section not yet executed, whether or not an animation played.
            facility.loadSectionPack(touchedSection, activity.callback)

            // The guide click is logged only while the guide is visible, and that is checked
            // before it is hidden.
            activity.vPaintGuide?.apply {
                if (visibility == View.VISIBLE) {
                    EventTracker.logEvent("PaintingTaskActivity_ColorGuide_onClick")
                }
            }

            activity.hidePaintGuide()

            // update Hint guide
            activity.uiHandler.removeCallbacks(activity.showHintGuideRunnable)
            // Each paint cancels any pending hint and, if one is still needed, schedules it 5
            // seconds later, so the hint shows only after 5 seconds without painting.
            if (activity.needToShowHintGuide()) {
                activity.uiHandler.postDelayed(
                    activity.showHintGuideRunnable,
                    5000L
                )
            }

            // The start event is sent once per activity, on the first painted section, with the
            // task id as cardName.
            if (!activity.startColorReported) {
                activity.startColorReported = true
                val bundle = Bundle()
                bundle.putString("cardName", task.id)
                EventTracker.logEvent("PaintingTaskActivity_StartColor_onCreate", bundle)
            }

            // Logged for each section this method paints.
            EventTracker.logEvent("PaintingTaskActivity_Block_Finish")
        }

        return true
    }
}
