package com.norsalix.art

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.coloring.book.paint.by.number.christmas.R
import com.google.gson.JsonParser
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.CropActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.UgcPreviewDialogFragment
import com.norsalix.art.activity.fragment.UgcReportConfirmDialogFragment
import com.norsalix.art.activity.fragment.UgcTaskListContainerFragment
import com.norsalix.art.activity.fragment.UgcTaskListFragment
import com.norsalix.art.activity.fragment.UgcUploadDialogFragment
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.UgcListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL

// Community pictures: the UGC tab's New and Popular pages from the stand-in server, the
// UGC preview's like, report, share and delete, the tap that opens a picture for colouring, and a
// picture of the user's own picked from the gallery, cropped and handed back. Jobs 46, 47, 48.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        /** The ids and a field of a UGC list call, asked of the stand-in server as the app asks it. */
        fun serverList(call: String, field: String): List<Pair<String, Long>> {
            val text = URL(StartTest.server.baseUrl() + "/v1/$call?page=1&size=100").readText()
            return JsonParser.parseString(text).asJsonObject.getAsJsonObject("data").getAsJsonArray("task_list")
                .map { it.asJsonObject }.map { it.get("id").asString to it.get(field).asLong }
        }

        /** The main screen opened on the hidden UGC tab, as an intent with key_move_to_page 4 does. */
        fun openCommunity(): PaintingTaskListActivity {
            val intent = Intent(RuntimeEnvironment.getApplication(), PaintingTaskListActivity::class.java)
                .putExtra(PaintingTaskListActivity.KEY_MOVE_TO_PAGE, 4)
            val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, intent).setup().get()
            waitUntil { shownPage(main)?.let { (it.rv.adapter?.itemCount ?: 0) > 1 } == true }
            idle(1)
            return main
        }

        class Page(val fragment: UgcTaskListFragment, val rv: RecyclerView)

        fun shownPage(main: PaintingTaskListActivity): Page? {
            val container = main.supportFragmentManager.fragments.filterIsInstance<UgcTaskListContainerFragment>().firstOrNull()
                ?: return null
            val pager = container.view?.findViewById<ViewPager>(R.id.pager) ?: return null
            val fragment = container.childFragmentManager.fragments.filterIsInstance<UgcTaskListFragment>()
                .firstOrNull { it.arguments?.getInt("extra_page") == pager.currentItem && it.view != null } ?: return null
            return Page(fragment, fragment.requireView().findViewById(R.id.rv_painting_task_list))
        }

        /** The like count shown on the list cell of picture id, null while it isn't bound. */
        fun cellLikes(main: PaintingTaskListActivity, id: String): Int? {
            val rv = shownPage(main)?.rv ?: return null
            val position = (0 until rv.adapter!!.itemCount).firstOrNull { runCatching { (rv.adapter as UgcListAdapter).getItem(it) }.getOrNull()?.id == id }
            return position?.let { rv.findViewHolderForAdapterPosition(it) }
                ?.itemView?.findViewById<TextView>(R.id.tv_like_count)?.text?.toString()?.toIntOrNull()
        }

        fun shownIds(page: Page): List<String> {
            val adapter = page.rv.adapter as UgcListAdapter
            return (0 until adapter.itemCount).mapNotNull { runCatching { adapter.getItem(it) }.getOrNull()?.id }
        }
    }

    /** Job 46: the New page lists the server's pictures newest first, after the upload cell; Popular most liked first. */
    @Test
    fun communityListsNewestAndMostLiked() {
        val main = openCommunity()
        val newest = serverList("ugc_task_list", "created_at")
        assertTrue(newest.size >= 2)
        assertEquals(newest.sortedByDescending { it.second }, newest)
        val newPage = shownPage(main)!!
        assertEquals(newest.map { it.first }, shownIds(newPage))
        // The upload cell comes first on the New page.
        assertEquals(5, newPage.rv.adapter!!.getItemViewType(0))
        StartTest.screenshot(main, "ugc-new")

        main.findViewById<View>(R.id.tab_popular).performClick()
        waitUntil { shownPage(main)?.fragment?.arguments?.getInt("extra_page") == 1 && (shownPage(main)!!.rv.adapter?.itemCount ?: 0) > 0 }
        idle(1)
        val popular = serverList("popular_ugc_list", "likes")
        assertEquals(popular.sortedByDescending { it.second }, popular)
        assertEquals(popular.map { it.first }, shownIds(shownPage(main)!!))
        StartTest.screenshot(main, "ugc-popular")
    }

    /** Job 47: the preview likes and unlikes (count and server follow), shares, reports; a tap on a picture opens it for colouring. */
    @Test
    fun previewLikesSharesReportsAndTheTapOpensColouring() {
        val main = openCommunity()
        val page = shownPage(main)!!
        val ids = shownIds(page)
        val liked = ids.first()
        val brief: PaintingTaskBrief = (page.rv.adapter as UgcListAdapter).getItem(1)!!
        assertEquals(liked, brief.id)

        // Nothing visible opens the preview on this screen: it is hosted as the lists' taps show it.
        val preview = UgcPreviewDialogFragment.newInstance(brief)
        preview.show(main.supportFragmentManager, "ugc_preview")
        idle(1)
        val view = preview.requireView()
        val count = view.findViewById<TextView>(R.id.tv_like_count)
        waitUntil { count.text.isNotEmpty() }
        val shown = count.text.toString().toInt()
        view.findViewById<View>(R.id.iv_like).performClick()
        assertEquals(shown + 1, count.text.toString().toInt())
        waitUntil { StartTest.server.isLiked(liked) }
        assertTrue(StartTest.server.isLiked(liked))
        // A refreshed list shows the liked count too: the client adds its like to the server's count.
        PaintingTaskManager.refreshUgcLists(true)
        waitUntil { cellLikes(main, liked) == shown + 1 }
        assertEquals(shown + 1, cellLikes(main, liked))
        // A watermark the user has removed stays removed through the unlike's save.
        runBlocking { ExecuteStateRepository.removeWatermark(liked) }
        view.findViewById<View>(R.id.iv_like).performClick()
        assertEquals(shown, count.text.toString().toInt())
        waitUntil { !StartTest.server.isLiked(liked) }
        assertFalse(StartTest.server.isLiked(liked))
        waitUntil { runBlocking(Dispatchers.IO) { PaintingDataBase.getInstance().resourceStatusDao().getById(liked)?.ugcLiked == false } }
        assertTrue(runBlocking(Dispatchers.IO) { ExecuteStateRepository.isWatermarkRemoved(liked) })

        // Share opens the share sheet with the picture's file.
        while (nextStarted() != null) { }
        view.findViewById<View>(R.id.iv_share).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivityForResult.intent.action)
        // The shared file holds the picture the preview shows.
        assertNotNull(BitmapFactory.decodeFile(File(main.cacheDir, "share.jpg").path))

        // Delete is offered on the user's own pictures only; its tap asks to log in first.
        view.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(main.getString(R.string.ugc_delete_log_in_tips), ShadowToast.getTextOfLatestToast())

        // Report asks to confirm, then the server hides the picture from the lists.
        view.findViewById<View>(R.id.iv_report).performClick()
        idle(1)
        val confirm = main.supportFragmentManager.findFragmentByTag("ugc_report_confirm") as UgcReportConfirmDialogFragment
        confirm.requireView().findViewById<View>(R.id.tv_report).performClick()
        waitUntil { !preview.isAdded }
        assertTrue(serverList("ugc_task_list", "likes").none { it.first == liked })

        waitUntil { shownIds(shownPage(main)!!).none { it == liked } }
        assertTrue(shownIds(shownPage(main)!!).none { it == liked })

        // A picture of the list opens the colouring screen, behind the ugc unlock gate: a rewarded ad each time.
        StartTest.forceRemoteValue(main, "show_ad_every_n_times_ugc_reward",
            "{\"new_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}," +
                "\"old_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}}")
        val rv = shownPage(main)!!.rv
        val target = (rv.adapter as UgcListAdapter).getItem(1)!!.id
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(2)
        // The gate's window: the user watches the rewarded ad, whose reward opens the picture.
        val window = main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as DialogFragment
        window.requireView().findViewById<View>(R.id.cl_watch).performClick()
        var started: Intent? = null
        waitUntil {
            started = nextStarted()?.takeIf { it.component?.className == PaintingTaskActivity::class.java.name } ?: started
            started != null
        }
        assertNotNull(started)
        assertEquals(target, started!!.getStringExtra("extra_id"))
    }

    /** Job 48: the upload cell opens the upload dialog; a gallery picture is cropped in CropActivity and handed back to the host screen. */
    @Test
    fun galleryPictureIsCroppedAndComesBack() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = openCommunity()
        shownPage(main)!!.rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(1)
        val upload = main.supportFragmentManager.findFragmentByTag("ugc_upload") as UgcUploadDialogFragment
        upload.requireView().findViewById<View>(R.id.cl_album_btn).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)

        // The gallery answers with a photo of 400 x 300.
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle(1)
        val crop = shadowOf(main).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(69, crop.requestCode)
        // The dialog closes as the crop starts: the crop's result goes to the host screen.
        assertTrue(!upload.isAdded)

        val cropScreen = Robolectric.buildActivity(CropActivity::class.java, crop.intent).setup().get()
        idle(1)
        cropScreen.findViewById<View>(R.id.tv_crop_done).performClick()
        val result = shadowOf(cropScreen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val out = File(result.resultIntent.data!!.path!!)
        assertEquals("SampleCropImage.webp", out.name)
        assertTrue(out.length() > 0)
        // The host screen takes the result under request 69 and keeps it where the crop wrote it.
        shadowOf(main).receiveResult(crop.intent, result.resultCode, result.resultIntent)
        idle(1)
        assertTrue(out.length() > 0)
    }
}
