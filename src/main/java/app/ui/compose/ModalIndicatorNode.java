/*
 * While the m flag is true, dispatchIndication registers m0_2 on the mi.u0_2 read from V() via
 * mi.u_2.b, if one exists, then launches a0_2 with the returned handle. Otherwise it calls
 * indication.b(interaction) at once.
 */
package app.ui.compose;

import app.ui.compose.a0_2;

public final class ModalIndicatorNode extends z0.k_2 {
    public a0.i_2 indication;
    public a0.d_2 indicationInstance;

    @Override
    public final boolean W() {
        return false;
    }

    public final void dispatchIndication(a0.i_2 indication, a0.h_2 interaction) {
        mi.g0_2 cleanupHandle = null;
        if (this.m) {
            mi.u0_2 job = (mi.u0_2) ((ri.e_2) V()).a.p(mi.u_2.b);
            if (job != null) {
                cleanupHandle = job.e(new androidx.compose.foundation.lazy.layout.m0_2(indication, interaction, 11));
            }
            mi.z_2.o(V(), null, new a0_2(indication, interaction, cleanupHandle, null), 3);
            return;
        }
        indication.b(interaction);
    }
}
