/*
 * Robolectric tests drive the app's event and reward screens end to end: achievements for finished
 * pictures and their hint payout, the rating dialog, the daily sign-in calendar, the lucky box and
 * a promoted app's download dialog. finishPicture is the shared setup. It starts the splash and
 * library screens, colours one picture fully and then brings the library back, so a test that
 * needs a finished picture starts from that state. Opened screens are added to ColourTest.screens
 * so that closeScreens can close them after each test, and freshProcess empties the painting task
 * cache before each test. Rewards are checked by reading hints() before and after an action and
 * comparing the two counts.
 */
package com.norsalix.art

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AchievementManager
import com.ixvonix.lib.ApkDialog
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
import com.norsalix.art.activity.ModuleThemeActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SplashActivity
import androidx.fragment.app.DialogFragment
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.SignInDialogFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

// Events and rewards: achievements, rate us, the sign-in calendar, the festival tokens,
// the Halloween journey, the lucky box, the minions and playing-time rewards, the reward screens and
// cross-promotion. Jobs 26, 29 and 37 to 44 of JOBS.md.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventTest {
    companion object {
        /**
         * Reads StartTest.server once before any test in this class, so whatever that property
         * sets up is in place before the first screen opens.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        /**
         * Opens the application's misc_prefs store, which the tests seed and read for the rating,
         * sign-in and lucky-box state.
         */
        private fun prefs(): android.content.SharedPreferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

        /**
         * Current hint balance from the shared hint repository, taken as 0 while its value is
         * still null.
         */
        private fun hints() = HintRewardRepository.getHintRewardResource().countData.value ?: 0

        /**
         * Colours the library's picture at this position to the end from a main screen of its own,
         * which the colouring screens cover (stopped) until they close and it shows again.
         */
        fun finishPicture(position: Int): Pair<String, ActivityController<PaintingTaskListActivity>> {
            val app = RuntimeEnvironment.getApplication()
            // Registers fake file-system figures for the external files directory, so that storage
            // checks in the app have stats to read under Robolectric.
            ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 200000, 200000)
            // The splash screen runs first, and after idling its started intent is taken by
            // nextStarted() to build the library screen.
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            idle(8)
            val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, nextStarted()!!).setup()
            // Waits until the shown list has at least one child, so scrolling to the position has
            // an adapter to work with.
            waitUntil { (StartTest.shownList(main.get())?.childCount ?: 0) > 0 }
            val list = StartTest.shownList(main.get())!!
            // Scrolling first binds the row. findViewHolderForAdapterPosition returns null for an
            // unbound row, and the !! would then fail.
            list.scrollToPosition(position)
            idle(1)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle(2)
            (main.get().supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as? DialogFragment)
                ?.requireView()?.findViewById<View>(R.id.cl_watch_ad)?.performClick()
            val picture = ColourTest.showPainting(ColourTest.started(PaintingTaskActivity::class.java)).get()
            // The library is paused and stopped while the colouring screen covers it, so that
            // restart() later runs the same lifecycle as a return from colouring.
            main.pause().stop()
            val id = picture.paintingTask!!.id
            ColourTest.colourAll(picture)
            idle(2)
            // Closing the colouring screens, clearing cached painting resources and draining the
            // started-intent queue leaves nothing stale for the restarted library or for the
            // caller's next nextStarted() call.
            ColourTest.closeOpenedScreens()
            PaintingTaskManager.paintingTaskResources.clear()
            while (nextStarted() != null) { }
            main.restart().resume()
            idle(1)
            // The library controller is registered for closing only after the restart, and it is
            // returned with the finished picture's id.
            ColourTest.screens.add(main)
            return id to main
        }
    }

    @Before
    fun freshProcess() {
        // The painting task cache lives in a shared object that outlives single tests, so each
        // test starts with it empty, as in a new process.
        PaintingTaskManager.paintingTaskResources.clear()
    }

    @After
    fun closeScreens() {
        ColourTest.closeOpenedScreens()
    }

    @Test
    fun job29_achievementsCountFinishedPicturesAndPayTheirBadge() {
        val (id, controller) = finishPicture(6)
        val main = controller.get()
        // The My works tab shows the local list fragment, which holds the achievement badge entry.
        main.findViewById<View>(R.id.tab_my_works).performClick()
        idle(2)
        val works = main.supportFragmentManager.fragments.first { it is LocalTaskListContainerFragment }
        works.requireView().findViewById<View>(R.id.cl_achievement_badge_list).performClick()
        // Under Robolectric the click only records the intent. The test checks its target and then
        // builds AchievementActivity from it by hand.
        val intent = nextStarted()!!
        assertEquals(AchievementActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AchievementActivity::class.java, intent).setup()
            .also { ColourTest.screens.add(it) }.get()
        val list = activity.findViewById<RecyclerView>(R.id.achievement_list)
        // More than two children means the header and some achievement rows have been laid out.
        waitUntil { list.childCount > 2 }
        idle(1)
        screenshot(activity, "achievements")
        // The finished-pictures achievement must list the id of the picture just finished in its
        // records.
        val finished = AchievementManager.achievementResourceLazy.value.achievementList.value!!.data!!
            .first { it.achievementId == AchievementRegistry.ID_FINISHED }
        assertTrue(finished.records.contains(id))
        // The finished-pictures row (after the header and the return-day row) pays its level.
        val position = list.adapter!!.itemCount.let { (1 until it) }.first {
            val row = list.findViewHolderForAdapterPosition(it)?.itemView
            row?.findViewById<android.widget.TextView>(R.id.tv_title)?.text == finished.getTitle(activity)
        }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(finished.completeProgressString,
            row.findViewById<android.widget.TextView>(R.id.tv_complete_progress).text.toString())
        // The level must be reached but not yet collected for the get-hint button to pay. Level
        // and reward are read before the click, so for example level 0, reward 2 and 5 hints must
        // become level 1 and 7 hints.
        assertTrue(finished.isCurrentLevelAchieved)
        val level = finished.collectedLevel
        val reward = finished.nextLevelRewardCount
        val before = hints()
        row.findViewById<View>(R.id.cl_get_hint).performClick()
        idle(2)
        assertEquals(level + 1, finished.collectedLevel)
        assertEquals(before + reward, hints())
    }

    @Test
    fun job43_rateUsOpensOnTheMainScreenOnceEnoughPicturesAreFinished() {
        val app = RuntimeEnvironment.getApplication()
        // A finish threshold of 1000, far above the single finished picture, means the first
        // resume must not show the rating dialog.
        forceRemoteValue(app, "enable_rate_us_dialog", "true")
        forceRemoteValue(app, "rate_us_finish_count", "1000")
        // Sets prefAppContinueClicked and removes prefRateUsDialogShowed before the picture is
        // finished, so no earlier state decides whether the dialog shows.
        prefs().edit().putBoolean("prefAppContinueClicked", true).remove("prefRateUsDialogShowed").commit()
        val controller = finishPicture(7).second
        // The main screen is paused and resumed to trigger the check, since the tests expect the
        // decision at resume.
        controller.pause().resume()
        idle(1)
        assertFalse(ShadowDialog.getLatestDialog() is RatingDialog)
        // One finished picture reaches a threshold of one: the next resume asks for a rating.
        forceRemoteValue(app, "rate_us_finish_count", "1")
        controller.pause().resume()
        idle(1)
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        // Drains the intents started so far, so the next nextStarted() returns the one started by
        // the rate button.
        while (nextStarted() != null) { }
        dialog.findViewById<View>(R.id.tv_rate).performClick()
        // The button must start an ACTION_VIEW intent whose data ends with ?id= and this app's
        // package name, and it must close the dialog.
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("?id=" + app.packageName))
        assertFalse(dialog.isShowing)
        // It is shown once only.
        controller.pause().resume()
        idle(1)
        // The latest dialog being the same instance shows that this resume created no new
        // RatingDialog.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun job40_theSignInCalendarClaimsTodayOnceAndRefusesASecondClaim() {
        // Frames come as the clock moves, as on a device: today's reward icon bobs on as long as
        // the calendar shows, which an unpaused choreographer would run without end at once.
        ShadowChoreographer.setPaused(true)
        // Day 1 was claimed on an earlier day, so today claims day 2: a hint.
        prefs().edit().putInt("pref2020HalloweenLastSignInDayCount", 1).putString("pref2020HalloweenLastSignInDayString", "2000-01-01").commit()
        // The settings ask the Library to open the calendar when it next starts.
        PaintingTaskListContainerFragment.openSignInDialogWhenOnStart = true
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup()
            .also { ColourTest.screens.add(it) }.get()
        idle(1)
        // The calendar dialog is added under its class's simple name as its tag.
        val tag = SignInDialogFragment::class.java.simpleName
        val first = main.supportFragmentManager.findFragmentByTag(tag) as SignInDialogFragment
        screenshot(main, "sign-in")
        val before = hints()
        // The calendar is as wide as its labels need: today's takes one line.
        val todayLabel = first.requireView().findViewById<View>(R.id.day_2).findViewById<TextView>(R.id.tv_day)
        assertEquals(main.getString(R.string.sign_in_dialog_today), todayLabel.text.toString())
        assertEquals(1, todayLabel.lineCount)
        // Claiming day 2 moves the stored count from 1 to 2, adds one hint and stores today's date
        // as yyyy-MM-dd, formatted here in the US locale and the default time zone to match.
        first.requireView().findViewById<View>(R.id.tv_get_it_btn).performClick()
        idle(1)
        assertEquals(2, prefs().getInt("pref2020HalloweenLastSignInDayCount", 0))
        assertEquals(before + 1, hints())
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        assertEquals(today, prefs().getString("pref2020HalloweenLastSignInDayString", ""))
        // Opened again the same day, today shows claimed and neither it nor tomorrow can be claimed.
        while (main.supportFragmentManager.findFragmentByTag(tag) != null) {
            main.supportFragmentManager.beginTransaction().remove(main.supportFragmentManager.findFragmentByTag(tag)!!).commitNow()
        }
        SignInDialogFragment.show(main, "banner")
        idle(1)
        val again = (main.supportFragmentManager.findFragmentByTag(tag) as SignInDialogFragment).requireView()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_claimed_btn).visibility)
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.tv_get_it_btn).visibility)
        // Tapping the claimed day gives the already-claimed toast, and tapping day 3 gives the
        // not-yet toast formatted with 3.
        again.findViewById<View>(R.id.day_2).performClick()
        assertEquals(main.getString(R.string.sign_in_dialog_already_claimed), ShadowToast.getTextOfLatestToast())
        again.findViewById<View>(R.id.day_3).performClick()
        assertEquals(main.getString(R.string.sign_in_dialog_cannot_claimed_yet, 3), ShadowToast.getTextOfLatestToast())
        idle(1)
        // Neither tap changed the stored day count or the hint balance.
        assertEquals(2, prefs().getInt("pref2020HalloweenLastSignInDayCount", 0))
        assertEquals(before + 1, hints())
    }

    /** Job 39: the Library's lucky box spins once free and four times more for a rewarded ad each day, paying each prize. */
    @Test
    fun job39_theLuckyBoxSpinsFiveTimesADayAndPaysItsPrizes() {
        // Removing the stored played date and count makes today's plays start from zero.
        prefs().edit().remove("pref2021HalloweenLuckyBoxPlayedDate").remove("pref2021HalloweenLuckyBoxPlayedCount").commit()
        val main = openMainScreen()
        main.findViewById<View>(R.id.lucky_box_entry).performClick()
        idle(1)
        val box = main.supportFragmentManager.findFragmentByTag("lucky_box") as DialogFragment
        val play = box.requireView().findViewById<View>(R.id.tv_play)
        var paid = 0
        val before = hints()
        // Each spin clicks play, idles until the prize dialog is up, takes the last fragment
        // tagged lucky_box_ as the prize and claims it. Only prizes whose extra_reward_type is 0
        // are added to the expected hint total.
        repeat(5) { spin ->
            play.performClick()
            idle(6)
            val prize = main.supportFragmentManager.fragments.last { it.tag?.startsWith("lucky_box_") == true } as DialogFragment
            if (spin == 0) screenshot(main, "lucky-box-prize")
            if (prize.requireArguments().getInt("extra_reward_type") == 0) paid += prize.requireArguments().getInt("extra_reward_count")
            prize.requireView().findViewById<View>(R.id.tv_claim).performClick()
            idle(1)
            // The played count rises with each claim, from 1 after spin 0 to 5 after spin 4.
            assertEquals(spin + 1, prefs().getInt("pref2021HalloweenLuckyBoxPlayedCount", 0))
        }
        assertEquals(before + paid, hints())
        // The day's five plays are used: the button is off until tomorrow.
        assertFalse(play.isEnabled)
        assertEquals(main.getString(R.string.lucky_box_play_count_0), box.requireView().findViewById<TextView>(R.id.tv_play_count_left).text.toString())
    }

    /** Job 44: an app of the Explore tab's promotion module opens its download dialog, whose button opens the store page. */
    @Test
    fun job44_aPromotedAppOpensItsStorePage() {
        val app = RuntimeEnvironment.getApplication()
        // Builds the library screen from the module intent for push and waits for at least two
        // module rows.
        val main = BrowseTest.openPage(PaintingTaskListActivity.getModuleIntent(app, "push"))
        val modules = main.findViewById<RecyclerView>(R.id.rv_module_list)
        BrowseTest.waitForItems(modules, 2)
        // Takes the inner app list of the module row titled More Games, and the tap on its first
        // app must start ModuleThemeActivity.
        val apps = BrowseTest.rowWith(modules, "More Games").findViewById<RecyclerView>(R.id.rv_module_content_list)
        BrowseTest.waitForItems(apps)
        BrowseTest.tap(apps.findViewHolderForAdapterPosition(0)!!.itemView)
        val intent = BrowseTest.started()
        assertEquals(ModuleThemeActivity::class.java.name, intent.component!!.className)
        // Building ModuleThemeActivity from that intent is followed by polling until an ApkDialog
        // is the latest dialog.
        Robolectric.buildActivity(ModuleThemeActivity::class.java, intent).setup().also { ColourTest.screens.add(it) }
        waitUntil { ShadowDialog.getLatestDialog() is ApkDialog }
        val dialog = ShadowDialog.getLatestDialog() as ApkDialog
        // The first promoted app must be named Puzzles, and its download button must start an
        // ACTION_VIEW intent for its store page.
        assertEquals("Puzzles", dialog.findViewById<TextView>(R.id.tv_apk_name)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_apk_download)!!.performClick()
        val store = BrowseTest.started()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzles", store.dataString)
    }
}
