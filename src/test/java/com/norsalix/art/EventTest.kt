package com.norsalix.art

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AchievementManager
import com.ixvonix.lib.AchievementRegistry
import com.ixvonix.lib.HintRewardRepository
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.RatingDialog
import com.norsalix.art.StartTest.Companion.forceRemoteValue
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.openMainScreen
import com.norsalix.art.StartTest.Companion.screenshot
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.ColourTest
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

// Events and rewards (issue 7): achievements, rate us, the sign-in calendar, the festival tokens,
// the Halloween journey, the lucky box, the minions and playing-time rewards, the reward screens and
// cross-promotion. Jobs 26, 29 and 37 to 44 of JOBS.md.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        private fun prefs(): android.content.SharedPreferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

        private fun hints() = HintRewardRepository.getHintRewardResource().countData.value ?: 0

        /** Colours the library's picture at this position to the end and closes its screens. */
        fun finishPicture(position: Int): String {
            val picture = ColourTest.openPicture(position).get()
            val id = picture.paintingTask!!.id
            ColourTest.colourAll(picture)
            idle(2)
            ColourTest.closeOpenedScreens()
            PaintingTaskManager.paintingTaskResources.clear()
            while (nextStarted() != null) { }
            return id
        }
    }

    @Before
    fun freshProcess() {
        PaintingTaskManager.paintingTaskResources.clear()
    }

    @After
    fun closeScreens() {
        ColourTest.closeOpenedScreens()
    }

    @Test
    fun job43_rateUsOpensOnTheMainScreenOnceEnoughPicturesAreFinished() {
        val app = RuntimeEnvironment.getApplication()
        forceRemoteValue(app, "enable_rate_us_dialog", "true")
        forceRemoteValue(app, "rate_us_finish_count", "1000")
        prefs().edit().putBoolean("prefAppContinueClicked", true).remove("prefRateUsDialogShowed").commit()
        finishPicture(7)
        val controller = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup()
        idle(3)
        controller.pause().resume()
        idle(1)
        assertFalse(ShadowDialog.getLatestDialog() is RatingDialog)
        // One finished picture reaches a threshold of one: the next resume asks for a rating.
        forceRemoteValue(app, "rate_us_finish_count", "1")
        controller.pause().resume()
        idle(1)
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        while (nextStarted() != null) { }
        dialog.findViewById<View>(R.id.tv_rate).performClick()
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("?id=" + app.packageName))
        assertFalse(dialog.isShowing)
        // It is shown once only.
        controller.pause().resume()
        idle(1)
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
