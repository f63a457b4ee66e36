/*
 * propagateFocusEvent gives the coordinates, which may be null, to onFocusEvent, then repeats on
 * the FocusEnterNode returned by y1.f_2.k(this) until that returns null. onFocusEvent must be set
 * before the first call.
 */
package app.ui.compose;

import y1.n1_2;

public final class FocusEnterNode extends z0.k_2 implements n1_2 {
    public static final OverscrollConfig companion = new OverscrollConfig(6);
    public x0.a_2 onFocusEvent;

    @Override
    public final Object d() {
        return companion;
    }

    public final void propagateFocusEvent(w1.l_2 coordinates) {
        this.onFocusEvent.invoke(coordinates);
        FocusEnterNode parentNode = (FocusEnterNode) y1.f_2.k(this);
        if (parentNode != null) {
            parentNode.propagateFocusEvent(coordinates);
        }
    }
}
