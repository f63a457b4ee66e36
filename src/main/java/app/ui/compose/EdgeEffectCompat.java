/*
 * Singleton that calls newer EdgeEffect APIs. If a call throws anything, it falls back to an older
 * equivalent or returns zero.
 */
package app.ui.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EdgeEffectCompat {
    public static final EdgeEffectCompat INSTANCE = new EdgeEffectCompat();

    @NotNull
    public final EdgeEffect createEdgeEffect(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        try {
            // The AttributeSet constructor exists only on newer platform levels. Where the call
            // fails, the context-only constructor is used.
            return new EdgeEffect(context, attributeSet);
        } catch (Throwable unused) {
            return new EdgeEffect(context);
        }
    }

    public final float getDistanceCompat(@NotNull EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable unused) {
            // Reports no distance when getDistance cannot be called.
            return 0.0f;
        }
    }

    public final float onPullDistanceCompat(@NotNull EdgeEffect edgeEffect, float f, float f2) {
        try {
            return edgeEffect.onPullDistance(f, f2);
        } catch (Throwable unused) {
            // On older platforms the pull is applied through onPull, which returns nothing, so the
            // method reports 0.
            edgeEffect.onPull(f, f2);
            return 0.0f;
        }
    }
}
