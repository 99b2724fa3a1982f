// Stand-in for Ktor's Month under a renamed name: the months of the year.
package com.ixvonix.lib;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER
}
