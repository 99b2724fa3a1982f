/*
 * Robolectric tests that drive the app's purchase screens and ad placements through real
 * activities and dialogs. They check that nothing is granted until the simulated Play account
 * holds a signed purchase. The companion builds that state: accountOwns sets the trusted key in
 * IabRepository and adds an RSA-signed purchase to BillingClient.accountPurchases, while hints,
 * click and allFragments read the app back after running the main looper. Most purchase tests tap
 * once while unpaid and assert nothing changed, then add the purchase, tap again and poll until
 * the entitlement appears. The @Before forces the app-open splash type, and the @After empties the
 * purchases, the key, the purchase table and the in-memory flags, so each test starts unpaid with
 * ads on.
 */
package com.norsalix.art

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdType
import com.ixvonix.lib.BillingClient
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.HintRewardRepository
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.Purchase
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.UnlockStateManager
import com.google.android.gms.ads.nativead.NativeAdView
import com.norsalix.art.StartTest.Companion.allowSplashAd
import com.norsalix.art.StartTest.Companion.forceRemoteValue
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.openMainScreen
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.BaseActivity
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.ColourTest
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ModuleThemeActivity
import com.norsalix.art.activity.ShowFullScreenAdActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.ad.AdmobNativeBannerView
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskListAdapter
import org.json.JSONObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.UUID

