/*
 * Supplies ViewPager pages for a list of LibraryTaskData entries, one PaintingTaskListFragment per
 * entry. Created fragments are cached in a map keyed by each entry's resolveKey. getItem fills
 * that cache, and destroyItem and setList empty it, while FragmentStatePagerAdapter keeps the
 * saved page state. setList swaps the backing list, and the page count, titles, preview images and
 * key lookups all read from it, with out-of-range positions giving null or a fallback. A highlight
 * listener set on the adapter is forwarded from each fragment it creates.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvonix.lib.CollectionsKt;
import kotlin.jvm.functions.Function1;
import com.ixvonix.lib.Intrinsics;
import kotlin.Unit;
import com.norsalix.art.tasklist.LibraryTaskData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TaskListPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    /**
     * Cache of created page fragments keyed by resolveKey, in insertion order; cleared whenever
     * the list is replaced.
     */
    private final Map<String, Fragment> fragmentMap;
    /**
     * Null until setList is called; every reader treats null as an empty list.
     */
    private List<LibraryTaskData> taskListPageList;

    private Function1<? super Boolean, Unit> highlightAreaListener;

    public TaskListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentMap = new LinkedHashMap<>();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone on each
        // notifyDataSetChanged, so all pages are rebuilt through getItem after the list changes.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache key comes from the entry now at this position; if there is no entry or key,
        // only the superclass cleanup runs.
        String key = null;
        final List<LibraryTaskData> list = taskListPageList;
        if (list != null) {
            final LibraryTaskData data = CollectionsKt.getOrNull(list, position);
            if (data != null) {
                key = data.resolveKey();
            }
        }
        if (key != null) {
            fragmentMap.remove(key);
        }
        super.destroyItem(container, position, object);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        List<LibraryTaskData> list = taskListPageList;
        return list == null ? 0 : list.size();
    }

    public final List<LibraryTaskData> getList() {
        return this.taskListPageList;
    }

    public final String getListKey(final int index) {
        String key = null;
        // Bounds check against getCount; a null list gives a count of 0, so any index returns
        // null.
        if (index >= 0 && index < getCount()) {
            final List<LibraryTaskData> list = taskListPageList;
            if (list != null) {
                final LibraryTaskData data = CollectionsKt.getOrNull(list, index);
                if (data != null) {
                    key = data.resolveKey();
                }
            }
        }
        return key;
    }

    /**
     * Null when no list is set or the position has no entry.
     */
    public final String getPreview(int position) {
        String imgPreview = null;
        final List<LibraryTaskData> list = taskListPageList;
        if (list != null) {
            final LibraryTaskData data = CollectionsKt.getOrNull(list, position);
            if (data != null) {
                imgPreview = data.getImgPreview();
            }
        }
        return imgPreview;
    }

    @Override
    public Fragment getItem(final int position) {
        String id = null;
        final List<LibraryTaskData> list = taskListPageList;
        if (list != null) {
            final LibraryTaskData data = CollectionsKt.getOrNull(list, position);
            if (data != null) {
                id = data.resolveKey();
            }
        }
        // When the entry or its key is missing, id is null, the lookup finds nothing and a fresh
        // fragment is built; nothing is cached for a null id, so such a position gets a new
        // fragment on every call.
        Fragment fragment = fragmentMap.get(id);
        if (fragment == null) {
            final PaintingTaskListFragment taskListFragment = PaintingTaskListFragment.Companion.newInstance("gallery", position);
            fragment = taskListFragment;
            final List<LibraryTaskData> list2 = taskListPageList;
            if (list2 != null) {
                final LibraryTaskData data = CollectionsKt.getOrNull(list2, position);
                if (data != null) {
                    // Both arguments carry the same resolveKey value.
                    final Bundle bundle = new Bundle();
                    bundle.putString("task_list_key", data.resolveKey());
                    bundle.putString("task_category_key", data.resolveKey());
                    fragment.setArguments(bundle);
                }
            }
            taskListFragment.setPosition(position);
            // The lambda reads the adapter's field when it is invoked, not when it is created, so
            // a listener set later still reaches fragments that already exist; with no listener
            // set the value is dropped.
            taskListFragment.setHighlightAreaListener((Function1<? super Boolean, Unit>) (Function1<Boolean, Unit>) (value -> {
                final Function1<? super Boolean, Unit> highlightAreaListener = TaskListPagerAdapter.this.highlightAreaListener;
                if (highlightAreaListener != null) {
                    highlightAreaListener.invoke(value);
                }
                return Unit.INSTANCE;
            }));
            if (id != null) {
                fragmentMap.put(id, fragment);
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = "";

        final List<LibraryTaskData> list = taskListPageList;
        // Positions outside the list fall back to the first entry's name; e.g. position 5 of a
        // three-entry list shows entry 0's title, and an empty or null list gives "".
        if (position >= 0 && position < getCount()) {
            if (list != null) {
                final LibraryTaskData taskData = CollectionsKt.getOrNull(list, position);
                if (taskData != null) {
                    // The name is chosen by the device's default language code.
                    name = taskData.getLocalizedName(Locale.getDefault().getLanguage());
                }
            }
        } else {
            if (list != null) {
                final LibraryTaskData taskData = CollectionsKt.getOrNull(list, 0);
                if (taskData != null) {
                    name = taskData.getLocalizedName(Locale.getDefault().getLanguage());
                }
            }
        }

        return name;
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        // Any exception from restoring saved fragment state is caught and only printed, so a
        // restore failure does not propagate out of the pager.
        try {
            super.restoreState(state, loader);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public final void setHighlightAreaListener(final Function1<? super Boolean, Unit> listener) {
        this.highlightAreaListener = listener;
    }

    public final void setList(final List<LibraryTaskData> list) {
        // Cached fragments are dropped before the swap because their keys belong to the old
        // entries; the pager itself refreshes only when notifyDataSetChanged is called afterwards.
        fragmentMap.clear();
        taskListPageList = list;
    }

    /**
     * Linear scan comparing getId, not resolveKey; returns the index of the first match, or -1
     * when nothing matches or no list is set.
     */
    public final int findIndexById(final String id) {
        if (taskListPageList != null) {
            int index = 0;
            for (final LibraryTaskData task : taskListPageList) {
                if (Intrinsics.areEqual(task.getId(), id)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
