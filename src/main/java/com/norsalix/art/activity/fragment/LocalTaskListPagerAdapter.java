/*
 * Supplies the fragments and tab titles for a pager of local task lists, backed by a fixed table
 * of (page number, title resource) pairs whose order matches the page position. getItem builds a
 * fragment for a position on first request and caches it in fragmentMap until destroyItem evicts
 * it, so a position keeps the same instance while it stays alive. Positions 0 and 1 get a
 * LocalTaskListFragment carrying its page number, and 2 and 3 get a PaintingTaskListFragment. The
 * scroll listener is copied into each fragment when it is built, so setOnScrollListener must come
 * first, while highlight events go through HighlightListener, which reads the current listener on
 * every call.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PaintingConstants;
import kotlin.Pair;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LocalTaskListPagerAdapter extends FragmentStatePagerAdapter {
    public static final Companion Companion = new Companion(null);

    public static final int PAGE_IN_PROGRESS = 0;
    public static final int PAGE_DONE = 1;
    public static final int PAGE_COLLECT = 2;
    public static final int PAGE_UGC_UPLOAD = 3;
    /**
     * Ordered table of (page number, string resource) pairs. Its size of three entries is the page
     * count, and getLocalTaskPageInfo and getPageTitle index it by position.
     */
    private static final List<Pair<Integer, Integer>> LOCAL_TASK_PAGE_INFO_LIST;

    static {
        int flavor = PaintingConstants.flavor;
        Intrinsics.checkNotNullExpressionValue(Boolean.TRUE, "enableCollect");
        LOCAL_TASK_PAGE_INFO_LIST = CollectionsKt.listOf(new Pair[]{
                new Pair<>(0, R.string.tab_local_task_list_in_progress),
                new Pair<>(1, R.string.tab_local_task_list_achieved),
                new Pair<>(2, R.string.tab_local_task_list_collection)});
    }

    /**
     * Cache of live fragments keyed by position. getItem fills it and destroyItem removes entries
     * one at a time.
     */
    private Map<Integer, Fragment> fragmentMap;
    private final Context context;
    private LocalTaskListFragment.ScrollListener scrollListener;
    /**
     * Kept here rather than handed to fragments, so HighlightListener always sees the latest
     * value, including null before it is set.
     */
    private Function1<? super Boolean, Unit> highlightAreaListener;

    public LocalTaskListPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.context = context;
        this.fragmentMap = new LinkedHashMap();
    }

    /**
     * Bad positions fall back to the first entry. For example, pos 5 or -1 returns the in-progress
     * pair, so callers never get an index exception.
     */
    private final Pair<Integer, Integer> getLocalTaskPageInfo(int pos) {
        return (pos < 0 || pos >= LOCAL_TASK_PAGE_INFO_LIST.size()) ? LOCAL_TASK_PAGE_INFO_LIST.get(0) : LOCAL_TASK_PAGE_INFO_LIST.get(pos);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(obj, "object");
        // Evicting before the superclass destroys the fragment means the next getItem for this
        // position builds a new fragment instead of returning a destroyed one.
        fragmentMap.remove(i);
        super.destroyItem(viewGroup, i, obj);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // Three, because the table has three entries, so the pager requests positions 0 to 2.
        return LOCAL_TASK_PAGE_INFO_LIST.size();
    }

    @Override
    public Fragment getItem(int n) {
        // Reuse the cached fragment when one exists for this position.
        Fragment fragment = fragmentMap.get(n);
        if (fragment == null) {
            Pair<Integer, Integer> localTaskPageInfo = getLocalTaskPageInfo(n);
            // Pages 0 and 1 share the list fragment and differ only in the page number taken from
            // the table: position 1 yields extra_page_number 1.
            if (n == 0 || n == 1) {
                LocalTaskListFragment.Companion companion = LocalTaskListFragment.Companion;
                int intValue = ((Number) localTaskPageInfo.getFirst()).intValue();
                Objects.requireNonNull(companion);
                fragment = new LocalTaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("extra_page_number", intValue);
                ((LocalTaskListFragment) fragment).setArguments(bundle);
                LocalTaskListFragment localTaskListFragment = (LocalTaskListFragment) fragment;
                // The current scroll listener is copied now, so a later setOnScrollListener does
                // not reach fragments already built.
                localTaskListFragment.setOnScrollListener(scrollListener);
            } else if (n == 2) {
                PaintingTaskListFragment.Companion companion = PaintingTaskListFragment.Companion;
                // The collection page passes the fixed key "collect" with -1 to the factory and,
                // unlike the list pages, also receives highlight events.
                fragment = PaintingTaskListFragment.Companion.newInstance("collect", -1);
                PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) fragment;
                paintingTaskListFragment.setOnScrollListener(scrollListener);
                paintingTaskListFragment.setHighlightAreaListener(new HighlightListener());
            } else if (n != 3) {
                LocalTaskListFragment.Companion companion = LocalTaskListFragment.Companion;
                int intValue = ((Number) localTaskPageInfo.getFirst()).intValue();
                Objects.requireNonNull(companion);
                fragment = new LocalTaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("extra_page_number", intValue);
                ((LocalTaskListFragment) fragment).setArguments(bundle);
                LocalTaskListFragment localTaskListFragment3 = (LocalTaskListFragment) fragment;
                localTaskListFragment3.setOnScrollListener(scrollListener);
            } else {
                PaintingTaskListFragment.Companion companion = PaintingTaskListFragment.Companion;
                // Position 3 is set up like the collection page but with the "ugc upload" key. The
                // table lookup above plays no part in this branch.
                fragment = PaintingTaskListFragment.Companion.newInstance("ugc upload", -1);
                PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) fragment;
                paintingTaskListFragment.setOnScrollListener(scrollListener);
                paintingTaskListFragment.setHighlightAreaListener(new HighlightListener());
            }
            // Cache the new fragment so repeated requests for this position return the same
            // instance until it is destroyed.
            fragmentMap.put(n, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int n) {
        Pair<Integer, Integer> localTaskPageInfo = getLocalTaskPageInfo(n);
        // Out-of-range positions show the in-progress title because of the fallback lookup.
        return context.getString(((Number) localTaskPageInfo.getSecond()).intValue());
    }

    public final void setHighlightAreaListener(Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "highlightAreaListener");
        highlightAreaListener = function1;
    }

    public final void setOnScrollListener(LocalTaskListFragment.ScrollListener scrollListener) {
        Intrinsics.checkNotNullParameter(scrollListener, "listener");
        this.scrollListener = scrollListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Forwards a fragment's highlight events to the adapter-level listener. Each painting fragment
     * gets its own instance, and all of them read the same field.
     */
    final class HighlightListener extends ArityLambda
            implements Function1 {
        public HighlightListener() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            // The argument must be a Boolean, or this cast fails. The event is dropped while no
            // listener is set.
            boolean booleanValue = ((Boolean) obj).booleanValue();
            Function1 listener = highlightAreaListener;
            if (listener != null) {
                listener.invoke(booleanValue);
            }
            return Unit.INSTANCE;
        }
    }
}
