/*
 * Robolectric tests that open the settings screen from the library's gear, flip its choices and
 * check them in the misc_prefs preferences, in the file on disk and in a rebuilt screen. Other
 * tests follow the pages the screen leads to: the skin dialog, the colouring screen's highlight,
 * clearing the cache, the linked pages, the feedback screen and the developer menu. openSettings
 * takes the activity the gear started for a result and builds it from that intent. dialog reads a
 * DialogFragment's view after one idle round. prefs and checked read back the stored and the shown
 * state that the asserts compare against the clicks.
 */
package com.norsalix.art

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.HintRewardRepository
import com.ixvonix.lib.PaintingPathResolver
import com.ixvonix.lib.RatingDialog
import com.norsalix.art.StartTest.Companion.forceRemoteValue
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.openMainScreen
import com.norsalix.art.StartTest.Companion.screenshot
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ColourTest
import com.norsalix.art.activity.DeveloperActivity
import com.norsalix.art.activity.FeedbackActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Settings, feedback and the developer menu: the gear icon of the Library opens the
// settings, whose choices are stored and read back; Contact us opens the feedback screen; ten taps
// on the version open the developer menu when remote config allows it. Jobs 49, 50 and 53.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        private fun prefs(): android.content.SharedPreferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

        /** Taps the gear of the Library and opens the settings it starts. */
        fun openSettings(main: PaintingTaskListActivity = openMainScreen()): SettingsActivity {
            main.findViewById<View>(R.id.iv_settings).performClick()
            // The gear starts settings for a result, so the started record carries
            // PaintingTaskListActivity.REQUEST_CODE_SETTINGS as well as the intent the screen is
            // built from.
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(SettingsActivity::class.java.name, started.intent.component!!.className)
            assertEquals(PaintingTaskListActivity.REQUEST_CODE_SETTINGS, started.requestCode)
            return Robolectric.buildActivity(SettingsActivity::class.java, started.intent).setup().get()
        }

        /** The dialog shown under [tag], once its view is there. */
        fun dialog(activity: FragmentActivity, tag: String): View {
            // One idle round lets a just-shown DialogFragment commit and create its view. The cast
            // fails when no fragment has the tag.
            idle(1)
            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
            return dialog.requireView()
        }

        fun checked(activity: Activity, id: Int) = activity.findViewById<SwitchCompat>(id).isChecked
    }

    @Test
    fun job49_eachSettingIsStoredAndShownAgainAfterARestart() {
        // A device with memory enough for the fill animation, whose row low-memory devices hide.
        val app = RuntimeEnvironment.getApplication()
        // 4L shl 30 is 4 GiB of total memory. Together with lowMemoryDevice set to false, this
        // makes the row for the fill animation appear.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        PaintingApplication.lowMemoryDevice = false
        val settings = openSettings()
        screenshot(settings, "settings")
        // Each switch is tapped once from its default. The asserts below expect vibration, stars
        // and show-complete to end on, and auto change colour and double hints to end off.
        for (id in listOf(R.id.vibration_switch, R.id.auto_change_color_switch, R.id.switch_double_hints,
                R.id.switch_stars, R.id.switch_show_complete)) {
            settings.findViewById<View>(id).performClick()
        }
        settings.findViewById<View>(R.id.tv_highlight_areas).performClick()
        // The dialog is looked up again before each click, because dialog() idles first and
        // returns the fragment's current view.
        dialog(settings, "settings_dialog").findViewById<View>(R.id.highlight_area_grid_pink).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.iv_close).performClick()
        settings.findViewById<View>(R.id.tv_effect).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.effect_not_show_thumbnail).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.iv_close).performClick()
        idle(1)
        val stored = prefs()
        // Each default passed to getBoolean and getInt is the opposite of the expected value, so
        // an assert fails if the key was never written. For example, the pattern defaults to 3 but
        // must read 4 after the pink grid is picked.
        assertTrue(stored.getBoolean("prefFinishedVibration", false))
        assertFalse(stored.getBoolean("prefAutoChangeColor", true))
        assertFalse(stored.getBoolean("prefShowDoubleHints", true))
        assertTrue(stored.getBoolean("prefShowStarsAnimation", false))
        assertTrue(stored.getBoolean("prefShowCompleteInLibrary", false))
        assertEquals(4, stored.getInt("prefHighlightAreaPattern", 3))
        assertFalse(stored.getBoolean("prefAnimEffectThumbnail", true))
        // Closing a dialog that changed something marks the settings for the account sync.
        assertTrue(DataSyncManager.pendingTypes(app).contains("type_settings"))
        settings.finish()
        // The choices reach the preferences file, which a new process reads.
        android.app.QueuedWork.waitToFinish()
        val file = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs/misc_prefs.xml").readText()
        assertTrue(file.contains("<int name=\"prefHighlightAreaPattern\" value=\"4\" />"))
        assertTrue(file.contains("<boolean name=\"prefShowStarsAnimation\" value=\"true\" />"))
        // Opened again, the screen shows what was stored.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(checked(again, R.id.vibration_switch))
        assertFalse(checked(again, R.id.auto_change_color_switch))
        assertFalse(checked(again, R.id.switch_double_hints))
        assertTrue(checked(again, R.id.switch_stars))
        assertTrue(checked(again, R.id.switch_show_complete))
        again.findViewById<View>(R.id.tv_highlight_areas).performClick()
        val pink = dialog(again, "settings_dialog").findViewById<View>(R.id.highlight_area_grid_pink)
        // The pink grid's check mark must be visible when the dialog opens again, so the stored
        // pattern is shown as well as kept.
        assertEquals(View.VISIBLE, pink.findViewById<View>(R.id.iv_checked).visibility)
    }

    @Test
    fun job49_aSkinUnlockedByAVideoRecreatesTheMainScreen() {
        val main = openMainScreen()
        val settings = openSettings(main)
        settings.findViewById<View>(R.id.tv_skin).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.skin_halloween).performClick()
        val apply = dialog(settings, "apply_skin")
        // Locked: the button plays a rewarded video, whose reward unlocks the skin.
        apply.findViewById<View>(R.id.tv_submit_button).performClick()
        // The reward lands asynchronously, so the unlock flag is polled before the button is
        // tapped a second time.
        waitUntil { prefs().getBoolean("pref2020HalloweenObtain", false) }
        idle(1)
        assertTrue(prefs().getBoolean("pref2020HalloweenObtain", false))
        // Once the skin is unlocked, the second tap stores prefSkin 1 and finishes settings.
        apply.findViewById<View>(R.id.tv_submit_button).performClick()
        idle(1)
        assertEquals(1, prefs().getInt("prefSkin", 0))
        assertTrue(settings.isFinishing)
        // The main screen made itself again for the new skin.
        assertTrue(main.isDestroyed && main.isChangingConfigurations)
    }

    @Test
    fun job49_thePatternChosenInSettingsHighlightsTheColouringScreen() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.tv_highlight_areas).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.highlight_area_grid_pink).performClick()
        dialog(settings, "settings_dialog").findViewById<View>(R.id.iv_close).performClick()
        settings.finish()
        val painting = ColourTest.openPicture(0).get()
        // The colouring screen's own settings are wide enough for their labels.
        painting.findViewById<View>(R.id.iv_settings).performClick()
        // A single line for tv_vibration is how the test checks that the dialog is wide enough.
        assertEquals(1, dialog(painting, "settings_dialog").findViewById<TextView>(R.id.tv_vibration).lineCount)
        // The screen's highlight paint is copied at full alpha and drawn into a 1×1 bitmap. Its
        // pixel must equal the top-left pixel of the pink highlight drawable, which shows that the
        // paint uses the pattern chosen in settings.
        val paint = Paint(painting.taskDrawingFacility!!.highlightPaint).apply { alpha = 255 }
        val drawn = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        Canvas(drawn).drawRect(0f, 0f, 1f, 1f, paint)
        val pink = BitmapFactory.decodeResource(painting.resources, R.drawable.active_highlight_bg_pink)
        assertEquals(pink.getPixel(0, 0), drawn.getPixel(0, 0))
    }

    @Test
    fun job49_clearCacheAsksForStorageThenRemovesTheCachedFiles() {
        val app = RuntimeEnvironment.getApplication()
        // A picture folder gets its content zip and its executed progress file, and the cache dir
        // gets one file. After clearing, the zip and the cached file must be gone while executed
        // stays.
        val picture = File(PaintingPathResolver.getRootPath(app), "cached_picture").apply { mkdirs() }
        val zip = File(picture, "content.zip").apply { writeBytes(ByteArray(4096)) }
        val progress = File(picture, "executed").apply { writeBytes(ByteArray(16)) }
        val cached = File(app.cacheDir, "thumb.png").apply { writeBytes(ByteArray(2048)) }
        val settings = openSettings()
        settings.findViewById<View>(R.id.tv_clear_cache).performClick()
        dialog(settings, "clear_cache_dialog").findViewById<View>(R.id.tv_confirm).performClick()
        idle(1)
        // Confirming only asks for storage permission, and nothing is removed yet. The test then
        // delivers the grant itself, and the deletion follows asynchronously.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(settings).lastRequestedPermission.requestedPermissions.single())
        assertTrue(zip.exists())
        settings.onRequestPermissionsResult(SettingsActivity.REQUEST_PERMISSION_CLEAR_CACHE,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { !zip.exists() && !cached.exists() }
        assertFalse(zip.exists())
        assertFalse(cached.exists())
        // An unfinished picture keeps its progress.
        assertTrue(progress.exists())
    }

    @Test
    fun job49_privacyTermsRemoveAdsAndRateUsOpenTheirPages() {
        val settings = openSettings()
        // The started-intent queue is emptied so that each nextStarted below belongs to a single
        // tap.
        while (nextStarted() != null) { }
        settings.findViewById<View>(R.id.tv_private_policy).performClick()
        val privacy = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        // The policy and terms open as ACTION_VIEW intents carrying the URL constants of
        // SettingsActivity.
        assertEquals(SettingsActivity.URL_PRIVACY_POLICY, privacy.dataString)
        settings.findViewById<View>(R.id.tv_terms_of_service).performClick()
        assertEquals(SettingsActivity.URL_TERMS_OF_SERVICE, nextStarted()!!.dataString)
        settings.findViewById<View>(R.id.tv_remove_ads).performClick()
        assertEquals(ChristmasPromotionActivity::class.java.name, nextStarted()!!.component!!.className)
        settings.findViewById<View>(R.id.tv_rate_us).performClick()
        idle(1)
        // Rate us shows a RatingDialog rather than starting an activity, so the test finds it as
        // the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
    }

    @Test
    fun job50_feedbackGrantsItsHintOnceAndDraftsTheEmail() {
        val settings = openSettings()
        while (nextStarted() != null) { }
        settings.findViewById<View>(R.id.tv_contact_us).performClick()
        val intent = nextStarted()!!
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        // Submit stays disabled until a reason is picked.
        assertFalse(submit.isEnabled)
        val hintsBefore = HintRewardRepository.getHintRewardResource().countData.value ?: 0
        val list = feedback.findViewById<RecyclerView>(R.id.rv_item_list)
        val crash = feedback.getString(R.string.feedback_crash_anr)
        // Only rows laid out as children of the list are searched, and first throws unless the
        // crash reason's title is among them.
        val row = (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_title) }
            .first { it.text.toString() == crash }
        row.performClick()
        assertTrue(submit.isEnabled)
        screenshot(feedback, "feedback")
        submit.performClick()
        idle(1)
        // The first submit sets pref_feedback_rewarded and adds one hint to prefRewardHintCount.
        // The later second submit adds none.
        assertTrue(prefs().getBoolean("pref_feedback_rewarded", false))
        assertEquals(hintsBefore + 1, prefs().getInt("prefRewardHintCount", 0))
        // The email waits for the hint animation.
        assertNull(nextStarted())
        // The email intent is started only after idle(3) lets the hint animation run.
        idle(3)
        val email = nextStarted()!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The draft is an ACTION_SEND whose selector holds mailto:, with one address, the fixed
        // subject and the chosen reason as a "- " line in the body.
        assertEquals("mailto:", email.selector!!.dataString)
        assertEquals("support@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Christmas Color Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("- $crash"))
        // A second submit grants nothing more and drafts the email at once.
        submit.performClick()
        idle(1)
        assertEquals(hintsBefore + 1, prefs().getInt("prefRewardHintCount", 0))
        assertNotNull(nextStarted())
    }

    @Test
    fun feedbackReasonsThatNeedNoDetailsDraftNoEmail() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val list = feedback.findViewById<RecyclerView>(R.id.rv_item_list)
        val ads = feedback.getString(R.string.feedback_too_many_ads)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_title) }
            .first { it.text.toString() == ads }.performClick()
        // The too-many-ads reason submits without starting any email, even after four idle rounds.
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        idle(4)
        assertNull(nextStarted())
    }

    @Test
    fun job53_tenVersionTapsOpenTheDeveloperMenuWhenRemoteConfigAllows() {
        val app = RuntimeEnvironment.getApplication()
        // admin_version_code is forced to "1", and the test expects that value to let ten taps
        // open the menu.
        forceRemoteValue(app, "admin_version_code", "1")
        val settings = openSettings()
        while (nextStarted() != null) { }
        val version = settings.findViewById<View>(R.id.tv_version)
        // Nine taps start nothing, and the tenth starts DeveloperActivity.
        repeat(9) { version.performClick() }
        assertNull(nextStarted())
        version.performClick()
        val intent = nextStarted()!!
        assertEquals(DeveloperActivity::class.java.name, intent.component!!.className)
        val developer = Robolectric.buildActivity(DeveloperActivity::class.java, intent).setup().get()
        screenshot(developer, "developer")
        val hintsBefore = HintRewardRepository.getHintRewardResource().countData.value ?: 0
        // The three controls add 50 hints and switch on both the ad-id display and the event
        // reporting, all stored in misc_prefs.
        developer.findViewById<View>(R.id.tv_test_get_hint).performClick()
        developer.findViewById<View>(R.id.tv_show_ad_id).performClick()
        developer.findViewById<View>(R.id.switch_report_event).performClick()
        idle(1)
        assertEquals(hintsBefore + 50, prefs().getInt("prefRewardHintCount", 0))
        assertTrue(prefs().getBoolean("prefShowAdId", false))
        assertTrue(prefs().getBoolean("prefEventReportToServer", false))
    }

    @Test
    fun theDeveloperMenuStaysClosedUnderTheDefaultRemoteConfig() {
        val settings = openSettings()
        while (nextStarted() != null) { }
        // Under the default remote config, twelve taps on the version start nothing.
        repeat(12) { settings.findViewById<View>(R.id.tv_version).performClick() }
        assertNull(nextStarted())
        // Reached some other way, the screen shows no menu.
        val developer = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        // Built directly, the developer screen has no tv_test_get_hint view at all.
        assertNull(developer.findViewById<View>(R.id.tv_test_get_hint))
    }
}
