package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

public class StandAloneFinishReceiver extends BroadcastReceiver {

    public final TapPayStandAloneActivity activity;

    public StandAloneFinishReceiver(TapPayStandAloneActivity tapPayStandAloneActivity) {
        this.activity = tapPayStandAloneActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
