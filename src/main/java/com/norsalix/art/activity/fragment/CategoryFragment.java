/*
 * Shows library categories in a two-column grid fetched through LibraryTaskListViewModel, inside a
 * pull-to-refresh layout, with an empty-state view that takes the grid's place when loading fails
 * or the view model reports the task list as not online. onViewCreated binds the views, wires the
 * retry, refresh and load-more listeners, builds the adapter, and observes the view model's
 * category LiveData. It then asks for a first refresh. Every Resource the LiveData emits goes to
 * one observer. That observer either calls showEmpty or hands the loaded list to the adapter and
 * ends the refresh animation through hideEmpty. When the fragment arguments carry a category id,
 * the first successful load tries to open that category's detail screen and then drops the
 * request. Tapping a grid cell opens the same detail screen through the adapter's click callback.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus2;
import com.norsalix.art.activity.CategoryDetailActivity;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.view.CategoryItemSpacingDecoration;
import com.norsalix.art.view.ListNoDataView;
import com.norsalix.art.viewmodel.LibraryTaskListViewModel;
import com.norsalix.art.viewmodel.LibraryTaskListViewModelFactory;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The view, adapter and view model fields stay null until onViewCreated sets them. Every access
 * checks for null and throws an uninitialized-property exception, so any method that touches them
 * may only run once the view exists and onViewCreated has found an activity.
 */
public final class CategoryFragment extends Fragment {

    /**
     * Static holder with no members of its own, built once with a null marker argument.
     */
    public static final CategoryFragmentCompanion Companion = new CategoryFragmentCompanion( null);

    private static final String LOG_TAG = CategoryFragment.class.getSimpleName();

    private RecyclerView categoryList;
    private LibraryTaskListViewModel libraryTaskListViewModel;
    private CategoryListAdapter categoryListAdapter;
    private ListNoDataView empty;
    private SmartRefreshLayout swipeLayout;

    /**
     * Category id read from the arguments under key_move_to_subpage_key. It is compared with
     * LibraryTaskData.getId() after a successful load and set back to null once that load has been
     * handled.
     */
    private String gotoModuleKey;

    /**
     * Read by the load-more listener. Only the constructor assigns it in this class, setting it to
     * SUCCESS.
     */
    private ResourceStatus2 dataStatus;
    /**
     * Latest loaded categories. The same list object is also passed to the adapter through
     * setList, so the fragment and the adapter hold one shared reference.
     */
    private List<LibraryTaskData> taskListPageList = new ArrayList();

    /**
     * Exposed only through its getter and setter; nothing in this class reads it.
     */
    private boolean hasRefreshList;
    /**
     * Set to true by loadData and back to false by hideEmpty or showEmpty, so it is true only
     * while a refresh started from the refresh layout is waiting for a result.
     */
    private boolean isRefreshByPullRefresh;

    public CategoryFragment() {
        dataStatus = ResourceStatus2.SUCCESS;
    }

