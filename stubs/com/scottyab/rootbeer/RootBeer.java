/*
 * Stand-in for the root-detection library com.scottyab:rootbeer-lib (not served), with the two
 * checks the intro's root gate calls: an installed package from a list, and a binary on one of
 * Const.getPaths().
 */
package com.scottyab.rootbeer;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

public class RootBeer {

    private final Context context;

    public RootBeer(Context context) {
        this.context = context;
    }

    public boolean isAnyPackageFromListInstalled(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    public boolean checkForBinary(String filename) {
        for (String path : Const.getPaths()) {
            if (new File(path, filename).exists()) {
                return true;
            }
        }
        return false;
    }
}
