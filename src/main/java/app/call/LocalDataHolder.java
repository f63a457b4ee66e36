package app.call;

import com.pririra.launcher.data.LauncherLocalData;

public abstract class LocalDataHolder {
    public static final LauncherLocalData localData = new LauncherLocalData();
}
