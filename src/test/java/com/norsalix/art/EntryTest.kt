package com.norsalix.art

import android.app.Activity
import android.app.Instrumentation
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustReferrerReceiver
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvonix.lib.CloudSaveStore
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.SignInAccount
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.screenshot
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.ModuleThemeActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.activity.fragment.GiftDialogFragment
import com.norsalix.art.activity.fragment.LocalTaskListContainerFragment
import com.norsalix.art.activity.fragment.LogOutDialogFragment
import com.norsalix.art.activity.fragment.ModuleFragment
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.ReceiveNotificationDialogFragment
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.service.SavedGamesJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smartcross.app.model.PushMsgTargetThemeInfo
import org.junit.Assert.assertEquals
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
import kotlin.concurrent.thread

// Entry points from the system, pushes, gifts and the account: the bonus deep link, install
// attribution, push taps, the local push job, the saved games job, the event upload, log in / sync /
// log out, and the notification prompt. Jobs 4-9, 45 and 51 of JOBS.md.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntryTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        private val app get() = RuntimeEnvironment.getApplication()

        /** Starts the splash with this intent, as the system does, and opens the screen it starts next. */
        fun openThroughSplash(intent: Intent): PaintingTaskListActivity {
            Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
            idle(8)
            var next = nextStarted()
            while (next != null && next.component?.className != PaintingTaskListActivity::class.java.name) {
                next = nextStarted()
            }
            return openMain(next!!)
        }

        fun openMain(intent: Intent): PaintingTaskListActivity {
            val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, intent).setup().get()
            idle(2)
            return main
        }

        fun library(main: PaintingTaskListActivity): PaintingTaskListContainerFragment =
            main.supportFragmentManager.fragments.filterIsInstance<PaintingTaskListContainerFragment>().single()

        /** The parameters the system hands a job it runs: its id and the extras it was scheduled with. */
        fun jobParameters(jobId: Int, extras: PersistableBundle): JobParameters {
            val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
            var idGiven = false
            val args = constructor.parameterTypes.map { type ->
                when (type) {
                    Int::class.javaPrimitiveType -> if (idGiven) 0 else { idGiven = true; jobId }
                    Boolean::class.javaPrimitiveType -> false
                    PersistableBundle::class.java -> extras
                    else -> null
                }
            }
            constructor.isAccessible = true
            return constructor.newInstance(*args.toTypedArray()) as JobParameters
        }

        /**
         * Screens that earlier tests left open stay resumed and observe the app's cached lists, and the
         * first observer that sees a pending gift takes it: they are closed and the cache emptied.
         */
        fun closeEarlierScreens() {
            val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            val screens = LinkedHashSet<Activity>()
            for (pager in PaintingTaskManager.pagedTaskLists.values) {
                @Suppress("UNCHECKED_CAST")
                for ((_, wrapper) in observers.get(pager.stateLiveData) as Iterable<Map.Entry<Any, Any>>) {
                    val owner = runCatching {
                        wrapper.javaClass.getDeclaredField("mOwner").apply { isAccessible = true }.get(wrapper)
                    }.getOrNull()
                    (owner as? Fragment)?.activity?.let { screens.add(it) }
                }
            }
            val instrumentation = Instrumentation()
            for (screen in screens) {
                instrumentation.callActivityOnPause(screen)
                instrumentation.callActivityOnStop(screen)
                instrumentation.callActivityOnDestroy(screen)
            }
            PaintingTaskManager.pagedTaskLists.clear()
        }

        val jobScheduler get() = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    // Job 4: a VIEW link with ?bonus=<id> opens the splash, records the gift, shows the gift dialog
    // once the library lists that picture, and the dialog's picture opens the colouring screen.
    @Test
    fun bonusDeepLinkShowsTheGiftThenThePicture() {
        closeEarlierScreens()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.coloring.book.paint.by.number.christmas://gift?bonus=bauble"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = app.packageManager.resolveActivity(link, 0)!!
        assertEquals(SplashActivity::class.java.name, resolved.activityInfo.name)
        val main = openThroughSplash(link.setClassName(app, resolved.activityInfo.name))
        waitUntil { main.supportFragmentManager.findFragmentByTag("gift") != null }
        val gift = main.supportFragmentManager.findFragmentByTag("gift") as GiftDialogFragment
        var gifts = emptyList<Gift>()
        thread { gifts = PaintingDataBase.getInstance().giftDao().getAll() }.join()
        assertTrue(gifts.any { it.key == "bauble" })
        idle(1)
        screenshot(main, "entry-gift")
        gift.requireView().findViewById<View>(R.id.iv_open_gift)!!.performClick()
        idle(1)
        val picture = nextStarted()!!
        assertEquals(PaintingTaskActivity::class.java.name, picture.component!!.className)
        assertEquals("bauble", picture.getStringExtra("extra_id"))
    }

    // Job 5: the Play install referrer broadcast reaches ReferrerReceiver, which hands it to Adjust and
    // records utm_source and the ads payload flag; Adjust's attribution callback records the channel.
    @Test
    fun installReferrerAndAttributionAreRecorded() {
        val referrer = "utm_source%3Dnewsletter_winter%26gclid%3Dabc123"
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", referrer))
        idle(1)
        assertTrue(AdjustReferrerReceiver.getReferrers().contains(referrer))
        val properties = FirebaseAnalytics.getInstance(app).userProperties
        assertEquals("newsletter_winter", properties["utm_source"])
        assertEquals("true", properties["adsplayload"])

        val attribution = AdjustAttribution()
        attribution.network = "Instagram"
        attribution.campaign = "winter_campaign"
        waitUntil { Adjust.getConfig()?.context == app }
        Adjust.getConfig().onAttributionChangedListener.onAttributionChanged(attribution)
        assertEquals("fb", FirebaseAnalytics.getInstance(app).userProperties["channel"])
        assertEquals("winter_campaign", app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getString("pref_install_campaign", ""))
    }

    // Job 6: a tapped push (targetType 70) opens the splash with the push's extras, which pass on to
    // the main screen; the Library opens on the pushed category.
    @Test
    fun pushTapOpensTheLibraryOnItsCategory() {
        val push = Intent(app, SplashActivity::class.java)
            .putExtra("targetType", 70)
            .putExtra("targetValue", "lib_gifts")
            .putExtra("targetThemeInfo", PushMsgTargetThemeInfo(""))
        val main = openThroughSplash(push)
        val pager = library(main).pager
        waitUntil { pager.adapter?.getPageTitle(pager.currentItem)?.toString() == "Gifts" }
        assertEquals("Gifts", pager.adapter!!.getPageTitle(pager.currentItem).toString())
        assertTrue(PaintingTaskListContainerFragment.isOpenFromPush)
    }

    // Job 6, the other target types: 103 a category by key, 99999 My Works, 71 a module on the
    // Explore tab, 72 the hints store, 105 the Halloween daily-hint dialog.
    @Test
    fun eachPushTargetOpensItsPlace() {
        fun push(type: Int, value: String? = null) =
            Intent(app, PaintingTaskListActivity::class.java).putExtra("targetType", type).putExtra("targetValue", value)

        val category = openMain(Intent(push(103)).putExtra("targetValue", "lib_winter"))
        val pager = library(category).pager
        waitUntil { pager.adapter?.getPageTitle(pager.currentItem)?.toString() == "Winter" }
        assertEquals("Winter", pager.adapter!!.getPageTitle(pager.currentItem).toString())

        val myWorks = openMain(push(99999))
        assertTrue(myWorks.supportFragmentManager.fragments.any { it is LocalTaskListContainerFragment })

        while (nextStarted() != null) { }
        openMain(push(71, "m_themes@@lib_trees"))
        val module = nextStarted()!!
        assertEquals(3, module.getIntExtra(PaintingTaskListActivity.KEY_MOVE_TO_PAGE, -1))
        assertEquals("m_themes", module.getStringExtra("key_move_to_subpage_key"))
        assertEquals("lib_trees", module.getStringExtra("key_move_to_sub_theme_key"))
        val explore = openMain(module)
        assertTrue(explore.supportFragmentManager.fragments.any { it is ModuleFragment })

        while (nextStarted() != null) { }
        openMain(push(72))
        var store = nextStarted()
        while (store != null && store.component?.className?.contains("Store") != true) store = nextStarted()
        assertNotNull(store)

        val halloween = openMain(push(105))
        assertNotNull(halloween.supportFragmentManager.findFragmentByTag("halloween_daily_hint"))
    }

    // Job 7: the system runs the local push job: it posts the come-back notification, records the
    // push and schedules itself again; tapping the notification opens the Library through the splash.
    @Test
    fun localPushJobPostsItsNotificationAndReschedules() {
        LocalPushJobService.reschedule(app)
        waitUntil { jobScheduler.getPendingJob(130) != null }
        val scheduled = jobScheduler.getPendingJob(130)!!
        jobScheduler.cancel(130)

        val service = Robolectric.setupService(LocalPushJobService::class.java)
        assertTrue(service.onStartJob(jobParameters(130, scheduled.extras)))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil { notifications.getNotification(10000) != null && jobScheduler.getPendingJob(130) != null }
        val notification = notifications.getNotification(10000)!!
        assertEquals("channel_local", notification.channelId)
        assertTrue(shadowOf(service).isJobFinished)
        assertNotNull(jobScheduler.getPendingJob(130))
        assertTrue(app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getLong("prefAppLastLocalPushTimestamp", 0L) > 0L)

        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, tap).setup()
        idle(8)
        var main = nextStarted()
        while (main != null && main.component?.className != PaintingTaskListActivity::class.java.name) main = nextStarted()
        assertEquals(70, main!!.getIntExtra("targetType", -1))
        assertEquals(FirebaseRemoteConfigManager.getInstance().activeUserDefaultTaskListKey, main.getStringExtra("targetValue"))
    }

    // Job 8: with an account signed in, a change of the user's data schedules the saved games job;
    // when the system runs it, the account's cloud save takes this device's data.
    @Test
    fun savedGamesJobSyncsChangedDataToTheCloudSave() {
        SignInAccount.signIn(app, "player-8")
        app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putInt("prefDiamondCount", 37).commit()
        DataSyncManager.notifyDataChanged(app, "type_diamond")
        val job = jobScheduler.getPendingJob(131)!!
        assertEquals(SavedGamesJobService::class.java.name, job.service.className)

        val service = Robolectric.setupService(SavedGamesJobService::class.java)
        service.onStartJob(jobParameters(131, job.extras))
        waitUntil { "type_diamond" !in DataSyncManager.pendingTypes(app) }
        assertTrue("type_diamond" !in DataSyncManager.pendingTypes(app))
        assertTrue(CloudSaveStore.read(app, "player-8", "diamond")!!.contains("37"))
        assertNotNull(CloudSaveStore.read(app, "player-8", "device_info"))
    }

    // Job 9: pictures shown in the library are counted, and when the app goes to the background the
    // batched counters are posted to the server, which adds them up; the local batch is then cleared.
    @Test
    fun shownPicturesAreBatchedAndPostedWhenTheAppGoesToTheBackground() {
        val main = StartTest.openMainScreen()
        waitUntil { EventTracker.eventReport.events.isNotEmpty() }
        val (taskId, item) = EventTracker.eventReport.events.entries.first().toPair()
        val views = item.view
        val before = StartTest.server.eventCounters(taskId)["view"] ?: 0
        EventTracker.lastUploadTime = 0L
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        waitUntil { (StartTest.server.eventCounters(taskId)["view"] ?: 0) >= before + views }
        assertTrue((StartTest.server.eventCounters(taskId)["view"] ?: 0) >= before + views)
        waitUntil { EventTracker.eventReport.events.isEmpty() }
        assertTrue(EventTracker.eventReport.events.isEmpty())
    }

    // Job 45: with an account signed in, the main screen's periodic check syncs it (the cloud save
    // gets this device's progress); log out uploads once more, signs out and resets local progress.
    @Test
    fun signedInAccountSyncsAndLogsOut() {
        SignInAccount.signIn(app, "player-45")
        app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putInt("prefDiamondCount", 45).commit()
        val main = StartTest.openMainScreen()
        waitUntil { CloudSaveStore.read(app, "player-45", "diamond")?.contains("45") == true }
        assertTrue(CloudSaveStore.read(app, "player-45", "diamond")!!.contains("45"))
        assertNotNull(CloudSaveStore.read(app, "player-45", "device_info"))

        LogOutDialogFragment().show(main.supportFragmentManager, "log_out")
        idle(1)
        val dialog = main.supportFragmentManager.findFragmentByTag("log_out") as LogOutDialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitUntil { SignInAccount.getSignedInAccount(app) == null }
        idle(1)
        assertNull(SignInAccount.getSignedInAccount(app))
        assertEquals(10, app.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getInt("prefDiamondCount", 0))
        assertTrue(CloudSaveStore.read(app, "player-45", "diamond")!!.contains("45"))
    }

    // Job 51: following a designer while notifications are off offers the app's notification settings.
    @Test
    fun followingADesignerWithNotificationsOffOffersTheSettings() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val intent = Intent(app, ModuleThemeActivity::class.java)
            .putExtra(ModuleThemeActivity.EXTRA_MODULE_TYPE, 9)
            .putExtra(ModuleThemeActivity.EXTRA_MODULE_KEY, "m_designers")
            .putExtra(ModuleThemeActivity.EXTRA_MODULE_TITLE, "Designers")
        val themes = Robolectric.buildActivity(ModuleThemeActivity::class.java, intent).setup().get()
        val list = themes.findViewById<RecyclerView>(R.id.task_list)!!
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_subscribe)!!.performClick()
        idle(1)
        val prompt = themes.supportFragmentManager.findFragmentByTag("receive_notification") as ReceiveNotificationDialogFragment
        prompt.requireView().findViewById<View>(R.id.tv_subscribe)!!.performClick()
        idle(1)
        var settings = nextStarted()
        while (settings != null && settings.action != "android.settings.APP_NOTIFICATION_SETTINGS") settings = nextStarted()
        assertEquals(app.packageName, settings!!.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
