/*
 * Extends y1.m_2 with one mutable scrollState field, initially null.
 */
package app.ui.compose;

public final class ScrollNode extends y1.m_2 {

    public y1.l_2 scrollState;
}
