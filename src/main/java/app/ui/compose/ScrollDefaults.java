package app.ui.compose;

import app.core2.o6_2;

/**
 * Static holder. edgeDistance 30 sets the OverscrollConfig insets, and defaultIndication applies a
 * mode-3 OverscrollConfig to z0.i_2.a.
 */
public abstract class ScrollDefaults {
    public static final z0.l_2 defaultIndication;

    public static final float edgeDistance = 30;

    static {
        z0.i_2 modifier = z0.i_2.a;
        defaultIndication = o6_2.a(modifier, new OverscrollConfig(3));
        o6_2.a(modifier, new OverscrollConfig(4));
    }
}
