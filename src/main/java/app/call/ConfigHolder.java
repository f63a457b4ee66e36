/*
 * Builds one static ConfigEntry at class load and clears its value to null before publishing it.
 */
package app.call;

import config.ConfigEntry;

public abstract class ConfigHolder {
    public static final ConfigEntry config;

    static {
        ConfigEntry entry = new ConfigEntry(22, false);
        entry.value = null;
        config = entry;
    }
}
