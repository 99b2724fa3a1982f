// Stand-in for Material's FitModeResult, under the name its renamed RectScaleStrategies uses: the scales of
// a transition's start and end bounds and their sizes after scaling.
package com.ixvonix.lib;

public final class ScaleResult {
    public final float startScale;
    public final float endScale;
    public final float startWidth;
    public final float startHeight;
    public final float endWidth;
    public final float endHeight;

    public ScaleResult(float startScale, float endScale, float startWidth, float startHeight, float endWidth,
            float endHeight) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.endHeight = endHeight;
    }
}
