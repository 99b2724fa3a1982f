// Stand-in for a ktor-io channel supertype under its renamed name ez4.
package com.ixvonix.lib;

public interface ez4 {
}
