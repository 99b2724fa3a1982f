/*
 * Template chooser action listener, built from a TaskClickListener and the task list fragment.
 */
package com.norsalix.art.activity.fragment

class TemplateChooseCallback(
    taskClickListener: TaskClickListener,
    fragment: PaintingTaskListFragment,
) : TemplateChooseDialogFragment.ActionListener
