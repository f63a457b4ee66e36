package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.StringDecoder;

import app.config.CallStateMonitor;

import app.log.DebugLog;

public class PhoneCallReceiver extends BroadcastReceiver {
    public final CallStateMonitor controller;

    public PhoneCallReceiver(CallStateMonitor callStateMonitor) {
        this.controller = callStateMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decodeString("").equals(action)) {
            CallStateMonitor callStateMonitor = this.controller;
            // 0 = idle, 1 = ringing, 2 = off-hook
            int callState = callStateMonitor.telephonyManager.getCallState();
            if (callState == 0) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                callStateMonitor.stop();
            } else if (callState == 1) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CallStateMonitor.stopIfRegistered(callStateMonitor);
            } else if (callState == 2) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
    }
}
