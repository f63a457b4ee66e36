/*
 * Turns a start Intent into a foreground notification and then hands the parsed TVPayloadData
 * onward. On API 26 and above, onStartCommand parses the Intent with TvIntentParser and fills the
 * notification text from the payload. When the payload text is missing, it uses configured
 * messages, and when those are missing too, it uses string resources. It then starts foreground
 * either through a DataStore thread on API 35+ or directly. It stores the payload in the static
 * SharedHolder registry and, depending on two stored consent states, either starts
 * PayloadSyncThread or routes the payload through UrlPayloadRouter.
 */
package com.pririra.service.visualars.textview;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import app.config.TvIntentParser;

import app.core2.ResourceHelper;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.core2.UrlPayloadRouter;

import app.dispatch.NotificationStyler;

import app.log.DebugLog;

import threads.PayloadSyncThread;

import app.call.ForegroundNotifier;
import app.call.SharedHolder;

import compat.ForegroundCompat;

import holders.DataStore;

import helpers.DensityKt;

import channels.ChannelFactory;

public class TVService extends Service {
    /**
     * Replaced with a new DataStore on every start command.
     */
    public DataStore notificationHelper = null;

    /**
     * foregroundNotifier becomes the DataStore target on API 35+, and bgNotifier is attached to
     * the shared registry.
     */
    public final ForegroundNotifier foregroundNotifier = new ForegroundNotifier(this);
    public final ForegroundNotifier bgNotifier = new ForegroundNotifier(this);

    static {
        StringDecoder.decodeString("");
    }

    public TVService() { 
    }

    @Override 
    public final int onStartCommand(Intent p_intent, int p_flags, int p_startId) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Below API 26 the service does no work and only returns START_NOT_STICKY.
        if ((Build.VERSION.SDK_INT >= 26)) {
            Notification.Builder builder = ChannelFactory.createBuilder(this, StringDecoder.decodeString(""));
            // VISIBILITY_SECRET keeps the notification off the lock screen.
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            if ((Build.VERSION.SDK_INT >= 31)) {
                NotificationStyler.configure(builder);
            }
            TvIntentParser tvParser = new TvIntentParser(p_intent);
            String parsed = tvParser.parseIntent();
            DensityKt.buildMessage("", new StringBuilder(), 0, parsed, StringDecoder.decodeString(""));
            String subText = tvParser.payload.subText;
            String contentText = tvParser.payload.contentText;

            // The config fallback is used if either payload field is empty, even when the other is
            // set. Both payload fields must be non-empty to use them directly.
            if ((StringUtils2.isEmpty(subText) || (StringUtils2.isEmpty(contentText) != false))) {
                LauncherServiceConfigData config_data = LauncherServiceConfigData.getInstance();
                config_data.init(this);

                String serviceTitle = config_data.getNotificationMessage();
                String serviceDetail = config_data.getNotificationMessageDetail();
                // Resource strings are used if either configured message is empty.
                if ((StringUtils2.isEmpty(serviceTitle) || (StringUtils2.isEmpty(serviceDetail) != false))) {
                    builder.setSubText(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))));
                    builder.setContentText(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")))));
                } else {
                    builder.setSubText(serviceTitle);
                    // The content text is a resource prefix, a separator, the configured detail
                    // and a resource suffix; the big text repeats the same concatenation.
                    builder.setContentText(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))) + StringDecoder.decodeString("") + serviceDetail + getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))) + StringDecoder.decodeString("") + serviceDetail + getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")))));
                }
            } else {
                builder.setSubText(subText);
                builder.setContentText(contentText);
                builder.setStyle(new Notification.BigTextStyle().bigText(contentText));
            }

            builder.setSmallIcon(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")));
            builder.setAutoCancel(true);

            // On API 35+ the DataStore thread receives the notifier and builder as target and
            // attachment. Below that, a DataStore starts without them, and startForeground is
            // called here with id 2000 or through ForegroundCompat on 34.
            if ((Build.VERSION.SDK_INT >= 35)) {
                notificationHelper = new DataStore(this);
                notificationHelper.target = foregroundNotifier;
                notificationHelper.attachment = builder;
                notificationHelper.start();
            } else {
                notificationHelper = new DataStore(this);
                notificationHelper.start();
                if ((Build.VERSION.SDK_INT >= 34)) {
                    ForegroundCompat.startForeground(this, builder.build());
                } else {
                    startForeground(2000, builder.build());
                }
            }

            {
                // The registry is a single shared instance, so each start command overwrites its
                // attachment, target and payload.
                DataStore pDbg = SharedHolder.sharedRegistry;

                pDbg.attachment = bgNotifier;
                Context pAppContext = this.getApplicationContext();
                // With a null application context, neither the sync thread nor the router is
                // reached.
                if ((pAppContext != null)) {
                    pDbg.target = pAppContext;
                    pDbg.payload = tvParser.payload;
                    DebugLog.clearBuffer();
                    DebugLog.appendToBuffer(StringDecoder.decodeString("") + ((TVPayloadData)pDbg.payload).toString());
                    LauncherLocalData data_d = LauncherLocalData.getInstance();
                    data_d.init(pAppContext);
                    LauncherAgreementData adata_d = LauncherAgreementData.getInstance();
                    adata_d.init(pAppContext);
                    // When both stored agreement states differ from a fixed value, the sync thread
                    // takes the payload and the method returns early. Otherwise the payload goes
                    // to sendTextView.
                    if ((StringDecoder.decodeString("").equals(data_d.getAgreeState()) == false)
                            && (StringDecoder.decodeString("").equals(adata_d.getAgreeState()) == false)) {
                        LauncherPririRa lc_instance = LauncherPririRa.getInstance();
                        lc_instance.getDebugListener();
                        new PayloadSyncThread(pDbg, 2).start();
                        return Service.START_NOT_STICKY;
                    }
                    UrlPayloadRouter.sendTextView(pAppContext, StringDecoder.decodeString(""), null, ((TVPayloadData)pDbg.payload));
                }
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override 
    public final IBinder onBind(Intent p_intent) {
        // Returns null, so clients cannot bind to the service; it only runs through start
        // commands.
        return null;
    }
}
