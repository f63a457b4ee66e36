package app.call;

import settings.Settings;

public abstract class SettingsHolder {

    public static final Settings config;

    static {
        final Settings settings = new Settings(26, false);
        settings.callback = null;
        config = settings;
    }
}
