package com.norsalix.art.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.StartTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

// Colouring (issue 4): a picture of the library opens through the unlock gate, loads its content
// from the stand-in server, and fills region by region by its numbers until it is done. Jobs 16, 23.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        /** Opens the library's first picture as a tap on it does. */
        fun openFirstPicture(): PaintingTaskActivity {
            val app = RuntimeEnvironment.getApplication()
            // The device has room for the picture's content.
            ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 200000, 200000)
            val main = StartTest.openMainScreen()
            val list = main.findViewById<RecyclerView>(R.id.rv_painting_task_list)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            StartTest.idle(2)
            val intent = StartTest.nextStarted()!!
            assertEquals(PaintingTaskActivity::class.java.name, intent.component!!.className)
            val activity = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup().get()
            // The content downloads and unzips off the main thread; the picture view gets ready once
            // its image is decoded and drawn.
            StartTest.waitUntil { activity.paintingTask?.isReady() == true }
            val view = activity.taskView
            val canvas = Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888))
            StartTest.waitUntil {
                view.draw(canvas)
                view.isReady && activity.taskDrawingFacility != null
            }
            StartTest.idle(1)
            return activity
        }
    }

    @Test
    fun aTappedPictureLoadsWithItsNumbers() {
        val activity = openFirstPicture()
        val task = activity.paintingTask!!
        assertTrue(task.isReady())
        val palette = activity.findViewById<RecyclerView>(R.id.rv_group_ids)
        assertEquals(task.sectionGroupSet.size, palette.adapter!!.itemCount)
    }

    @Test
    fun tappingEachNumberedRegionColoursThePicture() {
        val activity = openFirstPicture()
        val task = activity.paintingTask!!
        val view = activity.taskView
        for (group in task.sectionGroupSet.toList()) {
            task.activatedGroup = group.id
            for (section in group.sectionList) {
                val label = section.labelPos
                val p = view.sectionToViewCoord(label.x.toFloat(), label.y.toFloat())!!
                val t = SystemClock.uptimeMillis()
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
                StartTest.waitUntil { task.isSectionExecuted(section) }
                assertTrue(task.isSectionExecuted(section))
            }
        }
        var finished: android.content.Intent? = null
        StartTest.waitUntil { finished = StartTest.nextStarted(); finished != null }
        assertEquals(TaskFinishedWithRecommendListActivity::class.java.name, finished?.component?.className)
        val finish = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, finished).setup().get()
        StartTest.idle(3)
        StartTest.screenshot(finish, "4-finished")
    }
}
