// Out of the build: the call-overlay SDK's event senders that UrlPayloadRouter had in the first commit (its out-of-build classes, e.g. app/launcher/LauncherServiceHandler, call them); they need the SDK's missing classes (LauncherLocalData, CryptoUtil, EventSender, the payload data classes).
package app.core2

import android.content.Context
import android.net.Uri
import app.compat.CompositeCallback
import app.events.EventSender
import app.handlers.AppConfig
import app.lambdas.EventBuilder
import app.launcher.RequestSettings
import app.log.DebugLog
import app.network.NetworkRequest
import app.prefs.PrefsStore
import com.pririra.launcher.data.LauncherLocalData
import com.pririra.service.callquest.CallQuestPayloadData
import com.pririra.service.visualars.textview.TVPayloadData
import com.pririra.service.visualars.webview.WVPayloadData
import com.google.gson.Gson
import mok.android.R
import org.json.JSONObject

/**
 * Event and URL helpers.
 */
object UrlPayloadRouter {
    /**
     * Sends an event message with an optional callee value.
     *
     * @param context Android context.
     * @param messageCode Event message code.
     * @param phoneNumber Phone number to attach.
     * @param callee Callee value; a default is used when empty.
     */
    @JvmStatic
    fun sendMessage(context: Context?, messageCode: String?, phoneNumber: String?, callee: String?) {
        if (context == null || StringUtils2.isEmpty(messageCode) || StringUtils2.isEmpty(phoneNumber)) {
            return
        }
        val calleeValue = if (StringUtils2.isEmpty(callee)) StringDecoder.decodeString("") else callee
        val eventBuilder = EventBuilder(context)
        eventBuilder.messageCode = messageCode
        eventBuilder.setCallee(calleeValue)
        eventBuilder.phoneNumber = phoneNumber
        val eventSender = EventSender(context, eventBuilder)
        eventSender.send()
    }

    /**
     * Sends a text-view event payload.
     *
     * @param context Android context.
     * @param messageCode Event message code.
     * @param phoneNumber Phone number to attach.
     * @param payload Text-view payload object.
     */
    @JvmStatic
    fun sendTextView(context: Context?, messageCode: String?, phoneNumber: String?, payload: TVPayloadData?) {
        if (context == null || payload == null || StringUtils2.isEmpty(messageCode)) {
            return
        }
        val eventBuilder = EventBuilder(context)
        eventBuilder.setCallee(StringDecoder.decodeString(""))
        eventBuilder.messageCode = messageCode
        eventBuilder.phoneNumber = phoneNumber
        val eventSender = EventSender(context, eventBuilder)
        val eventUrl = eventSender.getEventUrl()
        if (StringUtils2.isEmpty(eventUrl)) {
            return
        }
        val launcherData = LauncherLocalData.getInstance()
        launcherData.init(context)
        if (!launcherData.exists()) {
            return
        }
        val requestSettings = RequestSettings.instance
        val appVersion = EventSender.getAppVersion(context)
        val payloadJson = JSONObject()
        var encryptedPayload: String? = null
        try {
            DebugLog.info(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + payload.category
            )
            DebugLog.info(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + launcherData.platformType
            )
            DebugLog.info(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + launcherData.clientID
            )
            DebugLog.info(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + launcherData.launcherID
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                CryptoUtil.encrypt(
                    launcherData.mdn,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    false
                )
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                CryptoUtil.encrypt(
                    payload.category,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    false
                )
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                CryptoUtil.encrypt(
                    launcherData.platformType,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    false
                )
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                CryptoUtil.encrypt(
                    launcherData.clientID,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    false
                )
            )
            payloadJson.put(
                StringDecoder.decodeString(""),
                CryptoUtil.encrypt(
                    launcherData.launcherID,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    false
                )
            )
            payloadJson.put(StringDecoder.decodeString(""), launcherData.launcherVer)
            payloadJson.put(StringDecoder.decodeString(""), payload.phone)
            payloadJson.put(StringDecoder.decodeString(""), eventBuilder.callee as String?)
            payloadJson.put(StringDecoder.decodeString(""), eventBuilder.messageCode as String?)
            val unixTime = eventBuilder.getUnixTime()
            if (!StringUtils2.isEmpty(unixTime)) {
                payloadJson.put(StringDecoder.decodeString(""), unixTime)
            }
            val extraInfo = payload.extra
            if (!StringUtils2.isEmpty(extraInfo)) {
                payloadJson.put(StringDecoder.decodeString(""), extraInfo)
            }
            val eventInfo = eventBuilder.eventInfo as String?
            if (!StringUtils2.isEmpty(eventInfo)) {
                payloadJson.put(StringDecoder.decodeString(""), eventInfo)
            }
            val eventInfo2 = eventBuilder.phoneNumber as String?
            if (!StringUtils2.isEmpty(eventInfo2)) {
                payloadJson.put(StringDecoder.decodeString(""), eventInfo2)
            }
            if (!StringUtils2.isEmpty(appVersion)) {
                payloadJson.put(StringDecoder.decodeString(""), appVersion)
            }
            DebugLog.info(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + payloadJson
            )
            encryptedPayload = CryptoUtil.encrypt(
                payloadJson.toString(),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                true
            )
        } catch (exception: Exception) {
            // The payload stays null and nothing is sent.
        }
        if (StringUtils2.isEmpty(encryptedPayload)) {
            return
        }
        val networkRequest = NetworkRequest()
        networkRequest.requestType = 1
        networkRequest.execute(
            CompositeCallback(8),
            eventUrl,
            encryptedPayload,
            requestSettings,
            StringDecoder.decodeString("")
        )
    }

