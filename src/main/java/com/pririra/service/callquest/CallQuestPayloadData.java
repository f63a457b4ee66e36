/*
 * Holds thirteen public string fields of a call quest payload and carries them between Android
 * components as a Parcelable. writeToParcel writes each field as a string in one fixed order, and
 * the CREATOR built by CreatorFactory rebuilds an instance on the receiving side, so that order is
 * the wire format both sides must share. toString gives a one-line dump for logs in its own order.
 */
package com.pririra.service.callquest;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;

import app.core2.StringDecoder;

/**
 * 콜퀘스트 값을 담는 DTO
 */
public class CallQuestPayloadData implements Parcelable {

    /**
     * All fields are public and may stay null; nothing in this class validates or normalizes them.
     */
    public String statusCode;
    public String userId;
    public String signature;
    public String sessionKey;
    public String calleeNumber;
    public String version;
    public String requestType;
    public String resultCode;
    public String callerNumber;
    public String transactionId;
    public String deviceId;
    public String regionCode;
    public String extraInfo;

    @Override
    public final String toString() {

        // The order here differs from writeToParcel and version is not included, so this text is
        // only for reading and cannot rebuild an object; null fields appear as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        sb.append(statusCode);               // 상태코드
        sb.append("");
        sb.append(callerNumber);             // 콜러번호
        sb.append("");
        sb.append(requestType);              // 요청종류
        sb.append("");
        sb.append(sessionKey);               // 세션키
        sb.append("");
        sb.append(calleeNumber);             // 콜리번호
        sb.append("");
        sb.append(resultCode);               // 결과코드
        sb.append("");
        sb.append(transactionId);            // 트랜잭션ID
        sb.append("");
        sb.append(deviceId);                 // 디바이스ID
        sb.append("");
        sb.append(userId);                   // 사용자 ID
        sb.append("");
        sb.append(regionCode);               // 지역코드
        sb.append("");
        sb.append(extraInfo);                // 부가 정보
        sb.append("");
        sb.append(signature);                // 서명

        return sb.toString();
    }

    //
    //  Parcelable 구현 모듈
    //
    public CallQuestPayloadData() {
        // Leaves every field null; callers fill the public fields directly.
        super();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A Parcel is a sequential stream with no field names, so the reader must take the strings
        // back in exactly this order. Parcel.writeString accepts null, so unset fields are sent as
        // null.
        dest.writeString(version);
        dest.writeString(callerNumber);
        dest.writeString(requestType);
        dest.writeString(sessionKey);
        dest.writeString(calleeNumber);
        dest.writeString(resultCode);
        dest.writeString(transactionId);
        dest.writeString(statusCode);
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(regionCode);
        dest.writeString(extraInfo);
        dest.writeString(signature);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CallQuestPayloadData> CREATOR = new CreatorFactory(4);
}
