/*
 * Stateless singleton. It builds a new IndicationNode for each interaction source, and hands out
 * OverscrollConfig.START as its draw callback after calling composer.S and composer.q(false).
 */
package app.ui.compose;

public final class DefaultIndication implements IndicationFactory {
    public static final DefaultIndication INSTANCE = new DefaultIndication();

    @Override
    public final y1.l_2 createIndication(a0.i_2 interactionSource) {
        return new IndicationNode(interactionSource);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final DrawCallback createInstance(a0.i_2 interactionSource, n0.q_2 composer) {
        composer.S(1257603829);
        composer.q(false);
        return OverscrollConfig.START;
    }

    /**
     * A constant hash agrees with identity equals, since only equal objects need equal hashes.
     */
    @Override
    public final int hashCode() {
        return -1;
    }
}