    /**
     * List state after a successful load: hides the empty view, shows the grid, ends both the
     * refresh and load-more animations as successful, clears the pull-refresh flag and keeps the
     * refresh layout enabled.
     */
    private final void hideEmpty() {
        ViewGroup viewGroup = (ViewGroup)this.empty;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("empty");
            throw null;
        } else {
            viewGroup.setVisibility(View.GONE);
            viewGroup = (ViewGroup)this.categoryList;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                throw null;
            } else {
                viewGroup.setVisibility(View.VISIBLE);
                SmartRefreshLayout refreshLayout = this.swipeLayout;
                if (refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                    throw null;
                } else {
                    refreshLayout.finishRefresh(true);
                    refreshLayout = this.swipeLayout;
                    if (refreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    } else {
                        refreshLayout.finishLoadMore(true);
                        this.isRefreshByPullRefresh = false;
                        viewGroup = (ViewGroup)this.swipeLayout;
                        if (viewGroup == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                            throw null;
                        } else {
                            viewGroup.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached and getActivity() returns null. Otherwise it
     * marks the refresh as pull-driven and requests a refresh with true, whereas the initial
     * request in onViewCreated passes false.
     */
    private final void loadData() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
        } else {
            this.isRefreshByPullRefresh = true;
            LibraryTaskListViewModel viewModel = this.libraryTaskListViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("libraryTaskListViewModel");
                throw null;
            } else {
                viewModel.refreshCategoryTaskList((Context)activity, true);
            }
        }
    }

    /**
     * Retry button on the empty view. autoRefresh starts the layout's refresh, and that reaches
     * loadData through the registered refresh listener.
     */
    private static final void onViewCreated$lambda$2(CategoryFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SmartRefreshLayout refreshLayout = this$0.swipeLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        } else {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Refresh listener. It ignores the layout argument and reloads through loadData.
     */
    private static final void onViewCreated$lambda$3(CategoryFragment this$0, RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.loadData();
    }

    private static final void onViewCreated$lambda$4(CategoryFragment this$0, RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.loadData();
    }

    /**
     * No paging is done here; the listener only ends the load-more animation. It reports success
     * when dataStatus is SUCCESS and failure when it is ERROR. Any other status leaves the
     * animation running.
     */
    private static final void onViewCreated$lambda$5(CategoryFragment this$0, RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        ResourceStatus2 status = this$0.dataStatus;

        ResourceStatus2 success = ResourceStatus2.SUCCESS;
        if (status == success || this$0.dataStatus == ResourceStatus2.ERROR) {
            it.finishLoadMore(this$0.dataStatus == success);
        }
    }

    /**
     * A null resource or status is ignored. If the view model says the task list is not online,
     * the empty view is shown whatever the status. Otherwise SUCCESS fills the grid, ERROR shows
     * the empty view, and any other status changes nothing on screen.
     */
    private static final void onViewCreated$lambda$9(CategoryFragment this$0, Resource resource) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ResourceStatus2 status = resource == null ? null : resource.status;
        if (status == null) {
        } else {
            LibraryTaskListViewModel libraryTaskListViewModel = this$0.libraryTaskListViewModel;
            if (libraryTaskListViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("libraryTaskListViewModel");
                throw null;
            } else if (!libraryTaskListViewModel.isTaskListOnline()) {
                this$0.showEmpty();
            } else if (status == ResourceStatus2.SUCCESS) {
                this$0.hideEmpty();
                // resource.data is cast to a raw List without a type check; its elements are later
                // read as LibraryTaskData.
                List taskList = (List)resource.data;
                List list;
                if (taskList == null) {
                    list = null;
                } else {
                    list = CollectionsKt.toMutableList(taskList);
                }

                // A null payload becomes an empty list. A SUCCESS without data therefore still
                // hides the empty view and leaves an empty grid.
                if (list == null) {
                    list = new ArrayList();
                }

                this$0.taskListPageList = list;
                CategoryListAdapter adapter = this$0.categoryListAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryListAdapter");
                    throw null;
                } else {
                    adapter.setList(list);
                    RecyclerView.Adapter listAdapter = (RecyclerView.Adapter)this$0.categoryListAdapter;
                    if (listAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryListAdapter");
                        throw null;
                    } else {
                        // setList only swaps the reference, so this full-data notification is what
                        // makes the grid rebind its cells.
                        listAdapter.notifyDataSetChanged();
                        ViewGroup categoryList = (ViewGroup)this$0.categoryList;
                        if (categoryList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        } else {
                            categoryList.invalidate();
                            // Open the category requested through the fragment arguments, if any.
                            if (this$0.gotoModuleKey != null) {
                                // Checks every loaded category against the requested id. A match
                                // opens the detail screen only while the fragment still has an
                                // activity and the entry resolves a non-null key. For example, a
                                // requested id equal to an entry's getId() with a resolved key k
                                // starts the detail screen for k. If no entry matches, nothing
                                // opens.
                                for (LibraryTaskData data : this$0.taskListPageList) {
                                    if (Intrinsics.areEqual(data.getId(), this$0.gotoModuleKey)) {
                                        Context context = (Context)this$0.getActivity();
                                        if (context == null) {
                                            continue;
                                        }

                                        String key = data.resolveKey();
                                        if (key != null) {
                                            CategoryDetailActivity.IntentFactory intentFactory = CategoryDetailActivity.Companion;
                                            // The title passed on is the entry's name localized
                                            // for the device's current language code.
                                            String language = Locale.getDefault().getLanguage();
                                            Intrinsics.checkNotNullExpressionValue(language, "getDefault().language");
                                            // The fragment's activity is cast from Context back to
                                            // Activity, and the launch goes through
                                            // safedkActivityStartActivity rather than calling
                                            // startActivity directly.
                                            safedkActivityStartActivity((Activity)context, intentFactory.createIntent(context, key, data.getLocalizedName(language)));
                                            this$0.gotoModuleKey = null;
                                        }
                                    }
                                }
                                // Cleared even when no entry matched, so the request applies only
                                // to the first successful load after the view is created.
                                this$0.gotoModuleKey = null;
                            }
                        }
                    }
                }
            } else if (status == ResourceStatus2.ERROR) {
                this$0.showEmpty();
            }

        }
    }

