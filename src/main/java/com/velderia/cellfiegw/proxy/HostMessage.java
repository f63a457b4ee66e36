/*
 * Host result codes, each with a readable message and an integer code, that Gson can read from
 * JSON strings.
 */
package com.velderia.cellfiegw.proxy;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum HostMessage {
    @SerializedName("200") C200("정상", 200),
    @SerializedName("202") C202("호스트 연결 실패", 202),
    @SerializedName("205") C205("VAN 서버 응답 없음", 205),
    @SerializedName("206") C206("VAN 서버 데이터 전송 실패", 206),
    @SerializedName("405") C405("G/W 네트워크 타임아웃", 405),
    @SerializedName("505") C505("네트워크 오류", 505),

    @SerializedName("100") C100("GW Server 내부 오류", 100),
    @SerializedName("199") C199("Common lib 내부 오류", 199),
    @SerializedName("300") C300("망취소", 300);

    private final String message;
    private final int code;


    /**
     * toMap throws on a duplicate key, so two constants sharing a code would make the enum fail to
     * initialize; valueOfCode returns null for an unknown code.
     */
    private static final Map<Integer, HostMessage> BY_CODE =
            Stream.of(values()).collect(Collectors.toMap(HostMessage::getCode, Function.identity()));
    public static HostMessage valueOfCode(int code) {
        return BY_CODE.get(code);
    }

    public int getCode() {
    return code;
}
    HostMessage(String message, int code){
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
}
