// Stands in for the anonymous LottieValueCallback that Lottie's LottieDrawable.addValueCallback
// makes around a SimpleLottieValueCallback (lottie 6.7.1): each frame's value is the simple
// callback's answer.
package com.ixvonix.lib;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class TextCallbackWrapper<T> extends LottieValueCallback<T> {
    public final LottieDrawable drawable;
    public final SimpleLottieValueCallback<T> callback;

    public TextCallbackWrapper(LottieDrawable drawable, SimpleLottieValueCallback<T> callback) {
        this.drawable = drawable;
        this.callback = callback;
    }

    @Override
    public T getValue(LottieFrameInfo<T> frameInfo) {
        return callback.getValue(frameInfo);
    }
}
