// Stand-in for a ktor-io channel listener under its renamed name je5.
package com.ixvonix.lib;

public interface je5 {
}
