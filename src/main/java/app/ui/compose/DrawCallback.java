/*
 * Single-method callback that draws an indication into the given y1.f0_2 scope.
 */
package app.ui.compose;

public interface DrawCallback {
    void drawIndication(y1.f0_2 drawScope);
}
