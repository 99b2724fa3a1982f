/*
 * Supplies the two fixed pages of the UGC task list, each an UgcTaskListFragment told its page
 * number through the "extra_page" argument. A static table maps each position to a page number and
 * a title string resource. Fragments are cached by position until the pager destroys them.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlin.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UgcTaskListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each pair is (page number passed to the fragment, title string resource); the list size is
     * the page count.
     */
    private static final List<Pair<Integer, Integer>> UGC_TASK_PAGE_INFO_LIST = CollectionsKt.listOf(
            new Pair<>(0, R.string.ugc_task_list_new),
            new Pair<>(1, R.string.ugc_task_list_hot)
    );

    private final Context context;

    private Map<Integer, Fragment> fragmentMap;
    private UgcTaskListFragment.ScrollListener onScrollListener;

    /**
     * Out-of-range positions fall back to the first entry; e.g. position 3 yields the info of the
     * "new" page.
     */
    private Pair<Integer, Integer> getUgcTaskPageInfo(int position) {
        if (position >= 0 && position < UGC_TASK_PAGE_INFO_LIST.size()) {
            return UGC_TASK_PAGE_INFO_LIST.get(position);
        }
        return UGC_TASK_PAGE_INFO_LIST.get(0);
    }

    public UgcTaskListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentMap = new LinkedHashMap<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Forgets the cached fragment, so the next getItem for this position builds a new one.
        fragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return UGC_TASK_PAGE_INFO_LIST.size();
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = fragmentMap.get(position);
        if (fragment == null) {
            final Pair<Integer, Integer> ugcTaskPageInfo = getUgcTaskPageInfo(position);
            final UgcTaskListFragment taskListFragment = new UgcTaskListFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("extra_page", ugcTaskPageInfo.getFirst());
            taskListFragment.setArguments(bundle);
            // The listener is handed over only at creation, so calling setOnScrollListener after
            // pages exist leaves those pages with the earlier value, possibly null.
            taskListFragment.setOnScrollListener(this.onScrollListener);
            fragmentMap.put(position, taskListFragment);
            fragment = taskListFragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final Pair<Integer, Integer> ugcTaskPageInfo = getUgcTaskPageInfo(position);
        // The title text is resolved from the pair's string resource through the adapter's
        // context.
        return context.getString(ugcTaskPageInfo.getSecond());
    }

    public final void setOnScrollListener(final UgcTaskListFragment.ScrollListener listener) {
        this.onScrollListener = listener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final Companion Companion = new Companion(null);
}
