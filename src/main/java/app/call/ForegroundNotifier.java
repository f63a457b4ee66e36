/*
 * Promotes the TVService to a foreground service once its notification is built. On API level 34
 * and above it goes through ForegroundCompat; below that it calls startForeground with
 * notification id 2000.
 */
package app.call;

import android.app.Notification;
import android.os.Build;

import com.pririra.service.visualars.textview.TVService;

import compat.ForegroundCompat;
import notification.NotificationCallback;

public final class ForegroundNotifier implements NotificationCallback {

    public final TVService service;

    public ForegroundNotifier(TVService tvService) {
        super();
        service = tvService;
    }

    @Override
    public void onNotification(Notification.Builder builder, int n) {
        // Only the callback with n equal to 0 starts the foreground service; any other value is
        // ignored.
        if (n == 0) {
            if (Build.VERSION.SDK_INT >= 34) {
                ForegroundCompat.startForeground(service, builder.build());
            } else {
                service.startForeground(2000, builder.build());
            }
        }
    }
}
