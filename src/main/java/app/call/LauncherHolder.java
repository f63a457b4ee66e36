/*
 * Holds one shared launcher instance, created when the class is first initialized.
 */
package app.call;

import com.pririra.launcher.LauncherPririRa;

public abstract class LauncherHolder {

    public static final LauncherPririRa launcher = new LauncherPririRa();
}