    /**
     * Failure counterpart of hideEmpty: shows the empty view, hides the grid, ends the refresh and
     * load-more animations as failed, keeps the refresh layout enabled and clears the pull-refresh
     * flag.
     */
    private final void showEmpty() {
        ViewGroup viewGroup = (ViewGroup)this.empty;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("empty");
            throw null;
        } else {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup = (ViewGroup)this.categoryList;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                throw null;
            } else {
                viewGroup.setVisibility(View.GONE);
                SmartRefreshLayout refreshLayout = this.swipeLayout;
                if (refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                    throw null;
                } else {
                    refreshLayout.finishRefresh(false);
                    refreshLayout = this.swipeLayout;
                    if (refreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    } else {
                        refreshLayout.finishLoadMore(false);
                        viewGroup = (ViewGroup)this.swipeLayout;
                        if (viewGroup == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                            throw null;
                        } else {
                            viewGroup.setEnabled(true);
                            this.isRefreshByPullRefresh = false;
                        }
                    }
                }
            }
        }
    }

    public final boolean getHasRefreshList() {
        return hasRefreshList;
    }

    public final boolean isRefreshByPullRefresh() {
        return this.isRefreshByPullRefresh;
    }

    /**
     * Inflates without attaching to container; the fragment manager adds the returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        return view;
    }

    /**
     * If getActivity() is null nothing is set up and all view fields stay null. Otherwise views
     * are bound first, then the listeners, the adapter, the layout manager and the view model. The
     * LiveData observer is registered before the initial refresh is requested.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {

        } else {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                // Optional id of a category to open. A missing bundle or key leaves gotoModuleKey
                // unchanged.
                String moduleKey = arguments.getString("key_move_to_subpage_key");
                if (moduleKey != null) {
                    this.gotoModuleKey = moduleKey;
                }
            }

            View found = view.findViewById(R.id.category_list);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.category_list)");
            this.categoryList = (RecyclerView) found;
            found = view.findViewById(R.id.empty);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.empty)");
            ListNoDataView emptyView = (ListNoDataView) found;
            this.empty = emptyView;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("empty");
                throw null;
            } else {
                emptyView.setButtonOnClickListener(it -> onViewCreated$lambda$2(this, it));
                found = view.findViewById(R.id.refresh_layout);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.refresh_layout)");
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) found;
                this.swipeLayout = refreshLayout;
                if (refreshLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                    throw null;
                } else {
                    refreshLayout.setOnRefreshListener(it -> onViewCreated$lambda$3(this, it));
                    refreshLayout = this.swipeLayout;
                    if (refreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    } else {
                        refreshLayout.setOnRefreshListener(it -> onViewCreated$lambda$4(this, it));
                        refreshLayout = this.swipeLayout;
                        if (refreshLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                            throw null;
                        } else {
                            refreshLayout.setOnLoadMoreListener(it -> onViewCreated$lambda$5(this, it));
                            // Each cell tap delivers the category key and the title shown in that
                            // cell, and the detail screen is started from this fragment.
                            this.categoryListAdapter = new CategoryListAdapter((Context)activity, (CategoryListAdapter.OnCategoryClickListener)(new CategoryListAdapter.OnCategoryClickListener() {
                                public void onCategoryClick(String key, String title) {
                                    Intrinsics.checkNotNullParameter(key, "key");
                                    Intrinsics.checkNotNullParameter(title, "title");
                                    safedkFragmentStartActivity(CategoryFragment.this, CategoryDetailActivity.Companion.createIntent((Context)activity, key, title));
                                }

                                // Starts the activity after SafeDK's brand-safety check.
                                public static void safedkFragmentStartActivity(Fragment fragment, Intent intent) {
                                    // The call is logged even for a null intent, which then
                                    // returns without starting anything. A non-null intent passes
                                    // through detectAdClick with the tag "bolts" before the
                                    // fragment starts it.
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                                    if (intent == null) {
                                        return;
                                    }
                                    BrandSafetyUtils.detectAdClick(intent, "bolts");
                                    fragment.startActivity(intent);
                                }
                            }));
                            RecyclerView recyclerView = this.categoryList;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                throw null;
                            } else {
                                CategoryListAdapter adapter = this.categoryListAdapter;
                                if (adapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("categoryListAdapter");
                                    throw null;
                                } else {
                                    recyclerView.setAdapter((RecyclerView.Adapter)adapter);
                                    // GridLayoutManager extends LinearLayoutManager, which is why
                                    // it can be held in that type to set vertical orientation.
                                    // Each row of the grid holds two cells.
                                    LinearLayoutManager layoutManager = new GridLayoutManager((Context)activity, 2);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView = this.categoryList;
                                    if (recyclerView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                        throw null;
                                    } else {
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView = this.categoryList;
                                        if (recyclerView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                            throw null;
                                        } else {
                                            recyclerView.addItemDecoration(new CategoryItemSpacingDecoration());
                                            // The provider is scoped to this fragment, so the view
                                            // model lasts across configuration changes of this
                                            // fragment. It is not shared with other fragments
                                            // through this provider.
                                            ViewModel model = new ViewModelProvider(this, new LibraryTaskListViewModelFactory()).get(LibraryTaskListViewModel.class);
                                            Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this, LibraryTaskListViewModelFactory()).get(\n            LibraryTaskListViewModel::class.java\n        )");
                                            LibraryTaskListViewModel viewModel = (LibraryTaskListViewModel) model;
                                            this.libraryTaskListViewModel = viewModel;
                                            if (viewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("libraryTaskListViewModel");
                                                throw null;
                                            } else {
                                                // Observing with getViewLifecycleOwner stops updates
                                                // when the view is destroyed. A recreated view
                                                // registers a fresh observer.
                                                viewModel.getCategoryTaskListLiveData().observe(this.getViewLifecycleOwner(), resource -> onViewCreated$lambda$9(this, resource));
                                                LibraryTaskListViewModel taskListViewModel = this.libraryTaskListViewModel;
                                                if (taskListViewModel == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("libraryTaskListViewModel");
                                                    throw null;
                                                } else {
                                                    // The initial load passes false, unlike the true
                                                    // used on the pull-refresh path, and leaves
                                                    // isRefreshByPullRefresh untouched.
                                                    taskListViewModel.refreshCategoryTaskList((Context)activity, false);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setHasRefreshList(boolean hasRefreshList) {
        this.hasRefreshList = hasRefreshList;
    }

    /**
     * Lets outside code overwrite the flag. loadData, hideEmpty and showEmpty also set it.
     */
    public final void setRefreshByPullRefresh(boolean isRefreshByPullRefresh) {
        this.isRefreshByPullRefresh = isRefreshByPullRefresh;
    }

    public void _$_clearFindViewByIdCache() {
    }


    // Starts the activity after SafeDK's brand-safety check.
    public static void safedkActivityStartActivity(Activity activity, Intent intent) {
        // Logs before the null check. A null intent returns silently; any other intent goes to
        // detectAdClick with the tag "bolts" before the activity starts it.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    public static final class CategoryFragmentCompanion {
        public CategoryFragmentCompanion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
