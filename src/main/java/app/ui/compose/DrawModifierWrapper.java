/*
 * Adapts a DrawCallback to d1.b_2. a forwards each draw scope to the callback, c and d return the
 * predicate's result for this wrapper, e applies the operation to the initial value and this, and
 * b delegates to w4.c_2.a.
 */
package app.ui.compose;

public final class DrawModifierWrapper implements d1.b_2 {
    public final DrawCallback callback;

    public DrawModifierWrapper(DrawCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(y1.f0_2 drawScope) {
        callback.drawIndication(drawScope);
    }

    @Override
    public final z0.l_2 b(z0.l_2 modifierNode) {
        return w4.c_2.a(this, modifierNode);
    }

    @Override
    public final boolean c(ci.c_2 predicate) {
        // The predicate must return a non-null Boolean, which this cast then unboxes.
        return (Boolean) predicate.invoke(this);
    }

    @Override
    public final boolean d(ci.c_2 predicate) {
        return (Boolean) predicate.invoke(this);
    }

    @Override
    public final Object e(Object initial, ci.e_2 operation) {
        return operation.invoke(initial, this);
    }
}
