/*
 * Handles tab events for the task list container fragment. Selecting a tab moves the pager to that
 * page and logs a category-show event with the page's category and where the user came from. It
 * then restyles the tabs and decides whether to show the minions progress view and its reward
 * dialog. It reads and clears static source flags on the fragment, and it needs the fragment's
 * late-initialised tabLayout and pager to be set before any tab event arrives.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norsalix.art.activity.fragment.MinionsRewardDialogFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.view.MinionsProgressView;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.norsalix.art.viewmodel.HintRewardViewModel;

import java.util.List;
import java.util.Objects;

public final class PaintingTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final PaintingTaskListContainerFragment fragment;

    public PaintingTabSelectedListener(PaintingTaskListContainerFragment paintingTaskListContainerFragment) {
        this.fragment = paintingTaskListContainerFragment;
    }

    /**
     * Reselecting the current tab scrolls its list back to the top instead of changing pages.
     */
    @Override
    public void onTabReselected(TabLayout.Tab gVar) {
        this.fragment.scrollToTop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab gVar) {
        // A detached fragment has no activity, and the whole event is then ignored, so nothing is
        // logged, restyled or shown.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        TabLayout tabLayout = this.fragment.tabLayout;
        String str = null;
        // tabLayout and pager are late-initialised. Reading either before it is set throws an
        // exception that names the property, and the throw null after that call is never reached.
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        ViewPager viewPager = this.fragment.pager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        boolean showRewardArrow = true;
        // Smooth-scrolls the pager so the page shown matches the selected tab index.
        viewPager.setCurrentItem(selectedTabPosition, true);
        Bundle bundle = new Bundle();
        PaintingTaskListContainerFragment paintingTaskListContainerFragment = this.fragment;
        // The category is added only when the index lies inside taskListPageList. With three
        // pages, index 3 adds no category key, while index 1 adds the second page's resolved key,
        // or null if that entry is null.
        if (selectedTabPosition >= 0) {
            List list = paintingTaskListContainerFragment.taskListPageList;
            if (selectedTabPosition < (list != null ? list.size() : 0)) {
                List list2 = paintingTaskListContainerFragment.taskListPageList;
                LibraryTaskData taskData;
                String category;
                if (list2 != null && (taskData = (LibraryTaskData) CollectionsKt.getOrNull(list2, selectedTabPosition)) != null) {
                    category = taskData.resolveKey();
                } else {
                    category = null;
                }
                bundle.putString("category", category);
            }
        }

        // Source flags are checked in the fixed order honor, push, mywork. The first one set is
        // logged and cleared, so it tags just this show event, and any other flags still set wait
        // for later selections. If honor and push are both set, this event logs honor and the next
        // logs push. With none set, the source is open.
        Objects.requireNonNull(PaintingTaskListContainerFragment.Companion);
        if (PaintingTaskListContainerFragment.isFromHonor) {
            PaintingTaskListContainerFragment.isFromHonor = false;
            bundle.putString("from", "honor");
        } else if (PaintingTaskListContainerFragment.isFromPush) {
            PaintingTaskListContainerFragment.isFromPush = false;
            bundle.putString("from", "push");
        } else if (PaintingTaskListContainerFragment.isFromMyWork) {
            PaintingTaskListContainerFragment.isFromMyWork = false;
            bundle.putString("from", "mywork");
        } else {
            bundle.putString("from", "open");
        }
        // Logged once per handled selection, after the bundle holds the source and, when the index
        // was in range, the category.
        EventTracker.Companion.logEvent("Gallery_Category_show", bundle);

        // Tab restyling runs only when the fragment enables indicator colouring.
        if (this.fragment.isShowTabIndicatorColor) {
            TabLayout tabLayout2 = this.fragment.tabLayout;
            if (tabLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
            int tabCount = tabLayout2.getTabCount();
            if (tabCount >= 0) {
                // Visits indices 0 through tabCount inclusive and stops after handling i ==
                // tabCount. getTabAt returns null for that last index, so the null checks turn
                // that pass into a no-op.
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    // The selected tab gets 18 dp text and a visible icon, and every other tab
                    // gets 16 dp text and a gone icon. With 3 tabs and position 1, tab 1 is
                    // enlarged and tabs 0 and 2 are shrunk.
                    if (selectedTabPosition == i) {
                        TabLayout tabLayout3 = this.fragment.tabLayout;
                        if (tabLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                        // Tabs with no custom view, or whose custom view lacks the text1 or icon
                        // child, are skipped without error.
                        TabLayout.Tab h = tabLayout3.getTabAt(i);
                        if (h != null) {
                            View customView = h.getCustomView();
                            if (customView != null) {
                                TextView textView = (TextView) customView.findViewById(android.R.id.text1);
                                if (textView != null) {
                                    textView.setTextSize(1, 18.0f);
                                }
                            }
                        }
                        TabLayout tabLayout4 = this.fragment.tabLayout;
                        if (tabLayout4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                        TabLayout.Tab h2 = tabLayout4.getTabAt(i);
                        View customView2;
                        ImageView imageView;
                        if (h2 != null && (customView2 = h2.getCustomView()) != null) {
                            imageView = (ImageView) customView2.findViewById(android.R.id.icon);
                        } else {
                            imageView = null;
                        }
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        TabLayout tabLayout5 = this.fragment.tabLayout;
                        if (tabLayout5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                        TabLayout.Tab h3 = tabLayout5.getTabAt(i);
                        if (h3 != null) {
                            View customView3 = h3.getCustomView();
                            if (customView3 != null) {
                                TextView textView2 = (TextView) customView3.findViewById(android.R.id.text1);
                                if (textView2 != null) {
                                    textView2.setTextSize(1, 16.0f);
                                }
                            }
                        }
                        TabLayout tabLayout6 = this.fragment.tabLayout;
                        if (tabLayout6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                            throw null;
                        }
                        TabLayout.Tab h4 = tabLayout6.getTabAt(i);
                        View customView4;
                        ImageView imageView2;
                        if (h4 != null && (customView4 = h4.getCustomView()) != null) {
                            imageView2 = (ImageView) customView4.findViewById(android.R.id.icon);
                        } else {
                            imageView2 = null;
                        }
                        if (imageView2 != null) {
                            // The hidden icon also takes no space.
                            imageView2.setVisibility(View.GONE);
                        }
                    }
                    if (i == tabCount) {
                        break;
                    }
                    i = i2;
                }
            }
        }

        // A null progress view skips all of the reward logic below.
        final MinionsProgressView minionsProgressView = this.fragment.minionsProgressView;
        if (minionsProgressView != null) {
            final PaintingTaskListContainerFragment paintingTaskListContainerFragment2 = this.fragment;
            if ("".length() > 0) {
                List list3 = paintingTaskListContainerFragment2.taskListPageList;
                if (list3 != null) {
                    LibraryTaskData p = (LibraryTaskData) CollectionsKt.getOrNull(list3, selectedTabPosition);
                    if (p != null) {
                        str = p.resolveKey();
                    }
                }
                if (Intrinsics.areEqual(str, "")) {
                    TaskListStore taskListStore = TaskListStore.NONE;
                    if (TaskListStore.getTaskCount("Minions") <= 0) {
                        showRewardArrow = false;
                    }
                } else {
                    showRewardArrow = false;
                }
            } else {
                showRewardArrow = false;
            }
            if (showRewardArrow) {
                Objects.requireNonNull(MinionsRewardDialogFragment.Companion);
                Intrinsics.checkNotNullParameter(activity, "context");
                Intrinsics.checkNotNullParameter(activity, "context");
                Intrinsics.checkNotNullParameter("prefMinionsClaimed", "key");
                // Mode 0 is Context.MODE_PRIVATE. The claimed flag lives in the misc_prefs file
                // under prefMinionsClaimed.
                SharedPreferences h0 = PrefsExtensions.wrapPreferences(activity.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.checkNotNullExpressionValue(h0, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");

                // The view is shown and the dialog considered only while the claimed flag is
                // false. Once the flag is true, control falls through and the view is hidden.
                if (!h0.getBoolean("prefMinionsClaimed", false)) {
                    minionsProgressView.setVisibility(showRewardArrow ? 0 : 8);
                    // The dialog opens only when the progress view reports it is finished, and it
                    // cannot be dismissed by cancelling. The return skips the final hide, so the
                    // view stays visible behind it.
                    if (minionsProgressView.isFinished()) {
                        MinionsRewardDialogFragment minionsRewardDialogFragment = new MinionsRewardDialogFragment();
                        minionsRewardDialogFragment.setCancelable(false);
                        minionsRewardDialogFragment.setListener(new MinionsRewardDialogFragment.RewardClaimListener() {
                            @Override
                            public void onClaimed() {
                                PaintingTaskListContainerFragment paintingTaskListContainerFragment = paintingTaskListContainerFragment2;
                                HintRewardViewModel hintRewardViewModel = paintingTaskListContainerFragment.hintRewardViewModel;
                                if (hintRewardViewModel != null) {
                                    hintRewardViewModel.addHintRewardCount(10);
                                    DiamondViewModel diamondViewModel = paintingTaskListContainerFragment.diamondViewModel;
                                    if (diamondViewModel != null) {
                                        diamondViewModel.addDiamondCount(50);
                                        minionsProgressView.setVisibility(8);

                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("hintRewardViewModel");
                                    throw null;
                                }
                            }
                        });
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                        // Shown through the activity's support fragment manager under the tag
                        // minions.
                        minionsRewardDialogFragment.show(supportFragmentManager, "minions");
                    }
                    return;
                }
            }
            // The default outcome: the progress view is hidden whenever the dialog path above did
            // not return.
            minionsProgressView.setVisibility(8);
        }
    }

    /**
     * Leaving a tab needs no work, because restyling happens when the next tab is selected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab gVar) {
    }
}
