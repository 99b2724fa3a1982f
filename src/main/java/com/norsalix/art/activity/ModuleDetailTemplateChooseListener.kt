/*
 * Implements the template chooser's action listener, overriding none of its members.
 */
package com.norsalix.art.activity

import com.norsalix.art.activity.fragment.TemplateChooseDialogFragment

class ModuleDetailTemplateChooseListener(activity: ModuleDetailActivity) :
    TemplateChooseDialogFragment.ActionListener {
}
