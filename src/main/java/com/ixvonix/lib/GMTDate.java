/*
 * Holds a GMT date broken into calendar fields together with its millisecond-style timestamp.
 * Equality and hashing use every field, but ordering uses only the timestamp.
 */
package com.ixvonix.lib;

public final class GMTDate implements Comparable<GMTDate> {

    public final int seconds;

    public final int minutes;

    public final int hours;

    public final WeekDay dayOfWeek;

    public final int dayOfMonth;

    public final int dayOfYear;

    public final Month month;

    public final int year;

    public final long timestamp;

    static {
        // Runs once when the class loads, and the result is discarded.
        GMTDateFactory.fromTimestamp(0L);
    }

    public GMTDate(int seconds, int minutes, int hours, WeekDay dayOfWeek, int dayOfMonth, int dayOfYear, Month month, int year, long timestamp) {
        super();
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear;
        this.month = month;
        this.year = year;
        this.timestamp = timestamp;
    }

    public String toString() {
        return "GMTDate(seconds=" + this.seconds + ", minutes=" + this.minutes + ", hours=" + this.hours + ", dayOfWeek=" + this.dayOfWeek + ", dayOfMonth=" + this.dayOfMonth + ", dayOfYear=" + this.dayOfYear + ", month=" + this.month + ", year=" + this.year + ", timestamp=" + this.timestamp + ")";
    }

    /**
     * Uses the usual multiply-by-31 scheme over all nine fields. Integer overflow simply wraps
     * around.
     */
    public int hashCode() {
        int result = this.seconds;
        result = result * 31 + this.minutes;
        result = result * 31 + this.hours;
        result = result * 31 + this.dayOfWeek.hashCode();
        result = result * 31 + this.dayOfMonth;
        result = result * 31 + this.dayOfYear;
        result = result * 31 + this.month.hashCode();
        result = result * 31 + this.year;
        result = result * 31 + Long.hashCode(this.timestamp);
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GMTDate)) {
            return false;
        } else {
            GMTDate date = (GMTDate) other;
            if (this.seconds != date.seconds) {
                return false;
            } else if (this.minutes != date.minutes) {
                return false;
            } else if (this.hours != date.hours) {
                return false;
            } else if (this.dayOfWeek != date.dayOfWeek) {
                return false;
            } else if (this.dayOfMonth != date.dayOfMonth) {
                return false;
            } else if (this.dayOfYear != date.dayOfYear) {
                return false;
            } else if (this.month != date.month) {
                return false;
            } else if (this.year != date.year) {
                return false;
            } else {
                return this.timestamp == date.timestamp;
            }
        }
    }

    /**
     * Ordering looks only at timestamp, so two dates with the same timestamp but different fields
     * compare as 0 yet are not equal. It compares instead of subtracting, so there is no long
     * overflow. For example, timestamps 5 and 7 give -1.
     */
    public int compareTo(GMTDate other) {
        return this.timestamp < other.timestamp ? -1 : (this.timestamp == other.timestamp ? 0 : 1);
    }

}
