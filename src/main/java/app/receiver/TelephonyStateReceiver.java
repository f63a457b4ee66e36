package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.StringDecoder;

import app.recording.PhoneCallController;

import app.log.DebugLog;

public class TelephonyStateReceiver extends BroadcastReceiver {
    public final PhoneCallController controller;

    public TelephonyStateReceiver(PhoneCallController phoneCallController) {
        this.controller = phoneCallController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decodeString("").equals(action)) {
            PhoneCallController phoneCallController = this.controller;
            // 0 = idle, 1 = ringing, 2 = off-hook
            int callState = phoneCallController.telephonyManager.getCallState();
            if (callState == 0) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                phoneCallController.stop();
            } else if (callState == 1) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                PhoneCallController.stopIfRegistered(phoneCallController);
            } else if (callState == 2) {
                DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
    }
}
