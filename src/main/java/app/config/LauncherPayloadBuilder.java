package app.config;

import com.pririra.launcher.data.LauncherLocalData;

import app.connection.MsgType;
import app.core2.CryptoUtil;
import app.core2.StringUtils2;
import app.core2.StringDecoder;

import app.util.LogText;

import app.log.DebugLog;
import coroutine2.AppInit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 런처 클라이언트 전문 생성 클래스.
 * sourceTag 접두사에 따라 본문을 암호화된 형식 또는 평문 JSON 형식으로 만든다.
 *
 * 전문 구조:
 *   [9자리 길이 헤더] + [JSON 본문]
 */
public final class LauncherPayloadBuilder {

    static {
        AppInit.concat("", "\n", "", "", "");
        StringDecoder.decodeString("");
    }

    // ==================== 필드 ====================

    public final String launcherId;
    public final String launcherVersion;
    public final String subscriberId;
    public final String clientId;
    public final String channel;
    public final String sourceTag;
    public String sessionId;

    public String altId;
    public String altToken;

    /**
     * @param localData  로컬 데이터 (런처 ID, 버전, 번호 등)
     * @param channel    채널 값
     * @param sourceTag  접두사에 따라 본문 암호화 여부가 정해지는 값
     */
    public LauncherPayloadBuilder(LauncherLocalData localData, String channel, String sourceTag) {
        this.launcherId = localData.getLauncherID();
        this.launcherVersion = localData.getLauncherVer();
        this.subscriberId = localData.getMdn();
        this.clientId = localData.getClientID();
        this.channel = channel;
        this.sourceTag = sourceTag;
    }

    public static String typeLabel(MsgType type) {
        if (type == MsgType.REGISTER) return StringDecoder.decodeString("");
        if (type == MsgType.RELEASE) return StringDecoder.decodeString("");
        if (type == MsgType.STATUS) return StringDecoder.decodeString("");
        if (type == MsgType.CANCEL) return StringDecoder.decodeString("");
        if (type == MsgType.PING) return StringDecoder.decodeString("");
        if (type == MsgType.REPORT) return StringDecoder.decodeString("");
        if (type == MsgType.KEEP_ALIVE) return StringDecoder.decodeString("");
        if (type == MsgType.HEARTBEAT) return StringDecoder.decodeString("");
        return StringDecoder.decodeString("");
    }

    // ==================== 메인 빌드 ====================

