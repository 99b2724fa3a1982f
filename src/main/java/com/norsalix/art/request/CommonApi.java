package com.norsalix.art.request;

import com.norsalix.art.common.domain.entities.BannerInfoList;
import com.norsalix.art.model.BlockedResList;
import com.norsalix.art.model.CardList;
import com.norsalix.art.model.EventItemList;
import com.norsalix.art.model.EventReport;
import com.norsalix.art.model.EventReportResult;
import com.norsalix.art.model.GifInfoList;
import com.norsalix.art.model.HotWords;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.ModuleEvent;
import com.norsalix.art.model.ModuleList;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.model.RankingList;
import com.norsalix.art.model.RankingTaskList;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.model.SearchQuery;
import com.norsalix.art.model.SearchResult;
import com.norsalix.art.model.UserNum;
import com.norsalix.art.tasklist.LibraryTaskList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The game server's main API, relative to the base URL ".../v1/". Pages are 1-based. Every answer
 * but postEventReport comes in a ResultData envelope.
 */
public interface CommonApi {

    /**
     * The library categories; "" is the default list.
     */
    @GET("library_task_list")
    Call<ResultData<LibraryTaskList>> getLibraryTaskList(@Query("list_key") String listKey);

    /**
     * One page of the tasks of a category, category banner or theme module. A page past the end
     * has an empty task list.
     */
    @GET("painting_tasks")
    Call<ResultData<PaintingTaskBriefList>> getPaintingTasks(@Query("list_key") String listKey, @Query("page") int page, @Query("size") int size);

    /**
     * The same list as getPaintingTasks; extInt and extFlag default to 0 and false and are ignored
     * by the server.
     */
    @GET("painting_tasks")
    Call<ResultData<PaintingTaskBriefList>> getTaskList(@Query("list_key") String listKey, @Query("page") int page, @Query("size") int size, @Query("ext_int") int extInt, @Query("ext_flag") boolean extFlag);

    /**
     * UGC tasks, newest first.
     */
    @GET("ugc_task_list")
    Call<ResultData<PaintingTaskBriefList>> getUgcTaskList(@Query("page") int page, @Query("size") int size);

    /**
     * UGC tasks, most liked first.
     */
    @GET("popular_ugc_list")
    Call<ResultData<PaintingTaskBriefList>> getPopularUgcList(@Query("page") int page, @Query("size") int size);

    /**
     * The user's own UGC tasks with their current like counts; by default page 1 with size
     * Integer.MAX_VALUE, that is all of them.
     */
    @GET("my_ugc_list")
    Call<ResultData<PaintingTaskBriefList>> getMyUgcList(@Query("page") int page, @Query("size") int size);

    /**
     * type 1 likes the task, -1 takes the like back.
     */
    @POST("like_ugc")
    Call<ResultData<Object>> likeUgc(@Query("id") String id, @Query("type") int type);

    @POST("report_ugc")
    Call<ResultData<Object>> reportUgc(@Query("id") String id);

    /**
     * ids is a comma-separated list of task ids.
     */
    @POST("delete_ugc")
    Call<ResultData<Object>> deleteUgc(@Query("ids") String ids);

    @GET("hot_words_list")
    Call<ResultData<HotWords>> getHotWordsList();

    @GET("event_list")
    Call<ResultData<EventItemList>> getEventList();

    /**
     * Empty keywords ask for recommendations only.
     */
    @POST("search")
    Call<ResultData<SearchResult>> search(@Body SearchQuery query);

    /**
     * Tasks to paint after the task key; noAds is 1 for a user without ads.
     */
    @GET("recommend_task_list")
    Call<ResultData<RecTaskBriefList>> getRecommendTaskList(@Query("key") String key, @Query("no_ads") int noAds);

    @GET("modules")
    Call<ResultData<ModuleList>> getModules(@Query("layout_key") String layoutKey);

    @GET("module_items")
    Call<ResultData<ModuleContentItems>> getModuleItems(@Query("module_key") String moduleKey, @Query("page") int page, @Query("size") int size);

    @GET("module_event")
    Call<ResultData<ModuleEvent>> getModuleEvent(@Query("module_key") String moduleKey);

    @GET("ranking_list")
    Call<ResultData<RankingList>> getRankingList();

    @GET("ranking_resource_list")
    Call<ResultData<RankingTaskList>> getRankingResourceList(@Query("key") String key);

    /**
     * The counter report. The answer is a bare EventReportResult, not an envelope.
     */
    @POST("event_report")
    Call<EventReportResult> postEventReport(@Body EventReport report);

    /**
     * Ids of resources to remove from the device.
     */
    @GET("del_resource")
    Call<ResultData<BlockedResList>> getDelResource();

    @GET("user_num")
    Call<ResultData<UserNum>> getUserNum();

    @GET("gif_list")
    Call<ResultData<GifInfoList>> getGifList();

    @GET("card_list")
    Call<ResultData<CardList>> getCardList();

    @GET("banner_list")
    Call<ResultData<BannerInfoList>> getBannerList(@Query("key") String key);
}
