package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockServiceActivity;

import app.core2.StringDecoder;

public class LockServiceReceiver extends BroadcastReceiver {
    public final IPELockServiceActivity lockActivity;

    public LockServiceReceiver(IPELockServiceActivity iPELockServiceActivity) {
        this.lockActivity = iPELockServiceActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean equals = intent.getAction().equals(StringDecoder.decodeString(""));
        IPELockServiceActivity iPELockServiceActivity = this.lockActivity;
        if (equals) {
            int state = IPELockServiceActivity.state;
            iPELockServiceActivity.onActionReceived();
        }
        int state = IPELockServiceActivity.state;
        iPELockServiceActivity.cleanUp();
        iPELockServiceActivity.finish();
    }
}
