// Stand-in for the animation callback type that AnimationHolder holds (its library is unknown).
package com.ixvonix.lib;

public interface AnimationCallback {
}
