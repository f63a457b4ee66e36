/*
 * EdgeEffect that resets pullDistance to zero before each absorb, pull or release reaches the
 * platform effect. edgeSize is the context density times one, for example 2.75 for density 2.75.
 */
package app.ui.compose;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.compose.ui.unit.AndroidDensity_androidKt;

public final class StretchEdgeEffect extends EdgeEffect {
    public final float edgeSize;
    public float pullDistance;

    public StretchEdgeEffect(Context context) {
        super(context);
        this.edgeSize = AndroidDensity_androidKt.Density(context).getDensity() * 1;
    }

    @Override
    public final void onAbsorb(int i) {
        pullDistance = 0.0f;
        super.onAbsorb(i);
    }

    @Override
    public final void onPull(float f, float f2) {
        pullDistance = 0.0f;
        super.onPull(f, f2);
    }

    /**
     * Both onPull overloads reset the value, so either form leaves pullDistance at zero.
     */
    @Override
    public final void onPull(float f) {
        pullDistance = 0.0f;
        super.onPull(f);
    }

    @Override
    public final void onRelease() {
        pullDistance = 0.0f;
        super.onRelease();
    }
}
