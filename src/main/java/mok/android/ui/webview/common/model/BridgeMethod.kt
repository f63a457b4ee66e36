package mok.android.ui.webview.common.model

/**
 * The native methods the page can call through `Android.callNative`; [value] is the name the page
 * sends in `exec.method`.
 */
enum class BridgeMethod(val value: String) {
    APPENDIX_DOWNLOAD_ACTIVE("appendixDownloadActive"),
    AUTH_BIOMETRICS("authBiometrics"),
    CHECK_AVAILABLE_BIOMETRICS("checkAvailableBiometrics"),
    CHECK_DEVICE_PUSH_ON_OFF("checkDevicePushOnOff"),
    CHECK_LOCATION_ENABLED("checkLocationEnabled"),
    CLEAR_HISTORY("clearHistory"),
    GET_APP_FIRST_INSTALL_TIME("getAppFirstInstallTime"),
    GET_CONTACTS("getContacts"),
    GET_DEVICE_INFO("getDeviceInfo"),
    GET_LOCATION("getLocation"),
    GET_MEMBER_INFO("getMemberInfo"),
    GET_NOTIFICATION_PERMISSION("getNotificationPermission"),
    GET_PUSH_SETTINGS("getPushSettings"),
    GET_SHAKE_INFO("getShakeInfo"),
    GOOGLE_ACCESS("googleAccess"),
    HIDE_KEYBOARD("hideKeyboard"),
    IN_APP_BILLING("inAppBilling"),
    KAKAO_AD_TRACKER("kakaoAdTracker"),
    OUT_LINK("outLink"),
    REMOVE_MEMBER_UNIQUE_NUM("removeMemberUniqueNum"),
    SEARCH_BARCODE("searchBarcode"),
    SET_AUTO_LOGIN("setAutoLogin"),
    SET_FINGER_PUSH_ALIVE("setFingerPushAlive"),
    SET_MAX_BRIGHTNESS_ON_OFF("setMaxBrightnessOnOff"),
    SET_MEMBER_INFO("setMemberInfo"),
    SET_MEMBER_UNIQUE_NUM("setMemberUniqueNum"),
    SET_NOTIFICATION_PERMISSION("setNotificationPermission"),
    SET_PUSH_SETTINGS("setPushSettings"),
    SET_REFRESH_TOKEN("setRefreshToken"),
    SET_SHAKE_ON_OFF("setShakeOnOff"),
    SET_SHORTCUT_KEYBOARD("setShortcutKeyboard"),
    SHOW_APP_SHARE("showAppShare"),
    SHOW_BIOMETRICS_SETTINGS("showBiometricsSettings"),
    SHOW_LOCATION_SETTINGS("showLocationSettings"),
    SHOW_SYSTEM_PUSH_SETTINGS("showSystemPushSettings");
}
