/*
 * Handles taps and highlight callbacks from the journey task grid for one JourneyTaskListFragment,
 * reading its unlock list, processing set and stage info and calling back into it. A tap on a
 * finished task opens a detail dialog. Any other task opens directly when ads are off or it is in
 * the unlock list; otherwise it goes through the unlock-ad flow after its data is requested.
 * Highlight callbacks place the fragment's overlay image over the tapped item and block list
 * touches while it shows. LifecycleDestroyObserver clears that overlay again.
 */
package com.norsalix.art.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.JourneyStageInfo;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.PaintingTaskListAdapter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class JourneyTaskClickListener implements PaintingTaskListAdapter.TaskClickListener {
    /**
     * Owning fragment. Its view fields are read directly and end in throw null, a
     * NullPointerException, when they have not been bound yet.
     */
    public final JourneyTaskListFragment fragment;
    /**
     * One blocker instance is reused so that removeOnItemTouchListener detaches the same object
     * that addOnItemTouchListener attached.
     */
    public RecyclerTouchBlocker touchDisabler = new RecyclerTouchBlocker();

    public JourneyTaskClickListener(JourneyTaskListFragment journeyTaskListFragment) {
        this.fragment = journeyTaskListFragment;
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onItemClick(PaintingTaskBrief paintingTaskBrief, int position) {
        Intrinsics.e(paintingTaskBrief, "task");
        FragmentActivity activity = this.fragment.getActivity();
        // Without an attached activity the tap does nothing, and no tracking event is logged
        // either.
        if (activity != null) {
            String themeName = "";
            // Finished tasks skip the ad flow and open TaskDetailDialogFragment, but only while
            // the fragment is added and the id is not in processingTaskSet; otherwise the tap
            // opens nothing.
            if (paintingTaskBrief.getExecuteStatus() == ExecuteStatus.Done) {
                String id = paintingTaskBrief.getId();
                if (this.fragment.isAdded()) {
                    if (this.fragment.processingTaskSet.contains(id)) {
                        String tag = JourneyTaskListFragment.LOG_TAG;
                    } else {
                        // setCancelable(false) stops the dialog from being dismissed by back or by
                        // a touch outside it; it lives in the child fragment manager.
                        TaskDetailDialogFragment dialogFragment = TaskDetailDialogFragment.newInstance(id, false, paintingTaskBrief);
                        dialogFragment.setCancelable(false);
                        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
                        Intrinsics.d(childFragmentManager, "childFragmentManager");
                        dialogFragment.show(childFragmentManager, "task_detail_dialog");
                    }
                }
            } else if (!AdEnabledFlags.enabled || this.fragment.hasShownEnterAdForTask(paintingTaskBrief.getId(), false)) {
                // Reached when AdEnabledFlags.enabled is false or hasShownEnterAdForTask returns
                // true; that call passes enabled false, for which the method returns false.
                this.fragment.gotoTaskDetail(paintingTaskBrief);
            } else {
                // tasks that are already unlocked open directly, the rest need a reward ad first
                List<UnlockTaskInfo> list = this.fragment.unlockList;
                boolean unlocked = false;
                // An empty unlockList skips the scan and leaves unlocked false; otherwise the
                // first entry whose taskId equals the tapped id ends the search, so with entries
                // "a" and "b", tapping "b" matches on the second check.
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator<UnlockTaskInfo> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(it.next().taskId, paintingTaskBrief.getId())) {
                            unlocked = true;
                            break;
                        }
                    }
                }
                // Both ad paths call preDownloadTask first, so the model starts fetching the task
                // while the ad or the loading dialog is up.
                if (!unlocked) {
                    RewardAdLoadingDialogFragment.Companion instance = RewardAdLoadingDialogFragment.Companion;
                    // The ad opens at once only when no "unlock_pics" loading dialog is showing
                    // and an unlock ad is ready. If either test fails, a loading dialog is shown,
                    // and LoadingDialogCallback answers its readiness checks and opens the ad on a
                    // watch click.
                    if (!instance.isLoadingDialogShowing(activity, "unlock_pics") && this.fragment.isUnlockAdLoaded()) {
                        this.fragment.preDownloadTask(paintingTaskBrief.getId());
                        this.fragment.openUnlockAd(paintingTaskBrief);
                    } else {
                        this.fragment.preDownloadTask(paintingTaskBrief.getId());
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.d(supportFragmentManager, "activity.supportFragmentManager");
                        RewardAdLoadingDialogFragment newInstance = instance.newInstance("unlock_pics");
                        newInstance.setLoadingDialogListener(new LoadingDialogCallback(this.fragment, paintingTaskBrief));
                        newInstance.show(supportFragmentManager, "watch_ad_to_unlock");
                    }
                } else {
                    this.fragment.gotoTaskDetail(paintingTaskBrief);
                }
            }
            // Every tap that gets past the activity check logs this event, whichever branch ran;
            // themeName stays "" when the stage info or its key is null.
            EventTracker.Companion tracker = EventTracker.Companion;
            Bundle bundle = new Bundle();
            JourneyStageInfo journeyStageInfo = this.fragment.journeyStageInfo;
            if (journeyStageInfo != null && journeyStageInfo.key != null) {
                themeName = journeyStageInfo.key;
            }
            bundle.putString("themeName", themeName);
            bundle.putString("cardName", paintingTaskBrief.getId());
            tracker.logEvent("HalloweenJourney_ImageList_onClick", bundle);
        }
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onJigsawItemClick(PaintingTaskBrief paintingTaskBrief, int position) {
        Intrinsics.e(paintingTaskBrief, "task");
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onCollectPosition(float x, float y) {
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onCollectChanged(PaintingTaskBrief paintingTaskBrief, boolean collected) {
        Intrinsics.e(paintingTaskBrief, "task");
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onExploreMoreClick() {
    }

    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onHalloweenIapClick(String skuId) {
        Intrinsics.e(skuId, "skuId");
    }

    /**
     * Moves the overlay over the tapped item, in fragment coordinates, and switches the highlight
     * on or off. x is the item's x plus the list's left margin, which is 0 when its layout params
     * carry no margins. y is the item's y plus the y of clBackground and of rvTaskList. For
     * example, an item at (40, 100), margin 16, background y 0 and list y 300 gives (56, 400). A
     * null view uses (0, 0).
     */
    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onAnimationStateChanged(boolean highlighted, View view) {
        float x;
        float y;
        int visibility = 0;
        if (view == null) {
            y = 0.0f;
            x = 0.0f;
        } else {
            x = view.getX();
            JourneyTaskListFragment journeyTaskListFragment = this.fragment;
            RecyclerView recyclerView = journeyTaskListFragment.rvTaskList;
            if (recyclerView != null) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    layoutParams = null;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                x += (float) (marginLayoutParams == null ? 0 : marginLayoutParams.leftMargin);
                y = view.getY();
                ConstraintLayout constraintLayout = journeyTaskListFragment.clBackground;
                if (constraintLayout != null) {
                    y += constraintLayout.getY();
                    RecyclerView recyclerView2 = journeyTaskListFragment.rvTaskList;
                    if (recyclerView2 != null) {
                        y += recyclerView2.getY();
                    } else {
                        Intrinsics.m("rvTaskList");
                        throw null;
                    }
                } else {
                    Intrinsics.m("clBackground");
                    throw null;
                }
            } else {
                Intrinsics.m("rvTaskList");
                throw null;
            }
        }
        JourneyTaskListFragment journeyTaskListFragment2 = this.fragment;
        // Highlighting adds the touch blocker so the list ignores touches while the overlay shows.
        // Clearing removes it and switches visibility from 0 (VISIBLE) to 8 (GONE).
        if (highlighted) {
            RecyclerView recyclerView3 = journeyTaskListFragment2.rvTaskList;
            if (recyclerView3 != null) {
                recyclerView3.addOnItemTouchListener(this.touchDisabler);
            } else {
                Intrinsics.m("rvTaskList");
                throw null;
            }
        } else {
            RecyclerView recyclerView4 = journeyTaskListFragment2.rvTaskList;
            if (recyclerView4 != null) {
                recyclerView4.removeOnItemTouchListener(this.touchDisabler);
                visibility = 8;
            } else {
                Intrinsics.m("rvTaskList");
                throw null;
            }
        }
        // notHighlightArea and visibleBitmap share one visibility. The overlay is moved to (x, y),
        // then re-laid out and redrawn so the new place shows.
        View view2 = journeyTaskListFragment2.notHighlightArea;
        if (view2 != null) {
            view2.setVisibility(visibility);
            AppCompatImageView appCompatImageView = journeyTaskListFragment2.visibleBitmap;
            if (appCompatImageView != null) {
                appCompatImageView.setX(x);
                appCompatImageView.setY(y);
                appCompatImageView.setVisibility(visibility);
                appCompatImageView.requestLayout();
                appCompatImageView.invalidate();
                return;
            }
            Intrinsics.m("visibleBitmap");
            throw null;
        }
        Intrinsics.m("notHighlightArea");
        throw null;
    }

    /**
     * Puts the item's bitmap into the overlay, then opens HighlightImageFragment in the parent
     * fragment manager with the fragment's own task listener. The LifecycleDestroyObserver passed
     * along calls onAnimationStateChanged(false, null) when its lifecycle is destroyed, which
     * hides the overlay and unblocks the list. Any exception from showing it is printed and
     * swallowed, with the bitmap already set.
     */
    @Override // com.norsalix.art.view.PaintingTaskListAdapter.TaskClickListener
    public void onTaskDetailTransition(int[] location, PaintingTaskBrief paintingTaskBrief, int position, boolean collected, Bitmap bitmap, boolean locked) {
        Intrinsics.e(location, "location");
        Intrinsics.e(paintingTaskBrief, "item");
        Intrinsics.e(bitmap, "bitmap");
        AppCompatImageView appCompatImageView = this.fragment.visibleBitmap;
        if (appCompatImageView != null) {
            appCompatImageView.setImageBitmap(bitmap);
            appCompatImageView.invalidate();
            try {
                // Only the first two values are copied, so location needs at least two; fewer
                // throw ArrayIndexOutOfBoundsException, which the catch below swallows.
                int[] realLocation = {location[0], location[1]};
                HighlightImageFragment.Companion instance = HighlightImageFragment.Companion;
                PaintingTaskListAdapter.TaskClickListener listener = this.fragment.getPaintingTaskListener();
                LifecycleDestroyObserver lifecycleDestroyObserver = new LifecycleDestroyObserver(this);
                FragmentManager parentFragmentManager = this.fragment.getParentFragmentManager();
                Intrinsics.d(parentFragmentManager, "parentFragmentManager");
                instance.show(realLocation, paintingTaskBrief, position, collected, bitmap, locked, listener, lifecycleDestroyObserver, parentFragmentManager, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intrinsics.m("visibleBitmap");
            throw null;
        }
    }
}
