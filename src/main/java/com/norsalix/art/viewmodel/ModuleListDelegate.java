/*
 * Zero-argument producer that fetches the module list LiveData from PaintingTaskManager's module
 * list resource, serving as ModuleListViewModel's lazy initializer.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;

public final class ModuleListDelegate extends ArityLambda implements Producer {
    public static final ModuleListDelegate INSTANCE = new ModuleListDelegate();

    public ModuleListDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        return PaintingTaskManager.Companion.getModuleListResource().getModulesLiveData();
    }
}
