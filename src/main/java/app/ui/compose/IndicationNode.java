/*
 * Draws the content, then calls d5.b_2.e with a value built from 0.3f while pressed, or from 0.1f
 * while hovered or focused, and adds nothing otherwise. Z launches t_2 with this node on V().
 */
package app.ui.compose;

import app.ui.compose.t_2;

public final class IndicationNode extends z0.k_2 implements y1.o {

    public final a0.i_2 interactionSource;
    public boolean focused;
    public boolean hovered;
    public boolean pressed;

    public IndicationNode(a0.i_2 interactionSource) {
        this.interactionSource = interactionSource;
    }

    @Override
    public final void Z() {
        mi.z_2.o(V(), null, new t_2(this, null), 3);
    }

    @Override
    public final void a(y1.f0_2 contentDrawScope) {
        contentDrawScope.a();
        i1.b_2 drawContext = contentDrawScope.a;
        // Pressed takes priority: the early return stops the 0.1f overlay from also being drawn.
        if (this.pressed) {
            d5.b_2.e(contentDrawScope, g1.r_2.b(g1.r_2.b, 0.3f), drawContext.b.F(), 0.0f, 122);
            return;
        }
        if (this.hovered || this.focused) {
            d5.b_2.e(contentDrawScope, g1.r_2.b(g1.r_2.b, 0.1f), drawContext.b.F(), 0.0f, 122);
        }
    }

    @Override
    public final void v() {
    }
}
