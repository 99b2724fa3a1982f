package com.norsalix.art.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.StartTest
import com.norsalix.art.server.PaintServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

// Colouring (issue 4): a picture of the library opens through the unlock gate, loads its content
// from the stand-in server, and fills region by region by its numbers until it is done. Jobs 16, 23.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourTest {
    companion object {
        private lateinit var server: PaintServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = PaintServer.start(0)
            System.setProperty("paint.server.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        /** Waits for the download and unzip, which run off the main thread. */
        fun waitForLoad(activity: PaintingTaskActivity) {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (activity.paintingTask?.isReady() == true && activity.taskDrawingFacility != null) break
                Thread.sleep(50)
            }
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
            waitForLoad(activity)
            // The picture view gets ready once its image is decoded and drawn.
            for (i in 0 until 40) {
                StartTest.idle(1)
                val view = activity.taskView
                view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), android.graphics.Bitmap.Config.ARGB_8888)))
                if (view.isReady) break
            }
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
                for (i in 0 until 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    if (task.isSectionExecuted(section)) break
                    Thread.sleep(20)
                }
                assertTrue(task.isSectionExecuted(section))
            }
        }
        var finished: android.content.Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            finished = StartTest.nextStarted()
            if (finished != null) break
            Thread.sleep(50)
        }
        assertEquals(TaskFinishedWithRecommendListActivity::class.java.name, finished?.component?.className)
    }
}
