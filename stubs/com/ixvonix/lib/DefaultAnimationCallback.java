// Stand-in for the default animation callback that AnimationEndListener tells of an ended animation
// (its library is unknown): it runs the action it was given, if any.
package com.ixvonix.lib;

public class DefaultAnimationCallback implements AnimationCallback {
    public Runnable onEnd;

    public void onAnimationEnded() {
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
