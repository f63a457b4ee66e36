package app.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockServiceActivity;
import com.pririra.service.callquest.visualLink.VLView;

import app.core2.StringDecoder;

import app.log.DebugLog;

public class LockActivityReceiver extends BroadcastReceiver {
    public final IPELockServiceActivity lockActivity;

    public LockActivityReceiver(IPELockServiceActivity iPELockServiceActivity) {
        this.lockActivity = iPELockServiceActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction().equals(StringDecoder.decodeString(""))) {
            Intent intent2 = new Intent(context, VLView.class);
            // NEW_TASK | SINGLE_TOP | CLEAR_TOP | MULTIPLE_TASK | EXCLUDE_FROM_RECENTS
            intent2.addFlags(1015021568);
            try {
                context.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                DebugLog.logException(e);
            }
        }
        int state = IPELockServiceActivity.state;
        IPELockServiceActivity iPELockServiceActivity = this.lockActivity;
        iPELockServiceActivity.cleanUp();
        iPELockServiceActivity.finish();
    }
}
