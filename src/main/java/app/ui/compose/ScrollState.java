/*
 * Holds an AtomicReference that starts at null and an id taken from ui.e_2.a() at construction.
 */
package app.ui.compose;

import java.util.concurrent.atomic.AtomicReference;

public final class ScrollState {

    public final AtomicReference holder;
    public final ui.d_2 id;

    public ScrollState() {
        this.holder = new AtomicReference(null);
        this.id = ui.e_2.a();
    }
}
