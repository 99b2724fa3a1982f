// Stand-in for the owner of the fade that AlphaAnimatorListener drives (its library is unknown): it
// holds the view whose alpha the animation sets.
package com.ixvonix.lib;

import android.view.View;

public class AlphaTargetHolder {
    public View target;
}
