/*
 * tapTimeout is read once from ViewConfiguration.getTapTimeout at class load and widened to long.
 * defaultFlags is zero.
 */
package app.ui.compose;

import android.view.ViewConfiguration;

public abstract class TouchConstants {
    public static final long tapTimeout;
    public static final int defaultFlags = 0;

    static {
        tapTimeout = ViewConfiguration.getTapTimeout();
    }
}
