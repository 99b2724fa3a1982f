/*
 * View model that exposes the achievement list as LiveData and forwards refresh requests to the
 * same AchievementResource that AchievementListProvider reads, so listing and refreshing act on
 * one resource.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixvonix.lib.AchievementManager;
import com.ixvonix.lib.AchievementResource;
import com.ixvonix.lib.AchievementsHelper;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.Intrinsics;
import kotlin.Pair;
import com.norsalix.art.model.Achievement;

import java.util.List;

public final class AchievementListViewModel extends AndroidViewModel {

    private final Application appContext;

    /**
     * The provider runs on the first getAchievementItemList call, not at construction. Its result
     * is cast to LiveData of a Resource-wrapped achievement list.
     */
    private final LazyValue achievementList$delegate = IoUtils.lazy(
            AchievementListProvider.INSTANCE
    );

    private LiveData<Resource<List<Achievement>>> getAchievementList() {
        return (LiveData<Resource<List<Achievement>>>) achievementList$delegate.getValue();
    }

    public final LiveData<Resource<List<Achievement>>> getAchievementItemList() {
        return getAchievementList();
    }

    /**
     * force is passed unchanged to the resource's refresh.
     */
    public final void refreshAchievementList(boolean force) {
        AchievementManager manager = AchievementManager.INSTANCE;
        ((AchievementResource) AchievementManager.achievementResourceLazy.getValue()).refresh(force);
    }

    // Always reports nothing collected.
    public final Pair<Integer, Integer> collectDeprecatedAchievement() {
        AchievementManager manager = AchievementManager.INSTANCE;
        Intrinsics.e(this.appContext, "context");
        AchievementsHelper helper = AchievementsHelper.INSTANCE;
        return new Pair<>(0, 0);
    }

    public AchievementListViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");

        this.appContext = appContext;
    }
}
