/*
 * Shows a stage map with a date range, fills each stage's preview and description from module
 * content loaded by a view model, and opens a task list dialog for whichever stage the user picks.
 * onCreate obtains the view model and observes its LiveData with the fragment as lifecycle owner.
 * onViewCreated binds the container, date label and stage view, and installs the stage-selection
 * listener. Each successful load copies item data into the matching JourneyStageInfo and refreshes
 * the stage view. onResume refreshes the view as well. The observer and onResume both read
 * journeyStageView, so the view must be bound before either runs. LiveData delivers only once the
 * owner is started, which comes after onViewCreated.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.JourneyStageInfo;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus2;
import com.norsalix.art.model.HalloweenActivityInterval;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.JourneyStageView;
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel;
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory;

import java.util.Objects;

public final class JourneyFragment extends Fragment {
    public static final CompanionObject Companion = new CompanionObject(null);
    /**
     * Set in onCreate only when an activity is present; no other member reads it after the
     * observer is registered.
     */
    private ModuleContentItemsViewModel model;
    private ConstraintLayout clContainer;
    private JourneyStageView journeyStageView;
    private AppCompatTextView tvDate;
    private static final String LOG_TAG = JourneyFragment.class.getSimpleName();
    
    public JourneyFragment() {
        super();
    }
    
    /**
     * Only the SUCCESS status has any effect: a null resource, a null status, LOADING or any other
     * status returns without change.
     */
    private static void onModuleContentItemsChanged(final JourneyFragment fragment, final Resource resource) {
        final ResourceStatus2 status2 = (resource == null) ? null : resource.status;
        if (status2 == null) {
            return;
        }
        if (status2 == ResourceStatus2.LOADING) {
            return;
        }
        if (status2 == ResourceStatus2.SUCCESS) {
            // A null data object or a null item list ends the update silently, leaving stage info
            // and the view as they were.
            final ModuleContentItems moduleContentItems = (ModuleContentItems)resource.data;
            if (moduleContentItems != null) {
                final Iterable<PaintingTaskBrief> items = moduleContentItems.getItems();
                if (items != null) {
                    // Each item is looked up by its id; items with no matching stage info are
                    // skipped, but the view is still refreshed for them, so a list of 3 items
                    // triggers 3 update calls whatever the number of matches.
                    for (final PaintingTaskBrief o2 : items) {
                        final JourneyStageInfo.Companion companion = JourneyStageInfo.Companion;
                        final String id = o2.getId();
                        // Only a null check on the static companion, which throws
                        // NullPointerException if it were null.
                        Objects.requireNonNull(companion);
                        Intrinsics.checkNotNullParameter(id, "key");
                        Intrinsics.checkNotNullParameter(o2, "taskBrief");
                        final JourneyStageInfo info = companion.getInfo(id);
                        if (info != null) {
                            final String preview = o2.getPreview();
                            // A null preview fails this check and throws, whereas a null
                            // description is replaced by "" below, so info.description is never
                            // set to null here.
                            Intrinsics.checkNotNullParameter(preview, "<set-?>");
                            info.preview = preview;
                            String description;
                            if ((description = o2.getDescription()) == null) {
                                description = "";
                            }
                            Intrinsics.checkNotNullParameter(description, "<set-?>");
                            info.description = description;
                        }
                        // Throws if the stage view has not been bound yet, which the LiveData
                        // delivery order described above avoids.
                        final JourneyStageView journeyStageView = fragment.journeyStageView;
                        if (journeyStageView != null) {
                            journeyStageView.update();
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("journeyStageView");
                            throw null;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A tap anywhere on the background container closes any popups the stage view has open.
     */
    private static void onContainerClicked(final JourneyFragment fragment, final View view) {
        final JourneyStageView journeyStageView = fragment.journeyStageView;
        if (journeyStageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("journeyStageView");
            throw null;
        }
        journeyStageView.hideAllPops();
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Without an activity the model is never created, so no observer is registered and no data
        // reaches the stage view.
        final Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue((Object)application, "parentActivity.application");
        // The factory receives the application plus the fixed key string and the int argument
        // exactly as written; scoping the provider to this fragment returns the same view model
        // across configuration changes.
        final ModuleContentItemsViewModelFactory factory = new ModuleContentItemsViewModelFactory(application, "Dyv0UPCigt", 1);
        final ViewModel viewModel = new ViewModelProvider(this, factory).get(ModuleContentItemsViewModel.class);
        Intrinsics.checkNotNullExpressionValue((Object)viewModel, "ViewModelProvider(this, ModuleContentItemsViewModelFactory(parentActivity.application, \"Dyv0UPCigt\", MODULE_TYPE_SQUARE))\n            .get(ModuleContentItemsViewModel::class.java)");
        this.model = (ModuleContentItemsViewModel)viewModel;
        final ModuleContentItemsViewModel model = this.model;
        if (model != null) {
            // The creation event is logged once per onCreate, after the observer is registered.
            model.getModuleContentItems().observe(this, resource -> onModuleContentItemsChanged(this, resource));
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "HalloweenJourney_onCreate", null, 2);
            return;
        }
        // Reached only if the provider returned null, which the check just above already rules
        // out.
        Intrinsics.throwUninitializedPropertyAccessException("model");
        throw null;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_journey, viewGroup, false);
    }
    
    @Override
    public void onResume() {
        // Refreshes the stage view on every resume, in addition to the refreshes triggered by each
        // data load.
        super.onResume();
        final JourneyStageView journeyStageView = this.journeyStageView;
        if (journeyStageView != null) {
            journeyStageView.update();
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("journeyStageView");
            throw null;
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final View viewById = view.findViewById(R.id.cl_container);
        Intrinsics.checkNotNullExpressionValue((Object)viewById, "view.findViewById(R.id.cl_container)");
        // Each view is cast to the type its field expects, so a layout id bound to a different
        // widget type throws ClassCastException here.
        this.clContainer = (ConstraintLayout)viewById;
        final View viewById2 = view.findViewById(R.id.tv_date);
        Intrinsics.checkNotNullExpressionValue((Object)viewById2, "view.findViewById(R.id.tv_date)");
        this.tvDate = (AppCompatTextView)viewById2;
        final View viewById3 = view.findViewById(R.id.journey_stage_view);
        Intrinsics.checkNotNullExpressionValue((Object)viewById3, "view.findViewById(R.id.journey_stage_view)");
        this.journeyStageView = (JourneyStageView)viewById3;
        final ConstraintLayout clContainer = this.clContainer;
        if (clContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clContainer");
            throw null;
        }
        clContainer.setOnClickListener(v -> onContainerClicked(this, v));
        final AppCompatTextView tvDate = this.tvDate;
        if (tvDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDate");
            throw null;
        }
        // The date range text comes from HalloweenActivityInterval rather than from the loaded
        // module data.
        tvDate.setText((CharSequence)HalloweenActivityInterval.Companion.getJourneyDateInterval());
        final JourneyStageView journeyStageView = this.journeyStageView;
        if (journeyStageView != null) {
            // On selection, a non-cancelable JourneyTaskListFragment is built with the stage
            // number under "extra_stage" and shown in this fragment's child fragment manager under
            // the tag "journey_task_list".
            journeyStageView.setListener(new JourneyStageView.StageSelectListener() {
                @Override
                public void onStageSelected(final JourneyStageInfo journeyStageInfo) {
                    Intrinsics.checkNotNullParameter(journeyStageInfo, "info");
                    Objects.requireNonNull(JourneyTaskListFragment.Companion);
                    Intrinsics.checkNotNullParameter(journeyStageInfo, "info");
                    final JourneyTaskListFragment taskListFragment = new JourneyTaskListFragment();
                    // Not cancelable, so back presses and outside touches do not dismiss it; the
                    // task list has to close itself.
                    taskListFragment.setCancelable(false);
                    final Bundle arguments = new Bundle();
                    arguments.putInt("extra_stage", journeyStageInfo.stage);
                    taskListFragment.setArguments(arguments);
                    // Using the child manager ties the dialog to this fragment's lifecycle rather
                    // than to the activity's.
                    final FragmentManager childFragmentManager = JourneyFragment.this.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue((Object)childFragmentManager, "childFragmentManager");
                    taskListFragment.show(childFragmentManager, "journey_task_list");
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("journeyStageView");
        throw null;
    }
    
    public void _$_clearFindViewByIdCache() {
    }
    
    public static final class CompanionObject
    {
        public CompanionObject(final DefaultConstructorMarker marker) {
        }
    }
}
