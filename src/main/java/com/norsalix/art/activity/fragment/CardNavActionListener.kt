/*
 * Routes taps from the card navigation view to the fragment. Key taps scroll the pager, name taps
 * open a keyword search, module taps launch a prepared intent, and reference taps show an
 * ApkDialog for the task. Preload requests are queued to run when the thread is idle. The state
 * used here (pager, intentMap, apkDialog) lives on the fragment.
 */
package com.norsalix.art.activity.fragment

import android.content.Intent
import android.os.Looper
import com.ixvonix.lib.ApkDialog
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ThemePreloadHandler
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.view.CardNavView

class CardNavActionListener(
    private val fragment: PaintingTaskListContainerFragment
) : CardNavView.CardNavListener {

    override fun onKeyClicked(id: String) {
        val adapter = fragment.pager.adapter as? TaskListPagerAdapter
        // -1 stands both for a pager adapter of another type and for an unknown id; in either case
        // the pager does not move.
        val position = adapter?.findIndexById(id) ?: -1
        if (position != -1) {
            fragment.pager.setCurrentItem(position, true)
        }
    }

    override fun onNameClicked(name: String) {
        val activity = fragment.activity ?: return
        if (name != "") {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("keyword", name)
            intent.putExtra("enable_search", false)
            activity.startActivity(intent)
        }
    }

    override fun onThemePreload(id: String, moduleKey: String) {
        Looper.myQueue().addIdleHandler(ThemePreloadHandler(fragment, id, moduleKey))
    }

    override fun onModuleClicked(id: String, moduleKey: String) {
        // Keys in intentMap join both ids with a comma, e.g. id "t1" and module "m2" give "t1,m2".
        val key = id + "," + moduleKey
        @Suppress("UNCHECKED_CAST")
        val intents: Map<GoToThemeIntentType, Intent?> =
            fragment.intentMap[key] as? Map<GoToThemeIntentType, Intent?>
                ?: return
        // Only the Direct entry is launched; a missing map or a null intent does nothing.
        val intent = intents[GoToThemeIntentType.Direct] ?: return
        fragment.startActivity(intent)
    }

    override fun onReferenceClicked(id: String) {
        val brief = PaintingTaskManager.findPaintingTaskBrief(id)
        val name = brief?.title ?: ""
        val packageName = brief?.preview ?: ""
        val url = brief?.gpUrl ?: ""
        val userCount = brief?.downloadNum ?: 0
        val reason = brief?.description
        val diffType = brief?.brief
        // Without a brief, every field falls back to empty or zero, so this check shows no dialog.
        if (fragment.isAdded && url.isNotEmpty() && packageName.isNotEmpty()) {
            val activity = fragment.activity ?: return
            // Any earlier dialog is dismissed first, so the fragment keeps at most one reference.
            fragment.apkDialog?.dismiss()
            val apkDialog = ApkDialog(
                activity,
                name,
                userCount,
                url,
                packageName,
                diffType,
                reason
            )
            apkDialog.setListener(ApkDialogResetListener(fragment))
            apkDialog.show()
            fragment.apkDialog = apkDialog
        }
    }
}
