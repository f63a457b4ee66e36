package app.callback;

import common.DefaultScreen;

/** Composable bodies; {@code kind} selects which one runs. */
public final class ComposeFunction implements ci.e_2 {

    public static final ComposeFunction KIND_ZERO;

    public static final ComposeFunction KIND_ONE;

    public final int kind;

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        switch (kind) {
            case 0:
                n0.q_2 composer = (n0.q_2) composerObject;
                // When the low two bits of changed equal 2 and composer.z() holds, composer.N() is
                // called and nothing is emitted.
                if ((((Number) changed).intValue() & 3) == 2 && composer.z()) {
                    composer.N();
                } else {
                    // composableFirst wraps KIND_ONE, so kind 0 renders kind 1's body inside
                    // k0.r_2.a.
                    k0.r_2.a(null, null, null, ComposableConstants.composableFirst, composer, 3072);
                }

                return ph.o.a;
            // Every kind other than 0 runs this branch.
            default:
                n0.q_2 contentComposer = (n0.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && contentComposer.z()) {
                    contentComposer.N();
                } else {
                    DefaultScreen.render(0, contentComposer);
                }

                return ph.o.a;
        }
    }

    public ComposeFunction(int kind) {
        this.kind = kind;
    }

    static {
        // Apart from kind these instances hold no state, so the two are shared.
        KIND_ONE = new ComposeFunction(1);
        KIND_ZERO = new ComposeFunction(0);
    }
}
