package com.norsalix.art.activity

// The lines of this piece that belong to another app, kept out of the build (pom.xml excludes this file).
// This second taskClickListener sends a tapped picture to the main screen's category through members this
// app does not have (PaintingTaskBrief.cat, PaintingCategoryManager.getCategoryIdByResId, startMainActivity,
// ActivityFlag.CHANGE_CATEGORY, the "change_category_*" extras that no screen reads), and it would be a second
// declaration of the class's taskClickListener (RecommendItemClickHandler(this)). Everything else of the
// piece stands in TaskFinishedWithRecommendListActivity.kt.

// lines 32-55 of the piece:
    private val taskClickListener = object : RecommendItemClickHandler {
        override fun onJigsawItemClick(item: PaintingTaskBrief, itemPosition: Int) {
            // Only a resolvable category opens the main screen. An unknown category makes the
            // click do nothing.
            val taskBrief: PaintingTaskBrief = item ?: return
            // The festival event is logged in addition to the navigation below.
            if (isCertainFestival)
                EventTracker.logEvent(getTrackLayout() + "_onClick", Bundle().apply {
                    putString("button", "backToMainMenu")
                    putString("name", "thanksgiving")
                    putString("value", taskBrief.key)
                })
            PaintingCategoryManager.getCategoryIdByResId(taskBrief.cat)?.let {
                val bundle = Bundle()
                bundle.putString("change_category_id", it.id)
                bundle.putInt("change_category_position", it.position)
                bundle.putString("change_task_id", taskBrief.id)
                val packageName = packageName
                startMainActivity(packageName, ActivityFlag.CHANGE_CATEGORY, bundle)
                // Leaves the handler as soon as navigation has started.
                return
            }
        }
    }
