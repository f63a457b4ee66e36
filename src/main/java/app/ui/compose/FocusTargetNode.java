/*
 * Stores its latest coordinator and, while hasFocus is true, reports to the FocusEnterNode found
 * through that class's companion key. It passes the stored coordinator when its l0().m flag holds,
 * and passes null when the flag is false.
 */
package app.ui.compose;

import y1.n1_2;

public final class FocusTargetNode extends z0.k_2 implements n1_2, y1.p_2 {
    public static final OverscrollConfig companion = new OverscrollConfig(5);
    public boolean hasFocus;
    public y1.x0_2 focusState;

    @Override
    public final void B(y1.x0_2 coordinator) {
        // Stored before the hasFocus check, so the coordinator is kept even when nothing is
        // reported.
        this.focusState = coordinator;
        if (this.hasFocus) {
            if (coordinator.l0().m) {
                y1.x0_2 current = this.focusState;
                if (current != null && current.l0().m) {
                    FocusEnterNode parentNode = getParentFocusNode();
                    if (parentNode != null) {
                        parentNode.propagateFocusEvent(this.focusState);
                        return;
                    }
                }
            } else {
                FocusEnterNode parentNode = getParentFocusNode();
                if (parentNode != null) {
                    parentNode.propagateFocusEvent(null);
                }
            }
        }
    }

    @Override
    public final boolean W() {
        return false;
    }

    @Override
    public final Object d() {
        return companion;
    }

    public final FocusEnterNode getParentFocusNode() {
        // Returns null whenever this node's m flag is false, so no lookup happens then.
        if (this.m) {
            n1_2 node = y1.f_2.j(this, FocusEnterNode.companion);
            // instanceof also fails on null, so both no match and a match of another type yield
            // null.
            if (node instanceof FocusEnterNode) {
                return (FocusEnterNode) node;
            }
        }
        return null;
    }
}
