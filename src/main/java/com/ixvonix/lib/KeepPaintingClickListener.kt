package com.ixvonix.lib

import android.content.Context
import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Opens the picture of the keep-painting card in the painting screen.
 */
class KeepPaintingClickListener(private val context: Context, private val brief: PaintingTaskBrief) : View.OnClickListener {
    override fun onClick(v: View) {
        context.startActivity(PaintingTaskActivity.createIntent(context, brief.id, "keep_painting"))
    }
}
