// Stand-in for Ktor's WeekDay under a renamed name: the days of the week, Monday first.
package com.ixvonix.lib;

public enum WeekDay {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