// Purchases and ads: the VIP page, the hints store, the Christmas store, the diamond store
// (switched off), remove ads, the Halloween pack and the ad placements. Jobs 30-36 of JOBS.md.
// Billing answers unpaid; only accountOwns below, test code, puts a purchase on the Play account.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchaseTest {
    companion object {
        /**
         * The value read in startServer is discarded; the read is made only for the side effects
         * of initialising StartTest.server before the class's first test runs.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        /**
         * Each call makes a fresh 1024-bit RSA pair. The class keeps one pair as the trusted key,
         * and aPurchaseSignedWithAnotherKeyGrantsNothing asks for a second pair so that its
         * signature cannot verify against the first.
         */
        private fun newKeys(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

        /** The key the app is told to trust, as a Play Console key would be. */
        private val keys = newKeys()

        /**
         * A placement frequency of 1 with show_at_first_time and repeat set, the same for new and
         * old users. unlockWindow and the job36 tests force it onto their placement key and expect
         * that placement's ad on the first request.
         */
        private const val EVERY_TIME =
            "{\"new_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}," +
                "\"old_user\":{\"freq\":1,\"show_at_first_time\":true,\"repeat\":true}}"

        /** Test code only: the Play account owns the product, signed with signedBy. */
        fun accountOwns(sku: String, type: String, signedBy: KeyPair = keys) {
            // The app is always told to trust the class key, whatever signedBy is. A purchase
            // signed with another pair is therefore present on the account but does not verify.
            IabRepository.base64PublicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
            // A random UUID token keeps each call's purchase distinct from any added earlier, and
            // the purchase time is the current clock.
            val json = JSONObject().put("productId", sku).put("type", type)
                .put("purchaseToken", UUID.randomUUID().toString()).put("purchaseState", 1)
                .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", true).toString()
            // The signature covers the exact JSON bytes, the same string that is passed to
            // Purchase. Verifying the Base64 signature against that JSON with the matching public
            // key succeeds only when signedBy is the trusted pair.
            val signature = Signature.getInstance("SHA1withRSA").run {
                initSign(signedBy.private); update(json.toByteArray()); sign()
            }
            // Both the add here and the clear in unpaid lock on the list itself, so one never runs
            // in the middle of the other.
            synchronized(BillingClient.accountPurchases) {
                BillingClient.accountPurchases.add(Purchase(json, Base64.encodeToString(signature, Base64.NO_WRAP)))
            }
        }

        /** The hints the app counts (kept in memory by HintRewardRepository). */
        fun hints(): Int {
            // Idling the main looper after ensureLoaded runs any work that loading posted before
            // countData is read.
            HintRewardRepository.ensureLoaded()
            shadowOf(Looper.getMainLooper()).idle()
            // A count that has not been posted yet reads as zero hints.
            return HintRewardRepository.getHintRewardResource().countData.value ?: 0
        }

        fun click(view: View) {
            // performClick only queues whatever the handlers post. Idling the main looper runs
            // that work, so asserts after click see shown dialogs, started activities and updated
            // LiveData.
            view.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun allFragments(activity: FragmentActivity): List<Fragment> {
            // The walk is depth first, each fragment listed before its children. findFragmentByTag
            // on the activity's manager sees only top-level fragments, but this list also reaches
            // nested ones, which job33 and job35 search by type.
            fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
            return activity.supportFragmentManager.fragments.flatMap { walk(it) }
        }

        /** Taps a library picture where every unlock asks for a rewarded ad, in the unlock window. */
        fun tapPictureForAnAd(main: PaintingTaskListActivity, position: Int) {
            // Both !! require the list to be shown and the row at that position to be laid out. A
            // row with no view holder, such as one scrolled out of view, fails here.
            StartTest.shownList(main)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun unlockWindow(): Pair<PaintingTaskListActivity, DialogFragment> {
            val app = RuntimeEnvironment.getApplication()
            // Both remote values are forced before the main screen is opened, so they are already
            // in place when that screen starts. Row 1 is then tapped.
            forceRemoteValue(app, "show_ad_every_n_times_unlock_reward", EVERY_TIME)
            forceRemoteValue(app, "show_unlockimage_dialog", "on")
            val main = openMainScreen()
            tapPictureForAnAd(main, 1)
            // The window opens once the picture's unlock record is read.
            waitUntil { main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") != null }
            // The main screen is returned together with the window, because tests use it for
            // BillingViewModel and for later taps in the library.
            return main to main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock") as DialogFragment
        }
    }

    /**
     * This class's user gets the app-open ad as the splash and resume ad (remote splash_ad_type):
     * BaseActivity reads the type once per process, in whichever test opens a screen first.
     */
    @Before
    fun appOpenResumeAd() {
        forceRemoteValue(RuntimeEnvironment.getApplication(), "splash_ad_type", "admob_app_open_ad")
    }

    @After
    fun unpaid() {
        // Screens are closed first. The rest then removes each trace of a purchase: the account
        // list, the trusted key and every row of the purchase table.
        ColourTest.closeOpenedScreens()
        synchronized(BillingClient.accountPurchases) { BillingClient.accountPurchases.clear() }
        IabRepository.base64PublicKey = ""
        val dao = PaintingDataBase.getInstance().iabDao()
        // The deletes run on their own thread, which is joined at once, so the table is empty
        // before the flags are awaited below.
        Thread { dao.getAll().forEach { dao.deleteBySkuId(it.skuId) } }.apply { start(); join() }
        // The entitlements the app keeps in memory follow the emptied table before the next test.
        val flags = listOf(ExecuteStateRepository.subscribedLiveData, ExecuteStateRepository.iabRemoveAdLiveData,
            ExecuteStateRepository.unlimitedHintLiveData, ExecuteStateRepository.iabUnlockHalloweenLiveData)
        // A no-op observeForever makes each flag active so it can follow its source while
        // waitUntil polls. The observer is removed again once all flags have settled.
        val observer = Observer<Boolean> { }
        flags.forEach { it.observeForever(observer) }
        // The wait needs each flag to equal false, so a flag that is still null keeps it going.
        waitUntil { flags.all { it.value == false } }
        flags.forEach { it.removeObserver(observer) }
        // A flag first read here posts the observer that keeps it (ExecuteStateRepository's kept()): it runs
        // now, as in a real process, not dropped with the main looper's queue at the test's end.
        shadowOf(Looper.getMainLooper()).idle()
        // Ads are switched back on last, because several tests turn them off, either by buying
        // remove ads or by calling setAdsEnabled(false).
        AdEnabledFlags.setAdsEnabled(true)
    }

    @Test
    fun job30VipPageFromUnlockAllSubscribesOnlyWhenPaidAndThenAdsStayOff() {
        val (main, window) = unlockWindow()
        click(window.requireView().findViewById(R.id.cl_unlock_all))
        // Tapping Unlock all starts the VIP page rather than opening it in place. The test builds
        // that activity itself from the started intent, which carries from=unlock_all.
        val intent = nextStarted()!!
        assertEquals(ChristmasPromotionActivity::class.java.name, intent.component!!.className)
        assertEquals("unlock_all", intent.getStringExtra("from"))
        val vip = Robolectric.buildActivity(ChristmasPromotionActivity::class.java, intent).setup()
        idle(1)
        StartTest.screenshot(vip.get(), "5-vip")
        // While nothing is owned, the year plan's normal price reads "-".
        assertEquals("-", vip.get().findViewById<View>(R.id.layout_plan_year)
            .findViewById<TextView>(R.id.tv_price_normal).text.toString())
        // The view model comes from the main screen, because the later tap on row 3 is made in
        // that screen's library.
        val billing = ViewModelProvider(main).get(BillingViewModel::class.java)
        click(vip.get().findViewById(R.id.cl_subscribe_button))
        // Pause and resume stand for leaving the page for the purchase flow and coming back. The
        // account still owns nothing, so the asserts expect no subscription and ads still on.
        vip.pause().resume()
        idle(1)
        assertFalse(billing.isSubscribed)
        assertTrue(AdEnabledFlags.enabled)

        // Only now does the account hold the yearly subscription, so the second tap on the
        // subscribe button finds it.
        accountOwns("89.99usd_year", "subs")
        click(vip.get().findViewById(R.id.cl_subscribe_button))
        // The grant arrives asynchronously, so both flags are polled together before they are
        // asserted.
        waitUntil { billing.isSubscribed && !AdEnabledFlags.enabled }
        assertTrue(billing.isSubscribed)
        assertFalse(AdEnabledFlags.enabled)
        // A subscriber's picture opens with no unlock window and no ad.
        vip.get().finish()
        // Closing the VIP page and the unlock window leaves the library free to take the tap on
        // row 3.
        window.dismissAllowingStateLoss()
        tapPictureForAnAd(main, 3)
        var started: Intent? = null
        // The colouring screen's intent can appear only after more looper work, so nextStarted is
        // polled until it yields one.
        waitUntil { started = nextStarted(); started != null }
        assertNull(main.supportFragmentManager.findFragmentByTag("watch_ad_to_unlock"))
        assertEquals(PaintingTaskActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun job31HintsStoreFromThePushAddsTwelveHintsOnlyWhenPaid() {
        val app = RuntimeEnvironment.getApplication()
        // The library is opened with targetType 72 and starts several screens. The loop below
        // skips started intents until it reaches the hints store's.
        Robolectric.buildActivity(PaintingTaskListActivity::class.java,
            Intent(app, PaintingTaskListActivity::class.java).putExtra("targetType", 72)).setup()
        idle(1)
        var next: Intent? = nextStarted()
        while (next != null && next.component?.className != ChristmasPromotionStoreActivity::class.java.name) {
            next = nextStarted()
        }
        val store = Robolectric.buildActivity(ChristmasPromotionStoreActivity::class.java, next).setup()
        idle(1)
        StartTest.screenshot(store.get(), "6-hints-store")
        val pack = store.get().findViewById<View>(R.id.hint_plan12)
        // Before anything is bought, the 12-hint pack's action label reads "-".
        assertEquals("-", pack.findViewById<TextView>(R.id.tv_action).text.toString())
        val before = hints()
        click(pack)
        // Leaving and returning to the store with nothing owned must not change the hint count.
        store.pause().resume()
        idle(1)
        assertEquals(before, hints())

        // Once the account owns the 12-hint in-app product, the second tap on the same pack raises
        // the count by exactly 12. For example, 5 hints before the tap end as 17.
        accountOwns("1.99usd_12hints", "inapp")
        click(pack)
        // hints() idles the looper on each poll, so the grant can land while the wait is running.
        waitUntil { hints() == before + 12 }
        assertEquals(before + 12, hints())
        // The hint pack was consumed: the account no longer owns it, so it can be bought again.
        assertTrue(BillingClient.accountPurchases.isEmpty())
    }

    @Test
    fun job32ChristmasStoreGivesAHintForAnAdAndRemovesAdsWhenPaid() {
        val main = openMainScreen()
        click(main.findViewById(R.id.christmas_store))
        val store = main.supportFragmentManager.findFragmentByTag("christmas_store_dialog") as DialogFragment
        val view = store.requireView()
        val before = hints()
        // The ad-for-a-hint button needs no purchase. idle(2) gives the rewarded ad and its reward
        // time to run, and then the count must be exactly one higher.
        click(view.findViewById(R.id.cl_ad_unlimited_hint_container))
        idle(2)
        assertEquals(before + 1, hints())

        // Tapping Remove ads while unpaid leaves ads on.
        click(view.findViewById(R.id.cl_remove_ads_btn_container))
        idle(1)
        assertTrue(AdEnabledFlags.enabled)
        // The same button, tapped after the account owns 5.99usd_removeads, turns ads off, and the
        // test polls until it does.
        accountOwns("5.99usd_removeads", "inapp")
        click(view.findViewById(R.id.cl_remove_ads_btn_container))
        waitUntil { !AdEnabledFlags.enabled }
        assertFalse(AdEnabledFlags.enabled)
    }

    @Test
    fun job33DiamondStoreStaysSwitchedOff() {
        val main = openMainScreen()
        // The diamond button is hidden. The rest of the test checks the store from every other
        // side: the diamond count, the dialog's switch, the in-app SKU list and the catalogue
        // entry.
        assertEquals(View.GONE, main.findViewById<View>(R.id.cl_diamond_add_container).visibility)
        val diamonds = allFragments(main).filterIsInstance<PaintingTaskListContainerFragment>().first().diamondViewModel
        diamonds.addDiamondCount(100)
        // consumeDiamond(1) is expected to fail even though 100 diamonds were added on the line
        // before.
        assertFalse(diamonds.consumeDiamond(1))
        assertFalse(PromotionStoreDialogFragment.isIabDiamondEnabled(main))
        assertFalse(SkuConfig.getInAppSkus().contains("0.99usd_100diamonds"))
        // The !! requires the catalogue to still list the product, while its makePurchase flag
        // must be off.
        assertFalse(MerchandiseCatalog.getMerchandise("0.99usd_100diamonds")!!.makePurchase)
    }

    @Test
    fun job34RemoveAdsInTheUnlockWindowOpensThePictureOnlyWhenPaid() {
        val (main, window) = unlockWindow()
        // The window's own remove-ad button, not the Christmas store's, is the one tapped in both
        // rounds.
        val removeAds = window.requireView().findViewById<View>(R.id.cl_remove_ad_button)
        click(removeAds)
        idle(1)
        assertTrue(AdEnabledFlags.enabled)
        // While unpaid, the window stays added and no screen is started.
        assertTrue(window.isAdded)
        assertNull(nextStarted())

        accountOwns("5.99usd_removeads", "inapp")
        click(removeAds)
        // Once paid, ads go off and the window closes. The same tap then starts the colouring
        // screen, and the main screen's view model reports remove ads.
        waitUntil { !AdEnabledFlags.enabled && !window.isAdded }
        assertFalse(AdEnabledFlags.enabled)
        assertEquals(PaintingTaskActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(ViewModelProvider(main).get(BillingViewModel::class.java).isIabRemoveAd)
    }

    @Test
    fun job35HalloweenPackTileUnlocksTheHalloweenPicturesOnlyWhenPaid() {
        val main = openMainScreen()
        val list = allFragments(main).filterIsInstance<PaintingTaskListFragment>().first()
        val billing = ViewModelProvider(main).get(BillingViewModel::class.java)
        // The code shows the tile in no list (the adapter's needToShowIabForHalloween() is false, and
        // the Halloween list key is blank like the gift list's), so the list's handler is called as
        // the tile would.
        list.paintingTaskListener.onHalloweenIapClick("3.99usd_unlockhalloweenpics")
        // While unpaid, the handler grants nothing.
        idle(1)
        assertFalse(billing.isIabUnlockHalloween)

        accountOwns("3.99usd_unlockhalloweenpics", "inapp")
        list.paintingTaskListener.onHalloweenIapClick("3.99usd_unlockhalloweenpics")
        waitUntil { billing.isIabUnlockHalloween }
        assertTrue(billing.isIabUnlockHalloween)
        // Unlocking the Halloween pictures is expected to leave ads on, unlike the remove-ads
        // product.
        assertTrue(AdEnabledFlags.enabled)
    }

    @Test
    fun job36RewardedAdUnlocksALibraryPicture() {
        // Unlike unlockWindow, this test leaves show_unlockimage_dialog at its default. It expects
        // the tap on row 2 to end in the colouring screen after the rewarded ad.
        forceRemoteValue(RuntimeEnvironment.getApplication(), "show_ad_every_n_times_unlock_reward", EVERY_TIME)
        val main = openMainScreen()
        tapPictureForAnAd(main, 2)
        idle(1)
        assertEquals(PaintingTaskActivity::class.java.name, nextStarted()!!.component!!.className)
        // The ad was shown: the placement's count starts again.
        assertEquals(0, HighlightPatternPrefs.getInt("prefAdSkipTimesSpecialCard", -1))
    }

    @Test
    fun job36NativeBannerShowsInTheLibraryWhereRemoteConfigPlacesItAndNotAfterRemoveAds() {
        val app = RuntimeEnvironment.getApplication()
        // One banner after the second picture, a native ad unit of AdMob.
        forceRemoteValue(app, "categorylist_nativebanner",
            "{\"new_user\":{\"bannerCount\":2,\"refreshInterval\":0,\"maxCount\":1}," +
                "\"old_user\":{\"bannerCount\":2,\"refreshInterval\":0,\"maxCount\":1}," +
                "\"ads\":[{\"type\":\"admob_native_ad\",\"id\":\"native-category\"}]}")
        val main = openMainScreen()
        // The !! requires the library to be showing its list once the main screen is open.
        val list = StartTest.shownList(main)!!
        // The app keeps each category's list for the process: a pull to refresh loads it anew.
        fun pullToRefresh(): PaintingTaskListAdapter {
            // The list must sit inside a SmartRefreshLayout, and the walk stops at the first one
            // above it.
            var parent = list.parent
            while (parent !is SmartRefreshLayout) parent = parent.parent
            // autoRefresh starts a pull in code. The wait ends when the layout is back in
            // RefreshState.None, and the adapter is then read as it stands after the refresh.
            parent.autoRefresh()
            idle(2)
            waitUntil { parent.state == RefreshState.None }
            return list.adapter as PaintingTaskListAdapter
        }
        val adapter = pullToRefresh()
        // first throws if no row is an ad, so the forced config must have placed a banner row in
        // the refreshed list.
        val position = (0 until adapter.itemCount).first { adapter.isAD(it) }
        list.scrollToPosition(position)
        idle(1)
        val banner = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<NativeBannerView>(R.id.ad)
        // The loaded native ad is added to the banner's placeholder. Its child count is polled,
        // and the first child is then expected to be a NativeAdView titled "Ad".
        waitUntil { banner.placeholder!!.childCount > 0 }
        val ad = banner.placeholder!!.getChildAt(0) as NativeAdView
        assertEquals("Ad", ad.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals(View.VISIBLE, banner.visibility)

        click(main.findViewById(R.id.christmas_store))
        val store = main.supportFragmentManager.findFragmentByTag("christmas_store_dialog") as DialogFragment
        // Remove ads is bought through the Christmas store. A second pull must then give a list
        // that still has pictures but no ad row.
        accountOwns("5.99usd_removeads", "inapp")
        click(store.requireView().findViewById(R.id.cl_remove_ads_btn_container))
        waitUntil { !AdEnabledFlags.enabled }
        store.dismissAllowingStateLoss()
        val after = pullToRefresh()
        assertTrue(after.itemCount > 0)
        assertTrue((0 until after.itemCount).none { after.isAD(it) })
    }

    @Test
    fun job36FinishingAPictureShowsTheFinishInterstitialAndGoingOnTheContinueOne() {
        forceRemoteValue(RuntimeEnvironment.getApplication(), "show_ad_every_n_times_finish_inter", EVERY_TIME)
        // colourAll fills the whole picture and returns the intent for the finish screen. That
        // screen is built here and added to ColourTest.screens so that unpaid closes it.
        val finished = ColourTest.colourAll(ColourTest.openPicture(4).get())
        val controller = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, finished).setup()
        ColourTest.screens.add(controller)
        idle(2)
        // The colouring screen loaded the finish ad; the finish screen showed it when it opened.
        assertEquals(0, HighlightPatternPrefs.getInt("prefAdSkipTimesFinishDetail", -1))
        // The finish ad has been spent, and the continue ad is loaded and waiting. The Continue
        // tap shows it, resets its count to 0 and closes the screen.
        assertFalse(AdConfigManager.isAdReady("finish"))
        assertTrue(AdConfigManager.isAdReady("continue"))
        click(controller.get().findViewById(R.id.tv_continue))
        idle(2)
        assertEquals(0, HighlightPatternPrefs.getInt("prefAdSkipTimesContinue", -1))
        assertFalse(AdConfigManager.isAdReady("continue"))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun job36LeavingAPicturePartDoneShowsTheExitInterstitial() {
        forceRemoteValue(RuntimeEnvironment.getApplication(), "show_ad_every_n_times_exit_inter", EVERY_TIME)
        val activity = ColourTest.openPicture(5).get()
        // The colouring screen shows its banner under the palette: it loads itself as the screen is made.
        val banner = activity.findViewById<AdmobNativeBannerView>(R.id.ad_banner)
        // hasAd is polled because the banner loads on its own while the screen is made.
        waitUntil { banner.hasAd() }
        assertEquals(View.VISIBLE, banner.visibility)
        // One section is coloured so that the picture is part done before the screen is left.
        val task = activity.paintingTask!!
        val group = task.sectionGroupSet.first()
        ColourTest.tap(activity, group.sectionList[0], group.id)
        // The tap's result is recorded asynchronously, so the test waits until the task marks the
        // first section of the first group as executed.
        waitUntil { task.isSectionExecuted(group.sectionList[0]) }
        // The colouring screen loaded the exit ad; confirming the exit shows it, then the screen closes.
        waitUntil { AdConfigManager.isAdReady("back") }
        // Back does not close the screen directly; it shows exit_detail_confirm_dialog. Its
        // tv_exit confirms, which shows the ad, resets its count and finishes the activity.
        activity.onBackPressed()
        idle(1)
        val exit = activity.supportFragmentManager.findFragmentByTag("exit_detail_confirm_dialog") as DialogFragment
        click(exit.requireView().findViewById(R.id.tv_exit))
        idle(1)
        assertEquals(0, HighlightPatternPrefs.getInt("prefAdSkipTimesExitDetail", -1))
        assertFalse(AdConfigManager.isAdReady("back"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun job36ATappedThemeShowsTheThemeInterstitialBeforeItsPictures() {
        val app = RuntimeEnvironment.getApplication()
        forceRemoteValue(app, "show_ad_every_n_times_theme_inter", EVERY_TIME)
        // The library is opened on the push module list. The Themes row's more button starts the
        // theme screen, which is built from the started intent.
        val main = BrowseTest.openPage(PaintingTaskListActivity.getModuleIntent(app, "push"))
        val modules = main.findViewById<RecyclerView>(R.id.rv_module_list)
        BrowseTest.waitForItems(modules, 2)
        click(BrowseTest.rowWith(modules, "Themes").findViewById(R.id.tv_module_more))
        val intent = BrowseTest.started()
        assertEquals(ModuleThemeActivity::class.java.name, intent.component!!.className)
        val themes = Robolectric.buildActivity(ModuleThemeActivity::class.java, intent).setup().get()
        val list = themes.findViewById<RecyclerView>(R.id.task_list)
        BrowseTest.waitForItems(list)
        // The theme screen loads its interstitial as it starts; a tapped theme shows it first.
        waitUntil { AdConfigManager.isAdReady("continue") }
        assertTrue(AdConfigManager.isAdReady("continue"))
        // Tapping a theme starts its detail screen and spends the loaded interstitial, so the
        // continue slot is empty afterwards.
        BrowseTest.tap(BrowseTest.rowWith(list, "Trees & Stars"))
        assertEquals(ModuleDetailActivity::class.java.name, BrowseTest.started().component!!.className)
        assertFalse(AdConfigManager.isAdReady("continue"))
    }

    @Test
    fun job36ReturningToTheForegroundShowsTheAppOpenAdButNotOnceAdsAreOff() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup()
        idle(3)
        // Every intent the main screen started while loading is drained, so the later nextStarted
        // sees only the ad screen started on return.
        while (nextStarted() != null) { }
        allowSplashAd(app)
        val wrappers = BaseActivity.resumeAdWrappers
        // The first resume wrapper is the app-open ad, as set by the @Before's splash_ad_type. It
        // is preloaded under the splash key and must be available before the screen goes to the
        // background.
        assertEquals(AdType.AD_TYPE_ADMOB_APP_OPEN_AD, wrappers[0].type)
        UnlockStateManager.preloadAds(controller.get(), "splash", wrappers)
        idle(1)
        assertTrue((app as PaintingApplication).appOpenManager.isAdAvailable(wrappers[0].adId))
        fun backFromTheBackground() {
            // Leaving and returning are simulated by stop, the UI-hidden trim signal, a last stop
            // time set ten seconds back, and then start. With ads on, that return is expected to
            // start ShowFullScreenAdActivity.
            controller.pause().stop()
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            BaseActivity.lastStopTime = System.currentTimeMillis() - 10_000
            controller.start()
        }
        backFromTheBackground()
        val back = nextStarted()!!
        assertEquals(ShowFullScreenAdActivity::class.java.name, back.component!!.className)
        val ad = Robolectric.buildActivity(ShowFullScreenAdActivity::class.java, back).setup()
        idle(1)
        // Showing the app-open ad resets the splash count to 0 and finishes the ad screen.
        assertEquals(0, HighlightPatternPrefs.getInt("prefAdSkipTimesSplash", -1))
        assertTrue(ad.get().isFinishing)

        AdEnabledFlags.setAdsEnabled(false)
        // resume brings the screen back to resumed so it can be paused and stopped again. With ads
        // off, the same return starts nothing.
        controller.resume()
        backFromTheBackground()
        assertNull(nextStarted())
    }

    @Test
    fun adShowPolicyShowsOnceEveryNRequestsAndNeverAtZero() {
        val app = RuntimeEnvironment.getApplication()
        // The remote config manager is set up on the app before the placement's frequency of 3 is
        // forced.
        FirebaseRemoteConfigManager.initWithContext(app)
        forceRemoteValue(app, "show_ad_every_n_times_continue_inter",
            "{\"new_user\":{\"freq\":3,\"show_at_first_time\":false,\"repeat\":true}," +
                "\"old_user\":{\"freq\":3,\"show_at_first_time\":false,\"repeat\":true}}")
        AdShowPolicy.recordAdShown("ad_continue")
        // recordAdShown resets the count. Counted requests 1 and 2 then return false and request 3
        // returns true. Request 4 is still true, because no show was recorded after request 3.
        assertEquals(listOf(false, false, true, true), List(4) { AdShowPolicy.shouldShowAd("ad_continue", true, app) })
        AdShowPolicy.recordAdShown("ad_continue")
        // A request that only asks counts nothing.
        assertEquals(listOf(false, false), List(2) { AdShowPolicy.shouldShowAd("ad_continue", false, app) })
        // After another reset, the two asking-only requests left the count at zero. So, as in the
        // first run, the third counted request is the first to return true.
        assertEquals(listOf(false, false, true), List(3) { AdShowPolicy.shouldShowAd("ad_continue", true, app) })
        // A placement with no value forced in this test is expected to show nothing.
        assertFalse(AdShowPolicy.shouldShowAd("ad_new_card", true, app))
    }

    @Test
    fun adConfigManagerServesNoInterstitialWhileAdsAreOffButStillRewardedOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failed: String? = null
        // The listener keeps whatever string the failure reports in place of a unit id.
        AdConfigManager.setAdListener("continue", object : AdManager.AdListener() {
            override fun onAdFailed(adUnitId: String?) { failed = adUnitId }
        })
        AdEnabledFlags.setAdsEnabled(false)
        // With ads off, loading continue fails at once with "Ad Not Enabled", and neither
        // isAdReady nor showAd succeeds for it.
        AdConfigManager.loadAd(activity, "continue", true)
        assertEquals("Ad Not Enabled", failed)
        assertFalse(AdConfigManager.isAdReady("continue"))
        assertFalse(AdConfigManager.showAd("continue"))
        // The hint slot still loads while ads are off, so rewarded ads stay available.
        AdConfigManager.loadAd(activity, "hint", true)
        idle(1)
        assertTrue(AdConfigManager.isAdReady("hint"))

        AdEnabledFlags.setAdsEnabled(true)
        // With ads on again, the same continue load succeeds after one idle round.
        AdConfigManager.loadAd(activity, "continue", true)
        idle(1)
        assertTrue(AdConfigManager.isAdReady("continue"))
    }

    @Test
    fun aPurchaseSignedWithAnotherKeyGrantsNothing() {
        val main = openMainScreen()
        click(main.findViewById(R.id.christmas_store))
        val store = main.supportFragmentManager.findFragmentByTag("christmas_store_dialog") as DialogFragment
        // The purchase is signed with a fresh pair while the app trusts the class key.
        // Verification fails, so ads stay on and the view model reports no remove ads.
        accountOwns("5.99usd_removeads", "inapp", signedBy = newKeys())
        click(store.requireView().findViewById(R.id.cl_remove_ads_btn_container))
        idle(2)
        assertTrue(AdEnabledFlags.enabled)
        assertFalse(ViewModelProvider(main).get(BillingViewModel::class.java).isIabRemoveAd)
    }
}
