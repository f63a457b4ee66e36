package app.recording;

import app.connection.MsgType;
import app.core2.CryptoUtil;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.log.DebugLog;

import com.pririra.launcher.data.LauncherLocalData;

import coroutine2.AppInit;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchRequest {

	static {
		AppInit.concat("", "\n", "", "", "");
		StringDecoder.decodeString("");
	}

	public final String launcherId;
	public final String mdn;

	public final String launcherVersion;
	public final String clientId;
	public final String sessionKey;

	public String token = null;
	public String sessionToken = null;

	public String authCode;
	public String nonce = null;

	public LaunchRequest(LauncherLocalData data, String sessionKey) {

		this.launcherId = data.getLauncherID();
		this.launcherVersion = data.getLauncherVer();
		this.mdn = data.getMdn();
		this.clientId = data.getClientID();
		this.sessionKey = sessionKey;

	}

	public static String typeLabel(MsgType msgType) {

		if (msgType == MsgType.LAUNCH) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.RESPONSE) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.NOTIFY) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.CONNECT) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.PDA_LAUNCH) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.DISCONNECT) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.RESULT) {
			return StringDecoder.decodeString("");
		} else if (msgType == MsgType.ACK) {
			return StringDecoder.decodeString("");
		} else {
			return StringDecoder.decodeString("");
		}
	}

	public final String buildRequestJson(boolean isPDA) {

		try {

			JSONObject rootObj = new JSONObject();

			rootObj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			rootObj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

			if (isPDA) {
				rootObj.put(StringDecoder.decodeString(""), MsgType.PDA_LAUNCH);
			} else {
				rootObj.put(StringDecoder.decodeString(""), MsgType.LAUNCH);
			}

			rootObj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

			StringBuilder dataBuilder = new StringBuilder();

			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(mdn);
			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(sessionKey);
			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(this.launcherId);
			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(this.launcherVersion);
			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(this.clientId);
			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(StringDecoder.decodeString(""));

			dataBuilder.append(StringDecoder.decodeString(""));
			dataBuilder.append(this.authCode);
			dataBuilder.append(StringDecoder.decodeString(""));

			if (!isPDA) {
				if (!StringUtils2.isEmpty(this.token)) {
					dataBuilder.append(StringDecoder.decodeString(""));
					dataBuilder.append(StringDecoder.decodeString(""));
					dataBuilder.append(this.token);
					dataBuilder.append(StringDecoder.decodeString(""));
				}

				if (!StringUtils2.isEmpty(this.sessionToken)) {
					dataBuilder.append(StringDecoder.decodeString(""));
					dataBuilder.append(StringDecoder.decodeString(""));
					dataBuilder.append(this.sessionToken);
					dataBuilder.append(StringDecoder.decodeString(""));
				}
			}

			dataBuilder.append(StringDecoder.decodeString(""));

			rootObj.put(StringDecoder.decodeString(""), CryptoUtil.encrypt(dataBuilder.toString(),
					StringDecoder.decodeString(""),
					StringDecoder.decodeString(""),
					StringDecoder.decodeString(""), false));

			return rootObj.toString();

		} catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}  catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}
}
