/*
 * Holds one LauncherServiceConfigData, created when the class initializes and shared through a
 * static field.
 */
package app.call;

import com.pririra.launcher.data.LauncherServiceConfigData;

public abstract class LauncherConfigHolder {

    public static final LauncherServiceConfigData launcherConfig;

    static { launcherConfig = new LauncherServiceConfigData(); }
}
