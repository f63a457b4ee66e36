/*
 * Converts image frames and JSON payloads into buffers and lists. optString and optJSONObject turn
 * a null object, a missing key or a failed read into null. This lets parseServiceData chain nested
 * lookups without separate checks. parseServiceData builds one CallQuestServiceData per array
 * element. convertImageBuffer returns the frame's buffer or a rearranged copy, and rethrows
 * failures unchanged through sneakyRethrow.
 */
package app.core2;

import app.servicelink.ApiUtils;
import com.pririra.launcher.LauncherConstants;
import com.pririra.service.callquest.CallQuestServiceData;
import com.google.mlkit.common.MlKitException;

import imaging.ImageFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayloadParser {

    /**
     * A missing key and an unreadable value both give null. A read failure also prints its stack
     * trace.
     */
    public static String optString(JSONObject result, String key) {
        if (result == null || !result.has(key)) {
            return null;
        }
        try {
            return result.getString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The path depends on image.format. 17 returns the frame's own buffer, and 842094169 builds a
     * rearranged copy. -1 and 35 end in a throw, and any other value throws MlKitException with
     * code 13.
     */
    public static ByteBuffer convertImageBuffer(ImageFrame image) {
        try {
            int type = image.format;
            if (type == -1) {
                ApiUtils.checkNotNull(null);
                throw null;
            }
            if (type != 17) {
                if (type == 35) {
                    ApiUtils.checkNotNull(null);
                    throw null;
                }
                if (type != 842094169) {
                    throw new MlKitException("", 13);
                }
                ByteBuffer originalBuffer = image.buffer;
                ApiUtils.checkNotNull(originalBuffer);
                ((Buffer) originalBuffer).rewind();
                int area = originalBuffer.limit();
                // The limit is split into sixths: ySize covers four sixths, and each of the two
                // trailing planes covers one. A limit of 24 gives pixelCount 4 and ySize 16. When
                // the limit is not a multiple of 6, the last limit % 6 bytes of the new direct
                // buffer stay zero.
                int pixelCount = area / 6;
                int ySize = pixelCount * 4;
                ByteBuffer tempBuffer = ByteBuffer.allocateDirect(area);
                for (int i2 = 0; i2 < ySize; i2++) {
                    tempBuffer.put(i2, originalBuffer.get(i2));
                }

                // This interleaves the two trailing planes. Even i3 reads from the plane starting
                // at ySize, and odd i3 reads from the one starting at ySize + pixelCount. With
                // pixelCount 4, destinations 16, 17, 18 and 19 receive source bytes 16, 20, 17 and
                // 21.
                for (int i3 = 0; i3 < pixelCount + pixelCount; i3++) {
                    int plane = (i3 % 2) * pixelCount + ySize;
                    tempBuffer.put(ySize + i3, originalBuffer.get(i3 / 2 + plane));
                }

                // Only absolute puts were used, so the copy is returned at position 0 with a limit
                // equal to the source limit.
                return tempBuffer;
            }
            ByteBuffer byteBuffer = image.buffer;
            ApiUtils.checkNotNull(byteBuffer);
            return byteBuffer;
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    /**
     * The result is null, not an empty list, for a null or empty array. It is also null when any
     * element fails, which drops every entry already parsed.
     */
    public static ArrayList parseServiceData(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            // Every field is reset to a default first. The later assignments replace most defaults
            // with optString results, so a field whose key is missing ends as null even if its
            // default was "". hostName is the exception: the null check below keeps it at "".
            CallQuestServiceData data = new CallQuestServiceData();
            data.originNumber = null;
            data.subscriberName = null;
            data.callStateMask = LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE;
            data.ticketCode = null;
            data.retryCountText = null;
            data.sequenceText = null;
            data.tariffId = null;
            data.prefixedText = null;
            data.serviceCode = null;
            data.appVersion = null;
            data.regionCode = null;
            data.accountNumber = null;
            data.destinationNumber = null;
            data.pageToken = null;
            data.subscriberId = null;
            data.hostName = "";
            data.logLevel = "";
            data.channelCode = "";
            data.pinHint = "";
            data.language = "";
            data.gatewayPort = "";
            data.gatewayHost = "";
            data.bannerText = "";
            data.dateStamp = "";
            data.deviceModel = "";
            data.countryCode = null;
            data.locale = null;
            data.authLevel = null;
            data.carrierName = null;
            data.networkType = null;
            data.osVersion = null;
            data.sessionToken = null;
            data.bytesBlob = null;
            data.timeZone = null;
            data.transactionId = null;
            data.statusNumber = -1;
            data.payloadType = null;
            data.notes = null;
            data.messageBody = null;
            data.checksum = null;
            data.footer = null;
            data.trailer = null;
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                data.accountNumber = optString(jSONObject, StringDecoder.decodeString(""));
                data.serviceCode = optString(jSONObject, StringDecoder.decodeString(""));
                data.appVersion = optString(jSONObject, StringDecoder.decodeString(""));
                data.regionCode = optString(jSONObject, StringDecoder.decodeString(""));
                data.destinationNumber = optString(jSONObject, StringDecoder.decodeString(""));
                data.ticketCode = optString(jSONObject, StringDecoder.decodeString(""));
                // The raw text, which may be null, goes to parseCallStateMask instead of being
                // stored directly.
                data.parseCallStateMask(optString(jSONObject, StringDecoder.decodeString("")));
                data.retryCountText = optString(jSONObject, StringDecoder.decodeString(""));
                data.originNumber = optString(jSONObject, StringDecoder.decodeString(""));
                data.tariffId = optString(jSONObject, StringDecoder.decodeString(""));
                
                data.subscriberName = optString(jSONObject, StringDecoder.decodeString(""));
                data.sequenceText = optString(jSONObject, StringDecoder.decodeString(""));
                data.prefixedText = optString(jSONObject, StringDecoder.decodeString(""));
                data.pageToken = optString(jSONObject, StringDecoder.decodeString(""));
                data.subscriberId = optString(jSONObject, StringDecoder.decodeString(""));
                data.locale = optString(jSONObject, StringDecoder.decodeString(""));
                
                String host = optString(jSONObject, StringDecoder.decodeString(""));
                data.hostName = host == null ? "" : host;
                
                data.logLevel = optString(jSONObject, StringDecoder.decodeString(""));
                data.authLevel = optString(jSONObject, StringDecoder.decodeString(""));
                data.carrierName = optString(jSONObject, StringDecoder.decodeString(""));
                data.networkType = optString(jSONObject, StringDecoder.decodeString(""));

                // A nested section comes from parsing the value's string form. If the section is
                // absent, its reader is null and every field read from it becomes null without an
                // exception.
                JSONObject jSONObject2 = optJSONObject(jSONObject, StringDecoder.decodeString(""));
                data.channelCode = optString(jSONObject2, StringDecoder.decodeString(""));
                data.pinHint = optString(jSONObject2, StringDecoder.decodeString(""));
                
                // Both readers come from jSONObject2, not from the top-level object, so both are
                // null whenever jSONObject2 is.
                JSONObject jsonObject = optJSONObject(jSONObject2, StringDecoder.decodeString(""));
                JSONObject jSONObject4 = optJSONObject(jSONObject2, StringDecoder.decodeString(""));
                data.language = optString(jsonObject, StringDecoder.decodeString(""));
                data.gatewayPort = optString(jsonObject, StringDecoder.decodeString(""));
                data.gatewayHost = optString(jsonObject, StringDecoder.decodeString(""));
                data.bannerText = optString(jSONObject4, StringDecoder.decodeString(""));
                data.dateStamp = optString(jSONObject4, StringDecoder.decodeString(""));
                data.deviceModel = optString(jSONObject4, StringDecoder.decodeString(""));
                
                data.osVersion = optString(jSONObject, StringDecoder.decodeString(""));
                data.sessionToken = optString(jSONObject, StringDecoder.decodeString(""));
                data.transactionId = optString(jSONObject, StringDecoder.decodeString(""));
                // statusNumber stays -1 when StringChecks.isEmpty accepts the text. Otherwise
                // non-numeric text such as "12a" makes parseInt throw, and the catch turns the
                // whole result into null.
                String statusCodeText = optString(jSONObject, StringDecoder.decodeString(""));
                if (!StringChecks.isEmpty(statusCodeText)) {
                    data.statusNumber = Integer.parseInt(statusCodeText);
                }

                JSONObject jSONObject6 = optJSONObject(jSONObject, StringDecoder.decodeString(""));
                data.notes = optString(jSONObject6, StringDecoder.decodeString(""));
                data.messageBody = optString(jSONObject6, StringDecoder.decodeString(""));
                data.checksum = optString(jSONObject6, StringDecoder.decodeString(""));
                data.footer = optString(jSONObject6, StringDecoder.decodeString(""));
                data.trailer = optString(jSONObject6, StringDecoder.decodeString(""));
                
                arrayList.add(data);
            } catch (Exception e) {
                return null;
            }
        }
        return arrayList;
    }

    /**
     * The value is read with getString and parsed into a new JSONObject. A null object or missing
     * key gives null, and a read or parse failure is printed and also gives null.
     */
    public static JSONObject optJSONObject(JSONObject object, String key) {
        if (object == null || !object.has(key)) {
            return null;
        }
        try {
            String serialized = object.getString(key);
            return new JSONObject(serialized);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The unchecked cast throws t itself. T is inferred as an unchecked type at the call site, so
     * checked throwables leave the caller without a throws clause. The return type exists only so
     * that callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
