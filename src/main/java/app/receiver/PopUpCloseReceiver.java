package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pririra.service.callquest.infopush.IPEServicePopUp;

import app.core2.StringDecoder;

import app.log.DebugLog;

public class PopUpCloseReceiver extends BroadcastReceiver {

    public final IPEServicePopUp popUp;

    static {
        StringDecoder.decodeString("");
    }

    public PopUpCloseReceiver(IPEServicePopUp iPEServicePopUp) {
        this.popUp = iPEServicePopUp;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        boolean equals = action.equals(StringDecoder.decodeString(""));
        IPEServicePopUp iPEServicePopUp = this.popUp;
        if (equals && Build.VERSION.SDK_INT >= 26) {
            IPEServicePopUp instance = IPEServicePopUp.activeInstance;
            iPEServicePopUp.reportResult();
        }
        iPEServicePopUp.unregisterReceiver(iPEServicePopUp.receiver);
        iPEServicePopUp.finish();
    }
}
