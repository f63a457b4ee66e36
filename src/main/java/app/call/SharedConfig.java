/*
 * Holds one shared config store, created at class initialization with its current value set to
 * null.
 */
package app.call;

import app.store.ConfigStore;

public abstract class SharedConfig {
    public static final ConfigStore defaultConfig;

    static {
        ConfigStore configStore = new ConfigStore();
        configStore.current = null;
        defaultConfig = configStore;
    }
}
