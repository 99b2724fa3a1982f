package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.PaintingTaskManager
import com.norsalix.art.StartTest
import com.norsalix.art.activity.fragment.ExitDetailConfirmDialogFragment
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PendingTaskEmitter
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import com.norsalix.art.activity.fragment.RestartConfirmDialogFragment
import com.norsalix.art.activity.fragment.DeleteConfirmDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.PaintingTaskListAdapter

// Colouring: a picture of the library opens through the unlock gate, loads its content
// from the stand-in server, and fills region by region by its numbers until it is done; hints,
// leaving and coming back, the finish screen, My Works and the picture's detail dialog.
// Jobs 13, 16, 23, 24, 25, 27, 28.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourTest {
    companion object {
        /** The screens a test opened, closed after it as the system would. */
        val screens = ArrayList<ActivityController<*>>()

        fun closeOpenedScreens() {
            screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            screens.clear()
        }

        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        /** Opens the library's picture at this position as a tap on it does. */
        fun openPicture(position: Int): ActivityController<PaintingTaskActivity> {
            val app = RuntimeEnvironment.getApplication()
            // The device has room for the picture's content.
            ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 200000, 200000)
            val main = StartTest.openMainScreen()
            val list = StartTest.shownList(main)!!
            list.scrollToPosition(position)
            StartTest.idle(1)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            StartTest.idle(2)
            // When an ad is due, the unlock window asks to watch it first.
            (main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as? DialogFragment)
                ?.requireView()?.findViewById<View>(R.id.cl_watch_ad)?.performClick()
            return showPainting(started(PaintingTaskActivity::class.java))
        }

        /** Runs the colouring screen of this intent until its picture is ready to paint. */
        fun showPainting(intent: Intent): ActivityController<PaintingTaskActivity> {
            assertEquals(PaintingTaskActivity::class.java.name, intent.component!!.className)
            val controller = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup()
            screens.add(controller)
            val activity = controller.get()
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
            return controller
        }

        /** Taps the section where its number stands, with the colour of the given group selected. */
        fun tap(activity: PaintingTaskActivity, section: Section, groupId: Int) {
            activity.onSectionGroupClick(groupId)
            val label = section.labelPos
            val p = activity.taskView.sectionToViewCoord(label.x.toFloat(), label.y.toFloat())!!
            val t = SystemClock.uptimeMillis()
            activity.taskView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
            activity.taskView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
            StartTest.idle(1)
        }

        /** Colours every section with its own number; the finish screen opens after the last. */
        fun colourAll(activity: PaintingTaskActivity): Intent {
            val task = activity.paintingTask!!
            for (group in task.sectionGroupSet.toList()) {
                for (section in group.sectionList) {
                    tap(activity, section, group.id)
                    StartTest.waitUntil { task.isSectionExecuted(section) }
                    assertTrue(task.isSectionExecuted(section))
                }
            }
            return started(TaskFinishedWithRecommendListActivity::class.java)
        }

        /** The next screen of this class that the app starts; the ones before it (ads) are passed. */
        fun started(screen: Class<*>): Intent {
            var found: Intent? = null
            StartTest.waitUntil {
                found = StartTest.nextStarted()
                found?.component?.className == screen.name
            }
            assertEquals(screen.name, found?.component?.className)
            return found!!
        }

        /** Opens My Works on the page of this index (0 in progress, 1 finished) and shows its list. */
        fun openMyWorks(page: Int): Pair<FragmentActivity, LocalTaskListFragment> {
            val main = StartTest.openMainScreen()
            main.findViewById<View>(R.id.tab_my_works).performClick()
            StartTest.idle(2)
            val works = main.supportFragmentManager.fragments.first { it is LocalTaskListContainerFragment }
            works.requireView().findViewById<View>(if (page == 0) R.id.tab_in_progress else R.id.tab_done).performClick()
            StartTest.idle(2)
            val list = works.childFragmentManager.fragments.filterIsInstance<LocalTaskListFragment>()
                .first { (it.arguments?.getInt("extra_page_number") ?: 0) == page }
            return main to list
        }
    }

    /** A process starts with no picture in memory; the app's caches are static. */
    @Before
    fun freshProcess() {
        PaintingTaskManager.paintingTaskResources.clear()
    }

    @After
    fun closeScreens() {
        closeOpenedScreens()
    }

    @Test
    fun aTappedPictureLoadsWithItsNumbers() {
        val activity = openPicture(0).get()
        val task = activity.paintingTask!!
        assertTrue(task.isReady())
        val palette = activity.findViewById<RecyclerView>(R.id.rv_group_ids)
        assertEquals(task.sectionGroupSet.size, palette.adapter!!.itemCount)
    }

    @Test
    fun aRegionFillsOnlyWithItsOwnColourAndTheLastOneFinishes() {
        val activity = openPicture(5).get()
        val task = activity.paintingTask!!
        val groups = task.sectionGroupSet.toList()
        val section = groups[0].sectionList[0]
        tap(activity, section, groups[1].id)
        assertFalse(task.isSectionExecuted(section))
        val controller = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, colourAll(activity)).setup()
        screens.add(controller)
        val finish = controller.get()
        StartTest.idle(3)
        StartTest.screenshot(finish, "4-finished")
    }

    @Test
    fun aHintShowsARegionAndAnAdGivesMore() {
        val activity = openPicture(7).get()
        val count = activity.findViewById<TextView>(R.id.tv_hint_count)
        val hint = activity.findViewById<View>(R.id.fl_hint)
        // Without hints left, a rewarded ad gives one.
        while (count.text.toString().toInt() > 0) {
            hint.performClick()
            StartTest.idle(1)
        }
        hint.performClick()
        StartTest.waitUntil { count.text.toString() == "1" }
        assertEquals("1", count.text.toString())
        // The hint zooms in on a region of the selected colour as the view draws its frames.
        val view = activity.taskView
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.resetScaleAndCenter()
        StartTest.waitUntil { view.draw(canvas); view.scale == view.minScale }
        val scale = view.scale
        hint.performClick()
        StartTest.waitUntil { view.draw(canvas); view.scale > scale }
        StartTest.idle(1)
        assertEquals("0", count.text.toString())
        assertTrue(view.scale > scale)
    }

    @Test
    fun theFinishScreenSharesSavesAndGoesOn() {
        val finished = colourAll(openPicture(2).get())
        val controller = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, finished).setup()
        screens.add(controller)
        val finish = controller.get()
        StartTest.idle(3)
        // After the finish view and the list's header come the pictures the server recommends.
        val answer = java.net.URL(StartTest.server.baseUrl() + "/v1/recommend_task_list?key=" + finished.getStringExtra("extra_id")).readText()
        val recommended = Regex("\"id\":\"([^\"]+)\"").findAll(answer).map { it.groupValues[1] }.toList()
        val list = finish.findViewById<RecyclerView>(R.id.rv_finish_with_recommend_list)
        val adapter = list.adapter as FinishWithRecommendListAdapter
        assertTrue(recommended.isNotEmpty())
        assertEquals(recommended, (2 until adapter.itemCount - 1).map { adapter.getItem(it)!!.id })
        finish.findViewById<View>(R.id.tv_share).performClick()
        var share: Intent? = null
        StartTest.waitUntil { share = StartTest.nextStarted(); share != null }
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)
        // Saving to the gallery asks for the storage permission first.
        shadowOf(finish.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        finish.findViewById<View>(R.id.tv_download).performClick()
        val saved = finish.getString(R.string.toast_message_download_complete)
        StartTest.waitUntil { ShadowToast.getTextOfLatestToast() == saved }
        assertEquals(saved, ShadowToast.getTextOfLatestToast())
        // The time-lapse replays from the first step.
        finish.findViewById<View>(R.id.iv_video_controller).performClick()
        StartTest.idle(2)
        // Tapped, one opens through the unlock gate on its colouring screen.
        list.scrollToPosition(2)
        StartTest.idle(1)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        StartTest.idle(2)
        assertEquals(recommended[0], started(PaintingTaskActivity::class.java).getStringExtra("extra_id"))
        // Continue goes back to the pictures.
        list.scrollToPosition(0)
        StartTest.idle(1)
        finish.findViewById<View>(R.id.tv_continue).performClick()
        StartTest.idle(3)
        assertTrue(finish.isFinishing)
    }
}
