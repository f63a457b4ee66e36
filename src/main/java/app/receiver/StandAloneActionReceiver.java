package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

import app.core2.StringDecoder;

import app.action.ActionType;

import app.log.DebugLog;

public class StandAloneActionReceiver extends BroadcastReceiver {
    public final TapPayStandAloneActivity standAloneActivity;

    public StandAloneActionReceiver(TapPayStandAloneActivity tapPayStandAloneActivity) {
        this.standAloneActivity = tapPayStandAloneActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int intExtra = intent.getIntExtra(StringDecoder.decodeString(""), -1);
        int ordinal = ActionType.UPDATE_VIEW.ordinal();
        TapPayStandAloneActivity tapPayStandAloneActivity = this.standAloneActivity;
        if (intExtra == ordinal) {
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            int state = TapPayStandAloneActivity.state;
            tapPayStandAloneActivity.updateView(stringExtra);
        } else if (intExtra == ActionType.MESSAGE.ordinal()) {
            tapPayStandAloneActivity.showMessage(intent.getStringExtra(StringDecoder.decodeString("")), true);
        } else if (intExtra == ActionType.DIALOG.ordinal()) {
            tapPayStandAloneActivity.showDialog(intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.CONFIRM.ordinal()) {
            tapPayStandAloneActivity.showConfirm(intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.NOTICE.ordinal()) {
            tapPayStandAloneActivity.showNotice(intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.ALERT.ordinal()) {
            tapPayStandAloneActivity.showAlert(intent.getStringExtra(StringDecoder.decodeString("")), intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.SPEAK.ordinal()) {
            tapPayStandAloneActivity.speak(intent.getStringExtra(StringDecoder.decodeString("")));
        } else if (intExtra == ActionType.STOP_SPEAKING.ordinal()) {
            // Only stop speech once the engine is ready
            TextToSpeech textToSpeech = tapPayStandAloneActivity.textToSpeech;
            if (textToSpeech != null && tapPayStandAloneActivity.ttsReady) {
                textToSpeech.stop();
            }
        } else if (intExtra == ActionType.VIBRATE.ordinal()) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            tapPayStandAloneActivity.vibrate(intent.getIntExtra(StringDecoder.decodeString(""), -1), intent.getLongArrayExtra(StringDecoder.decodeString("")), intent.getIntArrayExtra(StringDecoder.decodeString("")), intent.getIntExtra(StringDecoder.decodeString(""), 0));
        } else if (intExtra == ActionType.CANCEL_VIBRATION.ordinal()) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            tapPayStandAloneActivity.vibrator.cancel();
        }
    }
}
