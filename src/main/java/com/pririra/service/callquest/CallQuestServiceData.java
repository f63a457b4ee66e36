/*
 * Carries call quest service data across Android components as a Parcelable: a byte mask of call
 * states, an int status number and many string fields. Server text is kept as-is in the public
 * fields, and the helpers derive values from it without writing back: getRetryCount and
 * getSequenceNumber turn text into non-negative ints, and getPrefixedText returns a prefixed copy.
 * parseCallStateMask is the only method that changes state, rebuilding callStateMask from a list
 * of tokens. writeToParcel fixes the order the CREATOR reads back, while toString dumps the fields
 * in a different order.
 */
package com.pririra.service.callquest;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririra.launcher.LauncherConstants;

import parcel.CreatorFactory;

import util.StringUtils;
import app.core2.StringDecoder;

import java.util.Arrays;
import java.util.List;

import text.StringHelper;

/**
 * 콜퀘스트 서비스 데이터에 대한 DTO
 */
public class CallQuestServiceData implements Parcelable {

    /**
     * Bit set built from LauncherConstants call-state flags; parseCallStateMask overwrites it and
     * writeToParcel stores it as a single byte.
     */
    public byte   callStateMask;

    public String originNumber;
    public String subscriberName;

    /**
     * The only int field; it is parcelled with writeInt near the end, after transactionId.
     */
    public int    statusNumber;
    public String statusLabel;
    /**
     * retryCountText and sequenceText keep the raw text; the getters parse it on each call and
     * leave the fields unchanged.
     */
    public String retryCountText;
    public String sequenceText;
    public String messageBody;
    /**
     * Stored as received; getPrefixedText adds the prefix only to the value it returns.
     */
    public String prefixedText;
    public String destinationNumber;
    public String regionCode;
    public String accountNumber;
    public String notes;
    public String channelCode;
    public String serviceCode;
    public String dateStamp;
    public String transactionId;
    public String countryCode;
    public String appVersion;
    public String osVersion;
    public String deviceModel;
    public String carrierName;
    public String networkType;
    public String locale;
    public String language;
    public String sessionToken;
    public String extraCode;
    public String authLevel;
    public String bytesBlob;

    public String tariffId;
    public String routeId;
    public String pinHint;
    public String pageToken;
    public String hostName;
    public String gatewayHost;
    public String gatewayPort;
    public String logLevel;
    public String timeZone;
    public String bannerText;
    public String footer;
    public String checksum;
    public String trailer;

    static {
        StringHelper.concat("", "", "\n", "", "");
        StringDecoder.decodeString("");
    }

    /**
     * 재시도 횟수 응답값을 파싱하여 반환한다.(값이 없거나 숫자가 아니면 0 을 반환하도록 한다.)
     * @return String을 Int형으로 파싱한다.
     */
    public final int getRetryCount() {

        // 문자열이 없거나 숫자가 아닌 값일 경우 0 를 반환한다.
        if (StringUtils.isEmpty(retryCountText))
            return 0;

        // Minus one marks a parse failure, so the final check turns failures and negative numbers
        // alike into 0. For example, "7" gives 7, "-3" gives 0, "abc" gives 0, and "2147483648"
        // overflows int, throws and gives 0. Surrounding spaces also make parseInt throw.
        int resultValue;
        try {
            resultValue = Integer.parseInt(retryCountText);
        } catch (Exception e) {
            resultValue = -1;
        }

        // 정수 숫자값만 반환
        return resultValue > -1 ? resultValue : 0;
    }

    /**
     * 시퀀스 응답값을 파싱하여 반환한다.(값이 없거나 숫자가 아니면 0 을 반환하도록 한다.)
     * @return String을 Int형으로 파싱한다.
     */
    public final int getSequenceNumber() {

        // 문자열이 없거나 숫자가 아닌 값일 경우 0 를 반환한다.
        if (StringUtils.isEmpty(sequenceText))
            return 0;

        int resultValue;
        try {
            // Follows the same rules as getRetryCount: "12" gives 12, while "-1" or non-numeric
            // text gives 0.
            resultValue = Integer.parseInt(sequenceText);
        } catch (Exception e) {
            resultValue = -1;
        }

        // 정수 숫자값만 반환
        return resultValue > -1 ? resultValue : 0;
    }

