package app.recording;

import android.content.Intent;
import android.os.BaseBundle;

import com.pririra.service.visualars.webview.WVPayloadData;

import app.core2.CryptoUtil;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.log.DebugLog;

import coroutine2.AppInit;

import org.json.JSONObject;

/**
 * Extracts and parses launch data from an Intent into a WVPayloadData object.
 */
public final class IntentPayloadParser {
	public static final String[] VALID_MODES;

	public final Intent intent;
	public final WVPayloadData payloadData;

	static {
		AppInit.concat("", "", "", "", "");
		AppInit.concat("", "", "", "", "");
		AppInit.concat("", "", "", "", "");

		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");

		VALID_MODES = new String[]{
			StringDecoder.decodeString(""),
			StringDecoder.decodeString("")
		};
	}

	public IntentPayloadParser(Intent intent) {
		this.intent = intent;
		WVPayloadData data = new WVPayloadData();
		data.payloadType = null;
		data.statusCode = null;
		data.approvalCode = null;
		data.requestId = null;
		data.bankName = null;
		data.merchantId = null;
		data.merchantName = null;
		data.cardNumber = null;
		data.referenceNo = null;
		data.errorMessage = null;
		data.amountText = null;
		data.orderId = null;
		data.transactionDate = null;
		data.subTitle = null;
		data.contentText = null;
		data.currency = null;
		data.remarks = null;
		data.memo = null;
		this.payloadData = data;
	}

	/**
	 * Parses the Intent extras into WVPayloadData.
	 */
	public final String readIntentPayload() {
		if (intent == null) {
			return StringDecoder.decodeString("");
		}

		BaseBundle extras = intent.getExtras();
		if (extras == null) {
			return StringDecoder.decodeString("");
		}

		String mid = extras.getString(StringDecoder.decodeString(""));

		if (StringUtils2.isEmpty(mid)) {
			return StringDecoder.decodeString("");
		}

		if (!StringDecoder.decodeString("").equalsIgnoreCase(mid)) {
			return StringDecoder.decodeString("");
		}

		payloadData.merchantId = mid;

		String mode = extras.getString(StringDecoder.decodeString(""));
		if (StringUtils2.isEmpty(mode) || mode == null) {
			return StringDecoder.decodeString("");
		}

		boolean matched = false;
		for (String validMode : VALID_MODES) {
			if (validMode.equalsIgnoreCase(mode)) {
				matched = true;
				break;
			}
		}
		if (!matched) {
			return StringDecoder.decodeString("");
		}

		payloadData.merchantName = mode;

		if (mode.startsWith(StringDecoder.decodeString(""))) {
			DebugLog.debug(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(extras).toString());

			String encrypted = extras.getString(StringDecoder.decodeString(""));
			if (StringUtils2.isEmpty(encrypted)) {
				return StringDecoder.decodeString("");
			}

			String decrypted = CryptoUtil.decrypt(encrypted, null, StringDecoder.decodeString(""), StringDecoder.decodeString(""));

			if (StringUtils2.isEmpty(decrypted)) {
				return StringDecoder.decodeString("");
			}

			try {
				JSONObject json = new JSONObject(decrypted);

				if (json.has(StringDecoder.decodeString("")))
					payloadData.payloadType = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.statusCode = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.approvalCode = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.requestId = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.bankName = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.cardNumber = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.referenceNo = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.errorMessage = json.getString(StringDecoder.decodeString(""));
				else
					payloadData.errorMessage = StringDecoder.decodeString("");

				if (json.has(StringDecoder.decodeString("")))
					payloadData.amountText = json.getString(StringDecoder.decodeString(""));
				else
					payloadData.amountText = StringDecoder.decodeString("");

				if (json.has(StringDecoder.decodeString("")))
					payloadData.orderId = json.getString(StringDecoder.decodeString(""));
				else
					payloadData.orderId = StringDecoder.decodeString("");

				if (json.has(StringDecoder.decodeString("")))
					payloadData.transactionDate = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.subTitle = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.contentText = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.currency = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.remarks = json.getString(StringDecoder.decodeString(""));

				if (json.has(StringDecoder.decodeString("")))
					payloadData.memo = json.getString(StringDecoder.decodeString(""));

			} catch (Exception e) {
				DebugLog.logException(e);
				return StringDecoder.decodeString("");
			}

			if (!StringUtils2.isEmpty(payloadData.statusCode) &&
				!StringUtils2.isEmpty(payloadData.approvalCode) &&
				!StringUtils2.isEmpty(payloadData.requestId) &&
				!StringUtils2.isEmpty(payloadData.bankName)) {
				return StringDecoder.decodeString("");
			}

			return StringDecoder.decodeString("");

		} else {
			payloadData.payloadType = extras.getString(StringDecoder.decodeString(""));
			payloadData.statusCode = extras.getString(StringDecoder.decodeString(""));
			payloadData.approvalCode = extras.getString(StringDecoder.decodeString(""));
			payloadData.requestId = extras.getString(StringDecoder.decodeString(""));
			payloadData.bankName = extras.getString(StringDecoder.decodeString(""));
			payloadData.cardNumber = extras.getString(StringDecoder.decodeString(""));
			payloadData.referenceNo = extras.getString(StringDecoder.decodeString(""));

			String errMsg = extras.getString(StringDecoder.decodeString(""));
			if (StringUtils2.isEmpty(errMsg)) {
				payloadData.errorMessage = StringDecoder.decodeString("");
			} else {
				payloadData.errorMessage = errMsg;
			}

			if (!StringUtils2.isEmpty(payloadData.statusCode) &&
				!StringUtils2.isEmpty(payloadData.approvalCode) &&
				!StringUtils2.isEmpty(payloadData.requestId) &&
				!StringUtils2.isEmpty(payloadData.bankName)) {
				return StringDecoder.decodeString("");
			}

			return StringDecoder.decodeString("");
		}
	}
}