    /**
     * Sends a web-view event payload.
     *
     * @param context Android context.
     * @param messageCode Event message code.
     * @param phoneNumber Phone number to attach.
     * @param payload Web-view payload object.
     */
    @JvmStatic
    fun sendWebView(context: Context?, messageCode: String?, phoneNumber: String?, payload: WVPayloadData?) {
        if (context == null || payload == null || StringUtils2.isEmpty(messageCode)) {
            return
        }
        val eventBuilder = EventBuilder(context)
        eventBuilder.setCallee(StringDecoder.decodeString(""))
        eventBuilder.messageCode = messageCode
        eventBuilder.phoneNumber = phoneNumber
        EventSender(context, eventBuilder).sendWebView(payload)
    }

    /**
     * Sends a call-quest payload using a prepared event builder.
     *
     * @param context Android context.
     * @param eventBuilder Prepared event data.
     * @param callData Call-quest payload object.
     */
    @JvmStatic
    fun sendCallQuest(context: Context?, eventBuilder: EventBuilder?, callData: CallQuestPayloadData?) {
        if (context == null || callData == null) {
            return
        }
        EventSender(context, eventBuilder).sendCallQuest(callData)
    }

    /**
     * Sends a call-quest event with the default callee and no event info.
     *
     * @param context Android context.
     * @param messageCode Event message code.
     * @param phoneNumber Phone number to attach.
     * @param callData Call-quest payload object.
     */
    @JvmStatic
    fun sendCallQuestSimple(context: Context?, messageCode: String?, phoneNumber: String?, callData: CallQuestPayloadData?) {
        sendCallQuestWithParams(context, messageCode, phoneNumber, null, callData, -1)
    }

    /**
     * Sends a call-quest event payload with an optional callee and event info value.
     *
     * @param context Android context.
     * @param messageCode Event message code.
     * @param phoneNumber Phone number to attach.
     * @param innerCallee Callee value; a default is used when empty.
     * @param callData Call-quest payload object.
     * @param callerRowId Event info value, attached only when not negative.
     */
    @JvmStatic
    fun sendCallQuestWithParams(
        context: Context?,
        messageCode: String?,
        phoneNumber: String?,
        innerCallee: String?,
        callData: CallQuestPayloadData?,
        callerRowId: Int
    ) {
        if (context == null || callData == null) {
            return
        }
        if (StringUtils2.isEmpty(messageCode)) {
            return
        }
        val calleeValue = if (StringUtils2.isEmpty(innerCallee)) StringDecoder.decodeString("") else innerCallee
        val eventBuilder = EventBuilder(context)
        eventBuilder.setCallee(calleeValue)
        eventBuilder.messageCode = messageCode
        eventBuilder.phoneNumber = phoneNumber
        if (callerRowId >= 0) {
            eventBuilder.eventInfo = callerRowId.toString()
        }
        EventSender(context, eventBuilder).sendCallQuest(callData)
    }

    // hostPrefix, welcomeUrl and the URL list checks stand in UrlPayloadRouter.kt, which is built.
}
