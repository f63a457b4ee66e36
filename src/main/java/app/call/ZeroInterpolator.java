/*
 * Time interpolator that returns 0 for every input and every kind, so an animation using it stays
 * at its start value.
 */
package app.call;

import android.animation.TimeInterpolator;

public final class ZeroInterpolator implements TimeInterpolator {
    public final int kind;

    public ZeroInterpolator(int i) {
        this.kind = i;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (this.kind) {
            default:
                return 0.0F;
        }
    }
}
