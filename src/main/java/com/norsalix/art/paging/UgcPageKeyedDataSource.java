/*
 * Feeds an Android Paging list with user-made painting tasks. Each page comes from a Retrofit call
 * that runs synchronously, using the popular endpoint when page is 1 and the general task list
 * otherwise. loadInitial refetches pages 1 through the tracker's currentPage and joins them, while
 * loadAfter fetches one page and writes its key to the tracker. Both pass the results through
 * organizeList or organizePopularList. These drop tasks reported locally, merge in the user's own
 * local tasks that fall in the range the page covers, and refresh like counts. previousTime,
 * previousLike and addedIdList carry that range and the ids already shown from page to page, and
 * loadInitial resets them, so pages must be organized in order.
 */
package com.norsalix.art.paging;

import android.util.Log;

import androidx.paging.PageKeyedDataSource;

import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.ExecuteStateRepository;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class UgcPageKeyedDataSource extends PageKeyedDataSource<Integer, PaintingTaskBrief> {
    private static final String LOG_TAG = "UgcPageKeyedDataSource";
    public static final Companion Companion = new Companion(null);
    /**
     * A value of 1 selects the popular endpoint and ordering by likes; any other value selects the
     * general list ordered by creation time.
     */
    private final int page;
    /**
     * Holds the lower createdAt bound of the last organized page, which becomes the upper bound of
     * the next page. A value of 0 means no bound yet, so organizeList derives one from its first
     * items.
     */
    private long previousTime;
    /**
     * Works like previousTime, but for like counts in organizePopularList.
     */
    private int previousLike;
    /**
     * Holds the ids handed out since the last loadInitial, so an own local task is merged into at
     * most one page.
     */
    private List<String> addedIdList;
    /**
     * Shared page counter: loadAfter writes each key it loads, and loadInitial reads it to know
     * how many pages to fetch again.
     */
    private final PaintingTaskDataSourceFactory.PageTracker tracker;

    public UgcPageKeyedDataSource(int pageIndex, PaintingTaskDataSourceFactory.PageTracker tracker) {
        Intrinsics.e(tracker, "tracker");
        this.tracker = tracker;
        this.page = pageIndex;
        this.addedIdList = new ArrayList();
    }

    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> loadParams, PageKeyedDataSource.LoadCallback<Integer, PaintingTaskBrief> loadCallback) {
        Intrinsics.e(loadParams, "params");
        Intrinsics.e(loadCallback, "callback");
        Integer key = loadParams.key;
        Intrinsics.d(key, "key");
        // Recorded before the request, so a later loadInitial reloads up to and including this
        // page even if the request fails.
        this.tracker.currentPage = key;
        int loadSize = loadParams.requestedLoadSize;
        String message = "loadAfter -> key: " + key + ", size: " + loadSize;
        try {
            Response response = BoltsNetworkBridge.retrofitCall_execute(getApi(key, loadSize));
            if (!response.isSuccessful()) {
                Intrinsics.k("UgcPageKeyedDataSource.onFailure ", response.message());
                // A failed page is delivered empty but still hands out key + 1, so paging moves
                // past it. The null body, null data and exception paths below do the same.
                loadCallback.onResult(EmptyList.a, key + 1);
            } else {
                ResultData resultData = (ResultData) response.body();
                if (resultData == null) {
                    loadCallback.onResult(EmptyList.a, key + 1);
                    return;
                }
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resultData.data;
                Intrinsics.k("UgcPageKeyedDataSource.data: ", briefList);
                if (briefList == null) {
                    loadCallback.onResult(EmptyList.a, key + 1);
                    return;
                }
                // For example, key 3 delivers its organized items with next key 4.
                loadCallback.onResult(this.page == 1 ? organizePopularList(briefList.getFullList()) : organizeList(briefList.getFullList()), key + 1);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadAfter failed", e);
            loadCallback.onResult(EmptyList.a, key + 1);
        }
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> loadParams, PageKeyedDataSource.LoadCallback<Integer, PaintingTaskBrief> loadCallback) {
        // The callback is not called here, so this source loads nothing before its first page.
        Intrinsics.e(loadParams, "params");
        Intrinsics.e(loadCallback, "callback");
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> loadParams, PageKeyedDataSource.LoadInitialCallback<Integer, PaintingTaskBrief> loadCallback) {
        Intrinsics.e(loadParams, "params");
        Intrinsics.e(loadCallback, "callback");
        // Clears the range state and the shown ids, so organizing starts again from the top of the
        // list.
        this.previousTime = 0L;
        Integer previousKey = 0;
        this.previousLike = 0;
        this.addedIdList.clear();
        int loadSize = loadParams.requestedLoadSize;
        Intrinsics.k("loadInitial -> size: ", loadSize);
        try {
            List<PaintingTaskBrief> paintingTaskList = new ArrayList<>();
            int lastPage = this.tracker.currentPage;
            // reload every page up to the one the tracker last reached
            if (1 <= lastPage) {
                int index = 1;
                while (true) {
                    int nextIndex = index + 1;
                    Intrinsics.k("loadInitial -> key: ", index);
                    Response response = BoltsNetworkBridge.retrofitCall_execute(getApi(index, loadSize));
                    if (response.isSuccessful()) {
                        ResultData resultData = (ResultData) response.body();
                        if (resultData == null) {
                            Intrinsics.k("Null request response, page ", index);
                        } else {
                            PaintingTaskBriefList briefList = (PaintingTaskBriefList) resultData.data;
                            Intrinsics.k("PaintingTaskPageKeyedDataSource.data: ", briefList);
                            if (briefList != null) {
                                paintingTaskList.addAll(briefList.getFullList());
                            }
                        }
                    } else {
                        // A failed page is skipped, and the loop still moves on to the next index.
                        response.message();
                    }
                    // The exit test runs after the request, so lastPage itself is included.
                    if (index == lastPage) {
                        break;
                    }
                    index = nextIndex;
                }
            }

            if (paintingTaskList.isEmpty()) {
                Intrinsics.k("loadInitial -> failed: ", this.tracker.currentPage);
                // The next key is currentPage + 1, so loadAfter continues right after the last
                // reloaded page. For example, currentPage 3 gives next key 4.
                loadCallback.onResult(EmptyList.a, previousKey, this.tracker.currentPage + 1);
            } else {
                List<PaintingTaskBrief> resultList;
                // All reloaded pages are organized in one pass, so a single range runs from the
                // newest item to the last item of the joined list.
                if (this.page == 1) {
                    resultList = organizePopularList(paintingTaskList);
                } else {
                    resultList = organizeList(paintingTaskList);
                }
                Intrinsics.k("loadInitial -> success: ", resultList.size());
                loadCallback.onResult(resultList, previousKey, this.tracker.currentPage + 1);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadInitial failed", e);
            loadCallback.onResult(EmptyList.a, previousKey, this.tracker.currentPage + 1);
        }
    }

    /**
     * The page value picks the endpoint, and both endpoints take the same page key and size.
     */
    private final Call<ResultData<PaintingTaskBriefList>> getApi(int key, int loadSize) {
        return this.page == 1 ? RequestManager.instance.getCommonApi().getPopularUgcList(key, loadSize) : RequestManager.instance.getCommonApi().getUgcTaskList(key, loadSize);
    }

    /**
     * Returns the page with locally reported tasks removed and in-range own tasks added, sorted
     * newest first.
     */
    private final List<PaintingTaskBrief> organizeList(List<PaintingTaskBrief> loadResult) throws IOException {
        List<PaintingTaskBrief> localList = ExecuteStateRepository.INSTANCE.getLocalList();
        List<PaintingTaskBrief> newList = filterReported(loadResult, localList);
        // Server ids are recorded first, so an own task the server already returned is not added a
        // second time.
        for (PaintingTaskBrief interestTask : newList) {
            this.addedIdList.add(interestTask.getId());
        }

        List<PaintingTaskBrief> ownList = new ArrayList<>();
        for (PaintingTaskBrief localTask : localList) {
            if (localTask.getUgcOwn() && !localTask.getUgcReported()) {
                ownList.add(localTask);
            }
        }
        List<PaintingTaskBrief> sortedOwnList = CollectionsKt.sortedWith(ownList, new CreatedAtComparator<>(0));

        long minTime = 0L;
        // On the first page after a reset, the upper bound is the newer of the newest own task and
        // the server's first item. This lets own tasks newer than anything on the server show on
        // that page.
        if (this.previousTime == 0L) {
            PaintingTaskBrief firstOwn = (PaintingTaskBrief) CollectionsKt.getOrNull(sortedOwnList, 0);
            long time1 = firstOwn == null ? 0L : firstOwn.getCreatedAt();
            PaintingTaskBrief firstNew = (PaintingTaskBrief) CollectionsKt.getOrNull(newList, 0);
            this.previousTime = Math.max(time1, firstNew == null ? 0L : firstNew.getCreatedAt());
        }
        long maxTime = this.previousTime;
        // The lower bound is the createdAt of the last server item. With an empty page it stays 0,
        // so every own task up to maxTime is merged in.
        PaintingTaskBrief lastNew = (PaintingTaskBrief) CollectionsKt.getOrNull(newList, newList.size() - 1);
        if (lastNew != null) {
            minTime = lastNew.getCreatedAt();
        }
        // This bound becomes the next page's upper bound. For example, server items 900 down to
        // 700 with an own task at 950 give a range of 700..950. If the next page ends at 500, its
        // range is 500..700, and addedIdList stops a task at exactly 700 from showing twice.
        this.previousTime = minTime;

        // own tasks created within the time span covered by this page are merged in
        List<PaintingTaskBrief> inRangeList = new ArrayList<>();
        for (PaintingTaskBrief ownTask : sortedOwnList) {
            long createdAt = ownTask.getCreatedAt();
            if (minTime <= createdAt && createdAt <= maxTime) {
                inRangeList.add(ownTask);
            }
        }
        for (PaintingTaskBrief newItem : inRangeList) {
            // A linear search in addedIdList, so each own task is added at most once per reset.
            if (this.addedIdList.indexOf(newItem.getId()) == -1) {
                newList.add(newItem);
                this.addedIdList.add(newItem.getId());
            }
        }

        // Likes and flags are refreshed before the final sort, so the order reflects the data
        // after the merge.
        this.setLikeCount(loadResult, newList, localList);
        return CollectionsKt.sortedWith(newList, new CreatedAtComparator<>(1));
    }

    private final List<PaintingTaskBrief> organizePopularList(List<PaintingTaskBrief> loadResult) throws IOException {
        List<PaintingTaskBrief> localList = ExecuteStateRepository.INSTANCE.getLocalList();
        List<PaintingTaskBrief> newList = filterReported(loadResult, localList);
        for (PaintingTaskBrief interestTask : newList) {
            this.addedIdList.add(interestTask.getId());
        }

        List<PaintingTaskBrief> ownList = new ArrayList<>();
        for (PaintingTaskBrief localTask : localList) {
            if (localTask.getUgcOwn() && !localTask.getUgcReported()) {
                ownList.add(localTask);
            }
        }
        List<PaintingTaskBrief> sortedOwnList = CollectionsKt.sortedWith(ownList, new LikesComparator<>(0));

        // Same scheme as organizeList with likes in place of time. For example, server likes 120
        // down to 80 with an own task at 150 give a range of 80..150, and the next page starts at
        // 80.
        if (this.previousLike == 0) {
            PaintingTaskBrief firstOwn = (PaintingTaskBrief) CollectionsKt.getOrNull(sortedOwnList, 0);
            int like1 = firstOwn == null ? 0 : firstOwn.getLikes();
            PaintingTaskBrief firstNew = (PaintingTaskBrief) CollectionsKt.getOrNull(newList, 0);
            this.previousLike = Math.max(like1, firstNew == null ? 0 : firstNew.getLikes());
        }
        int maxLike = this.previousLike;
        PaintingTaskBrief lastNew = (PaintingTaskBrief) CollectionsKt.getOrNull(newList, newList.size() - 1);
        int minLike;
        if (lastNew == null) {
            minLike = 0;
        } else {
            minLike = lastNew.getLikes();
        }
        // If the page is empty, the next call sees 0 and recomputes the upper bound from that
        // call's first items.
        this.previousLike = minLike;

        // own tasks whose like count lies within the range covered by this page are merged in
        List<PaintingTaskBrief> inRangeList = new ArrayList<>();
        for (PaintingTaskBrief ownTask : sortedOwnList) {
            int likes = ownTask.getLikes();
            if (minLike <= likes && likes <= maxLike) {
                inRangeList.add(ownTask);
            }
        }
        for (PaintingTaskBrief newItem : inRangeList) {
            if (this.addedIdList.indexOf(newItem.getId()) == -1) {
                newList.add(newItem);
                this.addedIdList.add(newItem.getId());
            }
        }

        this.setLikeCount(loadResult, newList, localList);
        return CollectionsKt.sortedWith(newList, new LikesComparator<>(1));
    }

    /**
     * Keeps each task that has no local match or whose local match is not reported. Each task is
     * checked by a linear scan of originList.
     */
    private final List<PaintingTaskBrief> filterReported(List<PaintingTaskBrief> newList, List<PaintingTaskBrief> originList) {
        List<PaintingTaskBrief> destination = new ArrayList<>();
        for (PaintingTaskBrief task : newList) {
            PaintingTaskBrief originTask = null;
            for (PaintingTaskBrief it : originList) {
                if (Intrinsics.a(task.getId(), it.getId())) {
                    originTask = it;
                    break;
                }
            }
            if (!(originTask != null && originTask.getUgcReported())) {
                destination.add(task);
            }
        }
        return CollectionsKt.toList(destination);
    }

    /**
     * Copies the collect and liked flags from the local copy onto server items that share an id.
     */
    private final void setLikeCount(List<PaintingTaskBrief> loadResult, List<PaintingTaskBrief> newList, List<PaintingTaskBrief> localList) throws IOException {
        for (PaintingTaskBrief task : loadResult) {
            PaintingTaskBrief localTask = null;
            for (PaintingTaskBrief it : localList) {
                if (Intrinsics.a(task.getId(), it.getId())) {
                    localTask = it;
                    break;
                }
            }
            if (localTask != null) {
                task.setCollect(localTask.isCollect());
                task.setUgcLiked(localTask.getUgcLiked());
            }
        }

        // Makes a further blocking list request. Its like counts overwrite those of matching items
        // in newList. Items missing from that response keep their likes, and on a failed response
        // nothing changes. In organizePopularList the range was chosen with the earlier counts,
        // but the final sort uses these refreshed counts.
        Response response = BoltsNetworkBridge.retrofitCall_execute(PrefsExtensions.createDefaultListCall(RequestManager.instance.getCommonApi(), 0, 0, 3, (Object) null));
        List<PaintingTaskBrief> requestList = new ArrayList<>();
        if (response.isSuccessful()) {
            ResultData resultData = (ResultData) response.body();
            if (resultData != null) {
                PaintingTaskBriefList paintingTaskBriefList = (PaintingTaskBriefList) resultData.data;
                if (paintingTaskBriefList != null) {
                    List<PaintingTaskBrief> fullList = paintingTaskBriefList.getFullList();
                    if (fullList != null) {
                        requestList.addAll(fullList);
                    }
                }
            }

            for (PaintingTaskBrief newItem : newList) {
                PaintingTaskBrief requestItem = null;
                for (PaintingTaskBrief it : requestList) {
                    if (Intrinsics.a(newItem.getId(), it.getId())) {
                        requestItem = it;
                        break;
                    }
                }
                Integer likes;
                if (requestItem == null) {
                    likes = null;
                } else {
                    likes = requestItem.getLikes();
                }
                if (likes != null) {
                    newItem.setLikes(likes);
                }
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
