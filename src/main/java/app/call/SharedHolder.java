/*
 * Holds one shared data store, created when the class is first initialized.
 */
package app.call;

import app.data.DataStore;

public abstract class SharedHolder {

    public static final DataStore sharedRegistry = new DataStore();
}
