/*
 * Robolectric tests walk the app's start, from the splash screen and its interstitial to the main
 * screen's tabs, the resume ad and the privacy-policy dialog. The companion holds helpers that the
 * other test classes reuse: one lazily started PaintServer, looper-idling and polling loops,
 * remote-config overrides written into "misc_prefs", screenshots, and a search for the visible
 * picture list. openMainScreen chains them by building the splash, idling until it starts the main
 * activity, and building that activity from the captured intent. Started activities are read from
 * the application shadow's queue, so tests take intents in the order the app started them.
 */
package com.norsalix.art

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.ShowFullScreenAdActivity
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment
import com.norsalix.art.server.PaintServer
import org.junit.Assert.assertEquals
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
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.time.Duration

// The start: the launcher, the splash and its interstitial, the resume ad, the main screen
// with its Library and My Works tabs, the library's categories from the stand-in server, and the
// privacy-policy consent. Jobs 1, 2, 3, 10, 11 and 52 of JOBS.md.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        /** One stand-in server for every test class: the app keeps the server it first reached. */
        val server: PaintServer by lazy {
            // The URL property is set inside the lazy block, so it exists as soon as anything
            // first touches server; each class's @BeforeClass touches it before any activity is
            // built.
            PaintServer.start(0).also { System.setProperty("paint.server.url", it.baseUrl()) }
        }

        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading the lazy property is enough to start the server and publish its URL.
            server
        }

        /** Lets timers, posted work and the stand-in server's answers run. */
        fun idle(seconds: Long) {
            // Takes seconds * 4 steps of 250 ms of looper time; idle(8) advances 8 s in 32 steps.
            // The 20 ms real sleep in each step lets background threads, such as server replies,
            // post their results.
            for (i in 0 until seconds * 4) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                Thread.sleep(20)
            }
        }

        /** Runs the main looper until done() holds, for at most a minute: some work runs off it. */
        fun waitUntil(done: () -> Boolean) {
            // The deadline is wall-clock time, not looper time. On timeout the loop just returns,
            // so callers assert the condition themselves afterwards.
            val deadline = System.currentTimeMillis() + 60_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        /** A remote-config value as the developer menu forces it. */
        fun forceRemoteValue(context: Context, key: String, value: String) {
            // commit() writes synchronously, so the override is stored before the next activity
            // reads preferences.
            context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                .putString("prefFirebaseForceValue_$key", value).commit()
        }

        /** A user whom the splash ad may reach: shown every time, the Christmas promotion seen. */
        fun allowSplashAd(context: Context) {
            // The JSON gives new_user and old_user the same settings, freq 1 with repeat, so
            // neither kind of user skips the ad.
            forceRemoteValue(context, "show_ad_every_n_times_splash_inter",
                "{\"new_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}," +
                    "\"old_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}}")
            context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                .putLong("prefLastChristmasPromotionTimestamp", System.currentTimeMillis()).commit()
        }

        /** Saves what the activity's window shows under target/screens/ and says which screen it was. */
        fun screenshot(activity: Activity, name: String) {
            val view = activity.window.decorView
            // The decor view must already be laid out; a width or height of zero makes
            // createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the test run's working directory, and mkdirs creates the
            // folder on first use.
            val file = File("target/screens/$name.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: ${activity.javaClass.simpleName} -> $file")
        }

        /**
         * Each call removes one intent from the queue and returns null once it is empty, so
         * repeated calls walk through every start.
         */
        fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        /** The picture list on screen: each category page of the pager has one. */
        fun shownList(activity: Activity): RecyclerView? {
            // Flattens the tree depth-first and keeps each ViewGroup as well as its children.
            fun all(v: View): List<View> = if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
            // The pager can hold several lists with this id; isShown keeps the visible page, and
            // childCount > 0 waits for rows to bind.
            return all(activity.window.decorView).filterIsInstance<RecyclerView>()
                .firstOrNull { it.id == R.id.rv_painting_task_list && it.isShown && it.childCount > 0 }
        }

        fun openMainScreen(): PaintingTaskListActivity {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idle(1)
            screenshot(splash, "1-splash")
            // With the one second before the screenshot, this gives the splash 8 s in all before
            // it must have started the main screen.
            idle(7)
            val next = nextStarted()!!
            assertEquals(PaintingTaskListActivity::class.java.name, next.component!!.className)
            // The splash controller is not taken through destroy, so the activity is finished by
            // hand.
            splash.finish()
            // Building from the captured intent passes on whatever extras the splash put in it.
            val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, next).setup().get()
            waitUntil { (shownList(main)?.childCount ?: 0) > 0 }
            idle(1)
            screenshot(main, "2-library")
            return main
        }
    }

    @Test
    fun processStartRecordsTheFirstLaunch() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PaintingApplication)
        assertTrue(PaintingApplication.firstLaunch)
        assertTrue(PaintingApplication.installTime > 0)
        assertEquals(PaintingApplication.deviceUuid, PaintingApplication.deviceUuid)
    }

    @Test
    fun splashShowsItsInterstitialThenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        allowSplashAd(app)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The same 8 s the splash gets in openMainScreen, here spent waiting for the ad screen
        // instead.
        idle(8)
        val ad = nextStarted()!!
        assertEquals(ShowFullScreenAdActivity::class.java.name, ad.component!!.className)
        Robolectric.buildActivity(ShowFullScreenAdActivity::class.java, ad).setup()
        idle(2)
        assertEquals(PaintingTaskListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun returningFromTheBackgroundShowsTheResumeAd() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup()
        idle(3)
        // Drains the starts made during setup, so the next intent read is the one triggered by
        // coming back.
        while (nextStarted() != null) { }
        allowSplashAd(app)
        // The ad has to be preloaded into resumeAdWrappers before the app goes to the background.
        UnlockStateManager.preloadAds(controller.get(), "splash", BaseActivity.resumeAdWrappers)
        idle(1)
        controller.pause().stop()
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        // Moves the recorded stop time ten seconds back, so start() sees the activity as away for
        // that long.
        BaseActivity.lastStopTime = System.currentTimeMillis() - 10_000
        controller.start()
        val back = nextStarted()!!
        assertEquals(ShowFullScreenAdActivity::class.java.name, back.component!!.className)
        // The ad screen is told to end and finish rather than open another screen.
        assertTrue(back.getBooleanExtra("key_end_and_finish", false))
    }

    @Test
    fun libraryListsTheCategoriesAndMyWorksOpensOnItsTab() {
        val main = openMainScreen()
        val tabs = main.findViewById<TabLayout>(R.id.tab)
        assertTrue(tabs.tabCount > 1)
        assertTrue(shownList(main)!!.adapter!!.itemCount > 0)
        // Switching category tab must keep the main screen working before My Works is opened.
        tabs.getTabAt(1)!!.select()
        idle(2)
        main.findViewById<View>(R.id.tab_my_works).performClick()
        idle(2)
        assertTrue(main.supportFragmentManager.fragments.any { it is LocalTaskListContainerFragment })
        screenshot(main, "3-my-works")
    }

    @Test
    fun privacyPolicyAgreeIsRemembered() {
        val app = RuntimeEnvironment.getApplication()
        // Forced before the main screen is built, so the value is in place when the screen is
        // created.
        forceRemoteValue(app, "enable_privacy_policy_dialog", "true")
        val main: FragmentActivity = openMainScreen()
        val dialog = main.supportFragmentManager.findFragmentByTag("privacy_policy_dialog") as PrivacyPolicyDialogFragment
        assertNotNull(dialog)
        dialog.requireView().findViewById<View>(R.id.tv_yes).performClick()
        idle(1)
        assertTrue(app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefPrivacyPolicyDialogAgreed", false))
        // The agreement shows both in the stored flag and in the fragment's own static check, so
        // the dialog will not return.
        assertTrue(!PrivacyPolicyDialogFragment.shouldShowPrivacyPolicy(app))
    }
}
