/*
 * Finishes TextToSpeech setup for either TapPay activity, setting its ttsReady flag only when the
 * engine started and Korean is fully available. Mode 0 expects a TapPayStandAloneActivity and any
 * other mode a TapPayActivity; the cast fails if the activity does not match.
 */
package app.call;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int mode;
    public final Activity activity;

    public TtsInitListener(final Activity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onInit(final int n) {
        switch (this.mode) {
            default: {
                final TapPayActivity tapPayActivity = (TapPayActivity) this.activity;
                // 0 is TextToSpeech.SUCCESS for the status and LANG_AVAILABLE for setLanguage. A
                // result of LANG_COUNTRY_AVAILABLE (1), or an unsupported language, leaves
                // ttsReady false.
                if (n == 0 && tapPayActivity.textToSpeech.setLanguage(Locale.KOREAN) == 0) {
                    tapPayActivity.ttsReady = true;
                }
                return;
            }

            case 0: {
                final TapPayStandAloneActivity tapPayStandAloneActivity = (TapPayStandAloneActivity) this.activity;
                if (n == 0 && tapPayStandAloneActivity.textToSpeech.setLanguage(Locale.KOREAN) == 0) {
                    tapPayStandAloneActivity.ttsReady = true;
                }
                return;
            }
        }
    }
}
