package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.pririra.service.tappay.view.TapPayActivity;

import app.call.TapPayRunnable;

import app.core2.StringDecoder;
import app.core2.StringUtils2;

import app.action.ActionType;

import app.log.DebugLog;

public class TapPayActionReceiver extends BroadcastReceiver {

    public final TapPayActivity activity;

    public TapPayActionReceiver(TapPayActivity tapPayActivity) {
        this.activity = tapPayActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int intExtra = intent.getIntExtra(StringDecoder.decodeString(""), -1);
        int ordinal = ActionType.UPDATE_VIEW.ordinal();
        TapPayActivity tapPayActivity = this.activity;
        if (intExtra == ordinal) {
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            Handler handler = TapPayActivity.handler;
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            View view = tapPayActivity.rootView;
            if (view != null) {
                view.post(new TapPayRunnable(tapPayActivity, stringExtra, 1));
            }
        } else if (intExtra == ActionType.MESSAGE.ordinal()) {
            tapPayActivity.showMessage(intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.DIALOG.ordinal()) {
            tapPayActivity.showDialog(intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.NOTICE.ordinal()) {
            tapPayActivity.showNotice(intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.ALERT.ordinal()) {
            tapPayActivity.showAlert(intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.SPEAK.ordinal()) {
            tapPayActivity.speak(intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.STOP_SPEAKING.ordinal()) {
            // Only stop speech once the engine is ready
            TextToSpeech textToSpeech = tapPayActivity.textToSpeech;
            if (textToSpeech != null && tapPayActivity.ttsReady) {
                textToSpeech.stop();
            }
        } else if (intExtra == ActionType.LOAD_VIEW.ordinal()) {
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            if (!StringUtils2.isEmpty(stringExtra)) {
                View view2 = tapPayActivity.rootView;
                if (view2 != null) {
                    view2.post(new TapPayRunnable(tapPayActivity, stringExtra, 0));
                }
            }
        } else if (intExtra == ActionType.COMMAND.ordinal()) {
            tapPayActivity.handleCommand(intent.getStringExtra(StringDecoder.decodeString("")));
        }
    }
}
