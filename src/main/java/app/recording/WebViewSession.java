package app.recording;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.f_2;
import androidx.appcompat.app.y_2;

import app.call.WebCallback;
import app.core2.StringDecoder;
import app.lordavia.LordaViaApi21;
import app.log.DebugLog;
import app.notify.DataStore;

import com.pririra.service.visualars.webview.WVPayloadData;
import com.pririra.service.visualars.webview.WVService;

public final class WebViewSession {
	public static final int STATE_IDLE = 0;

	public boolean started = false;

	public Context context = null;

	public WVPayloadData payload = null;

	public AppPrefs session = null;

	public WebCallback listener = null;

	public y_2 serviceHolder = null;

	public final f_2 handler;
	public final LordaViaApi21 task;

	static {
		StringDecoder.decodeString("");
	}

	/**
	 * Stops the WebView service and cleans up all components.
	 */
	public static void shutdown(WebViewSession mgr) {

		DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

		AppPrefs.active = false;

		if (mgr.serviceHolder != null) {
			DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

			WVService binders = (WVService) mgr.serviceHolder.b;

			DataStore foregroundNotfier = binders.foregroundNotifier;
			if (foregroundNotfier != null) {
				foregroundNotfier.release();
			}

			binders.stopSelf();

			mgr.serviceHolder = null;
		}

		if (mgr.listener != null) {
			mgr.listener = null;
		}
		if (mgr.session != null) {
			mgr.session = null;
		}
	}

	public WebViewSession() {
		this.handler = new f_2(this, Looper.getMainLooper(), 7);
		this.task = new LordaViaApi21(this, 14);
	}
}
