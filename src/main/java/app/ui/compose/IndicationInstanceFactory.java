/*
 * Produces a DrawCallback for an interaction source within the given n0.q_2 composer.
 */
package app.ui.compose;

public interface IndicationInstanceFactory {
    DrawCallback createInstance(a0.i_2 interactionSource, n0.q_2 composer);
}
