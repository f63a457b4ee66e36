/*
 * Holds the push server endpoint URLs and a switch for the XML app cache. It also reads the
 * project and app credentials that the registration code sends with each request. Each URL is
 * fixed once, at class load, by passing the private base and a page name to StringUtil.concat, so
 * callers only read the public fields. The getters look up their value through the SPUtility
 * instance for the given context on every call.
 */
package com.belnovex.android;

import android.content.Context;

import util.StringUtil;

public class GCMConstants {

    /**
     * Private, so that every endpoint below is derived from this one base; changing it here moves
     * all nineteen URLs at once.
     */
    private static final String restBaseUrl           = StringUtil.concat("https://push.example", "/rest/v3/");

    public static final String setDeviceUrl          = StringUtil.concat(restBaseUrl, "setDevice.jsp");
    public static final String chgDeviceTokenUrl     = StringUtil.concat(restBaseUrl, "chgDeviceToken.jsp");
    public static final String getPushListUrl        = StringUtil.concat(restBaseUrl, "getPushList.jsp");
    public static final String getPushListPageUrl    = StringUtil.concat(restBaseUrl, "getPushListPage.jsp");
    public static final String getPushContentUrl     = StringUtil.concat(restBaseUrl, "getPushContent.jsp");
    public static final String checkPushUrl          = StringUtil.concat(restBaseUrl, "checkPush.jsp");
    public static final String setBePushUrl          = StringUtil.concat(restBaseUrl, "setBePush.jsp");
    public static final String setBeAdPushUrl        = StringUtil.concat(restBaseUrl, "setBeAdPush.jsp");
    public static final String getDeviceInfoUrl      = StringUtil.concat(restBaseUrl, "getDeviceInfo.jsp");
    public static final String setTagUrl             = StringUtil.concat(restBaseUrl, "setTag.jsp");
    public static final String removeTagUrl          = StringUtil.concat(restBaseUrl, "removeTag.jsp");
    public static final String removeAllTagUrl       = StringUtil.concat(restBaseUrl, "removeAllTag.jsp");
    public static final String getTagListUrl         = StringUtil.concat(restBaseUrl, "getTagList.jsp");
    public static final String setIdentityUrl        = StringUtil.concat(restBaseUrl, "setIdentity.jsp");
    public static final String setIdentity4UniqUrl   = StringUtil.concat(restBaseUrl, "setIdentity4Uniq.jsp");
    public static final String removeIdentityUrl     = StringUtil.concat(restBaseUrl, "removeIdentity.jsp");
    public static final String getAppReportUrl       = StringUtil.concat(restBaseUrl, "getAppReport.jsp");
    public static final String setInstallAppUrl      = StringUtil.concat(restBaseUrl, "setInstallApp.jsp");
    public static final String beConnectedUrl        = StringUtil.concat(restBaseUrl, "beConnected.jsp");

    /**
     * Mutable static flag read by the token-change listener before it edits the cached XML
     * document. When false, a 404 on token change skips removing the APP node but still clears the
     * saved ids and registers again.
     */
    public static boolean xmlCacheEnabled = true;

    /**
     * Each of these getters fetches the SPUtility instance for the context and reads one stored
     * key, so no value is held in this class and a changed value is seen on the next call.
     */
    public static String getDeviceIDX(Context context) {
        return SPUtility.getInstance(context).getPref("IDX");
    }

    public static String getProjectID(Context context) {
        return SPUtility.getInstance(context).getPref("belnovex_project_id");
    }

    public static String getProjectToken(Context context) {
        return SPUtility.getInstance(context).getPref("belnovex_project_token");
    }

    /**
     * Sent as the appid request parameter, and used by the token-change listener as the key
     * attribute to match when removing an APP node from the XML cache.
     */
    public static String getPushAppId(Context context) {
        return SPUtility.getInstance(context).getPref("belnovex_app_key");
    }

    /**
     * Sent as the appkey request parameter, while getPushAppId supplies appid.
     */
    public static String getPushAppSecretKey(Context context) {
        return SPUtility.getInstance(context).getPref("belnovex_app_secret");
    }

    // 로그 출력은 비활성화되어 있음
    public static void showLog(String msg) {
    }

}
