/*
 * Implements the template chooser's action listener with an empty body, taking a handler and host
 * activity.
 */
package com.norsalix.art.activity

import com.norsalix.art.activity.fragment.TemplateChooseDialogFragment

class TemplateChooseListener(
    handler: RecommendItemClickHandler,
    hostActivity: TaskFinishedWithRecommendListActivity
) : TemplateChooseDialogFragment.ActionListener
