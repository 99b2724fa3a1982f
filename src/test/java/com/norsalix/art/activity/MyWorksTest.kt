package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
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
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import com.norsalix.art.view.PaintingTaskListAdapter

// My Works: a picture left half done keeps its progress and is continued, deleted, or,
// once finished, restarted from its detail dialog. Jobs 13, 27, 28.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A delete refreshes the app's static lists, which a later test's new application never sees load:
// the delete runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MyWorksTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }
    }

    /** A process starts with no picture in memory; the app's caches are static. */
    @Before
    fun freshProcess() {
        PaintingTaskManager.paintingTaskResources.clear()
    }

    @After
    fun closeScreens() {
        ColourTest.closeOpenedScreens()
    }

    /** Paints one region of the picture at this position and leaves it; My Works shows it in progress. */
    private fun paintOneAndLeave(position: Int): Pair<PaintingTask, RecyclerView> {
        val controller = ColourTest.openPicture(position)
        val activity = controller.get()
        val task = activity.paintingTask!!
        val group = task.sectionGroupSet.first()
        ColourTest.tap(activity, group.sectionList[0], group.id)
        StartTest.waitUntil { task.isSectionExecuted(group.sectionList[0]) }
        activity.onBackPressed()
        StartTest.idle(1)
        val exit = activity.supportFragmentManager.findFragmentByTag("exit_detail_confirm_dialog") as ExitDetailConfirmDialogFragment
        exit.requireView().findViewById<View>(R.id.tv_exit).performClick()
        StartTest.idle(1)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        StartTest.idle(2)
        PaintingTaskManager.paintingTaskResources.clear()
        while (StartTest.nextStarted() != null) { }
        return task to openMyWorksList(0)
    }

    /** My Works on the page of this index (0 in progress, 1 finished), once its list shows. */
    private fun openMyWorksList(page: Int): RecyclerView {
        val rv = ColourTest.openMyWorks(page).second.requireView().findViewById<RecyclerView>(R.id.rv_painting_task_list)
        StartTest.waitUntil { rv.childCount > 0 }
        return rv
    }

    /** The id of the picture at this position of a list; the adapter keeps its items to itself. */
    private fun idAt(adapter: PaintingTaskListAdapter, position: Int): String? =
        (PaintingTaskListAdapter::class.java.getDeclaredMethod("getItem", Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(adapter, position) as PaintingTaskBrief?)?.id

    /** Taps the picture in a My Works list: its detail dialog opens. */
    private fun openDetail(list: RecyclerView, id: String): TaskDetailDialogFragment {
        val adapter = list.adapter as PaintingTaskListAdapter
        val position = (0 until adapter.itemCount).first { idAt(adapter, it) == id }
        list.scrollToPosition(position)
        StartTest.idle(1)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        StartTest.idle(2)
        val fragments = (list.context as FragmentActivity).supportFragmentManager.fragments
        return fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
            .first { it is TaskDetailDialogFragment } as TaskDetailDialogFragment
    }

    /** The window, drawn as the screen shows it, has the picture's colour in its item where a region lies. */
    private fun assertThumbnailDrawn(list: RecyclerView, task: PaintingTask) {
        val adapter = list.adapter as PaintingTaskListAdapter
        val position = (0 until adapter.itemCount).first { idAt(adapter, it) == task.id }
        val preview = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.iv_preview)
        StartTest.waitUntil { (preview.drawable?.intrinsicWidth ?: 0) > 0 }
        val window = preview.rootView
        val screen = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screen))
        val group = task.sectionGroupSet.first()
        val label = group.sectionList[0].labelPos
        val at = IntArray(2).also { preview.getLocationInWindow(it) }
        val scale = preview.width.toFloat() / task.getWidth()
        val pixel = screen.getPixel(at[0] + (label.x * scale).toInt(), at[1] + (label.y * scale).toInt())
        for (shift in intArrayOf(16, 8, 0)) {
            assertTrue(Math.abs((pixel shr shift and 255) - (group.delegateColor shr shift and 255)) <= 8)
        }
    }

    @Test
    fun leavingKeepsTheProgressToContinueFromMyWorks() {
        val (painted, list) = paintOneAndLeave(1)
        val id = painted.id
        // Its thumbnail shows the painted region in its colour.
        assertThumbnailDrawn(list, painted)
        // The keep-painting card of the next cold start offers it too.
        assertEquals(id, Maybe.create(PendingTaskEmitter()).subscribeOn(Schedulers.io()).blockingGet()?.id)
        openDetail(list, id).requireView().findViewById<View>(R.id.tv_continue).performClick()
        StartTest.idle(2)
        val task = ColourTest.showPainting(ColourTest.started(PaintingTaskActivity::class.java)).get().paintingTask!!
        assertEquals(id, task.id)
        assertTrue(task.isSectionExecuted(task.sectionGroupSet.first().sectionList[0]))
    }

    @Test
    fun thePictureInProgressIsDeletedFromItsDetail() {
        val (painted, list) = paintOneAndLeave(4)
        val id = painted.id
        val detail = openDetail(list, id)
        detail.requireView().findViewById<View>(R.id.tv_delete).performClick()
        StartTest.idle(1)
        val confirm = detail.childFragmentManager.findFragmentByTag("delete_confirm") as DeleteConfirmDialogFragment
        confirm.requireView().findViewById<View>(R.id.tv_delete).performClick()
        val adapter = list.adapter as PaintingTaskListAdapter
        StartTest.waitUntil { (0 until adapter.itemCount).none { idAt(adapter, it) == id } }
        assertTrue((0 until adapter.itemCount).none { idAt(adapter, it) == id })
    }

    @Test
    fun aFinishedPictureIsInMyWorksAndItsDetailRestartsIt() {
        val picture = ColourTest.openPicture(3).get()
        val id = picture.paintingTask!!.id
        ColourTest.colourAll(picture)
        StartTest.idle(2)
        PaintingTaskManager.paintingTaskResources.clear()
        while (StartTest.nextStarted() != null) { }

        val list = openMyWorksList(1)
        assertThumbnailDrawn(list, picture.paintingTask!!)
        val count = list.rootView.findViewById<TextView>(R.id.tab_done_count)
        StartTest.waitUntil { count.text.toString() == "1" }
        assertEquals("1", count.text.toString())
        val detail = openDetail(list, id)
        // The detail takes the screen's width, so its picture and actions show whole.
        assertEquals(list.rootView.width, detail.dialog!!.window!!.decorView.width)
        detail.requireView().findViewById<View>(R.id.tv_restart).performClick()
        StartTest.idle(1)
        val confirm = detail.childFragmentManager.findFragmentByTag("restart_confirm") as RestartConfirmDialogFragment
        confirm.requireView().findViewById<View>(R.id.tv_restart).performClick()
        val task = ColourTest.showPainting(ColourTest.started(PaintingTaskActivity::class.java)).get().paintingTask!!
        assertEquals(id, task.id)
        assertTrue(task.getExecutedSectionList().isEmpty())
    }
}
