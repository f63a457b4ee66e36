package app.receiver;

import app.task.ProgressTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pririra.service.tappay.view.TapPayActivity;

import app.core2.StringDecoder;

import app.log.DebugLog;

public class TapPayProgressReceiver extends BroadcastReceiver {
    public final TapPayActivity activity;

    public TapPayProgressReceiver(TapPayActivity tapPayActivity) {
        this.activity = tapPayActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder.decodeString(""))) {
            int intExtra = intent.getIntExtra(StringDecoder.decodeString(""), 1);
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + intExtra);
            TapPayActivity tapPayActivity = this.activity;
            View view = tapPayActivity.rootView;
            if (view != null) {
                view.post(new ProgressTask(tapPayActivity, intExtra, 2));
            }
        }
    }
}
