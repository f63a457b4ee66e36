/*
 * Counterpart to StartScrollJob. If owner.y holds an interaction, it wraps it in a0.g, launches
 * b_2 with owner.p and that value on V() when p is non-null, and clears y. invoke makes a fresh
 * job and runs its body at once.
 */
package app.ui.compose;

import jb.y5_2;

import app.ui.compose.b_2;
import app.ui.compose.q_2;

public final class StopScrollJob extends vh.i_2 implements ci.e_2 {

    public final q_2 owner;

    public StopScrollJob(q_2 indicationNode, th.c_2 completion) {
        super(2, completion);
        this.owner = indicationNode;
    }

    @Override
    public final th.c_2 create(Object value, th.c_2 completion) {
        return new StopScrollJob(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        StopScrollJob job = (StopScrollJob) create((mi.x_2) scope, (th.c_2) completion);
        ph.o unit = ph.o.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uh.a_2 suspended = uh.a_2.COROUTINE_SUSPENDED;
        y5_2.b(result);
        q_2 indicationNode = owner;
        a0.f_2 interaction = indicationNode.y;
        // With y null, as after an earlier stop or before any start, the stop does nothing.
        if (interaction != null) {
            a0.g release = new a0.g(interaction);
            a0.i_2 interactionSource = indicationNode.p;
            if (interactionSource != null) {
                mi.z_2.o(indicationNode.V(), null, new b_2(interactionSource, release, null), 3);
            }
            // Cleared whether or not p exists, so starts and stops alternate and a later start can
            // create a new interaction.
            indicationNode.y = null;
        }
        return ph.o.a;
    }
}
