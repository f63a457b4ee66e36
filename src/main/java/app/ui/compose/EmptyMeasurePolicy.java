/*
 * Singleton measure policy. It sizes the layout from v2.a_2.j and v2.a_2.i of the constraints and
 * passes qh.t_2.a and placement i0_2.c to scope.y.
 */
package app.ui.compose;

import java.util.List;

import app.ui.compose.i0_2;

public final class EmptyMeasurePolicy implements w1.y_2 {
    public static final EmptyMeasurePolicy INSTANCE = new EmptyMeasurePolicy();

    @Override
    public final w1.z_2 b(w1.a0_2 scope, List list, long constraints) {
        int width = v2.a_2.j(constraints);
        int height = v2.a_2.i(constraints);
        i0_2 placement = i0_2.c;
        return scope.y(width, height, qh.t_2.a, placement);
    }
}
