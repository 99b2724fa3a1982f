// Stand-in for Ktor's HeaderValueParam under a renamed name: one name=value parameter of a header.
package com.ixvonix.lib;

public final class HeaderParameter {
    public final String name;
    public final String value;

    public HeaderParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
