/*
 * Stand-in for com.scottyab:rootbeer-lib's RootBeerNative (not served). Its native library cannot
 * load here, so it reports that, as the library does when the .so is missing.
 */
package com.scottyab.rootbeer;

public class RootBeerNative {

    public static boolean wasNativeLibraryLoaded() {
        return false;
    }

    public int checkForRoot(Object[] pathArray) {
        return 0;
    }

    public int setLogDebugMessages(boolean logDebugMessages) {
        return 0;
    }
}
