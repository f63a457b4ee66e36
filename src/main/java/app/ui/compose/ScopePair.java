/*
 * Immutable pair holding an r0_2 scope together with an mi.u0_2 owner.
 */
package app.ui.compose;

import app.ui.compose.r0_2;

public final class ScopePair {

    public final r0_2 scope;
    public final mi.u0_2 owner;

    public ScopePair(r0_2 scope, mi.u0_2 owner) {
        this.scope = scope;
        this.owner = owner;
    }
}
