/*
 * Observes a resource of module content items and, once it succeeds, finds the item whose id
 * equals the theme key. For that item it builds a detail intent and stores it under the Direct key
 * of the shared map. It then removes the observers that the activity owns from the view model's
 * content items.
 */
package com.norsalix.art.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus2
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import kotlin.jvm.internal.Ref

class DirectToThemeObserver<T>(
    private val themeKey: String,
    private val tempMap: MutableMap<GoToThemeIntentType, Intent>,
    private val moduleType: Int,
    private val activity: PaintingTaskListActivity,
    private val moduleKey: String,
    private val intent: Intent,
    private val model: Ref.ObjectRef<ModuleContentItemsViewModel>
) : Observer<T> {

    override fun onChanged(t: T) {
        // The cast is unchecked; a null value, LOADING or any other status leaves the map
        // untouched.
        when ((t as Resource<ModuleContentItems>?)?.status) {
            ResourceStatus2.LOADING -> { }

            ResourceStatus2.SUCCESS -> {
                t?.data?.items?.firstOrNull{ it.id == themeKey }?.also {
                    tempMap[GoToThemeIntentType.Direct] = when(moduleType) {
                        // Module type 10 opens the event detail screen. Other types read the
                        // module type extra, which is -1 when it is absent.
                        10 -> ModuleEventDetailActivity.createIntent(activity, moduleKey, it)
                        else -> ModuleDetailActivity.createIntent(activity, intent.getIntExtra("extra_module_type", -1), moduleKey, it)
                    }

                    model.element.getModuleContentItems().removeObservers(activity)
                }
            }

            else -> {
            }
        }
    }
}
