// Stand-in for the owner of the animation that AnimationEndListener watches (its library is unknown):
// it holds the callback to tell when the animation ends.
package com.ixvonix.lib;

public class AnimationHolder {
    public AnimationCallback callback;
}
