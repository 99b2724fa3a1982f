package com.norsalix.art.view

import android.graphics.Typeface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The greeting line of the finish screen's share card: empty, it shows sans-serif at 16dp;
// typed text switches to the greeting font from the assets at 24dp.
@RunWith(RobolectricTestRunner::class)
class ThanksGivingEditTextTest {
    @Test
    fun typedGreetingSwitchesToTheGreetingFont() {
        val context = RuntimeEnvironment.getApplication()
        val density = context.resources.displayMetrics.density
        val edit = ThanksGivingEditText(context)
        edit.setText("")
        assertEquals(Typeface.SANS_SERIF, edit.typeface)
        assertEquals(16 * density, edit.textSize, 0.01f)
        edit.setText("Merry Christmas")
        assertNotEquals(Typeface.SANS_SERIF, edit.typeface)
        assertEquals(24 * density, edit.textSize, 0.01f)
    }
}
