/*
 * Exposes launcher actions to page JavaScript through methods marked with @JavascriptInterface, so
 * a WebView can call them by name. Requests that change on-screen views are not handled here: each
 * one is wrapped, optionally with an EventParam inside a WebEvent, into a Message and sent to the
 * Handler that LauncherController.getEventHandler returns. The Handler runs it on its own looper
 * thread rather than the JavaScript binder thread. App and browser launches and WebView status
 * checks call LauncherController directly. unscramble is a static helper that rebuilds log text by
 * XOR.
 */
package com.pririra.launcher.jsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pririra.util.LogUtil;

import ocs.EventParam;
import ocs.LauncherController;
import ocs.StringCodec;
import ocs.StringUtil;
import ocs.WebEvent;

public class JSCallFun {
	private Activity mActivity = null;
	private Context mContext = null;

	public JSCallFun(Context context) {
		mContext = context;
	}
	
	public JSCallFun(Activity activity) {
		mActivity = activity;
	}

	// 화면 크기 조정 요청
	@JavascriptInterface
	public void adjustViewSize(String size) {
		// The log message is the unscrambled prefix followed by the raw size string exactly as the
		// page passed it.
		LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, unscramble("")).append(size).toString());
		
		Handler target = LauncherController.getEventHandler();
		// No Handler registered means the request is dropped silently; the page gets no error.
		if(target == null) {
			return ;
		}

		EventParam param = new EventParam(null , true);
		param.setSize(size);
		WebEvent event = new WebEvent();
		event.setParam(param);

		// The event rides in msg.obj under what code 1006; the receiver reads the size back from
		// its EventParam.
		Message msg = Message.obtain(target, 1006, event);
		target.sendMessage(msg);
	}

	/**
	 * @param packageName    : 애플리케이션 패키지명
	 * @param startActivity  : 애플리케이션 Acitvity 
	 * @param action         : 애플리케이션 실행시 전달할 인텐트 액션.
	 */
	@JavascriptInterface
	public void executeApplication(String packageName, String startActivity, String action, String tab_close) {
		if(StringUtil.isEmpty(packageName)) {
			return ;
		}
		
		// The launch result is always reported back as the text "true" or "false", whatever
		// tab_close says.
		boolean status = LauncherController.executeApplication(packageName, startActivity, action);
		LauncherController.sendResult(Boolean.toString(status));
		
		// Boolean.parseBoolean accepts only "true", in any letter case, so a tab is closed only
		// for that value and only after a successful launch.
		if(!StringUtil.isEmpty(tab_close) && Boolean.parseBoolean(tab_close)) {
			if(status) {
				LauncherController.closeTab();
			}
		}
	}

	/**
	 * Browser 실행
	 * @param url    : 브라우저 실행시 URL
	 */
	@JavascriptInterface
	public void executeBrowser(String url, String btype) {
		if(StringUtil.isEmpty(url)) {
			return ;
		}
		
		// A null btype or any value other than "true" selects false.
		LauncherController.executeBrowser(url, Boolean.parseBoolean(btype));
	}

	@JavascriptInterface
	public boolean isSupportCropWebVoice(){
		// Hard-wired to true, so the page can probe for this bridge method and always get a
		// positive answer.
		return true;
	}

	// visualagent dom 화면 보이도록 하는 기능
	@JavascriptInterface
	public void showView(String txFlag) {
		LogUtil.d(StringCodec.decode(""), unscramble(""));
		
		Handler target = LauncherController.getEventHandler();
		if(target == null) {
			return ;
		}

		EventParam param = new EventParam(null , true);
		param.setFlag(txFlag);
		WebEvent event = new WebEvent();
		event.setParam(param);

		// What code 4 carries the page's flag in the EventParam; hideView sends the matching code
		// 5 with no payload.
		Message msg = Message.obtain(target, 4, event);
		target.sendMessage(msg);
	}
	
	// visualagent dom 화면 보이지 않게 하는 기능
	@JavascriptInterface
	public void hideView() {
		LogUtil.d(StringCodec.decode(""), unscramble(""));
		
		Handler target = LauncherController.getEventHandler();
		if(target == null) {
			return ;
		}
		
		Message msg = Message.obtain(target, 5, null);
		target.sendMessage(msg);
	}

	@JavascriptInterface
	public void setCaptureOn() {
		LogUtil.d(StringCodec.decode(""), unscramble(""));
		
		Handler target = LauncherController.getEventHandler();
		if(target == null) {
			return ;
		}
		
		// Capture on and off are bare signals: what codes 1004 and 1005, with no object attached.
		Message msg = Message.obtain(target, 1004, null);
		target.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void setCaptureOff() {
		LogUtil.d(StringCodec.decode(""), unscramble(""));
		
		Handler target = LauncherController.getEventHandler();
		if(target == null) {
			return ;
		}
		
		Message msg = Message.obtain(target, 1005, null);
		target.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void isSupportWVWebViewCheckStatus() {
		// Only triggers the check; this method returns nothing to the page.
		LauncherController.checkWebViewStatus();
	}
	
	@JavascriptInterface
	public void isVisibleWVWebView() {
		LauncherController.checkWebViewVisible();
	}

	// 뒤에서부터 두 글자씩 0x25, 0x39 로 XOR 하여 복원
	public static String unscramble(String source) {
		// Walks from the last character backwards in pairs: the later character of each pair is
		// XORed with 0x25, the earlier with 0x39. For length 3, index 2 gets 0x25, index 1 gets
		// 0x39, and index 0 gets 0x25 before the loop breaks. The pairing therefore counts from
		// the end of the string.
		int cnt= source.length();
		char[] temp = new char[cnt];
		for( int i = cnt - 1 ; i >= 0; i--) {
			// The i-- inside the index moves to the partner character, so each loop pass consumes
			// two characters.
			temp[i] =  (char) (source.charAt(i--) ^ (char) 0x25);
			// Stops when an odd-length string has used up its first character without a partner.
			if( i < 0 ) { break; }
			temp[i] = (char) (source.charAt(i) ^ (char) 0x39);
		}
		return new String(temp);
	}
}
