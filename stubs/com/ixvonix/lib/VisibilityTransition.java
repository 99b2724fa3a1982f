// Stand-in for Material's VisibilityAnimatorProvider, under the name its renamed SlideTransition implements:
// the animators of a view that appears or disappears.
package com.ixvonix.lib;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface VisibilityTransition {
    @Nullable
    Animator onAppear(ViewGroup sceneRoot, View view);

    @Nullable
    Animator onDisappear(ViewGroup sceneRoot, View view);
}
