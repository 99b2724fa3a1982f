/*
 * Shows a paged list of events in a one-column grid, switching between the list, loading and empty
 * views as the view model's resource status changes. onCreate subscribes to the event list and to
 * a set of processing task ids shared through the activity's view model. onViewCreated then builds
 * the views, adapter and listeners; LiveData delivers updates only once the fragment is started,
 * so the views exist by the time the observer runs. A refresh can come from pull-to-refresh, from
 * the empty view's button, or from one automatic retry the first time the empty state appears. A
 * button returns the list to the top whenever it is scrolled away from the top.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.ResourceStatus2;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.view.EventListAdapter;
import com.norsalix.art.view.ListNoDataView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.viewmodel.EventListViewModel;
import com.norsalix.art.viewmodel.EventListViewModelFactory;
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel;

import java.util.LinkedHashSet;
import java.util.Set;

public final class EventFragment extends Fragment {

    /**
     * Set the first time the empty state shows, so the automatic refresh in showEmpty fires at
     * most once per fragment instance unless it is reset through setHasRefreshList.
     */
    private boolean hasRefreshList;

    /**
     * True after an ERROR status and false after SUCCESS or LOADING.
     */
    private boolean isError;

    private LinearLayoutManager eventListLayoutManager;

    private LoadingView loadingView;

    private ListNoDataView emptyView;

    private LoadingView loadingAdView;

    private RecyclerView rvEventList;

    private SwipeRefreshLayout swipeLayout;

    private AppCompatImageView ivScrollToTop;

    private ConstraintLayout clContainer;

    private EventListAdapter eventListAdapter;

    private EventListViewModel eventListViewModel;

    /**
     * True while a refresh started by the swipe gesture is in flight; showLoading then keeps the
     * central loading view hidden because the swipe indicator already shows progress. showNormal
     * and showEmpty clear it.
     */
    private boolean isRefreshByPullRefresh;

    private ProcessingTaskSetViewModel processingTaskSetViewModel;

    /**
     * Local copy of the activity-scoped processing task ids, replaced as a whole on each update;
     * LinkedHashSet keeps the order in which the ids were observed.
     */
    private final Set<String> processingTaskSet = new LinkedHashSet<>();

    /**
     * Runs on every scroll event; shows the button when the list is away from its top and logs the
     * show event only on the hidden-to-visible change, so a long scroll logs it once.
     */
    private void updateScrollToTopButton() {
        if (this.needToShowScrollTopButton()) {
            if (this.ivScrollToTop.getVisibility() != View.VISIBLE) {
                this.ivScrollToTop.setVisibility(View.VISIBLE);
                ParseUtils.trackPageEvent("page", "event", EventTracker.Companion, "ScrollToTop_Button_show");
            }
        } else {
            this.ivScrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * Any nonzero vertical offset, even a single pixel, counts as scrolled; returns false before
     * the RecyclerView has been found.
     */
    private boolean needToShowScrollTopButton() {
        if (this.rvEventList == null) {
           return false;
        }
        return this.rvEventList.computeVerticalScrollOffset() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a host activity neither view model can be obtained, so nothing is subscribed.
        final FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        this.executeEventList();

        // Scoped to the activity, so this set is shared with other fragments of the same activity
        // rather than owned by this fragment.
        this.processingTaskSetViewModel = ViewModelProviders.of(parentActivity).get(ProcessingTaskSetViewModel.class);
        this.processingTaskSetViewModel.getProcessingTaskSet().observe(this, set -> {
            this.processingTaskSet.clear();
            this.processingTaskSet.addAll(set);
        });
    }

    /**
     * Gets or creates the fragment-scoped EventListViewModel and maps each emitted resource to one
     * of three view states. Both onCreate and onResume call this, so this fragment's existing
     * observers are removed first; without that, each resume would add another observer and every
     * update would be handled repeatedly.
     */
    public void executeEventList() {
        final Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        this.eventListViewModel = ViewModelProviders.of(this, new EventListViewModelFactory(parentActivity.getApplication())).get(EventListViewModel.class);
        this.eventListViewModel.getEventItemList().removeObservers(this);
        this.eventListViewModel.getEventItemList().observe(this, resource -> {
            String message;
            if (resource == null) {
                message = null;
            } else {
                message = resource.message;
            }

            Integer dataSize;
            if (resource == null || resource.data == null) {
                dataSize = null;
            } else {
                dataSize = ((PagedList) resource.data).size();
            }
            // Debug description of the update, built but not logged
            String logMessage = "onChange, status: " + (resource == null ? null : resource.status)
                    + ", message: " + message + ", data: " + dataSize;

            // A null resource leaves the screen unchanged.
            if (resource == null) {
                return;
            }
            if (resource.status == ResourceStatus2.SUCCESS) {
                PagedList itemPagedList = (PagedList) resource.data;
                // A successful but empty page is shown as the empty state, which also triggers the
                // one-time automatic refresh.
                if (itemPagedList == null || itemPagedList.isEmpty()) {
                    showEmpty();
                } else {
                    this.eventListAdapter.submitList(itemPagedList);
                    showNormal();
                }
                isError = false;
            } else if (resource.status == ResourceStatus2.ERROR) {
                showEmpty();
                isError = true;
            } else if (resource.status == ResourceStatus2.LOADING) {
                showLoading();
                isError = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-subscribing on resume redelivers the current value to the new observer, and notifying
        // the adapter rebinds the visible rows; the adapter must already exist from onViewCreated.
        this.executeEventList();
        this.eventListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        this.clContainer = view.findViewById(R.id.cl_container);
        this.ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top);
        this.ivScrollToTop.setOnClickListener(view12 -> {
            this.scrollToTop();
            ParseUtils.trackPageEvent("page", "event", EventTracker.Companion, "ScrollToTop_Button_onClick");
        });
        this.rvEventList = view.findViewById(R.id.event_list);
        this.rvEventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                updateScrollToTopButton();
            }
        });

        this.eventListAdapter = new EventListAdapter(activity);
        this.rvEventList.setAdapter(this.eventListAdapter);
        // A grid with a span count of 1 lays items out like a plain vertical list.
        this.eventListLayoutManager = new GridLayoutManager(activity, 1);
        this.eventListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.rvEventList.setLayoutManager(this.eventListLayoutManager);

        this.loadingView = view.findViewById(R.id.loading);
        this.emptyView = view.findViewById(R.id.empty);
        // The empty view's button starts a refresh and shows the swipe indicator; it does not set
        // isRefreshByPullRefresh, so the central loading view can still appear when LOADING
        // arrives.
        this.emptyView.setButtonOnClickListener(view1 -> {
            this.swipeLayout.setRefreshing(true);
            this.eventListViewModel.refreshEventList();
        });
        this.loadingAdView = view.findViewById(R.id.loading_ad);

        this.swipeLayout = view.findViewById(R.id.refresh_layout);
        // Marks the refresh as user-pulled before requesting it, so the resulting LOADING status
        // does not show a second loading view.
        this.swipeLayout.setOnRefreshListener(() -> {
            this.setRefreshByPullRefresh(true);
            this.eventListViewModel.refreshEventList();
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "NoData_Refresh_onCreate", null, 2);
        });
        this.swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Event_onCreate", null, 2);
    }

    public void scrollToTop() {
        if (this.rvEventList == null || this.ivScrollToTop == null) {
            return;
        }

        this.rvEventList.scrollToPosition(0);
        this.ivScrollToTop.setVisibility(View.GONE);
    }

    /**
     * Swipe-to-refresh is disabled while data is shown, so pulling is only possible from the empty
     * state.
     */
    private void showNormal() {
        this.rvEventList.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);

        this.swipeLayout.setRefreshing(false);
        this.swipeLayout.setEnabled(false);
        isRefreshByPullRefresh = false;
    }

    /**
     * Used both for empty results and for errors, and enables swipe so the user can retry. On the
     * first call it also requests a refresh: if the first load returns no items, one automatic
     * reload follows, and a second empty result stays on screen.
     */
    private void showEmpty() {
        this.rvEventList.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);

        this.swipeLayout.setRefreshing(false);
        this.swipeLayout.setEnabled(true);
        isRefreshByPullRefresh = false;

        if (! hasRefreshList) {
            hasRefreshList = true;
            this.eventListViewModel.refreshEventList();
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "NoData_AutoRefresh_onCreate", null, 2);
        }
    }

    /**
     * Keeps the list visible so existing rows stay under the loading view; the swipe indicator is
     * left as it is.
     */
    private void showLoading() {
        this.rvEventList.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);

        if (! isRefreshByPullRefresh) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showAdLoading(boolean show) {
        this.loadingAdView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isRefreshByPullRefresh() {
        return isRefreshByPullRefresh;
    }

    public void setRefreshByPullRefresh(boolean refreshByPullRefresh) {
        isRefreshByPullRefresh = refreshByPullRefresh;
    }

    public void setHasRefreshList(boolean hasRefreshList) {
        this.hasRefreshList = hasRefreshList;
    }

    public boolean getHasRefreshList() {
        return hasRefreshList;
    }

    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = EventFragment.class.getSimpleName();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
