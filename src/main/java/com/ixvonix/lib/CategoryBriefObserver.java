package com.ixvonix.lib;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a category banner with the tasks of its list (taskListId) once they are loaded: the
 * banner's briefs become the list's tasks without the ad slots, and when its picture is still
 * empty the first one is shown. Loads that are not a success, or bring no task, change nothing.
 */
public final class CategoryBriefObserver implements Observer<Resource<PagedList<PaintingTaskBrief>>> {

    public final CategoryInfoBundle bundle;
    public final String taskListId;
    public final Fragment fragment;

    public CategoryBriefObserver(CategoryInfoBundle bundle, String taskListId, Fragment fragment) {
        this.bundle = bundle;
        this.taskListId = taskListId;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource<PagedList<PaintingTaskBrief>> resource) {
        if (resource == null || !resource.isSuccess() || resource.data == null) {
            return;
        }
        List<PaintingTaskBrief> briefs = new ArrayList<>();
        for (PaintingTaskBrief brief : resource.data) {
            // Ad slots are placeholders, not tasks.
            if (brief.getTaskType() != PaintingTaskBrief.TASK_TYPE_AD_BANNER) {
                briefs.add(brief);
            }
        }
        if (briefs.isEmpty()) {
            return;
        }
        bundle.briefs = briefs;
        if (bundle.briefIndex >= bundle.briefs.size()) {
            bundle.briefIndex = 0;
        }
        ImageView imageView = bundle.imageView;
        if (imageView == null || imageView.getDrawable() != null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        PaintingTaskBrief brief = bundle.briefs.get(bundle.briefIndex);
        Glide.with(activity)
                .load(brief.getPreview(bundle.previewKey, true))
                .skipMemoryCache(true)
                .into(imageView);
    }
}
