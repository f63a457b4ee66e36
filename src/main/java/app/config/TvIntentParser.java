package app.config;

import android.content.Intent;
import android.os.BaseBundle;

import com.pririra.service.visualars.textview.TVPayloadData;

import app.core2.CryptoUtil;
import app.core2.StringUtils2;
import app.core2.StringDecoder;
import app.log.DebugLog;
import coroutine2.AppInit;

import org.json.JSONObject;

/**
 * Intent Extra에서 TV 페이로드 데이터를 추출하는 클래스.
 * 발신자에 따라 암호화된 JSON 또는 평문 Extra 값을 읽는다.
 */
public final class TvIntentParser {

    public static final String[] sourceNames;

    static {
        AppInit.concat("", "", "", "", "");
        AppInit.concat("", "", "", "", "");
        AppInit.concat("", "", "", "", "");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        sourceNames = new String[]{
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
        };
    }

    public final Intent intent;
    public final TVPayloadData payload;

    public TvIntentParser(Intent intent) {
        this.intent = intent;
        TVPayloadData data = new TVPayloadData();
        this.payload = data;
        data.title = null;
        this.payload.body = null;
        this.payload.timestamp = null;
        this.payload.category = null;
        this.payload.footer = null;
        this.payload.sender = null;
        this.payload.address = null;
        this.payload.phone = null;
        this.payload.extra = null;
        this.payload.detail = null;
        this.payload.imageUrl = null;
        this.payload.linkTarget = null;
        this.payload.subText = null;
        this.payload.contentText = null;
    }

    /**
     * Intent Extra를 읽어 payload를 채운다.
     * @return 처리 결과를 나타내는 문자열
     */
    public final String parseIntent() {
        Intent intent = this.intent;
        if (intent == null) {
            return StringDecoder.decodeString("");
        }

        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return StringDecoder.decodeString("");
        }

        String footer = extras.getString(StringDecoder.decodeString(""));
        if (StringUtils2.isEmpty(footer) || !StringDecoder.decodeString("").equalsIgnoreCase(footer)) {
            return StringDecoder.decodeString("");
        }

        this.payload.footer = footer;
        String sender = extras.getString(StringDecoder.decodeString(""));
        if (StringUtils2.isEmpty(sender) || sender == null) {
            return StringDecoder.decodeString("");
        }

        // 알려진 발신자만 처리한다
        boolean known = false;
        for (String knownSender : sourceNames) {
            if (knownSender.equalsIgnoreCase(sender)) {
                this.payload.sender = sender;
                known = true;
                break;
            }
        }
        if (!known) {
            return StringDecoder.decodeString("");
        }

        if (sender.startsWith(StringDecoder.decodeString(""))) {
            String funcName = StringDecoder.decodeString("");
            String msg = StringDecoder.decodeString("") + extras;
            DebugLog.debug(funcName, msg);

            String contents = extras.getString(StringDecoder.decodeString(""));
            if (StringUtils2.isEmpty(contents)) {
                return StringDecoder.decodeString("");
            }

            String decrypted = CryptoUtil.decrypt(contents, null, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            try {
                JSONObject json = new JSONObject(decrypted);
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.title = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.body = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.timestamp = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.category = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.address = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.phone = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.extra = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.detail = json.getString(StringDecoder.decodeString(""));
                } else {
                    this.payload.detail = StringDecoder.decodeString("");
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.imageUrl = json.getString(StringDecoder.decodeString(""));
                } else {
                    this.payload.imageUrl = StringDecoder.decodeString("");
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.linkTarget = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.subText = json.getString(StringDecoder.decodeString(""));
                }
                if (json.has(StringDecoder.decodeString(""))) {
                    this.payload.contentText = json.getString(StringDecoder.decodeString(""));
                }
            } catch (Exception e) {
                DebugLog.error(e);
                return StringDecoder.decodeString("");
            }

            if (StringUtils2.isEmpty(this.payload.title) || StringUtils2.isEmpty(this.payload.body) || StringUtils2.isEmpty(this.payload.timestamp) || StringUtils2.isEmpty(this.payload.category)) {
                return StringDecoder.decodeString("");
            }
            return StringDecoder.decodeString("");
        }

        this.payload.title = extras.getString(StringDecoder.decodeString(""));
        this.payload.body = extras.getString(StringDecoder.decodeString(""));
        this.payload.timestamp = extras.getString(StringDecoder.decodeString(""));
        this.payload.category = extras.getString(StringDecoder.decodeString(""));
        this.payload.address = extras.getString(StringDecoder.decodeString(""));
        this.payload.phone = extras.getString(StringDecoder.decodeString(""));
        this.payload.extra = extras.getString(StringDecoder.decodeString(""));
        String detail = extras.getString(StringDecoder.decodeString(""));
        if (StringUtils2.isEmpty(detail)) {
            this.payload.detail = StringDecoder.decodeString("");
        } else {
            this.payload.detail = detail;
        }

        if (StringUtils2.isEmpty(this.payload.title) || StringUtils2.isEmpty(this.payload.body) || StringUtils2.isEmpty(this.payload.timestamp) || StringUtils2.isEmpty(this.payload.category)) {
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString("");
    }

    /**
     * 파싱된 데이터 덤프 문자열 생성
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder().insert(0, StringDecoder.decodeString(""));
        AppInit.appendField(sb, this.payload.footer, "", "", "");
        AppInit.appendField(sb, this.payload.title, "", "", "");
        AppInit.appendField(sb, this.payload.body, "", "", "");
        AppInit.appendField(sb, this.payload.category, "", "", "");
        AppInit.appendField(sb, this.payload.sender, "", "", "");
        AppInit.appendField(sb, this.payload.address, "", "", "");
        AppInit.appendField(sb, this.payload.phone, "", "", "");
        AppInit.appendField(sb, this.payload.extra, "", "", "");
        AppInit.appendField(sb, this.payload.detail, "", "", "");
        sb.append(this.payload.imageUrl);
        return sb.toString();
    }
}
