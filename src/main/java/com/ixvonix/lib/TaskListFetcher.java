/*
 * Fetches one painting task list when a Completable subscribes. On success the full list is
 * appended to a list holder shared with the caller, and that same list is stored in
 * TaskListStore.taskListsByTitle under the title.
 */
package com.ixvonix.lib;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import kotlin.jvm.internal.Ref.ObjectRef;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public final class TaskListFetcher implements CompletableOnSubscribe {
    public final String taskListKey;
    public final ObjectRef taskList;
    public final String title;

    @Override
    public final void subscribe(CompletableEmitter portalError) throws IOException {
        String taskListKey = this.taskListKey;
        ObjectRef taskList = this.taskList;
        String title = this.title;
        Intrinsics.checkNotNullParameter(taskListKey, "$taskListKey");
        Intrinsics.checkNotNullParameter(taskList, "$taskList");
        Intrinsics.checkNotNullParameter(title, "$title");
        Intrinsics.checkNotNullParameter(portalError, "it");
        Response execute;
        // The request runs synchronously on the subscribing thread, and an IOException from it
        // propagates out of subscribe.
        execute = BoltsNetworkBridge.retrofitCall_execute(PrefsExtensions.getTaskList(RequestManager.instance.getCommonApi(), taskListKey, 1, Integer.MAX_VALUE, 0, false, 24, null));
        // A successful response must carry a body, and the map then holds taskList.element itself,
        // so the store and the holder share one list. A failed response calls onError, and
        // onComplete follows on both paths.
        if (execute.isSuccessful()) {
            final Object body = execute.body();
            Intrinsics.checkNotNull(body);
            ((List) taskList.element).addAll(((PaintingTaskBriefList) ((ResultData) body).data).getFullList());
            ((Map) TaskListStore.taskListsByTitle).put(title, taskList.element);
        } else {
            final Exception anError = new RuntimeException("");
            ((BannerObservable.Emitter) portalError).onError(anError);
        }
        ((BannerObservable.Emitter) portalError).onComplete();
    }

    public TaskListFetcher(final String taskListKey, final ObjectRef taskList, final String title) {
        this.taskListKey = taskListKey;
        this.taskList = taskList;
        this.title = title;
    }
}
