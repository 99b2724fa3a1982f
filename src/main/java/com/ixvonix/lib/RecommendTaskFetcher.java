/*
 * Runs the recommended-task request on the subscribing thread, marks each returned task with
 * locally stored progress and drops finished tasks. When ads are on and the banner config has ads,
 * it also inserts banner slots before emitting the list. An IOException from the request leaves
 * subscribe. A failed response or a missing body or list is reported as an error carrying the
 * response message, and an empty list as "list is empty".
 */
package com.ixvonix.lib;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class RecommendTaskFetcher implements SingleOnSubscribe {

  public final RecTaskListResource owner;

  public RecommendTaskFetcher(RecTaskListResource owner) {
    this.owner = owner;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) throws IOException {
    Call<ResultData<RecTaskBriefList>> recommendTaskCall = RequestManager.instance.getCommonApi()
        .getRecommendTaskList(owner.recommendKey, AdEnabledFlags.adsEnabled ? 0 : 1);
    Response<ResultData<RecTaskBriefList>> recommendTaskResultDataResponse =
        BoltsNetworkBridge.retrofitCall_execute(recommendTaskCall);
    if (recommendTaskResultDataResponse.isSuccessful()) {
      ResultData<RecTaskBriefList> body = recommendTaskResultDataResponse.body();
      RecTaskBriefList recTaskBriefList = body == null ? null : body.data;
      List<PaintingTaskBrief> list = recTaskBriefList == null ? null : recTaskBriefList.getFullList();
      if (list != null) {
        Iterable<ExecuteState> dListAll = ExecuteStateRepository.instance.getAll();
        Iterable<ExecuteState> dListAll2 = Collections.emptyList();
        for (PaintingTaskBrief task : list) {
          ExecuteStatus state = ExecuteStatus.None;
          long lastUpdate = 0;
          int percent = 0;
          // Jigsaw tasks are matched against an empty list, so they keep status None, time 0 and
          // percent 0.
          if (task.isJigsaw()) {
            for (ExecuteState item : dListAll2) {
              if (Intrinsics.areEqual(item.id, task.getId())) {
                throw ErrorUtils.newError(item, "item", "Should not be here");
              }
            }
          } else {
            // Other tasks take status, time and progress from the first stored record with their
            // id.
            for (ExecuteState item : dListAll) {
              if (Intrinsics.areEqual(item.id, task.getId())) {
                state = ExecuteStatus.valueOf(item.status);
                lastUpdate = item.lastUpdateTime;
                if (state == ExecuteStatus.Processing) {
                  final String[] params = new String[]{","};
                  // Progress is the count of comma-separated entries in painted over totalCount;
                  // an empty painted is checked on its own because splitting it still yields one
                  // entry.
                  final List<String> paintedPercentList = kotlin.text.StringsKt.split(item.painted, params, false, 0);
                  final int done = paintedPercentList.size();
                  if (item.painted.isEmpty() || item.totalCount <= 0 || done > item.totalCount) {
                    percent = 0;
                  } else {
                    // Integer division rounds down, so the result is raised to 1: 3 of 400 gives 0
                    // and becomes 1, while 50 of 200 gives 25.
                    percent = done * 100 / item.totalCount;
                    if (percent == 0) {
                      percent = 1;
                    }
                  }
                }
                break;
              }
            }
          }
          task.setJigsawPiecesResId(0);
          task.setJigsawIsRotate(false);
          task.setJigsawIsLandscape(false);
          task.setExecuteStatus(state);
          task.setLastUpdateTime(lastUpdate);
          task.setPercentage(percent);
        }
        // The check is on the full list, so a list made only of finished tasks still emits.
        if (!list.isEmpty()) {
          List<PaintingTaskBrief> allList = new ArrayList<>();
          for (PaintingTaskBrief task : list) {
            if (task.getExecuteStatus() != ExecuteStatus.Done) {
              allList.add(task);
            }
          }
          allList = CollectionsKt.toMutableList(allList);

          //banner controller
          final List<PaintingTaskBrief> latest = list;
          if (AdEnabledFlags.adsEnabled) {
            final ListBannerConfig bannerConfig = owner.bannerConfig;
            final boolean hasBannerAds = bannerConfig != null && bannerConfig.hasAds();
            if (hasBannerAds) {
              // Empty entries mark the banner slots in the list.
              if (owner.adInterval > 0 && latest.size() > owner.firstAdPosition + owner.adInterval) {
                // This is the highest index equal to firstAdPosition plus a multiple of adInterval
                // within the list size, e.g. first 2, interval 5 and 14 items give 12.
                int lastIndex = allList.size() - owner.firstAdPosition;
                lastIndex = lastIndex / owner.adInterval * owner.adInterval + owner.firstAdPosition;
                // Division truncates toward zero, so a list shorter than firstAdPosition
                // overshoots: 1 item, first 3, interval 5 gives 3, then -2, and the loop adds
                // nothing.
                if (lastIndex > allList.size()) {
                  lastIndex -= owner.adInterval;
                }
                // Slots go in from the highest index down so lower insertion points do not shift;
                // the example adds at 12, then at 7.
                while (lastIndex > owner.firstAdPosition) {
                  allList.add(lastIndex,
                      bannerSlot());
                  lastIndex -= owner.adInterval;
                }
              }
              // The first slot goes at firstAdPosition, or at the end when the list is shorter.
              if (owner.firstAdPosition > 0) {
                allList.add(owner.firstAdPosition > allList.size() ? allList.size() : owner.firstAdPosition,
                    bannerSlot());
              }
            }
          }

          recTaskBriefList.setFullList(allList);
          ((RxObservable.Emitter) emitter).onNext(recTaskBriefList);
        } else {
          final Throwable throwable = new Throwable("list is empty");
          // When tryOnError returns false, the error is passed to RxJavaPlugins.onError instead.
          if (!((RxObservable.Emitter) emitter).tryOnError(throwable)) {
            io.reactivex.plugins.RxJavaPlugins.onError(throwable);
          }
        }
      } else {
        final Throwable throwable = new Throwable(recommendTaskResultDataResponse.message());
        if (!((RxObservable.Emitter) emitter).tryOnError(throwable)) {
          io.reactivex.plugins.RxJavaPlugins.onError(throwable);
        }
      }
    } else {
      final Throwable throwable = new Throwable(recommendTaskResultDataResponse.message());
      if (!((RxObservable.Emitter) emitter).tryOnError(throwable)) {
        io.reactivex.plugins.RxJavaPlugins.onError(throwable);
      }
    }
  }

  /**
   * A banner slot of the list: a brief with every default except taskType 3.
   */
  private static PaintingTaskBrief bannerSlot() {
    PaintingTaskBrief brief = new PaintingTaskBrief();
    brief.setTaskType(3);
    return brief;
  }
}
