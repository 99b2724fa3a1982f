/*
 * A TimerTextView that counts down to the end of the current day in hours, minutes and seconds.
 * The text is recomputed from the current clock on each call to getTextToShow, so nothing is
 * stored between ticks.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public final class ModuleDailyCountDownTextView extends TimerTextView {
    public ModuleDailyCountDownTextView(Context context) {
        this(context, null);
    }

    public ModuleDailyCountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleDailyCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getIntervalInSec() {
        return 1000L;
    }

    // Time left until the end of the current day, as HH:mm:ss
    @Override
    public String getTextToShow() {
        Calendar instance = Calendar.getInstance();
        // Each field is subtracted from its maximum value, so at 14:30:15 this gives h = 9, m = 29
        // and s = 44.
        int s = 59 - instance.get(Calendar.SECOND);
        int m = 59 - instance.get(Calendar.MINUTE);
        int h = 23 - instance.get(Calendar.HOUR_OF_DAY);

        // Values below 10 get a leading zero, so that time is shown as 09:29:44.
        String str_s = s < 10 ? ("0" + s) : String.valueOf(s);
        String str_m = m < 10 ? ("0" + m) : String.valueOf(m);
        String str_h = h < 10 ? ("0" + h) : String.valueOf(h);
        return str_h + ":" + str_m + ":" + str_s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
