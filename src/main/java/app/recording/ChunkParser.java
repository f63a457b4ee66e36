package app.recording;

import app.core2.StringDecoder;
import app.log.DebugLog;

public final class ChunkParser {
    public byte[] rawHeader = null;

    public byte[] payload = null;

    public int sizeDelta;
    public int declaredSize;

    public int flags;


    static {
        StringDecoder.decodeString("");
    }


    public final int readLength() {

        if (rawHeader == null) {
            return 0;
        }

        try {
            String lengthText = new String(this.rawHeader);
            lengthText = lengthText.replaceAll(StringDecoder.decodeString(""), "");

            int length = Integer.parseInt(lengthText);
            // the declared length counts 9 bytes more than the body
            int adjusted = length - 9;

            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + length + StringDecoder.decodeString("") + adjusted);

            return adjusted;
        } catch (Exception e) {
            return 0;
        }
    }
    
    public final void setPayload(byte[] payload) {
        this.payload = payload;
        this.declaredSize = readLength();
        this.sizeDelta = declaredSize - payload.length;

        DebugLog.debug(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(declaredSize).append(StringDecoder.decodeString("")).append(payload.length).append(StringDecoder.decodeString("")).append(sizeDelta).toString());
    }

}
