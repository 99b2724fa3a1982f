// Stand-in for Ktor's HttpStatusCode under its name in com.ixvonix.lib (not served): a status code
// and its description.
package com.ixvonix.lib;

public final class HttpStatusCode {
    private final int value;
    private final String description;

    public HttpStatusCode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return value + " " + description;
    }
}
