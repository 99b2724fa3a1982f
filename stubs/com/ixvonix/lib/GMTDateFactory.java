// Stand-in for Ktor's GMTDate(timestamp) factory under a renamed name: the GMT date of a timestamp.
package com.ixvonix.lib;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class GMTDateFactory {
    private GMTDateFactory() {
    }

    public static GMTDate fromTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ROOT);
        calendar.setTimeInMillis(timestamp);
        return new GMTDate(calendar.get(Calendar.SECOND), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.HOUR_OF_DAY),
                WeekDay.values()[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7],
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_YEAR),
                Month.values()[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR), timestamp);
    }
}
