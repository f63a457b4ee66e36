package app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.tappay.view.TapPayActivity;

public class TapPayFinishReceiver extends BroadcastReceiver {

    public final TapPayActivity activity;

    public TapPayFinishReceiver(TapPayActivity tapPayActivity) {
        this.activity = tapPayActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity activity = this.activity;
        if (!activity.isFinishing()) {
            activity.finishAndRemoveTask();
        }
    }
}
