package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.f_2;

import app.core2.StringDecoder;

import app.config.ConfigStore;

public class PhoneStateHandlerReceiver extends BroadcastReceiver {
    public final ConfigStore controller;

    public PhoneStateHandlerReceiver(ConfigStore configStore) {
        this.controller = configStore;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decodeString("").equals(action)) {
            ConfigStore configStore = this.controller;
            // 0 = idle, 1 = ringing, 2 = off-hook
            int callState = ((TelephonyManager) configStore.telephonyManager).getCallState();
            if (callState == 0) {
                ((f_2) configStore.handler).sendEmptyMessage(1);
            } else if (callState == 1) {
                ((f_2) configStore.handler).sendEmptyMessage(0);
            } else if (callState == 2) {
                ((f_2) configStore.handler).sendEmptyMessage(2);
            }
        }
    }
}
