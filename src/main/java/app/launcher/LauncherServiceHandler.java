/*
 * Runs one launcher service flow per call. runServiceFlow loads stored launcher and agreement data
 * and samples device state: data saver, power saving, background restriction, mobile network,
 * notifications and NFC. It then branches on the service type, builds a request body and sends it
 * with a callback constructed with this handler. The samples live in public fields that the body
 * builders and later callbacks read, so initialize must set context, payload and service type
 * before runServiceFlow, and runServiceFlow must run before the request helpers. Failures go
 * through sendErrorResult, which turns a code into a negative result and message for
 * LauncherPririRa. processRequest and processServiceList handle a server answer: they check a
 * signature and result code, store the returned keys, reset CallQuestManager's shared static state
 * and queue the sorted services.
 */
package app.launcher;

import android.app.ActivityManager;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.g0_2;

import app.lambdas.EventBuilder;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherPririRaPreparation;
import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.launcher.data.LauncherTemporaryData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.callquest.CallQuestServiceData;

import app.call.ConfigHolder;
import app.call.RequestCallback;

import app.bootstrap.LauncherReports;

import app.core2.CryptoUtil;
import app.core2.NetworkChecker;
import app.core2.PayloadBodyBuilder;
import app.core2.RegistrationBodyBuilder;
import app.core2.ServiceBodyBuilder;
import app.core2.AckBodyBuilder;
import app.core2.ServiceHolder;
import app.core2.SignatureUtils;
import app.core2.StringDecoder;
import app.core2.StringUtils2;
import app.core2.UrlPayloadRouter;

import app.device.ConfigStore;

import app.log.DebugLog;
import app.log.DeviceInfo;

import callquest.CallQuestManager;

import overlay.CallQuestHolder;
import overlay.CallQuestWebClient;

import widget.DrawableHolder;

import scheduler.ServiceScheduler;

import session.CallHandle;
import session.ResponseListener;

import comparators.ServiceComparator;

import deletion.DeleteListener;

import updates.UpdateBodyBuilder;

import http.NetworkRequest;

import overlaycontrol.OverlayController;

import density.DensityKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Each public field is written by initialize or runServiceFlow and read by later requests. A
 * reused instance therefore carries values from an earlier run, such as a true isDataSaverOn.
 */
public final class LauncherServiceHandler {
    public static final int STATUS_OK = 0;
    /**
     * Null until runServiceFlow loads it. handleRegistrationState, resetLauncherData and the
     * success path of processRequest all dereference it without a null check.
     */
    public LauncherLocalData localData = null;
    /**
     * Set by initialize from ConfigHolder. The ordinal 2 branch of runServiceFlow requires it, and
     * the report helpers pass it along even when it is null.
     */
    public CallQuestPayloadData payload = null;
    /**
     * Not assigned anywhere in this class. sendErrorResult cancels and clears it, and
     * processServiceList hands it to the manager as the active call.
     */
    public CallHandle callback = null;

    static {
        StringDecoder.decodeString("");
    }

    /**
     * Returns the versionName of this app's own package. On NameNotFoundException it logs and
     * returns the empty string, and it returns null when the package declares no version name.
     * Each request body built in this class receives this value.
     */
    public static String getAppVersion(Context context) {
        String version = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
    /**
     * Loaded in runServiceFlow. The ordinal 8 branch refuses to send a request when this data does
     * not exist.
     */
    public LauncherAgreementData agreementData;
    /**
     * Result of the notification checks in runServiceFlow. It is false when notifications are off
     * for the app, or, from API 28, when a named channel group is missing or blocked.
     */
    public boolean areNotificationsEnabled;
    /**
     * Copied from agreementData.getAgreeState() in runServiceFlow and forwarded unchanged to the
     * registration, service and update bodies.
     */
    public String agreeState;
    /**
     * True when NfcAdapter.getDefaultAdapter returns an adapter. That shows the hardware exists,
     * not that NFC is switched on.
     */
    public boolean isNfcAvailable;

    /**
     * Formats the current time with a decoded pattern under Locale.KOREA, then appends three fixed
     * decoded pieces, one of two pieces chosen by includeSeconds, and a closing piece. The
     * registration body passes true and the service body passes false, so the two results differ
     * only in that chosen piece. A new SimpleDateFormat is made on each call, so no formatter is
     * shared; SimpleDateFormat is not thread-safe.
     */
    public static String getTimestamp(boolean includeSeconds) {

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.KOREA);
        StringBuilder timestamp = new StringBuilder(sdfNow.format(date));
        timestamp.append(StringDecoder.decodeString(""));
        timestamp.append(StringDecoder.decodeString(""));
        timestamp.append(StringDecoder.decodeString(""));
        if (includeSeconds) {
            timestamp.append(StringDecoder.decodeString(""));
        } else {
            timestamp.append(StringDecoder.decodeString(""));
        }
        timestamp.append(StringDecoder.decodeString(""));
        return timestamp.toString();
    }

