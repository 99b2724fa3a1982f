/*
 * Keeps fetched task lists in a static map keyed by title and answers count and membership queries
 * from that map. Constructing a store starts one asynchronous fetch for each title whose key is
 * non-empty and whose title is not yet in the map. Each fetch runs on IoScheduler.IO, is observed
 * on the main-thread scheduler and adds its list to the map only on success.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Pair;
import android.text.TextUtils;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskListStore {
    public static final TaskListStore NONE;
    /**
     * Keeps insertion order, so titles appear in the order their fetches succeeded.
     */
    public static Map<String, List<PaintingTaskBrief>> taskListsByTitle;
    public final List<Pair<String, String>> taskListKeys;

    public TaskListStore(final List<Pair<String, String>> taskListKeys) {
        Intrinsics.checkNotNullParameter(taskListKeys, "taskListKeys");
        this.taskListKeys = taskListKeys;
        final Iterator<Pair<String, String>> iterator = taskListKeys.iterator();
        while (iterator.hasNext()) {
            final Pair<String, String> next = iterator.next();
            final String title = (String)next.getFirst();
            final String taskListKey = (String)next.getSecond();
            // Pairs with a null or empty key are skipped and start no fetch.
            if (TextUtils.isEmpty((CharSequence)taskListKey)) {
                continue;
            }
            Intrinsics.stringPlus("refreshTaskList, taskListKey: ", taskListKey);
            if (taskListKey.length() == 0) {
                continue;
            }
            // A title enters the map only after its fetch succeeds, so a fetch that is still
            // running or that failed does not stop a new one for the same title.
            if (TaskListStore.taskListsByTitle.containsKey(title)) {
                continue;
            }
            // Each fetch gets its own empty list holder, which TaskListFetcher fills and then
            // publishes into the map.
            final ObjectRef<List<PaintingTaskBrief>> taskList = new ObjectRef<List<PaintingTaskBrief>>();
            taskList.element = new ArrayList<PaintingTaskBrief>();
            final TaskListFetcher taskListFetcher = new TaskListFetcher(taskListKey, taskList, title);
            new BannerObservable(taskListFetcher).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.get()).subscribe(new TaskListObserver());
        }
    }

    static {
        NONE = null;
        TaskListStore.taskListsByTitle = new LinkedHashMap<String, List<PaintingTaskBrief>>();
    }

    /**
     * Returns 0 for an unknown title and otherwise the size of the stored list.
     */
    public static final int getTaskCount(final String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        final List<PaintingTaskBrief> list = TaskListStore.taskListsByTitle.get(title);
        int size;
        if (list == null) {
            size = 0;
        }
        else {
            size = list.size();
        }
        return size;
    }

    public static final boolean containsTask(final String title, final String taskId) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        final List<PaintingTaskBrief> list = TaskListStore.taskListsByTitle.get(title);
        boolean found = false;
        check: {
            if (list != null) {
                final Iterable briefs = list;
                // Collects the id of every brief, sizing the list from the collection (10 if its
                // size is unknown), and then tests membership. Ids ["a", "b"] with taskId "b" give
                // true, and an unknown title gives false.
                final Collection ids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(briefs, 10));
                final Iterator briefIterator = briefs.iterator();
                while (briefIterator.hasNext()) {
                    ids.add(((PaintingTaskBrief)briefIterator.next()).getId());
                }
                if (ids.contains(taskId)) {
                    found = true;
                    break check;
                }
            }
            found = false;
        }
        return found;
    }
}
