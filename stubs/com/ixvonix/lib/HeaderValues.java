// Stand-in for Ktor's Headers under a renamed name: the string values of request headers.
package com.ixvonix.lib;

public interface HeaderValues extends StringValues {
}
