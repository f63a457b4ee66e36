/*
 * Classifies the device's active connection into a numeric code through ConnectivityManager. The
 * type name is checked first (wifi, ethernet, mobile or cellular). Only mobile connections go on
 * to a subtype check that splits them into 2G, 3G and 4G.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import common.SdkErrors;

import io.userhabit.service.main.service.UserhabitService;

import java.util.Locale;

public abstract class NetworkTypes {

    static {
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Returns a code for the active connection: 1 mobile, 2 wifi, 3 none, 4 ethernet,
     * 5 2G, 6 3G, 7 4G, 20 any other type.
     */
    public static int getNetworkType(UserhabitService service) {
        // Starts at 3 (none) and switches to 1 once a mobile type is seen. So an exception during
        // the subtype lookup returns 1, not 3.
        int fallbackType = 3;

        byte type;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) service.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Lowercasing with Locale.US keeps the comparisons independent of the device
                // language.
                String name = networkInfo.getTypeName().toLowerCase(Locale.US);
                if (name.equals("wifi")) {
                    type = 2;
                    return type;
                }

                if (name.toLowerCase().equals("ethernet")) {
                    type = 4;
                    return type;
                }

                // Any non-empty type name other than wifi, ethernet, mobile or cellular ends here
                // with 20.
                if (!name.equals("mobile") && !name.equals("cellular")) {
                    type = 20;
                    return type;
                }

                fallbackType = 1;
                name = networkInfo.getSubtypeName().toLowerCase(Locale.US);
                if (name.equals("gsm") || name.equals("gprs") || name.equals("edge")) {
                    type = 5;
                    return type;
                }

                // startsWith covers every subtype name that begins with cdma. For example, "HSPA+"
                // lowercases to "hspa+", fails the exact "hspa" match here and returns 7 below.
                if (name.startsWith("cdma") || name.equals("umts") || name.equals("1xrtt") || name.equals("ehrpd") || name.equals("hsupa") || name.equals("hsdpa") || name.equals("hspa")) {
                    type = 6;
                    return type;
                }

                if (name.equals("lte") || name.equals("umb") || name.equals("hspa+")) {
                    type = 7;
                    return type;
                }

                // A mobile connection whose subtype matches no list is still reported as plain
                // mobile.
                return 1;
            }
        } catch (Exception e) {
            Log.e("a", "Please insert <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" /> into your AndroidManifest.xml.");
            SdkErrors.report();
            return fallbackType;
        }

        // Reached only when there is no active network info.
        type = 3;
        return type;
    }
}
