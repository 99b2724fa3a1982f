// Stand-in for the element type of ObjectArrayKey (ExoPlayer-like, not served): compared by equals.
package com.ixvonix.lib;

public class ArrayKeyElement {
}
