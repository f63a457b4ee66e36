/*
 * On each start command on Android O and later, builds a notification and promotes the service to
 * the foreground. It parses the start intent into a WVPayloadData and stores it, with the
 * application context, in the shared WebViewSession from SharedStateHolder. The notification texts
 * come from the payload, else from LauncherServiceConfigData, else from string resources.
 * Depending on two stored agreement states, it then either opens the web view through
 * UrlPayloadRouter or starts a PayloadSyncThread. onBind returns null, and the other lifecycle
 * callbacks only log.
 */
package com.pririra.service.visualars.webview;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.appcompat.app.y_2;

import app.service.MultiplexAdapter;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import app.call.SharedStateHolder;

import app.core2.UrlPayloadRouter;
import app.core2.ResourceHelper;
import app.core2.StringUtils2;
import app.core2.StringDecoder;

import compat.ForegroundCompat;

import foreground.DataStore;

import logging.LogJoiner;

import app.recording.IntentPayloadParser;

import app.recording.WebViewSession;

import app.log.DebugLog;

import app.dispatch.NotificationStyler;

import notify.ChannelFactory;

import sync.PayloadSyncThread;

public class WVService extends Service {

    /**
     * Given to the shared session as its serviceHolder on every start command.
     */
    public final y_2 stopRunnable = new y_2(this, 13);

    /**
     * Used as the DataStore listener only on API 35 and later.
     */
    public final MultiplexAdapter timeoutTask = new MultiplexAdapter(this, 15);
    /**
     * Replaced with a new DataStore on every start command.
     */
    public DataStore foregroundNotifier = null;

    // Decodes a string at class load; the result is unused.
    static {
        StringDecoder.decodeString("");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        // Below API 26 none of the work runs; the method just returns START_NOT_STICKY without
        // going to the foreground.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            Notification.Builder builder = ChannelFactory.create( this, StringDecoder.decodeString("") );
            // A secret notification is not shown on a secure lock screen.
            builder.setVisibility( Notification.VISIBILITY_SECRET );
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
                NotificationStyler.apply(builder);

            // payloadData is read only after readIntentPayload has run; the returned text is used
            // only for logging.
            IntentPayloadParser parser = new IntentPayloadParser( intent );
            String data = parser.readIntentPayload();
            LogJoiner.appendAndLog("", new StringBuilder(), 0, data, StringDecoder.decodeString(""));

            WVPayloadData payloadData = parser.payloadData;
            String notiTitle = payloadData.subTitle;
            String notiMessage = payloadData.contentText;

            // If either the payload title or the message is empty, both are dropped, e.g. a title
            // with an empty message still falls back to config or resources.
            if( StringUtils2.isEmpty(notiTitle) || StringUtils2.isEmpty(notiMessage) ) {
                LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
                configData.init(this);

                String title = configData.getNotificationMessage();

                String detail = configData.getNotificationMessageDetail();
                // The config texts are used only when both are present; detail is wrapped between
                // two resource strings with a decoded separator.
                if( !StringUtils2.isEmpty(title) && !StringUtils2.isEmpty(detail) ) {
                    builder.setSubText(title);
                    StringBuilder detailBuilder = new StringBuilder();
                    detailBuilder.append(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString("")))).append(StringDecoder.decodeString("")).append(detail).append(getResources().getString(ResourceHelper.getResourceId(this, StringDecoder.decodeString(""), StringDecoder.decodeString(""))));
                    builder.setContentText(detailBuilder.toString());
                    builder.setStyle( new Notification.BigTextStyle().bigText(getResources().getString(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString("")))+StringDecoder.decodeString("")+detail+getResources().getString(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString("")))) );
                } else {
                    // Subtext, content text and expanded text all come from resources.
                    builder.setSubText(getResources().getString(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString(""))));
                    builder.setContentText(getResources().getString(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString(""))));
                    builder.setStyle( new Notification.BigTextStyle().bigText(getResources().getString(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString("")))) );
                }
            } else {
                // The payload message serves as both the collapsed and the expanded text.
                builder.setSubText(notiTitle);
                builder.setContentText(notiMessage);

                builder.setStyle( new Notification.BigTextStyle().bigText(notiMessage) );
            }
            builder.setSmallIcon(ResourceHelper.getResourceId(this,StringDecoder.decodeString(""),StringDecoder.decodeString("")));
            builder.setAutoCancel(true);

            // On API 35 and later the builder and timeoutTask go to DataStore, and this method
            // never calls startForeground itself; below that it calls it directly, through
            // ForegroundCompat on API 34 and with id 3000 otherwise.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ) {
                foregroundNotifier = new DataStore(this);
                foregroundNotifier.listener = timeoutTask;
                foregroundNotifier.notification = builder;
                foregroundNotifier.start();
            } else {
                foregroundNotifier = new DataStore(this);
                foregroundNotifier.start();

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE )
                    ForegroundCompat.startForegroundCompat( this, builder.build() );
                else
                    startForeground( 3000, builder.build() );
            }

            // Touches WebViewSession's static state; the value is unused.
            int idleState = WebViewSession.STATE_IDLE;
            // The session is one shared object, so each start overwrites its holder, context and
            // payload.
            WebViewSession instance = SharedStateHolder.sharedState;

            instance.serviceHolder = stopRunnable;

            {
                Context context = getApplicationContext();
                // With no application context, session setup and routing are skipped and control
                // falls through to the final log.
                if( context != null ) {
                    instance.context = context;
                    instance.payload = payloadData;

                    // The debug buffer is reset so that it holds only this payload's toString.
                    DebugLog.clearBuffer();
                    DebugLog.appendToBuffer(StringDecoder.decodeString("") + instance.payload.toString());

                    LauncherLocalData localData = LauncherLocalData.getInstance();
                    // Both stores are initialised with the context before their agreement states
                    // are read.
                    localData.init(context);

                    LauncherAgreementData agreeData = LauncherAgreementData.getInstance();
                    agreeData.init(context);

                    String localDefaultState = StringDecoder.decodeString("");

                    // If either store's agreement state equals the decoded default, the payload
                    // opens the web view, with null as the third argument; otherwise the sync
                    // thread path runs.
                    if( localDefaultState.equals(localData.getAgreeState()) ||
                            localDefaultState.equals(agreeData.getAgreeState()) ) {
                        UrlPayloadRouter.sendWebView( context, StringDecoder.decodeString(""), null, instance.payload );
                    } else {
                        // The returned listener is discarded.
                        LauncherPririRa.getInstance().getDebugListener();

                        PayloadSyncThread thread = new PayloadSyncThread(instance, 1);
                        thread.start();
                        // The early return skips the closing debug log.
                        return START_NOT_STICKY;
                    }
                }
            }

            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        return super.onUnbind(intent);
    }

    @Override
    public final void onRebind(Intent intent) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        super.onRebind(intent);
    }

    @Override
    public final void onDestroy() {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        super.onDestroy();
    }
}