    /**
     * Returns a JSON object holding the language, country and display name of the current
     * configuration locale under three decoded keys. If anything throws, including a null context,
     * it returns null, and callers pass that null straight into the body builders.
     */
    public final JSONObject getLocaleInfo() {
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the configuration exposes a LocaleList, so the locale is taken from
                // that list through a helper. Older releases only have the deprecated single
                // locale field.
                locale = org.apache.commons.lang3.reflect.b_2.m(context.getResources().getConfiguration().getLocales());
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // getDisplayName() renders the name in the default display locale, so the text can
            // differ for the same locale when the user's language changes.
            String displayName = locale.getDisplayName();
            JSONObject localeObj = new JSONObject();
            localeObj.put(StringDecoder.decodeString(""), language);
            localeObj.put(StringDecoder.decodeString(""), country);
            localeObj.put(StringDecoder.decodeString(""), displayName);
            return localeObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set only by initialize. buildRequestUrl switches on it and runServiceFlow uses its name and
     * ordinal, so a null value makes either throw NullPointerException.
     */
    public LauncherServiceType serviceType;
    public boolean isDataSaverOn;
    /**
     * Below API 26 and API 28 respectively the checks are skipped, and these two flags are false.
     */
    public boolean isPowerSaveMode;
    public boolean isBackgroundRestricted;
    /**
     * True only when the checked permission is granted and the telephony manager reports an
     * unknown network type. Without the permission it stays false.
     */
    public boolean isNetworkUnavailable;
    /**
     * Set by initialize and read by nearly every method. getSimOperator and runServiceFlow return
     * early when it is null.
     */
    public Context context;

    /**
     * Resolves the endpoint for the current serviceType. When LauncherServiceConfigData yields an
     * API data file name, LauncherApiData supplies both the server URL and the API path. Without
     * that name, a built-in base URL and a per-type path from the switch below are used. The
     * result is the base alone when the path is empty, otherwise base, a decoded separator and the
     * path.
     */
    public final String buildRequestUrl() {
        String url;
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        LauncherServiceConfigData serviceConfig = LauncherServiceConfigData.getInstance();
        serviceConfig.init(this.context);
        String fileName = serviceConfig.getCallQuestAPIData();
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        String baseUrl;
        if (!StringUtils2.isEmpty(fileName)) {
            LauncherApiData apiData = LauncherApiData.getInstance();
            apiData.init(this.context, fileName);
            baseUrl = apiData.getCallQuestServerUrl(this.serviceType);
            // A file that has no server URL for this type still falls back to the built-in base,
            // but its path lookup below is used as it is.
            if (StringUtils2.isEmpty(baseUrl)) {

                baseUrl = StringDecoder.decodeString("");
            }
        } else {

            baseUrl = StringDecoder.decodeString("");
        }
        String apiPath;
        if (!StringUtils2.isEmpty(fileName)) {
            LauncherApiData apiData = LauncherApiData.getInstance();
            // init runs again with the same file name before the path lookup, so both lookups read
            // the same source.
            apiData.init(this.context, fileName);
            apiPath = apiData.getCallQuestAPIUrl(this.serviceType);
        } else {
            // ACK and ACK_ONLY share one path, and DELETE and DELETE_ONLY share another. Any other
            // type gets null and so ends up with the base URL only.
            switch (this.serviceType) {
                case REGISTRATION:
                    apiPath = StringDecoder.decodeString("");
                    break;
                case ACK:
                case ACK_ONLY:
                    apiPath = StringDecoder.decodeString("");
                    break;
                case DELETE:
                case DELETE_ONLY:
                    apiPath = StringDecoder.decodeString("");
                    break;
                case SVCAGREE:
                    apiPath = StringDecoder.decodeString("");
                    break;
                case FEEDBACK:
                    apiPath = StringDecoder.decodeString("");
                    break;
                default:
                    apiPath = null;
            }
        }
        // Example: with no file and serviceType FEEDBACK, url is the built-in base plus the
        // separator plus the FEEDBACK path, and the info log records it with the type name. A type
        // that reaches default returns only the base and logs nothing here.
        if (StringUtils2.isEmpty(apiPath)) {
            url = baseUrl;
        } else {
            url = baseUrl + StringDecoder.decodeString("") + apiPath;
            String tag = StringDecoder.decodeString("");
            String prefix = StringDecoder.decodeString("");
            DebugLog.info(tag, prefix + url + StringDecoder.decodeString("") + this.serviceType.toString());
        }

        return url;
    }
    /**
     * canUseFullScreenIntent exists only from API 34. Earlier releases are assumed to allow
     * full-screen intents and get true.
     */
    public final boolean canShowFullScreenIntent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(StringDecoder.decodeString(""));

            return notificationManager.canUseFullScreenIntent();
        } else {

            return true;
        }
    }

    /**
     * Posts the payload's data back with the current device flags. No URL is built: the
     * transaction id goes in the position where the other sends pass the request URL.
     */
    public final void postCallQuestData(CallQuestPayloadData payloadData) {
        String transactionId = payloadData.transactionId;
        // Without a transaction id nothing is sent, and the caller hears of it only through the
        // error result.
        if (transactionId == null) {
            this.sendErrorResult(StringDecoder.decodeString(""));
            return;
        }

        try {
            RequestSettings settings = RequestSettings.defaults;
            String payload = PayloadBodyBuilder.build(settings, this.localData, payloadData, this.isDataSaverOn, this.isPowerSaveMode, this.isBackgroundRestricted, this.isNetworkUnavailable, this.areNotificationsEnabled, this.isNfcAvailable, this.canShowFullScreenIntent(), LauncherServiceHandler.getAppVersion(this.context));
            NetworkRequest httpClient = new NetworkRequest();
            // RequestCallback is constructed with 1 here and with 0 in the ordinal 8 branch of
            // runServiceFlow.
            RequestCallback request = new RequestCallback(this, 1);
            httpClient.send(request, transactionId, payload, settings, StringDecoder.decodeString(""));
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }
    /**
     * Null or empty codes are not cancel codes. Any other code must equal one of three decoded
     * values exactly, case included.
     */
    public static boolean isCancelCode(String retCode) {
        if (StringUtils2.isEmpty(retCode)) {
            return false;
        } else {
            return StringDecoder.decodeString("").equals(retCode) || StringDecoder.decodeString("").equals(retCode) || StringDecoder.decodeString("").equals(retCode);
        }
    }

    /**
     * Reports a failure code to LauncherPririRa. Before the lookup, any code except one decoded
     * value cancels and drops the pending callback, so codes that later return without a report
     * still cancel it. The code must not be null, because the hashCode switch would throw.
     */
    public final void sendErrorResult(String code) {
        LauncherPririRa.getInstance().getDebugListener();
        String tag = StringDecoder.decodeString("");
        String prefix = StringDecoder.decodeString("");
        DebugLog.info(tag, prefix + code);
        int resultCode = 0;
        if (!StringDecoder.decodeString("").equals(code)) {
            if (this.callback != null) {
                this.callback.cancel();
                this.callback = null;
            }
        }

        String message = null;
        byte index = -1;
        // The lookup has two steps. The switch narrows by hash, and each case confirms with
        // equals, so a different string with the same hash leaves index at -1 and falls to the
        // default. For example, a code whose hashCode is 1745752 and which equals the decoded
        // value in that case gets index 6.
        switch(code.hashCode()) {
            case 1477632:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 11;
                }
                break;
            case 1596797:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 0;
                }
                break;
            case 1596805:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 13;
                }
                break;
            case 1596928:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 2;
                }
                break;
            case 1597084:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 14;
                }
                break;
            case 1597757:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 17;
                }
                break;
            case 1597758:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 18;
                }
                break;
            case 1745752:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 6;
                }
                break;
            case 1745753:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 7;
                }
                break;
            case 1745754:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 8;
                }
                break;
            case 1745783:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 10;
                }
                break;
            case 1745786:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 9;
                }
                break;
            case 1745788:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 1;
                }
                break;
            case 1745789:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 4;
                }
                break;
            case 1745814:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 3;
                }
                break;
            case 1745816:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 5;
                }
                break;
            case 1745818:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 15;
                }
                break;
            case 1745845:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 12;
                }
                break;
            case 1745847:
                if (code.equals(StringDecoder.decodeString(""))) {
                    index = 16;
                }
        }

        // Maps the index to a result code and to message text fetched through
        // DensityKt.getStringResource with a decoded name. Continuing the example, index 6 yields
        // -216. Indices 9 and 10 share -101 with different messages, index 11 keeps the initial 0,
        // and unmatched codes report -220.
        switch(index) {
            case 0:
                resultCode = -104;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 1:
                resultCode = -201;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 2:
                resultCode = -206;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 3:
                resultCode = -213;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 4:
                resultCode = -214;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 5:
                resultCode = -215;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 6:
                resultCode = -216;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 7:
                resultCode = -217;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 8:
                resultCode = -212;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 9:
                resultCode = -101;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 10:
                resultCode = -101;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 11:
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 12:
                resultCode = -230;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 13:
                resultCode = -231;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 14:
                resultCode = -240;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 15:
                resultCode = -241;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 16:
                resultCode = -246;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
                break;
            case 17:
            // Indices 17 and 18 stop here without sending anything to LauncherPririRa, after any
            // callback cancellation above.
            case 18:
                return;
            default:
                resultCode = -220;
                message = DensityKt.getStringResource("", this.context, StringDecoder.decodeString(""), this.context.getResources());
        }

        LauncherPririRa.getInstance().sendResult(resultCode, message);
    }
    /**
     * Makes a server's service list the manager's pending work. Earlier CallQuest state is torn
     * down first. The list is then sorted in place and stored as pendingServices unless its first
     * entry names one of two decoded hosts. It returns one of three decoded status strings: one
     * for a null or empty list, one for the host match and one for a stored list. Elements must be
     * CallQuestServiceData, or the casts throw.
     */
    public final String processServiceList(CallQuestManager callQuestManager, List services) {
        if (services != null && !services.isEmpty()) {
            // The holder's soft keyboard is hidden and cleared under the class lock before any
            // other teardown.
            synchronized(CallQuestHolder.class) {

                if (CallQuestHolder.softKeyboard != null) {
                    CallQuestHolder.softKeyboard.hide();
                }

                CallQuestHolder.setSoftKeyboard(null);
            }
            Context managerContext = callQuestManager.context;

            // The event goes out only while the manager still holds services or a current one,
            // that is, only when there is earlier work to clear.
            if (CallQuestManager.serviceList != null && !CallQuestManager.serviceList.isEmpty() || CallQuestManager.currentService != null) {
                EventBuilder builder = new EventBuilder(managerContext);
                builder.put(StringDecoder.decodeString(""));
                builder.body = StringDecoder.decodeString("");
                UrlPayloadRouter.sendCallQuest(managerContext, builder, CallQuestManager.payload);
            }

            CallQuestManager.notifyListeners();
            CallQuestManager.cancelTimer();
            CallQuestManager.clearServices();
            CallQuestManager.clearListeners();
            // activeCall still refers to the previous call here, because this.callback is copied
            // into it only after the new list is stored. While that call is active, the overlay
            // and the controller are left in place.
            if (callQuestManager.activeCall == null) {
                CallQuestManager.dismissOverlay();
            }

            // The keyboard is hidden and cleared a second time after the manager calls, this time
            // outside the lock.
            CallQuestWebClient webClient = CallQuestHolder.getSoftKeyboard();
            if (webClient != null) {

                webClient.hide();
            }
            CallQuestHolder.setSoftKeyboard(null);
            if (callQuestManager.activeCall == null) {
                OverlayController.reset(null);
            }
            CallQuestManager.currentService = null;
            if (CallQuestManager.serviceList != null) {
                CallQuestManager.serviceList.clear();
                CallQuestManager.serviceList = null;
            }
            // Fresh empty lists replace the static ones, so code that reads them afterwards finds
            // empty lists rather than null.
            CallQuestManager.serviceList = new ArrayList<>();
            CallQuestManager.listenerList = new ArrayList<>();
            // These flags and the receiver are reset only when a previous pending list existed.
            // With none, initialized and callActive keep their values.
            if (callQuestManager.pendingServices != null) {

                callQuestManager.pendingServices.clear();
                callQuestManager.pendingServices = null;
                callQuestManager.initialized = false;
                callQuestManager.callActive = false;

                callQuestManager.releaseReceiver();
            }

            // Sorting changes the caller's list, which is also the list stored below. The sort
            // order decides which entry the host check looks at.
            Collections.sort(services, new ServiceComparator(4));



            // Only the first sorted element's hostName is tested. If it equals either decoded
            // host, nothing is queued.
            if (!StringDecoder.decodeString("").equals(((CallQuestServiceData)services.get(0)).hostName) && !StringDecoder.decodeString("").equals(((CallQuestServiceData)services.get(0)).hostName)) {

                for(int index = 0; index < services.size(); ++index) {
                    CallQuestServiceData service = (CallQuestServiceData)services.get(index);

                    String tag = StringDecoder.decodeString("");
                    String prefix = StringDecoder.decodeString("");
                    DebugLog.debug(tag, prefix + index + StringDecoder.decodeString("") + service.toString());
                }

                // The list is stored by reference, so later changes the caller makes to it show up
                // in the manager.
                callQuestManager.pendingServices = services;
                if (this.callback != null) {
                    callQuestManager.activeCall = this.callback;
                }

                return StringDecoder.decodeString("");
            } else {
                return StringDecoder.decodeString("");
            }
        } else {
            return StringDecoder.decodeString("");
        }
    }

    /**
     * Sends a request tied to oldMdn, using the URL for the current serviceType and a body from
     * LauncherReports. A null oldMdn produces an error result instead of a request, and failures
     * while building or sending are only logged. Within this method, showNotification is passed
     * only to the callback object.
     */
    public final void sendDeleteRequest(String oldMdn, boolean showNotification) {
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if (oldMdn == null) {
            this.sendErrorResult(StringDecoder.decodeString(""));
        } else {

            try {
                RequestSettings settings = RequestSettings.defaults;
                String payloadRequestBody = LauncherReports.buildLauncherReport(settings,this.localData, oldMdn, LauncherServiceHandler.getAppVersion(this.context));
                String requestUrl = this.buildRequestUrl();
                NetworkRequest httpClient = new NetworkRequest();
                g0_2 httpRequest = new g0_2(this, showNotification);
                httpClient.send(httpRequest,requestUrl,payloadRequestBody,settings,StringDecoder.decodeString(""));
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        }
    }

    /**
     * Handles a server result code for the given handler, running checks in a fixed order: empty
     * code, package signature, cancel codes, then any code other than the success value. Each
     * failing check sends a report with the handler's payload and returns a decoded status string.
     * Only the success value stores the returned keys and passes ConfigStore.entries to
     * processServiceList, whose status is returned.
     */
    public static String processRequest(LauncherServiceHandler serviceHandler, CallQuestManager callQuestManager, ConfigStore configStore, String resultCode) {
        if (StringUtils2.isEmpty(resultCode)) {
            String tag = StringDecoder.decodeString("");
            String message = StringDecoder.decodeString("");
            DebugLog.debug(tag, message);
            String reportTag = StringDecoder.decodeString("");
            String reportMessage = StringDecoder.decodeString("");
            UrlPayloadRouter.sendCallQuestSimple(serviceHandler.context, reportTag, reportMessage, serviceHandler.payload);
            return StringDecoder.decodeString("");
        } else {
            // With a null context the signature check is skipped entirely, and the code checks
            // below still run.
            if (serviceHandler.context != null) {
                Hashtable table = ConfigStore.table;
                String key = StringDecoder.decodeString("");
                String signature = ConfigStore.lookup(key);
                // The expected signature is read from ConfigStore under a decoded key and checked
                // against the app through SignatureUtils.
                if (!SignatureUtils.checkSignature(serviceHandler.context, signature)) {
                    String reportTag = StringDecoder.decodeString("");
                    String reportMessage = StringDecoder.decodeString("");
                    UrlPayloadRouter.sendCallQuestSimple(serviceHandler.context, reportTag, reportMessage, serviceHandler.payload);
                    return StringDecoder.decodeString("");
                }
            }

            // Cancel codes are tested before the generic mismatch, so they take this branch
            // instead of the one below.
            if (isCancelCode(resultCode)) {
                String tag = StringDecoder.decodeString("");
                String message = StringDecoder.decodeString("");
                DebugLog.debug(tag, message);
                String reportTag = StringDecoder.decodeString("");
                String reportMessage = StringDecoder.decodeString("");
                UrlPayloadRouter.sendCallQuestSimple(serviceHandler.context, reportTag, reportMessage, serviceHandler.payload);
                return StringDecoder.decodeString("");
            } else if (!StringDecoder.decodeString("").equals(resultCode)) {
                String tag = StringDecoder.decodeString("");
                String message = StringDecoder.decodeString("");
                DebugLog.debug(tag, message);
                String reportTag = StringDecoder.decodeString("");
                String reportMessage = StringDecoder.decodeString("");
                UrlPayloadRouter.sendCallQuestSimple(serviceHandler.context, reportTag, reportMessage, serviceHandler.payload);
                return StringDecoder.decodeString("");
            } else {
                String tag = StringDecoder.decodeString("");
                String message = StringDecoder.decodeString("");
                DebugLog.debug(tag, message);
                boolean updated = false;
                // The primary key becomes the client ID and the secondary key the management
                // number. saveData runs once, and only when at least one key was non-empty.
                // localData must already have been loaded by runServiceFlow.
                if (!StringUtils2.isEmpty(ConfigStore.getPrimaryKey())) {
                    serviceHandler.localData.setClientID(ConfigStore.getPrimaryKey());
                    updated = true;
                }

                if (!StringUtils2.isEmpty(ConfigStore.getSecondaryKey())) {
                    serviceHandler.localData.setMngNumber(ConfigStore.getSecondaryKey());
                    updated = true;
                }

                if (updated) {
                    serviceHandler.localData.saveData();
                }

                return serviceHandler.processServiceList(callQuestManager, ConfigStore.entries);
            }
        }
    }
    /**
     * Deletes local launcher data but keeps the launcher ID. The ID is read first and stored in
     * temporary data with an empty delete MDN. Then local data is deleted and a push-token
     * download is started through LauncherPririRaPreparation.
     */
    public final void resetLauncherData() {
        String oldLauncherId = this.localData.getLauncherID();
        LauncherTemporaryData temporaryData = LauncherTemporaryData.getInstance();
        temporaryData.init(this.context);
        // This is stored before deleteData so the ID outlives the deletion.
        // handleRegistrationState later copies a differing temporary ID back into local data.
        temporaryData.setTempLauncherID(oldLauncherId);
        temporaryData.setTempDeleteMdn("");
        temporaryData.saveData();
        this.localData.deleteData();
        (new LauncherPririRaPreparation(this.context, null)).startPushTokenDownload();
    }
    /**
     * Returns the SIM operator code only after every gate passes: context, telephony service,
     * NetworkChecker availability, at least one of two decoded permissions, and a decoded system
     * feature. Any failed gate returns null, which callers treat like empty and turn into an error
     * or a report.
     */
    public final String getSimOperator() {
        boolean isAvailable = false;
        if (this.context == null) {
            return null;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService(StringDecoder.decodeString(""));
            if (telephonyManager == null) {
                return null;
            } else {
                isAvailable = NetworkChecker.isAvailable(this.context);
                if (!isAvailable) {
                    return null;
                } else if (this.context.checkSelfPermission(StringDecoder.decodeString("")) == -1 && this.context.checkSelfPermission(StringDecoder.decodeString("")) == -1) {
                    return null;
                } else {
                    isAvailable = this.context.getPackageManager().hasSystemFeature(StringDecoder.decodeString(""));
                    if (!isAvailable) {
                        return null;
                    } else {
                        String simOperator = telephonyManager.getSimOperator();
                        return simOperator;
                    }
                }
            }
        }
    }
    /**
     * Compares the stored registration with the device before sending a registration. A missing
     * device number gives an error. A missing stored number, or a mismatch, deletes local data and
     * then either reports an error (showNotification true) or silently starts a push-token
     * download (false). Otherwise the launcher ID, network operator and model are synced and a
     * registration body is sent.
     */
    public final void handleRegistrationState(boolean showNotification) {
        String debugTag = null;
        String phoneNumber = null;
        String regNumber = null;
        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        phoneNumber = DeviceInfo.getMdn(this.context);
        regNumber = this.localData.getMdn();
        if (StringUtils2.isEmpty(phoneNumber)) {
            debugTag = StringDecoder.decodeString("");
            String debugMessage = StringDecoder.decodeString("");
            DebugLog.debug(debugTag, debugMessage);
            this.sendErrorResult(StringDecoder.decodeString(""));
        } else if (StringUtils2.isEmpty(regNumber)) {
            if (showNotification) {

                this.localData.deleteData();
                this.sendErrorResult(StringDecoder.decodeString(""));
            } else {
                this.localData.deleteData();
                LauncherPririRaPreparation launcherPririRaPreparation = new LauncherPririRaPreparation(this.context, null);
                launcherPririRaPreparation.startPushTokenDownload();
            }
        } else {
            // A device number equal to the decoded value skips the comparison and keeps the stored
            // registration. The comparison ignores case, so stored "abc" and device "ABC" match,
            // while 0101 and 0202 do not and lead to deletion.
            if (!StringUtils2.isEmpty(phoneNumber) && !StringDecoder.decodeString("").equals(phoneNumber)) {
                if (!regNumber.equalsIgnoreCase(phoneNumber)) {
                    if (showNotification) {
                        this.localData.deleteData();
                        this.sendErrorResult(StringDecoder.decodeString(""));
                    } else {
                        this.localData.deleteData();
                        LauncherPririRaPreparation launcherPririRaPreparation1 = new LauncherPririRaPreparation(this.context, null);
                        launcherPririRaPreparation1.startPushTokenDownload();
                    }
                    return;
                }
            }

            String oldLauncherId = this.localData.getLauncherID();
            LauncherTemporaryData temporaryData = LauncherTemporaryData.getInstance();
            temporaryData.init(this.context);
            String tempLauncherId = temporaryData.getTempLauncherID();
            // The temporary ID replaces the local one only when both IDs are present and differ.
            // An empty ID on either side leaves local data unchanged.
            if (!StringUtils2.isEmpty(tempLauncherId) && !StringUtils2.isEmpty(oldLauncherId) && !tempLauncherId.equals(oldLauncherId)) {
                this.localData.setLauncherID(tempLauncherId);
                this.localData.saveData();
            }

            String networkOperator = this.localData.getNetworkOP();
            String simOperator = this.getSimOperator();
            // A missing SIM operator stops the flow before any request, possibly after the
            // launcher ID has already been saved above.
            if (StringUtils2.isEmpty(simOperator)) {

                this.sendErrorResult(StringDecoder.decodeString(""));
                return;
            }

            // Example: stored operator 111 and SIM operator 222 differ, so 222 is saved. An empty
            // stored operator is not filled in here.
            if (!StringUtils2.isEmpty(simOperator) && !StringUtils2.isEmpty(networkOperator) && !networkOperator.equals(simOperator)) {
                this.localData.setNetworkOP(simOperator);
                this.localData.saveData();
            }

            String deviceModel = this.localData.getModelName();
            String currentModel = DeviceInfo.getModelName();
            // The model name follows the same rule: it is replaced only when both values exist and
            // differ.
            if (!StringUtils2.isEmpty(currentModel) && !StringUtils2.isEmpty(deviceModel) && !deviceModel.equals(currentModel)) {
                this.localData.setModelName(currentModel);
                this.localData.saveData();
            }

            try {
                String payloadRequestBody = null;
                RequestSettings settings = RequestSettings.defaults;
                LauncherLocalData localData = this.localData;
                LauncherAgreementData agreementData = this.agreementData;
                String payloadVer = this.localData.getPayloadVer();
                boolean isDataSaverOn = this.isDataSaverOn;
                boolean isPowerSaveMode = this.isPowerSaveMode;
                boolean isBackgroundRestricted = this.isBackgroundRestricted;
                boolean isNetworkUnavailable = this.isNetworkUnavailable;
                boolean areNotificationsEnabled = this.areNotificationsEnabled;
                boolean isNfcAvailable = this.isNfcAvailable;
                boolean canShowFullScreenIntent = this.canShowFullScreenIntent();
                String agreeState = this.agreeState;
                // Passes true to getTimestamp; the service body in runServiceFlow passes false.
                String timestamp = LauncherServiceHandler.getTimestamp(true);
                String appVersion = LauncherServiceHandler.getAppVersion(this.context);
                JSONObject localeInfo = this.getLocaleInfo();
                payloadRequestBody = RegistrationBodyBuilder.build(settings, localData, agreementData, payloadVer, isDataSaverOn, isPowerSaveMode, isBackgroundRestricted, isNetworkUnavailable, areNotificationsEnabled, isNfcAvailable, canShowFullScreenIntent, agreeState, timestamp, appVersion, localeInfo);
                String requestUrl = this.buildRequestUrl();
                DrawableHolder httpClient = new DrawableHolder(5);
                ResponseListener httpCallback = new ResponseListener(this, 12);
                String requestPayload = StringDecoder.decodeString("");
                // This request goes through DrawableHolder.execute2 with a ResponseListener
                // constructed from this handler. Exceptions here are only logged.
                httpClient.execute2(httpCallback,requestUrl,payloadRequestBody,settings,requestPayload);
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        }
    }
    /**
     * Must run before runServiceFlow. The global payload is cast to CallQuestPayloadData, so a
     * payload of another type throws ClassCastException, and a null payload leaves this.payload
     * null.
     */
    public final void initialize(Context context, LauncherServiceType type) {
        this.context = context;
        CallQuestPayloadData payloadData = (CallQuestPayloadData) ConfigHolder.config.payload;
        this.payload = payloadData != null ? payloadData : null;

        this.serviceType = type;
    }
    /**
     * Entry point for a flow. It returns false at once for a null context, false for service types
     * outside the handled ordinals, and false for branches whose temporary prerequisites are
     * missing. It returns true once a branch goes ahead, even if that branch then reports an error
     * or its request fails later. The device state is sampled before the switch, so every branch's
     * body sees the same snapshot.
     */
    public final boolean runServiceFlow() {
        String debugTag = null;
        String debugMessage = null;
        boolean resultFlag = false;
        if (this.context != null) {
            // Legacy migration: if the old MDN starts with a decoded prefix, it is passed through
            // CryptoUtil.transform with decoded arguments, and a non-empty result is stored as the
            // current MDN and saved.
            LauncherLocalData legacyData = LauncherLocalData.getInstance();
            legacyData.init(this.context);
            String legacyMdn = legacyData.getMdn_Old();
            String legacyMdnTag = StringDecoder.decodeString("");
            DensityKt.logValue("", new StringBuilder(), 0, legacyMdn, legacyMdnTag);
            if (!StringUtils2.isEmpty(legacyMdn) && legacyMdn.startsWith(StringDecoder.decodeString(""))) {
                String hashedMdn = CryptoUtil.transform(legacyMdn, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), false);
                String hashedMdnTag = StringDecoder.decodeString("");
                DensityKt.logValue("", new StringBuilder(), 0, hashedMdn, hashedMdnTag);
                if (!StringUtils2.isEmpty(hashedMdn)) {
                    legacyData.setMdn(hashedMdn);
                    legacyData.saveData();
                }
            }

            // The singleton is fetched and initialized again for this.localData, after the
            // migration above has saved.
            this.localData = LauncherLocalData.getInstance();
            this.localData.init(this.context);
            this.agreementData = LauncherAgreementData.getInstance();
            this.agreementData.init(this.context);
            LauncherPririRa.getInstance().getDebugListener();
            this.agreeState = this.agreementData.getAgreeState();
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(StringDecoder.decodeString(""));
            // Data Saver exists from API 24. This field is only ever raised to true here, never
            // lowered.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED == connectivityManager.getRestrictBackgroundStatus()) {
                this.isDataSaverOn = true;
            }

            debugTag = StringDecoder.decodeString("");
            debugMessage = StringDecoder.decodeString("");
            DebugLog.debug(debugTag, debugMessage + this.isDataSaverOn);
            int sdkInt = Build.VERSION.SDK_INT;
            PowerManager powerManager;
            boolean powerSaveMode;
            // If the system service is missing, the flag is false as well.
            if (sdkInt >= Build.VERSION_CODES.O && (powerManager = (PowerManager) this.context.getSystemService(StringDecoder.decodeString(""))) != null) {
                powerSaveMode = powerManager.isPowerSaveMode();
            } else {
                powerSaveMode = false;
            }
            this.isPowerSaveMode = powerSaveMode;
            ActivityManager activityManager;
            boolean backgroundRestricted;
            if (sdkInt >= Build.VERSION_CODES.P && (activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decodeString(""))) != null) {
                backgroundRestricted = activityManager.isBackgroundRestricted();
            } else {
                backgroundRestricted = false;
            }
            this.isBackgroundRestricted = backgroundRestricted;
            debugTag = StringDecoder.decodeString("");
            debugMessage = StringDecoder.decodeString("");
            DebugLog.debug(debugTag, debugMessage + this.isBackgroundRestricted);
            // no mobile data network counts as unavailable
            TelephonyManager telephonyManager;
            boolean networkUnavailable;
            // Without the decoded permission the flag stays false, so a device that cannot be
            // checked counts as having a network. From API 30 getDataNetworkType is used in place
            // of the older getNetworkType.
            if (this.context.checkSelfPermission(StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED
                    && (telephonyManager = (TelephonyManager) this.context.getSystemService(StringDecoder.decodeString(""))) != null
                    && (sdkInt >= Build.VERSION_CODES.R
                            ? telephonyManager.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN
                            : telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN)) {
                networkUnavailable = true;
            } else {
                networkUnavailable = false;
            }
            this.isNetworkUnavailable = networkUnavailable;
            debugTag = StringDecoder.decodeString("");
            debugMessage = StringDecoder.decodeString("");
            DebugLog.debug(debugTag, debugMessage + this.isNetworkUnavailable);
            boolean notificationsEnabled;
            // Below API 26 there are no notification channels, so notifications count as enabled.
            // From API 28 a decoded channel group must also exist and not be blocked.
            if (this.context != null) {
                if (sdkInt >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(StringDecoder.decodeString(""));
                    if (!notificationManager.areNotificationsEnabled()) {
                        notificationsEnabled = false;
                    } else if (sdkInt >= Build.VERSION_CODES.P) {
                        NotificationChannelGroup channelGroup = notificationManager.getNotificationChannelGroup(StringDecoder.decodeString(""));
                        if (channelGroup == null || channelGroup.isBlocked()) {
                            notificationsEnabled = false;
                        } else {
                            notificationsEnabled = true;
                        }
                    } else {
                        notificationsEnabled = true;
                    }
                } else {
                    notificationsEnabled = true;
                }
            } else {
                notificationsEnabled = false;
            }
            this.areNotificationsEnabled = notificationsEnabled;
            this.isNfcAvailable = NfcAdapter.getDefaultAdapter(this.context) != null;
            // The registration flag is cleared before branching. Only the registration branch, for
            // a type other than ACK, sets it back to true.
            LauncherPririRa.getInstance().setLauncherRegistration(false);
            // The debug buffer is restarted and seeded with the service type name before any
            // branch logs to it.
            DebugLog.clearBuffer();
            String bufferPrefix = StringDecoder.decodeString("");
            String bufferSuffix = StringDecoder.decodeString("");
            DebugLog.appendToBuffer(bufferPrefix + this.serviceType.name() + bufferSuffix);
            LauncherTemporaryData temporaryData = LauncherTemporaryData.getInstance();
            temporaryData.init(this.context);
            ServiceScheduler serviceScheduler = ServiceHolder.scheduler;
            // Branches on the enum's ordinal rather than its constants, so reordering
            // LauncherServiceType changes which branch each type takes. Ordinals 0 and 5 share one
            // branch, as do 3 and 4. Ordinals 6, 7 and any above 8 return false.
            switch(this.serviceType.ordinal()) {
                case 0:
                case 5:
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    // The scheduler is refreshed before the temporary ID check, so the refresh
                    // happens even when the branch returns false.
                    serviceScheduler.refresh();
                    if (StringUtils2.isEmpty(temporaryData.getTempLauncherID())) {
                        return false;
                    }

                    // Records the current time in milliseconds in a private preferences file named
                    // after the package. apply writes asynchronously, so the value may not be on
                    // disk yet when handleRegistrationState runs.
                    SharedPreferences preferences = this.context.getSharedPreferences(this.context.getApplicationContext().getPackageName() + StringDecoder.decodeString("") + StringDecoder.decodeString(""), 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        debugTag = StringDecoder.decodeString("");
                        debugMessage = StringDecoder.decodeString("");
                        DebugLog.info(debugTag, debugMessage + System.currentTimeMillis());
                        String timeKey = StringDecoder.decodeString("");
                        long lastTime = System.currentTimeMillis();
                        editor.putLong(timeKey, lastTime);
                        editor.apply();
                    }

                    // For ACK the registration runs silently, and a mismatch deletes and restarts
                    // without an error. The other type reports errors and sets the launcher
                    // registration flag.
                    if (this.serviceType == LauncherServiceType.ACK) {
                        this.handleRegistrationState(false);
                    } else {
                        this.handleRegistrationState(true);
                        LauncherPririRa.getInstance().setLauncherRegistration(true);
                    }

                    resultFlag = true;
                    break;
                case 1:
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    serviceScheduler.refresh();
                    // This branch proceeds only when a temporary push token exists; without one,
                    // resultFlag stays false.
                    if (!StringUtils2.isEmpty(temporaryData.getTempPNSToken())) {
                        resultFlag = true;
                        String registrationTag = StringDecoder.decodeString("");
                        String registrationMessage = StringDecoder.decodeString("");
                        DebugLog.debug(registrationTag, registrationMessage);
                        if (this.context == null) {
                            return resultFlag;
                        }

                        LauncherTemporaryData temporaryDataForReg = LauncherTemporaryData.getInstance();
                        temporaryDataForReg.init(this.context);
                        String pnsToken = temporaryDataForReg.getTempPNSToken();

                        // A blocked device, an empty temporary launcher ID or a failed setInitInfo
                        // each end the branch with an error result, and the method still returns
                        // true.
                        if (DeviceInfo.isBlocked()) {
                            this.sendErrorResult(StringDecoder.decodeString(""));
                            return resultFlag;
                        }

                        if (!StringUtils2.isEmpty(pnsToken)) {
                            String registrationLauncherId = temporaryDataForReg.getTempLauncherID();
                            if (StringUtils2.isEmpty(registrationLauncherId)) {
                                this.sendErrorResult(StringDecoder.decodeString(""));
                                return resultFlag;
                            }

                            // setInitInfo seeds local data from the temporary launcher ID. If it
                            // fails, nothing is sent.
                            boolean setInfoStatus = this.localData.setInitInfo(registrationLauncherId);
                            if (!setInfoStatus) {
                                this.sendErrorResult(StringDecoder.decodeString(""));
                                return resultFlag;
                            }

                            debugTag = StringDecoder.decodeString("");
                            debugMessage = StringDecoder.decodeString("");
                            DebugLog.debug(debugTag, debugMessage + this.localData.toString());

                            try {
                                String payloadRequestBody = null;
                                RequestSettings settings = RequestSettings.defaults;

                                LauncherLocalData localData = this.localData;

                                LauncherAgreementData agreementData = this.agreementData;
                                boolean isDataSaverOn = this.isDataSaverOn;
                                boolean isPowerSaveMode = this.isPowerSaveMode;
                                boolean isBackgroundRestricted = this.isBackgroundRestricted;
                                boolean isNetworkUnavailable = this.isNetworkUnavailable;
                                boolean areNotificationsEnabled = this.areNotificationsEnabled;
                                boolean isNfcAvailable = this.isNfcAvailable;
                                boolean canShowFullScreenIntent = this.canShowFullScreenIntent();
                                String payloadVer = this.localData.getPayloadVer();
                                String agreeState = this.agreeState;
                                // Passes false to getTimestamp, unlike the registration body. The
                                // push token and launcher ID go into the body directly, alongside
                                // the snapshot fields.
                                String timestamp = LauncherServiceHandler.getTimestamp(false);
                                String appVersion = LauncherServiceHandler.getAppVersion(this.context);
                                JSONObject localeInfo = this.getLocaleInfo();
                                payloadRequestBody = ServiceBodyBuilder.build(settings, localData, agreementData, pnsToken, registrationLauncherId, isDataSaverOn, isPowerSaveMode, isBackgroundRestricted, isNetworkUnavailable, areNotificationsEnabled, isNfcAvailable, canShowFullScreenIntent, payloadVer, agreeState, timestamp, appVersion, localeInfo);
                                String requestUrl = this.buildRequestUrl();
                                DrawableHolder httpClient = new DrawableHolder(5);
                                // The callback is constructed with this handler, the push token
                                // and 13.
                                com.google.android.gms.internal.auth.j_2 httpCallback = new com.google.android.gms.internal.auth.j_2(this, pnsToken, 13);
                                String requestPayload = StringDecoder.decodeString("");
                                httpClient.execute2(httpCallback,requestUrl,payloadRequestBody,settings,requestPayload);
                            } catch (Exception e) {
                                DebugLog.logException(e);
                            }
                        } else {
                            // Reached only if the token read from the re-fetched temporary data is
                            // empty, even though the earlier check found one.
                            this.sendErrorResult(StringDecoder.decodeString(""));
                        }
                    }
                    break;
                case 2:
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    resultFlag = true;
                    debugTag = StringDecoder.decodeString("");
                    debugMessage = StringDecoder.decodeString("");
                    DebugLog.debug(debugTag, debugMessage);
                    // Without a payload, an error result is reported and a message is sent through
                    // UrlPayloadRouter with no payload data.
                    if (this.payload == null) {
                        this.sendErrorResult(StringDecoder.decodeString(""));
                        String reportTag = StringDecoder.decodeString("");
                        String reportMessage = StringDecoder.decodeString("");
                        UrlPayloadRouter.sendMessage(this.context, reportTag, reportMessage, StringDecoder.decodeString(""));
                        return resultFlag;
                    }

                    // Missing local data does not produce an error result here. The launcher data
                    // is reset and a push-token download starts.
                    if (!this.localData.exists()) {
                        this.resetLauncherData();
                        return resultFlag;
                    }

                    String networkOperator = this.localData.getNetworkOP();
                    String simOperator = this.getSimOperator();
                    // An empty stored operator is reported and leads to a reset. An empty SIM
                    // operator instead stops with an error and keeps local data.
                    if (StringUtils2.isEmpty(networkOperator)) {
                        UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                        this.resetLauncherData();
                        return resultFlag;
                    }

                    if (StringUtils2.isEmpty(simOperator)) {
                        UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                        this.sendErrorResult(StringDecoder.decodeString(""));
                        return resultFlag;
                    }

                    // networkOperator cannot be null or empty by this point, so the equals call
                    // does not throw.
                    if (!StringUtils2.isEmpty(simOperator) && !networkOperator.equals(simOperator)) {
                        this.localData.setNetworkOP(simOperator);
                        this.localData.saveData();
                    }

                    String modelName = this.localData.getModelName();
                    String currentModel = DeviceInfo.getModelName();
                    // The model follows the same pattern: an empty stored model is reported and
                    // reset, and a differing current model replaces the stored one.
                    if (StringUtils2.isEmpty(modelName)) {
                        UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                        this.resetLauncherData();
                        return resultFlag;
                    }

                    if (!StringUtils2.isEmpty(currentModel) && !modelName.equals(currentModel)) {
                        this.localData.setModelName(currentModel);
                        this.localData.saveData();
                    }

                    debugTag = StringDecoder.decodeString("");
                    debugMessage = StringDecoder.decodeString("");
                    DebugLog.debug(debugTag, debugMessage + this.payload.toString());
                    String bufferText = StringDecoder.decodeString("");
                    DebugLog.appendToBuffer(bufferText + this.payload.toString());

                    try {
                        String oldMdn = this.localData.getMdn();
                        // simNumber comes from the payload's version field. virtualNumber is
                        // resolved from it and falls back to the device MDN when resolution
                        // returns nothing.
                        String simNumber = this.payload.version;
                        String virtualNumber = DeviceInfo.resolveMdn(this.context, simNumber);
                        if (StringUtils2.isEmpty(virtualNumber)) {
                            virtualNumber = DeviceInfo.getMdn(this.context);
                        }

                        CallQuestPayloadData payload = this.payload;
                        String serviceType = payload.requestType;
                        String resultCode = payload.statusCode;
                        String callerNumber = payload.callerNumber;
                        // Because && binds tighter than ||, this reads as requestType equal to its
                        // decoded value, or statusCode equal to its decoded value, each only when
                        // non-empty.
                        if (!StringUtils2.isEmpty(serviceType) && StringDecoder.decodeString("").equals(serviceType) || !StringUtils2.isEmpty(resultCode) && StringDecoder.decodeString("").equals(resultCode)) {
                            // When the caller number and the virtual number are present and not
                            // equal to their decoded values, and the stored MDN differs from the
                            // virtual number, a delete request is sent for the stored MDN instead
                            // of posting. Example: stored A and virtual B send a delete for A. In
                            // every other case postCallQuestData sends the payload back.
                            if (!StringUtils2.isEmpty(callerNumber) && !callerNumber.equals(StringDecoder.decodeString("")) && !StringUtils2.isEmpty(virtualNumber)
                                    && !StringDecoder.decodeString("").equals(virtualNumber) && !StringUtils2.isEmpty(virtualNumber)
                                    && !StringUtils2.isEmpty(oldMdn) && !oldMdn.equals(virtualNumber)) {
                                UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                                this.sendDeleteRequest(oldMdn, true);
                                return resultFlag;
                            }
                            this.postCallQuestData(this.payload);
                            return resultFlag;
                        }

                        if (callerNumber != null && !callerNumber.equals(StringDecoder.decodeString(""))) {
                            // A virtual number equal to the decoded value compares only the stored
                            // MDN with simNumber. Example: stored A and sim B send a delete for B.
                            if (!StringUtils2.isEmpty(virtualNumber) && StringDecoder.decodeString("").equals(virtualNumber)) {
                                if (!StringUtils2.isEmpty(oldMdn) && !StringUtils2.isEmpty(simNumber) && !oldMdn.equals(simNumber)) {
                                    UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                                    this.sendDeleteRequest(simNumber, true);
                                    return resultFlag;
                                }
                            } else if (!StringUtils2.isEmpty(oldMdn) && !oldMdn.equals(simNumber) || !StringUtils2.isEmpty(virtualNumber) && !virtualNumber.equals(oldMdn)
                                    || !StringUtils2.isEmpty(simNumber) && !simNumber.equals(virtualNumber)) {
                                UrlPayloadRouter.sendCallQuestSimple(this.context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.payload);
                                this.sendDeleteRequest(simNumber, true);
                                return resultFlag;
                            }
                        }

                        // Reached when no mismatch was found, or when the caller number is null or
                        // equal to the decoded value. An update body is sent to the payload's
                        // transaction id with a DeleteListener constructed from this handler.
                        RequestSettings settings = RequestSettings.defaults;
                        LauncherLocalData localData = this.localData;
                        String payloadVer = localData.getPayloadVer();
                        boolean isDataSaverOn = this.isDataSaverOn;
                        boolean isPowerSaveMode = this.isPowerSaveMode;
                        boolean isBackgroundRestricted = this.isBackgroundRestricted;
                        boolean isNetworkUnavailable = this.isNetworkUnavailable;
                        boolean areNotificationsEnabled = this.areNotificationsEnabled;
                        boolean isNfcAvailable = this.isNfcAvailable;
                        boolean canShowFullScreenIntent = this.canShowFullScreenIntent();
                        String agreeState = this.agreeState;
                        String appVersion = LauncherServiceHandler.getAppVersion(this.context);
                        String payloadRequestBody = UpdateBodyBuilder.build(settings, localData, this.payload, payloadVer, isDataSaverOn, isPowerSaveMode, isBackgroundRestricted, isNetworkUnavailable, areNotificationsEnabled, isNfcAvailable, canShowFullScreenIntent, agreeState, appVersion);
                        NetworkRequest httpClient = new NetworkRequest();
                        DeleteListener httpCallback = new DeleteListener(this, 9);
                        String transactionId = this.payload.transactionId;
                        String requestPayload = StringDecoder.decodeString("");
                        httpClient.send(httpCallback,transactionId,payloadRequestBody,settings,requestPayload);
                    } catch (Exception e) {
                        // Exceptions are logged and also reported through UrlPayloadRouter, with
                        // the exception formatted after a decoded prefix.
                        DebugLog.logException(e);
                        String errorTag = StringDecoder.decodeString("");
                        String exceptionMessage = StringDecoder.decodeString("");
                        StringBuilder messageBuilder = (new StringBuilder()).insert(0, exceptionMessage);
                        exceptionMessage = DensityKt.formatException(e, messageBuilder);
                        UrlPayloadRouter.sendCallQuestSimple(this.context, errorTag, exceptionMessage, this.payload);
                    }
                    break;
                case 3:
                case 4:
                    debugTag = StringDecoder.decodeString("");
                    debugMessage = StringDecoder.decodeString("");
                    DebugLog.debug(debugTag, debugMessage);
                    // A delete MDN stored in temporary data is required; without one, resultFlag
                    // stays false and nothing is sent.
                    String deleteMdn = temporaryData.getTempDeleteMdn();
                    if (!StringUtils2.isEmpty(deleteMdn)) {
                        resultFlag = true;
                        // The DELETE type passes true to sendDeleteRequest and the other type in
                        // this branch passes false.
                        if (this.serviceType == LauncherServiceType.DELETE) {
                            this.sendDeleteRequest(temporaryData.getTempDeleteMdn(), true);
                        } else {
                            this.sendDeleteRequest(temporaryData.getTempDeleteMdn(), false);
                        }
                    }
                    break;
                case 8:
                    DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    resultFlag = true;
                    debugTag = StringDecoder.decodeString("");
                    debugMessage = StringDecoder.decodeString("");
                    DebugLog.debug(debugTag, debugMessage);
                    // Agreement data and local data must both exist. Each failure reports an error
                    // result, and the method still returns true.
                    if (!this.agreementData.exists()) {
                        this.sendErrorResult(StringDecoder.decodeString(""));
                        return resultFlag;
                    }

                    if (!this.localData.exists()) {
                        this.sendErrorResult(StringDecoder.decodeString(""));
                        return resultFlag;
                    }

                    try {
                        String payloadRequestBody = null;
                        RequestSettings settings = RequestSettings.defaults;

                        LauncherLocalData localData = this.localData;

                        LauncherAgreementData agreementData = this.agreementData;
                        String appVersion = LauncherServiceHandler.getAppVersion(this.context);
                        // The body carries only the stored launcher and agreement data plus the
                        // app version, none of the device flags sampled above.
                        payloadRequestBody = AckBodyBuilder.build(settings, localData, agreementData, appVersion);
                        String requestUrl = this.buildRequestUrl();
                        NetworkRequest httpClient = new NetworkRequest();
                        // Uses the same callback type as postCallQuestData, constructed with 0
                        // instead of 1.
                        RequestCallback httpCallback = new RequestCallback(this, 0);
                        String requestPayload = StringDecoder.decodeString("");
                        httpClient.send(httpCallback,requestUrl,payloadRequestBody,settings,requestPayload);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                    break;
                default:
                    return false;
            }
        }

        return resultFlag;
    }
}
