/*
 * Removes the watermark recorded for the fragment tag, suspending until that finishes.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ExecuteStateRepository

private suspend fun watermarkRewardSecondAction(fragmentTag: String) {
    ExecuteStateRepository.removeWatermark(fragmentTag)
}
