package com.norsalix.art.activity

// The lines of this piece that belong to another app, kept out of the build (pom.xml excludes this file).
// They name classes and members this app does not have (TaskType, ForwardWatchVideoDialog,
// EndWatchDialogFragment, EndWatchMap, FinishedRecommendRedBubbleMap, IntersetialEndMap, PixelArtUtil,
// CAdLocation, R.string.watch_and_get). Everything else of the piece stands in
// TaskFinishedWithRecommendListActivity.kt, where onCreate gives the floating continue button and the
// unlock list observer this app's own handlers (onCreateContinueClick, onCreateUnlockListChanged).

// onCreate, the click listener of tvFloatingContinue (lines 193-207 of the piece):
                // This records that continue was tapped, so onStart returns to the task list when
                // the user comes back from the dialog.
                shownAdContinue = true
                val integer = this.getTag(R.id.tv_floating_continue)
                // The tag stored under this view's id holds the task type. Color-by-number opens
                // the watch-video dialog, and otherwise only VIP users go straight back.
                if (integer != null && (integer as Int) == TaskType.COLOR_BY_NUMBER) {
                    ForwardWatchVideoDialog.show(
                            this@TaskFinishedWithRecommendListActivity,
                            pageNav = from,
                            showOnce = true
                    )
                } else if (isVipUser) {
                    backToTaskListActivity()
                }

// onCreate, the observer of unlockTaskViewModel.unlockTaskInfoList (lines 287-309 of the piece):

            // The dialogs only appear when the EndWatch flag is false; a null config shows
            // nothing. The end dialog needs both flags true and an available interstitial, and
            // otherwise color-by-number tasks fall back to the watch-video dialog.
            if (ParseUtils.getAdConfig(this).and(EndWatchMap) == false) {
                val endAdEnable = ParseUtils.getAdConfig(this)
                        .and(FinishedRecommendRedBubbleMap)
                        .and(IntersetialEndMap)
                if (endAdEnable == true && PixelArtUtil.foldAdOrNull(
                                adGroup = CAdLocation.Companion.AdGroup.INTERSTITIAL
                        ) != null) {
                    EndWatchDialogFragment().show(supportFragmentManager, null)
                } else if (taskType == TaskType.COLOR_BY_NUMBER) {
                    ForwardWatchVideoDialog
                            .show(
                                    context = this@TaskFinishedWithRecommendListActivity,
                                    messageId = R.string.watch_and_get,
                                    pageNav = from,
                                    showOnce = true,
                                    showDontRemind = false
                            )
                }
            }
