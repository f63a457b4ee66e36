/*
 * Holds identifying data and collection settings for the app, built from the application context
 * and an optional config object. Without a config, only the context and creationTime are set and
 * collectionEnabled stays true. With a config, its id, name, version, first-open time, collection
 * flag and app id fields are copied. dataCollectionEnabled is read from the config's bundle,
 * defaulting to true when the key is absent.
 */
package app.analytics;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.zzcl;

import app.servicelink.ApiUtils;

public final class AppMetadata {
    public String appId;
    public String appName;
    public String appVersion;
    public final Long creationTime;
    public long firstOpenTime;
    /**
     * Remains null when there is no config or the config carries no bundle.
     */
    public Boolean dataCollectionEnabled;
    public boolean collectionEnabled = true;
    public final Context appContext;
    public String gmpAppId;
    public zzcl remoteConfig;

    public AppMetadata(Context context, zzcl config, Long creationTime) {
        ApiUtils.checkNotNull(context);
        // Keeping the application context rather than the given one avoids holding a shorter-lived
        // context such as an activity.
        Context applicationContext = context.getApplicationContext();
        ApiUtils.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.creationTime = creationTime;
        if (config != null) {
            this.remoteConfig = config;
            this.appId = config.f;
            this.appName = config.e;
            this.appVersion = config.d;
            this.collectionEnabled = config.c;
            this.firstOpenTime = config.b;
            this.gmpAppId = config.h;
            BaseBundle baseBundle = config.g;
            if (baseBundle != null) {
                this.dataCollectionEnabled = baseBundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
