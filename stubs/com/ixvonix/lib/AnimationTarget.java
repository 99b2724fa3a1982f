// Stand-in for the owner of the lazily made animator of AnimatorFactory (its library is unknown): it
// holds the view the animator fades in.
package com.ixvonix.lib;

import android.view.View;

public class AnimationTarget {
    public View view;
}
