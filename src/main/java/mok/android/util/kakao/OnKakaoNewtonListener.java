/*
 * Receives recognized text lists and speech-activity animation toggles from the recognizer.
 */
package mok.android.util.kakao;

import java.util.ArrayList;

public interface OnKakaoNewtonListener {
    void resultNewton(ArrayList<String> list);
    void animation(boolean status);
}
