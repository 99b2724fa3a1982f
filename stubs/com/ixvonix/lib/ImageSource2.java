// Stand-in for Google datatransport's Clock, which the code names ImageSource2 (not served): tells
// the time in milliseconds.
package com.ixvonix.lib;

public interface ImageSource2 {
    long currentTimeMillis();
}
