/*
 * Forwards the outcome of a Glide image load to the main activity. On success it hands a new
 * ActivityCoroutine, with a scope taken from the activity, to mi.z_2.o and then calls
 * onImageLoaded. On failure it calls onImageLoadFailed.
 */
package app.callback;

import androidx.lifecycle.r0_2;

import com.bumptech.glide.load.engine.GlideException;

import mi.f0_2;

import mok.android.ui.activity.main.MainActivity;

/** Image load listener that hands the result back to the main activity. */
public final class DrawableLoadCallback implements p7.e_2 {

    public final MainActivity activity;

    public DrawableLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The coroutine is passed on before onImageLoaded runs. The drawable argument itself is never
     * read.
     */
    @Override
    public final void a(Object drawable) {
        MainActivity activity = this.activity;
        androidx.lifecycle.s_2 scope = r0_2.f(activity);
        ti.d_2 dispatcher = f0_2.a;
        mi.z_2.o(scope, ri.m_2.a, new ActivityCoroutine(activity, null), 2);
        int stable = MainActivity.$stable;
        activity.onImageLoaded();
    }

    /**
     * The GlideException is not inspected. This always returns true after notifying the activity.
     */
    @Override
    public final boolean b(GlideException e) {
        int stable = MainActivity.$stable;
        this.activity.onImageLoadFailed();
        return true;
    }
}
