/*
 * Stand-in for the call-overlay SDK's entry point com.pririra.launcher.LauncherLinker, which the
 * older shell's mok.android.MainActivity calls after the user's consent. The SDK itself stays out of
 * the build (its strings are hidden and its codecs and core classes are missing; see README), so
 * this stand-in starts nothing: no overlay, no service, no network call.
 */
package com.pririra.launcher;

import android.content.Context;

public class LauncherLinker {
    public LauncherLinker(Context context) {
    }

    public void initPririraSDK(String serviceId, int server) {
    }
}
