/*
 * One class, with mode choosing the variant, serves as draw callback, outline source and
 * scroll-delta handler. Only a() reads mode. START and END hold modes 0 and 1, ScrollDefaults
 * builds modes 3 and 4, and the focus nodes use modes 5 and 6 as companion keys.
 */
package app.ui.compose;

import app.ui.compose.y0_2;

import y.i1_2;
import y.k1_2;

public final class OverscrollConfig implements DrawCallback, y0_2, g1.k0_2 {

    public static final OverscrollConfig START = new OverscrollConfig(0);
    public static final OverscrollConfig END = new OverscrollConfig(1);
    public final int mode;

    public OverscrollConfig(int mode) {
        this.mode = mode;
    }

    @Override
    public g1.e0_2 a(long size, v2.j_2 direction, v2.b_2 density) {
        // Mode 3 extends the second and fourth coordinates by the inset, and every other mode
        // extends the first and third. With inset 45 and size parts 100 and 200, mode 3 gives (0,
        // -45, 100, 245) and mode 0 gives (-45, 0, 145, 200).
        switch (mode) {
            case 0:
            case 1:
            case 2:
            default:
                float horizontalInset = density.I(ScrollDefaults.edgeDistance);
                return new g1.c0_2(new f1.d_2(-horizontalInset, 0.0f, f1.f_2.d(size) + horizontalInset, f1.f_2.b(size)));
            case 3:
                float verticalInset = density.I(ScrollDefaults.edgeDistance);
                return new g1.c0_2(new f1.d_2(0.0f, -verticalInset, f1.f_2.d(size), f1.f_2.b(size) + verticalInset));
        }
    }

    @Override
    public Object b(long delta, i1_2 source, th.c_2 completion) {
        i1_2 block = new i1_2(source.e, completion);
        block.d = delta;
        ph.o unit = ph.o.a;

        Object result = block.invokeSuspend(unit);
        // The suspension marker passes through unchanged, and any other result is replaced by
        // unit.
        if (result == uh.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return unit;
    }

    @Override
    public z0.l_2 c() {
        return z0.i_2.a;
    }

    @Override
    public void drawIndication(y1.f0_2 contentDrawScope) {
        contentDrawScope.a();
    }

    @Override
    public boolean f() {
        return false;
    }

    @Override
    public long e(long offset, int source, x0.a_2 state) {
        // getClass() throws NullPointerException for a null state before state.d is read.
        state.getClass();
        k1_2 target = (k1_2) state.d;
        long value = k1_2.a(target, target.g, offset, target.f);
        return new f1.c_2(value).a;
    }
}