    /**
     * 전송 메시지를 빌드한다.
     *
     * @param type     메시지 타입 (MsgType)
     * @param control  true면 타입별 제어 전문, false면 message를 담은 일반 전문
     * @param message  일반 전문에 담을 내용
     * @return 길이 헤더 + 본문 형태의 전문 문자열, 실패 시 null
     */
    public final String build(MsgType type, boolean control, String message) {
        if (sessionId == null) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        String sourceTag = this.sourceTag;

        // 본문 JSON 생성
        String body;

        if (!control) {
            if (!StringUtils2.isEmpty(sourceTag) && sourceTag.startsWith(StringDecoder.decodeString(""))) {
                try {
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    if (type != MsgType.KEEP_ALIVE && type != MsgType.HEARTBEAT) {
                        json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    } else {
                        json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                    json.put(StringDecoder.decodeString(""), typeLabel(type));
                    json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                    StringBuilder inner = new StringBuilder();
                    inner.append(StringDecoder.decodeString(""));
                    inner.append(StringDecoder.decodeString(""));
                    inner.append(message);
                    inner.append(StringDecoder.decodeString(""));
                    inner.append(StringDecoder.decodeString(""));
                    inner.append(StringDecoder.decodeString(""));
                    inner.append(sessionId);
                    inner.append(StringDecoder.decodeString(""));
                    if (!StringUtils2.isEmpty(altId)) {
                        inner.append(StringDecoder.decodeString(""));
                        inner.append(StringDecoder.decodeString(""));
                        inner.append(altId);
                        inner.append(StringDecoder.decodeString(""));
                    }
                    inner.append(StringDecoder.decodeString(""));

                    json.put(StringDecoder.decodeString(""), CryptoUtil.encrypt(inner.toString(), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false));
                    body = json.toString();
                } catch (JSONException e) { DebugLog.error(e); body = null; } catch (Exception e) { DebugLog.error(e); body = null; }
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    if (type != MsgType.KEEP_ALIVE && type != MsgType.HEARTBEAT) {
                        json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    } else {
                        json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                    json.put(StringDecoder.decodeString(""), typeLabel(type));
                    json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    json.put(StringDecoder.decodeString(""), message);
                    json.put(StringDecoder.decodeString(""), sessionId);
                    if (!StringUtils2.isEmpty(altId)) {
                        json.put(StringDecoder.decodeString(""), altId);
                    }
                    body = json.toString();
                } catch (Exception e) { DebugLog.error(e); body = null; }
            }
        } else {
            // 제어 전문은 타입의 순번(ordinal)으로 분기한다
            switch (type.ordinal()) {
                case 8:
                    if (!StringUtils2.isEmpty(sourceTag) && sourceTag.startsWith(StringDecoder.decodeString(""))) {
                        body = buildJsonPayload(false);
                    } else {
                        body = buildFallbackJson(false);
                    }
                    break;
                case 10:
                    if (!StringUtils2.isEmpty(sourceTag) && sourceTag.startsWith(StringDecoder.decodeString(""))) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), MsgType.STATUS);
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            String inner = StringDecoder.decodeString("") + subscriberId + StringDecoder.decodeString("") + StringDecoder.decodeString("") + StringDecoder.decodeString("") + sessionId + StringDecoder.decodeString("");
                            json.put(StringDecoder.decodeString(""), CryptoUtil.encrypt(inner, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false));
                            body = json.toString();
                        } catch (JSONException e) { DebugLog.error(e); body = null; } catch (Exception e) { DebugLog.error(e); body = null; }
                    } else {
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), MsgType.STATUS);
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), subscriberId);
                            json.put(StringDecoder.decodeString(""), sessionId);
                            body = json.toString();
                        } catch (Exception e) { DebugLog.error(e); body = null; }
                    }
                    break;
                case 11:
                    if (!StringUtils2.isEmpty(sourceTag) && sourceTag.startsWith(StringDecoder.decodeString(""))) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), MsgType.CANCEL);
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            String inner = StringDecoder.decodeString("") + subscriberId + StringDecoder.decodeString("") + StringDecoder.decodeString("") + StringDecoder.decodeString("") + sessionId + StringDecoder.decodeString("");
                            json.put(StringDecoder.decodeString(""), CryptoUtil.encrypt(inner, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false));
                            body = json.toString();
                        } catch (JSONException e) { DebugLog.error(e); body = null; } catch (Exception e) { DebugLog.error(e); body = null; }
                    } else {
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), MsgType.CANCEL);
                            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            json.put(StringDecoder.decodeString(""), subscriberId);
                            json.put(StringDecoder.decodeString(""), sessionId);
                            body = json.toString();
                        } catch (Exception e) { DebugLog.error(e); body = null; }
                    }
                    break;
                case 12:
                    if (!StringUtils2.isEmpty(sourceTag) && sourceTag.startsWith(StringDecoder.decodeString(""))) {
                        body = buildJsonPayload(true);
                    } else {
                        body = buildFallbackJson(true);
                    }
                    break;
                default:
                    body = null;
                    break;
            }
        }

        // 길이 헤더 생성 (9자리)
        if (body == null) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        int totalLen = body.length() + 9;
        StringBuilder lenStr = new StringBuilder(Long.toString(totalLen));
        int lenDigits = lenStr.length();
        String frame;
        if (lenDigits > 9) {
            frame = null;
        } else {
            if (lenDigits < 9) {
                int padding = 9 - lenDigits;
                for (int i = 0; i < padding; i++) {
                    lenStr.append(StringDecoder.decodeString(""));
                }
            }
            frame = lenStr.toString();
        }

        if (frame == null) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        String result = frame + body;
        LogText.write("", new StringBuilder(), 0, result, StringDecoder.decodeString(""));
        return result;
    }

    // ==================== 본문 JSON 생성 ====================

    /**
     * 평문 본문 JSON 생성
     */
    public final String buildFallbackJson(boolean isPing) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (isPing) {
                json.put(StringDecoder.decodeString(""), MsgType.PING);
            } else {
                json.put(StringDecoder.decodeString(""), MsgType.REGISTER);
                if (!StringUtils2.isEmpty(altId)) {
                    json.put(StringDecoder.decodeString(""), altId);
                }
                if (!StringUtils2.isEmpty(altToken)) {
                    json.put(StringDecoder.decodeString(""), altToken);
                }
            }
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            json.put(StringDecoder.decodeString(""), subscriberId);
            json.put(StringDecoder.decodeString(""), channel);
            json.put(StringDecoder.decodeString(""), launcherId);
            json.put(StringDecoder.decodeString(""), launcherVersion);
            json.put(StringDecoder.decodeString(""), clientId);
            json.put(StringDecoder.decodeString(""), sessionId);
            return json.toString();
        } catch (Exception e) {
            DebugLog.error(e);
            return null;
        }
    }

    /**
     * 암호화된 본문 JSON 생성
     */
    public final String buildJsonPayload(boolean isPing) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (isPing) {
                json.put(StringDecoder.decodeString(""), MsgType.PING);
            } else {
                json.put(StringDecoder.decodeString(""), MsgType.REGISTER);
            }
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            StringBuilder payload = new StringBuilder();
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(subscriberId);
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(channel);
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(launcherId);
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(launcherVersion);
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(clientId);
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(StringDecoder.decodeString(""));
            payload.append(sessionId);
            payload.append(StringDecoder.decodeString(""));
            if (!isPing) {
                if (!StringUtils2.isEmpty(altId)) {
                    payload.append(StringDecoder.decodeString(""));
                    payload.append(StringDecoder.decodeString(""));
                    payload.append(altId);
                    payload.append(StringDecoder.decodeString(""));
                }
                if (!StringUtils2.isEmpty(altToken)) {
                    payload.append(StringDecoder.decodeString(""));
                    payload.append(StringDecoder.decodeString(""));
                    payload.append(altToken);
                    payload.append(StringDecoder.decodeString(""));
                }
            }
            payload.append(StringDecoder.decodeString(""));

            json.put(StringDecoder.decodeString(""), CryptoUtil.encrypt(payload.toString(), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false));
            return json.toString();
        } catch (JSONException e) {
            DebugLog.error(e);
            return null;
        } catch (Exception e) {
            DebugLog.error(e);
            return null;
        }
    }

}
