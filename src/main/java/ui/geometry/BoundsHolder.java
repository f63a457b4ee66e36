/*
 * Keeps a Measurable together with the Rect its getBounds() returns at construction. It then calls
 * prepare(), so bounds reflects the state before prepare ran.
 */
package ui.geometry;

import android.graphics.Rect;

import measure.Measurable;

public final class BoundsHolder {
    public final Measurable source;
    public final Rect bounds;

    public BoundsHolder(Measurable measurable) {
        this.source = measurable;
        this.bounds = measurable.getBounds();
        measurable.prepare();
    }
}
