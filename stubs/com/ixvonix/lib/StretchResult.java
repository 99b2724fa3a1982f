// Stand-in for Google datatransport's event metadata type that Result names StretchResult (not served).
package com.ixvonix.lib;

public class StretchResult {
}
