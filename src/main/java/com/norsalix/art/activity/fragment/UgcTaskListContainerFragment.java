/*
 * Hosts two UGC task list pages, new and popular, in a ViewPager with a tab for each.
 * onViewCreated wires the adapter, the page change listener and the tab clicks, then picks the
 * start page from the arguments. Selecting a page marks its tab as selected and logs a show event
 * for it. Tapping the tab of the page already shown scrolls that page's list to the top instead of
 * switching. All of this setup needs an attached activity.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;

public final class UgcTaskListContainerFragment extends Fragment {

    private static final String LOG_TAG = UgcTaskListContainerFragment.class.getSimpleName();

    private ViewGroup clContainer;
    private ViewPager pager;
    private UgcTaskListPagerAdapter pagerAdapter;
    private ConstraintLayout clTabNew;
    private ConstraintLayout clTabPopular;
    private AppCompatTextView tvTabNewLabel;
    private AppCompatTextView tvTabPopularLabel;
    private UgcTaskListFragment.ScrollListener onScrollListener;

    private boolean needToShowScrollTopButton() {
        final Fragment fragment = pagerAdapter.getItem(pager.getCurrentItem());
        if (!(fragment instanceof UgcTaskListFragment)) {
            return false;
        }
        return ((UgcTaskListFragment) fragment).needToShowScrollTopButton();
    }

    /**
     * Exactly one tab is marked selected for positions 0 and 1; any other position clears both.
     */
    private void setTabIndicatorSelected(int position) {
        clTabNew.setSelected(position == 0);
        clTabPopular.setSelected(position == 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ugc_task_list_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentActivity activity = getActivity();
        // Without an activity none of the views or the adapter are set up, so pagerAdapter stays
        // null and scrollToTop does nothing.
        if (activity == null) {
            return;
        }

        clContainer = view.findViewById(R.id.cl_container);

        this.pager = view.findViewById(R.id.pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        this.pagerAdapter = new UgcTaskListPagerAdapter(activity, getChildFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                setTabIndicatorSelected(position);
                String suffixPage;
                switch (position) {
                    case 1:
                        suffixPage = "_PopularPage";
                        break;
                    case 0:
                        suffixPage = "_NewPage";
                        break;
                    default:
                        suffixPage = "";
                        break;
                }
                // The event name is built from "MyWorks", the page suffix and "_show"; position 1
                // uses "_PopularPage", position 0 uses "_NewPage", and any other position uses the
                // empty suffix.
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, ParseUtils.join("MyWorks", suffixPage, "_show"), null, 2);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        clTabNew = view.findViewById(R.id.tab_new);
        clTabPopular = view.findViewById(R.id.tab_popular);
        // Tapping the tab of the page already shown scrolls it to the top; otherwise the pager
        // switches to it with a smooth scroll.
        clTabNew.setOnClickListener(clickedView -> {
            if (pager.getCurrentItem() == 0) {
                scrollToTop();
            } else {
                pager.setCurrentItem(0, true);
            }
        });
        clTabPopular.setOnClickListener(clickedView -> {
            if (pager.getCurrentItem() == 1) {
                scrollToTop();
            } else {
                pager.setCurrentItem(1, true);
            }
        });
        tvTabNewLabel = view.findViewById(R.id.tv_tab_new_label);
        tvTabPopularLabel = view.findViewById(R.id.tv_tab_popular_label);

        pager.setCurrentItem(0, false);
        // Page 0 is already current once the adapter is set, so selecting it does not fire
        // onPageSelected and the indicator must be set directly.
        setTabIndicatorSelected(0);

        // Logs a separate initial show event, distinct from the page-specific ones sent from
        // onPageSelected.
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "MyWorks_InprogressPage_show", null, 2);

        final Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the key is absent, so the pager stays on page 0; ViewPager
            // clamps values past the last page, and moving to page 1 fires onPageSelected, which
            // marks the popular tab and logs its event.
            final Integer page = args.getInt("key_move_to_subpage_int");
            pager.setCurrentItem(page, false);
        }

        // Touches AppConstants so that its class is initialized
        final AppConstants appConstants = AppConstants.INSTANCE;
        final AppConstants appConstantsAgain = AppConstants.INSTANCE;
    }


    /**
     * Goes through the adapter, which returns the cached fragment for the current page or creates
     * one, and scrolls it only when it is a UgcTaskListFragment.
     */
    public final void scrollToTop() {
        if (pagerAdapter == null) {
            return;
        }
        final Fragment fragment = pagerAdapter.getItem(pager.getCurrentItem());
        if (fragment instanceof UgcTaskListFragment) {
            ((UgcTaskListFragment) fragment).scrollToTop();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final Companion Companion = new Companion(null);

    public void _$_clearFindViewByIdCache() {
    }
}
