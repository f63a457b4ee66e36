package app.config;

import app.core2.StringDecoder;
import app.log.DebugLog;

/**
 * 길이 접두사가 붙은 전문(Length-Prefixed Frame) 정보.
 * 9자리 길이 헤더에서 본문 길이를 구하고, 받은 데이터 기준으로 남은 길이를 계산한다.
 */
public final class LengthPrefixedFrame {

    static {
        StringDecoder.decodeString("");
    }

    public byte[] header = null;
    public byte[] payload = null;
    public int frameLength;
    public int padding;
    public int reserved;

    public LengthPrefixedFrame() {
    }

    public final int parseLength() {
        try {
            String lenStr = new String(this.header);
            String digitsOnly = lenStr.replaceAll(StringDecoder.decodeString(""), "");
            int result = Integer.parseInt(digitsOnly);
            int actualLen = result - 9;
            String method = StringDecoder.decodeString("");
            String msg = StringDecoder.decodeString("") + result + StringDecoder.decodeString("") + actualLen;
            DebugLog.debug(method, msg);
            return actualLen;
        } catch (Exception e) {
            return 0;
        }
    }

    public final void setPayload(byte[] data) {
        this.payload = data;
        int parsedLength = parseLength();
        this.frameLength = parsedLength;
        int payloadLen = data.length;
        int remaining = parsedLength - payloadLen;
        this.padding = remaining;
        String method = StringDecoder.decodeString("");
        String msg = StringDecoder.decodeString("") + parsedLength + StringDecoder.decodeString("") + payloadLen + StringDecoder.decodeString("") + remaining;
        DebugLog.debug(method, msg);
    }
}
