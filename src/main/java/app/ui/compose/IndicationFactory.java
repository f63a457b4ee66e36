/*
 * Extends IndicationInstanceFactory with createIndication, which builds a y1.l_2 node from an
 * interaction source.
 */
package app.ui.compose;

public interface IndicationFactory extends IndicationInstanceFactory {
    y1.l_2 createIndication(a0.i_2 interactionSource);
}
