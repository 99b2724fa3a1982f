/*
 * Shows one page of painting task briefs as a grid. The page index from the arguments decides
 * which list the view model loads and which labels and analytics "from" value are used. In
 * onCreate, the view model's resource is observed per view lifecycle and switches the screen
 * between loading, list and empty states. onViewCreated builds the adapter, grid and empty view
 * that those states toggle. A set of task ids mirrored from an activity-scoped view model blocks
 * detail dialogs for tasks still being processed. Taps, collect changes and the empty view's
 * button are routed to the host activity, the view model and event logging.
 */
package com.norsalix.art.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus2;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.NoDataView;
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration;
import com.norsalix.art.view.PaintingTaskListAdapter;
import com.norsalix.art.viewmodel.LocalTaskListViewModel;
import com.norsalix.art.viewmodel.LocalTaskListViewModelFactory;
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LocalTaskListFragment extends Fragment {

    private static final String LOG_TAG = LocalTaskListFragment.class.getSimpleName();
    private static final String EXTRA_PAGE_NUMBER = "extra_page_number";
    public static final Companion Companion = new Companion(null);

    private RecyclerView mRvPaintingTaskList;
    private LinearLayoutManager mPaintTaskLayoutManager;

    private PaintingTaskListAdapter mPaintingTaskAdapter;

    /**
     * Copy of the processing task ids, replaced wholesale each time the shared set changes; it is
     * read only when a task is tapped.
     */
    private final Set<String> processingTaskSet = new LinkedHashSet<>();
    private final String keyClickGotIt = "hasClickGotIt";

    public static final String TAG_TASK_DETAIL_DIALOG = "task_detail_dialog";

    private ProgressBar mLoadingView;
    private View mEmptyView;

    /**
     * Optional callback, null until set; every RecyclerView scroll event is forwarded to it.
     */
    private ScrollListener onScrollListener;

    private LocalTaskListViewModel model;
    private ProcessingTaskSetViewModel processingTaskSetViewModel;

    public final ScrollListener getOnScrollListener(){
        return onScrollListener;
    }

    public final void setOnScrollListener(ScrollListener listener){
        this.onScrollListener = listener;
    }

    public interface ScrollListener{
        void onScrollChanged();
    }

    /**
     * With no arguments, or no such key in them, the result is 0, so the fragment falls back to
     * the in-progress page.
     */
    private int currentPage(){
        Bundle bundle = getArguments();
        return bundle == null ? 0 : bundle.getInt(EXTRA_PAGE_NUMBER);
    }

    /**
     * Value for the "from" field of analytics events: 0 maps to "in progress", 1 to "achieved",
     * and any other page to an empty string.
     */
    private String getFrom() {
        switch(currentPage()) {
            case 0:
                return "in progress";
            case 1:
                return "achieved";
            default:
                return "";
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory is given the page index, and the instance is scoped to this fragment, so it
        // survives its configuration changes.
        model = ViewModelProviders.of(this, new LocalTaskListViewModelFactory(currentPage())).get(LocalTaskListViewModel.class);
        // Observed with each view's lifecycle as owner, so every new view gets the latest value
        // once it is started. By then onViewCreated has built the adapter and views this callback uses.
        getViewLifecycleOwnerLiveData().observe(this, viewOwner -> {
        // The owner is null once the view is destroyed, so no observer is attached then.
        if(viewOwner == null) return;
        model.getPaintingTaskBriefs().observe(viewOwner, listResource -> {
            if(listResource == null) return;
            Resource<PaintingTaskBriefList> resource = listResource;
            ResourceStatus2 status = resource.status;
            if(status == null){
                return;
            } else if(status == ResourceStatus2.LOADING){
                showLoading();
                return;
            }else if(status == ResourceStatus2.SUCCESS){
                PaintingTaskBriefList data = (PaintingTaskBriefList) resource.data;
                // A null data object or list leaves the adapter's previous items in place.
                if(data != null) {
                    List<PaintingTaskBrief> list = data.getDisplayList();
                    if(list != null) {
                        mPaintingTaskAdapter.setPaintingTaskList(list);
                    }
                }
            }
            // Reached on SUCCESS and on any other non-null status besides LOADING, and decided by
            // the adapter's current count, not the status. For example, a non-success result after
            // an earlier list of 6 items keeps the list shown, while one with 0 items shows the
            // empty view.
            if(mPaintingTaskAdapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showNormal();
            }
        });
        });

        FragmentActivity activity = getActivity();
        // Scoped to the activity, so every fragment asking for it from the same activity sees the
        // same processing set.
        processingTaskSetViewModel = activity == null ? null : ViewModelProviders.of(activity).get(ProcessingTaskSetViewModel.class);
        if(processingTaskSetViewModel == null){
            // Raised through sneakyThrow so onCreate can throw a checked exception without
            // declaring it; creation fails when there is no activity.
            throw sneakyThrow(new Exception("Invalid Activity"));
        }
        // Observed with the fragment, not its view, as owner, so the copy stays current even while
        // no view exists.
        processingTaskSetViewModel.getProcessingTaskSet().observe(this, list -> {
            processingTaskSet.clear();
            processingTaskSet.addAll(list);
        });

        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "MyWorks_onCreate", null, 2);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_painting_task_list, container, false);
    }

    /**
     * One listener instance serves every adapter this fragment creates, across view recreations.
     */
    private final PaintingTaskListAdapter.TaskClickListener taskClickListener = new PaintingTaskListAdapter.TaskClickListener() {
        public final TemplateChooseDialogFragment.ActionListener actionListener = new TemplateChooseDialogFragment.ActionListener() {
        };

        @Override
        public void onJigsawItemClick(PaintingTaskBrief task, int position) {
            onItemClick(task, position);
        }

        @Override
        public void onHalloweenIapClick(String skuId) {
        }

        @Override
        public void onTaskDetailTransition(int[] itemOffset, PaintingTaskBrief paintingTaskBrief, int downloadStatus, boolean useCache, Bitmap bitmap, boolean update) {
            // Passes this anonymous listener, not the fragment, as the first argument.
            PrefsExtensions.handleTaskDetailTransition(this, itemOffset, paintingTaskBrief, bitmap);
        }

        @Override
        public void onAnimationStateChanged(boolean isAnimating, View view) {
        }

        @Override
        public void onCollectPosition(float x, float y) {
            FragmentActivity activity = getActivity();
            // The collect animation and dialog run only when the host is PaintingTaskListActivity;
            // other hosts skip them.
            PaintingTaskListActivity paintingTaskListActivity  = activity instanceof PaintingTaskListActivity ? (PaintingTaskListActivity)activity : null;
            if(paintingTaskListActivity != null){
                paintingTaskListActivity.showCollectAnimation(x, y);
            }
        }

        @Override
        public void onCollectChanged(PaintingTaskBrief paintingTaskBrief, boolean isCollected) {
            FragmentActivity activity = getActivity();
            PaintingTaskListActivity paintingTaskListActivity  = activity instanceof PaintingTaskListActivity ? (PaintingTaskListActivity)activity : null;
            if(paintingTaskListActivity != null){
                paintingTaskListActivity.showCollectDialog();
            }
            // Runs whatever the host type is, so the list is refreshed after every collect change.
            model.collectAndRefreshList();
        }

        @Override
        public void onItemClick(final PaintingTaskBrief task, int position) {
            // May return without showing anything for a processing task, but the events below are
            // logged either way.
            showTaskDetailDialog(task);

            Bundle params = new Bundle();
            params.putString("cardName", task.getId());
            EventTracker.Companion.logEvent("MyWorks_onClick", params);

            // Image_onClick is skipped only for the achieved page. For example, page 1 gives
            // "achieved" and logs nothing here, while page 0 logs it with "in progress".
            if(!Objects.equals(getFrom(), "achieved")){
                Bundle imageparams = new Bundle();
                imageparams.putString("from",getFrom());
                EventTracker.Companion.logEvent("Image_onClick",imageparams);
            }
        }

        @Override
        public void onExploreMoreClick() {

        }
    };

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity parentActivity = getActivity();
        // Without an activity nothing is built, and all view fields stay unset.
        if(parentActivity == null){
            return;
        }
        mRvPaintingTaskList = (RecyclerView)view.findViewById(R.id.rv_painting_task_list);
        mPaintingTaskAdapter = new PaintingTaskListAdapter(parentActivity.getApplicationContext(), true, false, false, false, false, 2, false, 0, false, null, false, false, false, null, false, 50176, null);
        mPaintingTaskAdapter.setPaintingTaskClickListener(taskClickListener);
        mRvPaintingTaskList.setAdapter(mPaintingTaskAdapter);

        // Two columns, or four on tablets; the same count goes to the spacing decoration so its
        // margins follow the columns.
        int spanCount = 2;
        if (PrefsExtensions.isTablet(parentActivity)) {
            spanCount = 4;
        }
        mPaintTaskLayoutManager = new GridLayoutManager(parentActivity, spanCount);
        // GridLayoutManager extends LinearLayoutManager, so the field can hold it and set the
        // vertical orientation.
        mPaintTaskLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPaintingTaskList.setLayoutManager(mPaintTaskLayoutManager);

        mRvPaintingTaskList.addItemDecoration(new PaintingTaskItemSpacingDecoration(spanCount, getResources().getDimensionPixelSize(R.dimen.task_brief_item_vertical_margin),
                getResources().getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)));
        mRvPaintingTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(onScrollListener != null)
                    onScrollListener.onScrollChanged();
            }
        });

        mLoadingView = (ProgressBar)view.findViewById(R.id.loading);
        mEmptyView = view.findViewById(R.id.empty);

        View tmpEmptyView = mEmptyView;
        // The title and button are set only when the empty view is a NoDataView; any other view is
        // only shown or hidden.
        NoDataView tmpEmptyView2 = tmpEmptyView instanceof NoDataView ? (NoDataView) tmpEmptyView : null;
        if(tmpEmptyView2 != null){
            tmpEmptyView2.setTitle(getEmptyTitleResId(), getEmptySubtitleResId());
            tmpEmptyView2.setButtonOnClickListener(view1 -> {
                    // Static flag on the container fragment, set before the library screen is
                    // opened.
                    PaintingTaskListContainerFragment.isFromMyWork = true;
                    startActivityTracked(this, PaintingTaskListActivity.Companion.getLibraryIntent(parentActivity,
                            FirebaseRemoteConfigManager.Companion.getInstance(parentActivity).getActiveUserDefaultTaskListKey(), null));

                    Bundle params = new Bundle();
                    params.putString("from",getFrom());
                    EventTracker.Companion.logEvent("MyWorks_StartNow_onClick",params);
            });
        }
    }

    /**
     * Returns 0 for pages other than 0 and 1, and likewise for the subtitle below.
     */
    private int getEmptyTitleResId() {
        switch(currentPage()) {
            case 0:
                return R.string.empty_message_in_progress_title;
            case 1:
                return R.string.empty_message_achieved_title;
            default:
                return 0;
        }
    }

    private int getEmptySubtitleResId() {
        switch(currentPage()) {
            case 0:
                return R.string.empty_message_in_progress_subtitle;
            case 1:
                return R.string.empty_message_achieved_subtitle;
            default:
                return 0;
        }
    }

    /**
     * Logs MyWorks_StartNow_onCreate on every call, so each time the observer finds no items, one
     * more event is sent.
     */
    private void showEmpty(){
        mRvPaintingTaskList.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

        Bundle params = new Bundle();
        params.putString("from",getFrom());
        EventTracker.Companion.logEvent("MyWorks_StartNow_onCreate",params);
    }

    private void showNormal(){
        mRvPaintingTaskList.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showLoading(){
        // The list stays visible under the spinner, unlike the empty state, which hides it.
        mRvPaintingTaskList.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }
    /**
     * Shows a newly created detail dialog for the task; tasks that are still being processed are skipped.
     */
    private void showTaskDetailDialog(PaintingTaskBrief task) {
        if (processingTaskSet.contains(task.getId())) {
            return;
        }
        TaskDetailDialogFragment taskDetailDialog = TaskDetailDialogFragment.newInstance(task.getId());
        // Back presses and outside taps do not dismiss this dialog.
        taskDetailDialog.setCancelable(false);
        // Checked after the dialog is built: when the fragment is not attached, the dialog is
        // dropped and the child fragment manager is not touched.
        if(!isAdded()) return;
        FragmentManager manager = getChildFragmentManager();
        taskDetailDialog.show(manager, TAG_TASK_DETAIL_DIALOG);
    }

    public final void scrollToTop(){
        // Null before the first view has been created.
        if(mRvPaintingTaskList == null) return;
        mRvPaintingTaskList.scrollToPosition(0);
    }

    public final boolean needToShowScrollTopButton(){
        if(mRvPaintingTaskList == null) return false;
        if(mRvPaintingTaskList.getVisibility() != View.VISIBLE) return false;
        // Any nonzero offset, even 1 pixel, asks for the button; at the top the offset is 0.
        return mRvPaintingTaskList.computeVerticalScrollOffset() != 0;
    }

    public static void startActivityTracked(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before the ad-click check and the start call, though the log line
        // above is still written.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the given throwable is thrown unchanged, while callers see
        // only RuntimeException as the return type.
        throw (T) thrown;
    }

    /**
     * Has no members; the static Companion field is its only instance here, and the constructor
     * ignores its marker.
     */
    public static final class Companion{
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