    /**
     * 정해진 접두어로 시작하지 않는 경우 맨 앞에 접두어를 붙여 반환한다.
     * @return 접두어가 붙은 값 (필드 값은 바뀌지 않는다.)
     */
    public final String getPrefixedText() {
        // Works on a local copy, so the prefixedText field itself is never changed.
        String text = prefixedText;
        if (text == null || text.length() == 0) {
            // 널인 경우 또는 길이가 0 인 경우 그대로 반환한다.
        }
        else {
            // The five accepted prefixes are built on every call, and only for non-empty text.
            String[] prefixes = new String[] {
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") };
            // 이미 접두어로 시작하는 경우 그대로 반환한다.
            for (String prefix : prefixes) {
                // startsWith is exact and case-sensitive. The first match returns the text
                // unchanged, so text that already carries an accepted prefix is not prefixed
                // again.
                if (text.startsWith(prefix))
                    return text;
            }
            // 맨 앞에 접두어가 붙도록 한다.
            text = StringDecoder.decodeString("") + text;
        }
        // The result is null or empty input unchanged, or the text with the prefix added in front.
        return text;
    }

    /**
     * 콜 상태값을 스트링을 파라미터에 따라 파싱하여 플래깅하도록 한다.
     * @param callStateText 스트링 형태의 콜상태 마스킹
     */
    public final void parseCallStateMask(String callStateText) {

        // 널이거나 값이 없는 경우 NONE 상태로 둔다.
        callStateMask = LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE;
        // The reset above runs before this check, so empty input leaves the NONE value and no
        // flags from an earlier call survive.
        if (StringUtils.isEmpty(callStateText)) {
            return;
        }
        // 구문 분석하여 해당하는 상태 플래그를 설정한다.
        List<String> list = Arrays.asList(callStateText.split(StringDecoder.decodeString("")));
        // String.split treats its argument as a regular expression. List.contains compares with
        // equals, so a token must match a state name exactly. Unknown tokens are ignored, a
        // repeated token sets the same bit again, and several matching tokens combine their flags
        // with OR.
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_IDLE;
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_CALLING;
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_RINGING;
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING;
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING;
        if (list.contains(StringDecoder.decodeString("")))
            callStateMask |= LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL;
    }

    @Override
    public final String toString() {

        // Builds a one-line dump for logs. The order differs from writeToParcel and some parcelled
        // fields, such as bytesBlob and timeZone, are left out, so this text cannot stand in for
        // the parcel.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));

        sb.append(statusNumber);
        sb.append(StringDecoder.decodeString(""));
        sb.append(originNumber);
        sb.append("");
        sb.append(subscriberName);

        sb.append("");
        // A byte is appended as a signed decimal, so a mask with the top bit set prints as a
        // negative number; 0x80 prints -128.
        sb.append(callStateMask);
        sb.append(StringDecoder.decodeString(""));
        sb.append(statusLabel);
        sb.append("");
        sb.append(retryCountText);
        sb.append("");
        sb.append(sequenceText);
        sb.append("");
        sb.append(tariffId);
        sb.append("");
        sb.append(prefixedText);
        sb.append("");
        sb.append(serviceCode);
        sb.append("");
        sb.append(appVersion);
        sb.append("");
        sb.append(regionCode);
        sb.append("");
        sb.append(accountNumber);
        sb.append("");
        sb.append(destinationNumber);
        sb.append("");
        sb.append(pageToken);
        sb.append("");
        sb.append(routeId);
        sb.append("");
        sb.append(hostName);
        sb.append("");
        sb.append(logLevel);
        sb.append("");
        sb.append(channelCode);
        sb.append("");
        sb.append(pinHint);
        sb.append("");
        sb.append(language);
        sb.append("");
        sb.append(gatewayPort);
        sb.append("");
        sb.append(gatewayHost);
        sb.append("");
        sb.append(bannerText);
        sb.append("");
        sb.append(dateStamp);
        sb.append("");
        sb.append(deviceModel);
        sb.append("");
        sb.append(countryCode);
        sb.append("");
        sb.append(authLevel);
        sb.append("");
        sb.append(carrierName);
        sb.append("");
        sb.append(networkType);
        sb.append("");
        sb.append(locale);
        sb.append("");
        sb.append(osVersion);
        sb.append("");
        sb.append(sessionToken);
        sb.append("");
        sb.append(notes);
        sb.append("");
        sb.append(messageBody);
        sb.append("");
        sb.append(checksum);
        sb.append("");
        sb.append(footer);
        sb.append("");
        sb.append(trailer);

        return sb.toString();
    }

    //
    //  Parcelable 구현 모듈
    //
    public CallQuestServiceData() {
        // Leaves the strings null and both callStateMask and statusNumber at zero; callers fill
        // the public fields directly.
        super();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A Parcel is a sequential stream with no field names, so the CREATOR's reader must take
        // values back in exactly this order and type. Adding, removing or moving a line here
        // without the matching change on the reading side shifts every later field.
        dest.writeString(originNumber);
        dest.writeString(subscriberName);
        // The mask is the third value and a single byte between strings; reading it with any other
        // type would misalign everything after it.
        dest.writeByte(callStateMask);
        dest.writeString(statusLabel);
        dest.writeString(retryCountText);
        dest.writeString(sequenceText);
        dest.writeString(tariffId);
        dest.writeString(prefixedText);
        dest.writeString(serviceCode);
        dest.writeString(appVersion);
        dest.writeString(regionCode);
        dest.writeString(accountNumber);
        dest.writeString(destinationNumber);
        dest.writeString(pageToken);
        dest.writeString(routeId);
        dest.writeString(hostName);
        dest.writeString(logLevel);
        dest.writeString(channelCode);
        dest.writeString(pinHint);
        dest.writeString(language);
        dest.writeString(gatewayPort);
        dest.writeString(gatewayHost);
        dest.writeString(bannerText);
        dest.writeString(dateStamp);
        dest.writeString(deviceModel);
        dest.writeString(countryCode);
        dest.writeString(locale);
        dest.writeString(authLevel);
        dest.writeString(carrierName);
        dest.writeString(networkType);
        dest.writeString(osVersion);
        dest.writeString(sessionToken);
        dest.writeString(bytesBlob);
        dest.writeString(timeZone);
        dest.writeString(transactionId);
        // The only int in the stream, placed between transactionId and extraCode.
        dest.writeInt(statusNumber);
        dest.writeString(extraCode);
        dest.writeString(notes);
        dest.writeString(messageBody);
        dest.writeString(checksum);
        dest.writeString(footer);
        dest.writeString(trailer);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * its reading order must mirror writeToParcel.
     */
    public static final Creator<CallQuestServiceData> CREATOR = new CreatorFactory(5);
}
