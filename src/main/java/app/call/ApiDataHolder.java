/*
 * Keeps a single static LauncherApiData, created at class load, for shared use.
 */
package app.call;

import com.pririra.launcher.data.LauncherApiData;

public abstract class ApiDataHolder {
    public static final LauncherApiData apiData = new LauncherApiData();
}
