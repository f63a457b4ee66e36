package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.StringDecoder;

import app.recording.ServiceController;

import app.recording.AppPrefs;

import app.log.DebugLog;

public class ServiceActionReceiver extends BroadcastReceiver {
    public final ServiceController service;

    public ServiceActionReceiver(ServiceController serviceController) {
        this.service = serviceController;
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder.decodeString(""))) {
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            if (stringExtra != null) {
                ServiceController serviceController = this.service;
                if (serviceController.activeController != null) {
                    if (stringExtra.equals(StringDecoder.decodeString(""))) {
                        ServiceController serviceController2 = serviceController.activeController;
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        AppPrefs.clear(serviceController2.context);
                    } else if (stringExtra.equals(StringDecoder.decodeString(""))) {
                        ServiceController serviceController3 = serviceController.activeController;
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        AppPrefs.clear(serviceController3.context);
                    }
                }
            }
        }
    }
}
