package com.norsalix.art

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.UidUtils
import com.norsalix.art.StartTest.Companion.idle
import com.norsalix.art.StartTest.Companion.nextStarted
import com.norsalix.art.StartTest.Companion.waitUntil
import com.norsalix.art.activity.CategoryDetailActivity
import com.norsalix.art.activity.DailyDetailActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ModuleEventDetailActivity
import com.norsalix.art.activity.ColourTest
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.activity.fragment.CategoryFragment
import com.norsalix.art.activity.fragment.HighlightImageFragment
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ModuleEventGroupListAdapter
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.SearchListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

// Browsing: search, collect, category detail, modules and themes with designer follow,
// daily cards, ranking, events, module events and the library's promos. Jobs 12, 14, 15, 17-22.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StartTest.server
        }

        val app: Context get() = RuntimeEnvironment.getApplication()

        /** The main screen opened on a tab as the code's intents name it (key_move_to_page). */
        fun openPage(intent: Intent): PaintingTaskListActivity {
            val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java, intent).setup().get()
            idle(3)
            while (nextStarted() != null) { }
            return main
        }

        fun openPage(page: Int) = openPage(Intent(app, PaintingTaskListActivity::class.java).putExtra("key_move_to_page", page))

        /** Every text shown under a view, its line breaks as spaces. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString().replace('\n', ' '))
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The row of a list that shows the text, scrolled into view. */
        fun rowWith(list: RecyclerView, text: String): View {
            for (position in 0 until list.adapter!!.itemCount) {
                list.scrollToPosition(position)
                idle(1)
                val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
                if (text in texts(row)) return row
            }
            throw AssertionError("no row shows $text")
        }

        /** Taps a row as a finger does: the row, or else the first view in it that takes clicks. */
        fun tap(view: View) {
            val queue = ArrayDeque(listOf(view))
            while (queue.isNotEmpty()) {
                val v = queue.removeFirst()
                if (v.hasOnClickListeners() && v.isShown) {
                    v.performClick()
                    return
                }
                if (v is ViewGroup) (0 until v.childCount).forEach { queue.add(v.getChildAt(it)) }
            }
            throw AssertionError("nothing to tap in $view")
        }

        /** The first view under root that takes clicks and shows the text. */
        fun clickableWith(root: View, text: String): View {
            val queue = ArrayDeque(listOf(root))
            while (queue.isNotEmpty()) {
                val v = queue.removeFirst()
                if (v.hasOnClickListeners() && texts(v) == listOf(text)) return v
                if (v is ViewGroup) (0 until v.childCount).forEach { queue.add(v.getChildAt(it)) }
            }
            throw AssertionError("nothing shows $text")
        }

        /** A press and release on a view that reacts to touches rather than clicks. */
        fun touch(view: View) {
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        }

        /** The pictures a list shows, in order (the adapter's getItem is protected). */
        fun pictureIds(list: RecyclerView): List<String> {
            val adapter = list.adapter as PaintingTaskListAdapter
            val getItem = PaintingTaskListAdapter::class.java.getDeclaredMethod("getItem", Int::class.javaPrimitiveType)
                .apply { isAccessible = true }
            return (0 until adapter.itemCount).mapNotNull { (getItem.invoke(adapter, it) as PaintingTaskBrief?)?.id }
        }

        fun searchIds(adapter: SearchListAdapter): List<String> =
            (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.id }

        /** The next screen started, waited for. */
        fun started(): Intent {
            var next: Intent? = null
            waitUntil { next = nextStarted(); next != null }
            return next ?: throw AssertionError("no screen started")
        }

        /** Taps a picture and returns the one the colouring screen opens with. */
        fun tapOpensPicture(view: View): String {
            while (nextStarted() != null) { }
            tap(view)
            // When an ad is due, the unlock window asks to watch it first; an interstitial may come first.
            fun activityOf(context: android.content.Context): FragmentActivity? =
                context as? FragmentActivity ?: (context as? android.content.ContextWrapper)?.let { activityOf(it.baseContext) }
            val host = activityOf(view.context) ?: activityOf(view.rootView.context)
            if (host != null) allFragments(host.supportFragmentManager).firstOrNull { it is RewardAdLoadingDialogFragment }
                ?.requireView()?.findViewById<View>(R.id.cl_watch_ad)?.performClick()
            return ColourTest.started(PaintingTaskActivity::class.java).getStringExtra("extra_id")!!
        }

        fun allFragments(fm: FragmentManager): List<Fragment> =
            fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

        fun waitForItems(list: RecyclerView, count: Int = 1) {
            waitUntil { (list.adapter?.itemCount ?: 0) >= count }
            idle(1)
        }

        /** The theme screen a tap just started, once its picture list has items. */
        fun openedModuleDetail(): Pair<ModuleDetailActivity, RecyclerView> {
            val intent = started()
            assertEquals(ModuleDetailActivity::class.java.name, intent.component!!.className)
            val detail = Robolectric.buildActivity(ModuleDetailActivity::class.java, intent).setup().get()
            val list = detail.findViewById<RecyclerView>(R.id.task_list)
            waitForItems(list)
            return detail to list
        }
    }

    @Test
    fun searchFindsPicturesByAWordAndOpensOne() {
        val main = StartTest.openMainScreen()
        main.findViewById<View>(R.id.btn_search).performClick()
        val intent = started()
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        idle(2)
        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("tree")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        waitUntil { "Results for \"tree\"" in texts(list) }
        // The pictures whose title or tags hold the word, then recommendations.
        assertEquals(listOf("xmas_tree", "wreath", "bauble"), searchIds(list.adapter as SearchListAdapter).take(3))
        StartTest.screenshot(search, "search")
        assertEquals("xmas_tree", tapOpensPicture(list.findViewHolderForAdapterPosition(1)!!.itemView))
    }

    @Test
    fun searchSaysSoWhenNothingMatches() {
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        idle(2)
        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("zebra")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        waitUntil { "No results for \"zebra\"" in texts(list) }
        assertTrue("No results for \"zebra\"" in texts(list))
        assertTrue(searchIds(list.adapter as SearchListAdapter).isNotEmpty())
    }

    @Test
    fun longPressCollectsAPictureIntoMyWorks() {
        val main = StartTest.openMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.rv_painting_task_list)
        val id = pictureIds(list)[0]
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick())
        idle(2)
        val preview = allFragments(main.supportFragmentManager).filterIsInstance<HighlightImageFragment>().single()
        // The preview covers the screen, where it places the picture at the pressed item's place.
        assertEquals(main.window.decorView.width, preview.dialog!!.window!!.decorView.width)
        touch(preview.requireView().findViewById(R.id.iv_collect))
        idle(2)
        StartTest.screenshot(main, "collect")
        preview.dismiss()
        idle(1)
        main.findViewById<View>(R.id.tab_my_works).performClick()
        idle(2)
        main.findViewById<View>(R.id.tab_collection).performClick()
        idle(2)
        val collection = allFragments(main.supportFragmentManager).filterIsInstance<PaintingTaskListFragment>()
            .single { it.arguments?.getString("from") == "collect" }
        val collected = collection.requireView().findViewById<RecyclerView>(R.id.rv_painting_task_list)
        waitForItems(collected)
        StartTest.screenshot(main, "collection")
        assertEquals(listOf(id), pictureIds(collected))
    }

    @Test
    fun categoryDetailListsTheTappedCategory() {
        // The category grid has no tab (position 8 has no fragment), so it is hosted where the tabs go.
        val main = openPage(8)
        main.supportFragmentManager.beginTransaction().replace(R.id.content, CategoryFragment()).commitNow()
        val categories = main.findViewById<RecyclerView>(R.id.category_list)
        waitForItems(categories)
        tap(rowWith(categories, "Gifts"))
        val intent = started()
        assertEquals(CategoryDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rv_painting_task_list)
        waitForItems(list)
        assertTrue("Gifts" in texts(detail.findViewById(R.id.tv_title)))
        assertEquals(listOf("gift_box", "stocking", "bell", "bauble"), pictureIds(list))
        StartTest.screenshot(detail, "category-detail")
    }

    @Test
    fun exploreOpensAThemeAndFollowsItsDesigner() {
        val main = openPage(PaintingTaskListActivity.getModuleIntent(app, "push"))
        val modules = main.findViewById<RecyclerView>(R.id.rv_module_list)
        waitForItems(modules, 2)
        // Following a designer subscribes the device to the theme's designer on the server.
        val designers = rowWith(modules, "Designers").findViewById<RecyclerView>(R.id.rv_module_content_list)
        val mia = rowWith(designers, "Mia")
        tap(mia.findViewById(R.id.cl_subscribe))
        val duid = UidUtils.getUid(app)
        waitUntil { StartTest.server.isSubscribed(duid, "lib_trees") }
        assertTrue(StartTest.server.isSubscribed(duid, "lib_trees"))
        assertTrue(mia.findViewById<View>(R.id.cl_following).isShown)
        StartTest.screenshot(main, "explore")
        // A theme of the themes module opens its pictures.
        val themes = rowWith(modules, "Themes").findViewById<RecyclerView>(R.id.rv_module_content_list)
        tap(rowWith(themes, "Trees & Stars"))
        val (detail, list) = openedModuleDetail()
        StartTest.screenshot(detail, "theme")
        assertEquals(listOf("xmas_tree", "star", "wreath", "bauble"), pictureIds(list))
        assertEquals("xmas_tree", tapOpensPicture(list.findViewHolderForAdapterPosition(0)!!.itemView))
    }

    @Test
    fun dailyCardOpensItsDetailList() {
        val main = openPage(PaintingTaskListActivity.getDailyIntent(app))
        val cards = main.findViewById<RecyclerView>(R.id.daily_list)
        waitForItems(cards, 2)
        tap(rowWith(cards, "Tree day"))
        val intent = started()
        assertEquals(DailyDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("d_tree", intent.getStringExtra("extra_daily_key"))
        val detail = Robolectric.buildActivity(DailyDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.task_list)
        waitForItems(list)
        StartTest.screenshot(detail, "daily-detail")
        assertEquals(listOf("xmas_tree", "wreath"), pictureIds(list))
    }

    @Test
    fun rankingListsEachRankingsPictures() {
        val main = openPage(6)
        val titles = main.findViewById<RecyclerView>(R.id.rv_ranking_title)
        val content = main.findViewById<RecyclerView>(R.id.rv_ranking_content)
        waitForItems(content)
        assertEquals(listOf("Hot today", "This week"), texts(titles))
        assertEquals(listOf("xmas_tree", "gift_box", "star", "wreath", "snowman"), pictureIds(content))
        StartTest.screenshot(main, "ranking")
        tap(rowWith(titles, "This week"))
        waitUntil { pictureIds(content).size == 3 }
        assertEquals(setOf("wreath", "star", "bell"), pictureIds(content).toSet())
        // The tap goes through the unlock gate: colouring at once, or the unlock window when an ad is due.
        tap(content.findViewHolderForAdapterPosition(0)!!.itemView)
        var next: Intent? = null
        waitUntil {
            // An "enter" interstitial may come first.
            next = nextStarted() ?: next
            next?.component?.className == PaintingTaskActivity::class.java.name ||
                allFragments(main.supportFragmentManager).any { it is RewardAdLoadingDialogFragment }
        }
        assertTrue(next?.component?.className == PaintingTaskActivity::class.java.name ||
            allFragments(main.supportFragmentManager).any { it is RewardAdLoadingDialogFragment })
    }

    @Test
    fun eventCardOpensItsLink() {
        val main = openPage(5)
        val events = main.findViewById<RecyclerView>(R.id.event_list)
        waitForItems(events, 2)
        assertTrue(texts(events).containsAll(listOf("Winter contest", "Advent calendar")))
        StartTest.screenshot(main, "events")
        tap(rowWith(events, "Winter contest"))
        val link = started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://example.org/contest", link.dataString)
    }

    @Test
    fun libraryCardsListTheServersCardsAndMoveToTheirCategory() {
        val main = StartTest.openMainScreen()
        val cards = main.findViewById<ViewGroup>(R.id.card_nav_view)
        waitUntil { cards.isShown }
        idle(1)
        assertEquals(listOf("Winter theme", "Gifts", "Trees"), texts(cards))
        StartTest.screenshot(main, "cards")
        val library = allFragments(main.supportFragmentManager).filterIsInstance<PaintingTaskListContainerFragment>().single()
        // A category card turns the library to that category's page (All, Trees & Stars, Gifts, ...).
        tap(clickableWith(cards, "Gifts"))
        idle(1)
        assertEquals(2, library.pager.currentItem)
    }

    @Test
    fun moduleEventListsItsGroupsAndAPictureOpens() {
        val main = openPage(PaintingTaskListActivity.getModuleIntent(app, "push"))
        val modules = main.findViewById<RecyclerView>(R.id.rv_module_list)
        waitForItems(modules, 2)
        val advent = rowWith(modules, "Advent").findViewById<RecyclerView>(R.id.rv_module_content_list)
        tap(advent.findViewHolderForAdapterPosition(0)!!.itemView)
        val intent = started()
        assertEquals(ModuleEventDetailActivity::class.java.name, intent.component!!.className)
        // Each group's gift bounces again whenever its bounce ends, for as long as the screen shows.
        // A running Choreographer moves the clock on with every frame it draws, so idling would never
        // end: here frames follow the test's clock instead.
        ShadowChoreographer.setPaused(true)
        try {
            val detail = Robolectric.buildActivity(ModuleEventDetailActivity::class.java, intent).setup().get()
            val list = detail.findViewById<RecyclerView>(R.id.task_list)
            waitForItems(list, 5)
            StartTest.screenshot(detail, "module-event")
            // A header, the event's three groups with their pictures, a footer.
            val groups = list.adapter as ModuleEventGroupListAdapter
            assertEquals(listOf("Week 1", "Week 2", "Week 3"), (1..3).map { groups.getItem(it)!!.name })
            assertEquals(listOf("bell", "candle"), groups.getItem(1)!!.coloringList!!.map { it.id })
            val week1 = list.findViewHolderForAdapterPosition(1)!!.itemView
            assertEquals("candle", tapOpensPicture(week1.findViewById(R.id.cl_task_2)))
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun cornerGifOpensItsTheme() {
        // The corner GIF shows in a process started more than a day after install: the first launch
        // stores the install time, and the library is opened again as on a later day.
        StartTest.openMainScreen()
        HighlightPatternPrefs.putLong(app, "prefInstallTimestampMillis", System.currentTimeMillis() - 2 * 86_400_000L)
        PaintingTaskListContainerFragment.enableBottomLeftGif = true
        val main = openPage(Intent(app, PaintingTaskListActivity::class.java))
        val gif = main.findViewById<View>(R.id.gifPlayerLayout)
        waitUntil { gif.isShown }
        assertTrue(gif.isShown)
        StartTest.screenshot(main, "corner-gif")
        // The server's GIF names the Winter theme of the Themes module; its screen is built while it shows.
        val library = allFragments(main.supportFragmentManager).filterIsInstance<PaintingTaskListContainerFragment>().single()
        waitUntil { "lib_winter,m_themes" in library.intentMap }
        main.findViewById<View>(R.id.gifPlayView).performClick()
        val intent = started()
        assertEquals(ModuleDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("lib_winter", intent.getStringExtra("extra_module_theme_id"))
        assertEquals("m_themes", intent.getStringExtra("extra_module_id"))
    }

    @Test
    fun themeCardOpensItsTheme() {
        val main = StartTest.openMainScreen()
        val cards = main.findViewById<ViewGroup>(R.id.card_nav_view)
        waitUntil { cards.isShown }
        // A theme card opens the theme's pictures, from the module the card names.
        val library = allFragments(main.supportFragmentManager).filterIsInstance<PaintingTaskListContainerFragment>().single()
        waitUntil { "lib_winter,m_themes" in library.intentMap }
        tap(clickableWith(cards, "Winter theme"))
        val (detail, list) = openedModuleDetail()
        StartTest.screenshot(detail, "theme-card")
        assertEquals(listOf("snowman", "candle", "star"), pictureIds(list))
        // The theme's pictures came with its first answer: no refresh was run for an empty list.
        assertFalse(detail.hasRefreshList)
        // Each picture takes a column of the grid and is drawn there.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(first.width > list.width / 3)
        val window = detail.window.decorView
        val screen = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screen))
        val at = IntArray(2).also { first.getLocationInWindow(it) }
        assertNotEquals(Color.WHITE, screen.getPixel(at[0] + first.width / 2, at[1] + first.height / 2))
    }
}
