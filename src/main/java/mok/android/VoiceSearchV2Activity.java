/*
 * The voice search screen that KaKaoNewtonManager opens, written from its callers: it runs the
 * manager's recognizer (the Newtone SDK, a stand-in in stubs/) and opens the site's search for the
 * first text recognized, as the code reader does with a scanned code.
 */
package mok.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLEncoder;
import java.util.ArrayList;

import mok.android.util.kakao.KaKaoNewtonManager;
import mok.android.util.kakao.OnKakaoNewtonListener;

public class VoiceSearchV2Activity extends Activity implements OnKakaoNewtonListener {

    private final KaKaoNewtonManager manager = new KaKaoNewtonManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager.initKakaoNewton(this, this);
    }

    @Override
    protected void onDestroy() {
        manager.destory();
        super.onDestroy();
    }

    @Override
    public void resultNewton(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            try {
                Intent intent = new Intent(getString(R.string.action_redirect_webview_url)).setPackage(getPackageName());
                intent.putExtra("url", getString(R.string.config_search_domain) + getString(R.string.config_search_keyword)
                        + URLEncoder.encode(list.get(0), "UTF-8"));
                sendBroadcast(intent);
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        finish();
    }

    @Override
    public void animation(boolean status) {
    }
}
