/*
 * Sets AppPrefs.ttsReady once the shared AppPrefs TextToSpeech engine starts with status 0
 * (SUCCESS) and accepts Korean with result 0 (LANG_AVAILABLE); otherwise the flag is left
 * untouched.
 */
package app.call;

import android.speech.tts.TextToSpeech;

import app.recording.AppPrefs;

import java.util.Locale;

public final class TtsLanguageListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int n) {
        if (n == 0 && AppPrefs.textToSpeech.setLanguage(Locale.KOREAN) == 0) {
            AppPrefs.ttsReady = true;
        }
    }
}
