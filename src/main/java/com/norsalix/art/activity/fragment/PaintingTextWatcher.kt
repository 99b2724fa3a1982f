/*
 * Watches the leave-message text so that it stays within three lines. It tracks a line offset that
 * rises by 2 when the text wraps past two lines and falls back when the text shrinks. A stack of
 * lengths records where each rise happened, and any edit that reaches a fourth line loses its last
 * character.
 */
package com.norsalix.art.activity.fragment

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.FragmentActivity
import java.util.ArrayDeque

class PaintingTextWatcher(activity: FragmentActivity, private val taskDetailDialogFragment: TaskDetailDialogFragment) : TextWatcher {

    private val sASSBold = Typeface.createFromAsset(activity.assets, "fonts/PreludeFLF-Bold.ttf")
    /**
     * Holds the text length recorded at each rise of lineOffset; the top entry is popped when the
     * text shrinks back to it.
     */
    private var lastModify = ArrayDeque<Int>()
    private var previousLength = 0
    /**
     * Steps 0, 2, 4; the < 4 check stops it from going above 4.
     */
    private var lineOffset = 0.0f

    override fun afterTextChanged(s: Editable) {
        val textView = taskDetailDialogFragment.tvLeaveMessage ?: return
        val layout = textView.layout?: return

        val lineCount = layout.lineCount
        // The local keeps the length from before this edit, and the field is updated for the next
        // call.
        val previousLength = this.previousLength
        val currentLength = textView.text?.length ?: 0
        this.previousLength = currentLength
        // For example, a text at length 39 that wraps to three lines on the 40th character raises
        // the offset from 0 to 2 and pushes 39.
        if (lineCount > 2 && lineOffset < 4) {
            lineOffset += 2
            lastModify.push(previousLength)
        } else {
            if (lineCount < 3) {
                val currLength = textView.text?.length ?: return
                if (lastModify.size > 0) {
                    val last = lastModify.peek()
                    // Deleting back to 39 characters or fewer while under three lines lowers the
                    // offset by 2 and pops 39.
                    if (last >= currLength) {
                        lineOffset -= 2
                        lastModify.pop()
                    }
                }
            }
        }

        // Keep the message within three lines by dropping the last typed character
        if (lineCount > 3) {
            val text = textView.text ?: return
            // Changing the Editable here notifies the watchers again, so this method re-runs on
            // the shorter text.
            textView.text?.delete(text.length - 1, text.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
