/*
 * Producer that, when invoked, returns the achievementList of the AchievementResource held lazily
 * by AchievementManager. Its single INSTANCE keeps no state, so one object serves every caller,
 * such as AchievementListViewModel's lazy list.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.AchievementManager;
import com.ixvonix.lib.AchievementResource;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;

public final class AchievementListProvider extends ArityLambda implements Producer {

    public static final AchievementListProvider INSTANCE = new AchievementListProvider();

    @Override
    public Object invoke() {
        AchievementManager manager = AchievementManager.INSTANCE;
        return ((AchievementResource) AchievementManager.achievementResourceLazy.getValue()).achievementList;
    }

    public AchievementListProvider() {
        super(0);
    }
}
