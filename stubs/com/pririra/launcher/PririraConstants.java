/*
 * Stand-in for the call-overlay SDK's com.pririra.launcher.PririraConstants: the server choice that
 * mok.android.MainActivity passes to LauncherLinker.initPririraSDK (see LauncherLinker).
 */
package com.pririra.launcher;

public final class PririraConstants {
    public static final int PRIRIRA_PRODUCTION_SERVER = 0;

    private PririraConstants() {
    }
}
