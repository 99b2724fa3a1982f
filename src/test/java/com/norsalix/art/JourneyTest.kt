/*
 * One Robolectric test drives the Halloween colour journey. It forces a remote value whose journey
 * window runs from yesterday to thirty days ahead, opens the journey tab and colours every picture
 * of stage 1. After each picture it builds the finish screen from the intent that colourAll
 * returns, checks that the stage's stored progress rose by one, and clears screens, caches and
 * started intents before the next picture. With the stage complete, it drops the stage's cached
 * task list and reopens the stage, which must show the daily-hint dialog and leave the balance
 * three hints higher.
 */
package com.norsalix.art

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.HintRewardRepository
import com.ixvonix.lib.JourneyStageInfo
import com.ixvonix.lib.PaintingTaskManager
import com.norsalix.art.StartTest.Companion.forceRemoteValue
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.openMainScreen
import com.norsalix.art.StartTest.Companion.screenshot
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.ColourTest
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.fragment.HalloweenDialogFragment
import com.norsalix.art.activity.fragment.JourneyFragment
import com.norsalix.art.activity.fragment.JourneyTaskListFragment
import org.junit.After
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
import java.text.SimpleDateFormat
import java.util.Locale

// The Halloween colour journey. The app reads the journey's window once per
// process, so this class has a JVM of its own and sets the window to now before the app reads it.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JourneyTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reads StartTest.server once before the test, so whatever that property sets up is in
            // place before the app starts.
            StartTest.server
        }
    }

    @After
    fun closeScreens() {
        ColourTest.closeOpenedScreens()
    }

    @Test
    fun job37_journeyStageAdvancesWithPicturesColouredAndGivesItsReward() {
        val app = RuntimeEnvironment.getApplication()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // One day is 86_400_000 ms, so the window starts a day before now and ends 30 days after
        // it, formatted as yyyy-MM-dd in the default time zone.
        val now = System.currentTimeMillis()
        // The remote window of the journey, from yesterday to a month ahead, as Gson reads it.
        forceRemoteValue(app, "halloween_2022activities_enable",
            "{\"colorJourney\":{\"enable\":true,\"startTime\":\"${day.format(now - 86_400_000L)}\"," +
                "\"endTime\":\"${day.format(now + 30 * 86_400_000L)}\"}}")
        // Registers fake file-system figures for the external files directory, so that storage
        // checks in the app have stats to read.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 200000, 200000)
        val main = openMainScreen()
        main.findViewById<View>(R.id.tab_journey).performClick()
        idle(2)
        val journey = main.supportFragmentManager.fragments.first { it is JourneyFragment }
        screenshot(main, "journey")
        journey.requireView().findViewById<View>(R.id.journey_stage_item_1).performClick()
        idle(2)
        val stage = JourneyStageInfo.STAGE_1
        // Hint balance, taken as 0 while the repository's value is null, read once before the
        // first picture.
        val hints = { HintRewardRepository.getHintRewardResource().countData.value ?: 0 }
        val before = hints()
        // The list fragment and its RecyclerView are fetched again in each round instead of being
        // held across pictures.
        for (i in 0 until JourneyStageInfo.TASK_COUNT) {
            val tasks = journey.childFragmentManager.findFragmentByTag("journey_task_list") as JourneyTaskListFragment
            val list = tasks.requireView().findViewById<RecyclerView>(R.id.rv_task_list)
            // Waits until the adapter holds all TASK_COUNT tasks, so position i exists before
            // scrolling and clicking.
            waitUntil { (list.adapter?.itemCount ?: 0) >= JourneyStageInfo.TASK_COUNT }
            list.scrollToPosition(i)
            idle(1)
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            idle(2)
            (main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as? DialogFragment)
                ?.requireView()?.findViewById<View>(R.id.cl_watch_ad)?.performClick()
            val painting = ColourTest.showPainting(ColourTest.started(PaintingTaskActivity::class.java)).get()
            val finish = ColourTest.colourAll(painting)
            // The finish intent must carry stage 1's number in extra_journey_stage, and a missing
            // extra reads as 0, which fails the check.
            assertEquals(stage.stage, finish.getIntExtra("extra_journey_stage", 0))
            ColourTest.screens.add(Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, finish).setup())
            idle(2)
            // The finish screen counts the picture to its stage.
            assertEquals(i + 1, stage.getProgress(app))
            // Closing screens, clearing cached paintings and draining started intents keeps the
            // next round from opening stale state or reading an old intent.
            ColourTest.closeOpenedScreens()
            PaintingTaskManager.paintingTaskResources.clear()
            while (nextStarted() != null) { }
        }
        assertTrue(stage.isCompleted(app))
        // Once the stage's list shows every picture done, the stage pays its hints, once.
        (journey.childFragmentManager.findFragmentByTag("journey_task_list") as DialogFragment).dismissAllowingStateLoss()
        idle(1)
        // Within a process the stage's list keeps the states it first loaded (it ignores refreshes);
        // as after a new start of the app, it loads afresh.
        PaintingTaskManager.pagedTaskLists.remove(stage.key)
        journey.requireView().findViewById<View>(R.id.journey_stage_item_1).performClick()
        // Polls until the reward dialog tagged halloween_daily_hint has been added by the reopened
        // stage.
        waitUntil { main.supportFragmentManager.findFragmentByTag("halloween_daily_hint") != null }
        val reward = main.supportFragmentManager.findFragmentByTag("halloween_daily_hint") as HalloweenDialogFragment
        idle(1)
        screenshot(main, "journey-reward")
        // Across the whole run, from before the first picture to the reward dialog, the balance
        // must rise by exactly three.
        assertEquals(before + 3, hints())
        assertTrue(reward.isAdded)
    }
}
