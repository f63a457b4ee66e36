/*
 * Starts at most one interaction per owner. If owner.y is null, it creates an a0.f_2, launches a_2
 * with owner.p and that value on V() when p is non-null, and stores it in y. invoke makes a fresh
 * job and runs its body at once.
 */
package app.ui.compose;

import jb.y5_2;

import app.ui.compose.a_2;
import app.ui.compose.q_2;

public final class StartScrollJob extends vh.i_2 implements ci.e_2 {

    public final q_2 owner;

    public StartScrollJob(q_2 indicationNode, th.c_2 completion) {
        super(2, completion);
        this.owner = indicationNode;
    }

    @Override
    public final th.c_2 create(Object value, th.c_2 completion) {
        return new StartScrollJob(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        StartScrollJob job = (StartScrollJob) create((mi.x_2) scope, (th.c_2) completion);
        ph.o unit = ph.o.a;
        // The body always returns ph.o.a and never the suspension marker, so invoke can return
        // unit directly.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uh.a_2 suspended = uh.a_2.COROUTINE_SUSPENDED;
        y5_2.b(result);
        q_2 indicationNode = owner;
        // A non-null y means an interaction is already outstanding, so a repeated start does
        // nothing.
        if (indicationNode.y == null) {
            a0.f_2 interaction = new a0.f_2();
            a0.i_2 interactionSource = indicationNode.p;
            if (interactionSource != null) {
                mi.z_2.o(indicationNode.V(), null, new a_2(interactionSource, interaction, null), 3);
            }
            // y is set even when p is null, so the matching stop still clears it.
            indicationNode.y = interaction;
        }
        return ph.o.a;
    }
}
