/*
 * Routes one callback value to one of several handlers, chosen by the integer kind fixed at
 * construction. Kind 0 starts a background billing check once billing reports connected, 1 posts a
 * Google login result, 2 publishes a barcode product search result, 3 acts on the intro update
 * check, 4 handles a web bridge call, and any other kind builds device info JSON. target and extra
 * carry the objects each kind needs and are cast on every call, so a mismatched pair throws
 * ClassCastException. For kind 4, dispatch matches the bridge method and answers the page through
 * runJavascript or through LiveData observed with the activity as lifecycle owner. Several
 * branches share PrefsStore.instance, creating it on first use, and every path returns Unit.
 */
package app.billing

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.belnovex.android.BelnoVexManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.kakao.ad.common.json.Product
import com.kakao.ad.common.json.Purchase
import com.kakao.ad.tracker.send
import app.session.CookieSyncTransport
import app.billing2.DeviceInfoCallback
import app.billing2.GoogleLoginCoroutine
import app.billing2.GoogleSignInViewModel
import app.billing2.ProductViewModel
import app.core2.MiscUtils
import app.core2.UrlPayloadRouter
import app.callback.ActivityCallback
import app.callback.BridgeInvoker
import app.callback.MainActivityCallback
import mok.android.R
import mok.android.model.BillingResultModel
import mok.android.model.DeviceInfoModel
import mok.android.model.GoogleLoginModel
import mok.android.model.KakaoProductModel
import mok.android.model.ProductModel
import mok.android.ui.activity.intro.IntroActivity
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView
import mok.android.ui.webview.common.model.Bridge
import mok.android.ui.webview.common.model.BridgeMethod
import mok.android.util.worker.BillingCheckWorker
import app.analytics2.MultiCallback
import app.auth.AppStoreUtils
import app.auth.ForwardingObserver
import app.auth.PurchaseStatus
import app.auth.RemoveUserListener
import app.auth.UniqueIdentityListener
import app.billing.BillingManager
import app.api.ApiResult
import app.api.ApiResultKind
import app.camera.CameraLauncher
import app.codereader.ObserverAdapter
import app.handlers.UpdateStatus
import app.prefs.PrefsStore
import app.intro.IntroDialogClickListener
import app.intro.IntroTask
import androidx.biometric.BiometricManager
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.common.MainApplication
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern

/**
 * Callback whose work is chosen by [kind]: billing check, Google login result, barcode search result,
 * intro update check, web bridge call or device info.
 */
class BridgeDispatcher(
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * Builds the device info variant. The callback becomes target, the device key becomes extra,
     * and kind is fixed at 5, which invoke handles in its else branch by calling the callback with
     * JSON.
     */
    constructor(deviceKey: String, callback: (Any?) -> Any?) : this(callback, deviceKey, 5)

    private fun dispatch(value: Any?): Any {
        // Handles one web bridge call for kind 4. target must be a MainActivity, extra a
        // FenvovikWebView and value a Bridge, or these casts throw. Methods that match no branch are
        // ignored.
        val activity = target as MainActivity
        // The camera, contacts and notification branches below all go through this requester of
        // the activity.
        val permissionRequester = activity.permissionRequester
        val webView = extra as FenvovikWebView
        val bridge = value as Bridge
        // Branches are tested top to bottom against bridge.method and the first match wins. A
        // method that matches none falls through to the Unit return without answering the page.
        when {
            bridge.method == BridgeMethod.SEARCH_BARCODE.value -> {
                // Missing params or keys fall back to empty strings, so CameraLauncher always gets
                // non-null values. A present value that is not a String still throws on the cast.
                val siteCode = bridge.params?.get("siteCode") as String? ?: ""
                val returnType = bridge.params?.get("returnType") as String? ?: ""
                val callback = bridge.callback ?: ""
                val granted = MutableLiveData<Any?>()
                // ForwardingObserver feeds the permission result into granted. CameraLauncher runs
                // only once that LiveData has a value while the activity is at least started,
                // because lifecycle-bound LiveData observers are only notified then.
                permissionRequester.requestPermissions(arrayOf(Manifest.permission.CAMERA), ForwardingObserver(granted, 0))
                granted.observe(activity, ObserverAdapter(CameraLauncher(activity, siteCode, returnType, callback, 2), 2))
            }
            bridge.method == BridgeMethod.SET_SHORTCUT_KEYBOARD.value -> {
                // A missing state is treated as "N" before the check. The flag is stored on the
                // activity first, so applyShortcutKeyboard and any later read see the same value.
                activity.shortcutKeyboard = MiscUtils.isEmptyUpper(bridge.params?.get("state") as String? ?: "N")
                activity.applyShortcutKeyboard(activity.shortcutKeyboard)
            }
            bridge.method == BridgeMethod.CHECK_LOCATION_ENABLED.value -> {
                val viewModel = activity.webViewModel()
                val enabled = MutableLiveData<Any?>()
                // The value is set before observe is called. LiveData still delivers its latest
                // value to a new observer once the owner is active, so BridgeInvoker answers now
                // or on the next resume.
                enabled.setValue(MiscUtils.emptyText(viewModel.locationHelper.isLocationEnabled2()))
                enabled.observe(activity, ObserverAdapter(BridgeInvoker(activity, bridge, 0), 2))
            }
            bridge.method == BridgeMethod.SHOW_LOCATION_SETTINGS.value -> {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // The settings screen is launched for a result, so BridgeInvoker reports back
                // after the user returns rather than when the screen opens.
                activity.launchForResult(intent, BridgeInvoker(activity, bridge, 1))
            }
            bridge.method == BridgeMethod.GET_LOCATION.value -> {
                // An absent callback becomes an empty name. The activity itself runs the location
                // request and answers the page.
                activity.requestLocation(bridge.callback ?: "")
            }
            bridge.method == BridgeMethod.CHECK_AVAILABLE_BIOMETRICS.value -> {
                // Success or no enrolled biometrics counts as available. Any other status reports or answers N.
                val status = BiometricManager.from(activity.biometricUtil.activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                val available = MiscUtils.emptyText(status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
                // Key validity is reported as a second value, so the page can tell usable hardware
                // apart from a stored key that isKeyInvalidated rejects.
                val unchanged = MiscUtils.emptyText(!activity.biometricUtil.isKeyInvalidated())
                activity.webViewModel().runJavascript(bridge.callback, available, unchanged)
            }
            bridge.method == BridgeMethod.AUTH_BIOMETRICS.value -> {
                val callback = bridge.callback ?: ""
                val status = BiometricManager.from(activity.biometricUtil.activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                // Authentication goes ahead only when biometrics are usable and the stored key is
                // valid. Both failure paths answer "N" with an empty second value, while the
                // success path answers later through ActivityCallback.
                if (status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    if (!activity.biometricUtil.isKeyInvalidated()) {
                        activity.biometricUtil.authenticate(
                            activity.getString(R.string.biometrics_key_name),
                            ActivityCallback(activity, callback, 4)
                        )
                    } else {
                        activity.webViewModel().runJavascript(callback, "N", "")
                    }
                } else {
                    activity.webViewModel().runJavascript(callback, "N", "")
                }
            }
            bridge.method == BridgeMethod.SHOW_BIOMETRICS_SETTINGS.value -> {
                try {
                    // If no activity handles the security settings action, the exception is caught
                    // and the page gets no answer.
                    activity.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    e.message
                }
            }
            bridge.method == BridgeMethod.SET_MEMBER_INFO.value -> {
                val data = bridge.params?.get("data") as String? ?: ""
                // An empty or missing data value leaves any previously saved memberInfo in place
                // instead of clearing it.
                if (data.isNotEmpty()) {
                    activity.webViewModel().prefs.putString("memberInfo", data)
                }
            }
            bridge.method == BridgeMethod.GET_MEMBER_INFO.value -> {
                val viewModel = activity.webViewModel()
                val memberInfo = MutableLiveData<Any?>()
                // Reads the value saved by SET_MEMBER_INFO. It defaults to an empty string when
                // nothing was saved.
                memberInfo.setValue(viewModel.prefs.preferences.getString("memberInfo", "") ?: "")
                memberInfo.observe(activity, ObserverAdapter(BridgeInvoker(activity, bridge, 2), 2))
            }
            bridge.method == BridgeMethod.GET_DEVICE_INFO.value -> {
                activity.webViewModel()
                val deviceInfo = MutableLiveData<Any?>()
                // fetchDeviceInfo fills deviceInfo through DeviceInfoCallback. BridgeInvoker
                // answers when that LiveData is set and the activity is active.
                AppStoreUtils.fetchDeviceInfo(DeviceInfoCallback(deviceInfo))
                deviceInfo.observe(activity, ObserverAdapter(BridgeInvoker(activity, bridge, 3), 2))
            }
            bridge.method == BridgeMethod.GOOGLE_ACCESS.value -> {
                val accessType = bridge.params?.get("accessType") as String? ?: ""
                val callback = bridge.callback ?: ""
                // Any accessType other than login, revokeAccess or logout, including an empty one,
                // does nothing, and the page gets no answer.
                when (accessType) {
                    "login" -> {
                        val viewModel: GoogleSignInViewModel = activity.googleSignInViewModel()
                        // The login runs as a coroutine on the main dispatcher.
                        // GoogleLoginCoroutine is given the view model and the callback name to
                        // answer with.
                        CoroutineScope(Dispatchers.Main).launch { GoogleLoginCoroutine(viewModel, callback).run() }
                    }
                    "revokeAccess" -> {
                        // Default sign-in options extended with birthday and gender scopes and an ID token request
                        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(
                                Scope("https://www.googleapis.com/auth/user.birthday.read"),
                                Scope("https://www.googleapis.com/auth/user.gender.read")
                            )
                            .requestEmail()
                            .requestProfile()
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .build()
                        // revokeAccess removes the app's grant for the account, unlike the signOut
                        // below. The completion listener fires whether the task succeeded or
                        // failed, so the page is answered either way.
                        GoogleSignIn.getClient(activity, options).revokeAccess()
                            .addOnCompleteListener(MultiCallback(ActivityCallback(activity, callback, 3), 6))
                    }
                    "logout" -> {
                        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(
                                Scope("https://www.googleapis.com/auth/user.birthday.read"),
                                Scope("https://www.googleapis.com/auth/user.gender.read")
                            )
                            .requestEmail()
                            .requestProfile()
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .build()
                        // Signs out with the same options. As with revoke, the completion listener
                        // runs on success and on failure.
                        GoogleSignIn.getClient(activity, options).signOut()
                            .addOnCompleteListener(MultiCallback(ActivityCallback(activity, callback, 2), 7))
                    }
                }
            }
            bridge.method == BridgeMethod.CHECK_DEVICE_PUSH_ON_OFF.value -> {
                val enabled = AppStoreUtils.isNotificationEnabled(activity, "mok_push")
                // The boolean passes through MiscUtils.emptyText before reaching the page, the
                // same conversion the other yes/no answers in this method use.
                activity.webViewModel().runJavascript(bridge.callback, MiscUtils.emptyText(enabled))
            }
            bridge.method == BridgeMethod.SHOW_SYSTEM_PUSH_SETTINGS.value -> {
                val callback = bridge.callback
                // Without a callback name, no dialog is shown.
                if (callback != null) {
                    activity.varyDialog(
                        activity.getString(R.string.msg_app_os_push_notification),
                        AppStoreUtils.startSettings(activity),
                        ActivityCallback(activity, callback, 1)
                    )
                }
            }
            bridge.method == BridgeMethod.SET_PUSH_SETTINGS.value -> {
                val params = bridge.params
                // An absent or empty params map skips the whole branch, so no sync runs and the
                // page gets no answer.
                if (params != null && params.isNotEmpty()) {
                    val pushType = bridge.params?.get("pushType") as String? ?: ""
                    val pushYn = bridge.params?.get("pushYn") as String? ?: ""
                    val viewModel = activity.webViewModel()
                    val prefs = viewModel.prefs
                    try {
                        if (pushType == "event") {
                            // An empty pushYn is stored as "NONE", the same default
                            // GET_PUSH_SETTINGS reads with, so an empty value and a never-set one
                            // look alike.
                            prefs.putString("push_alarm_event", if (pushYn.isEmpty()) "NONE" else pushYn)
                            val saved = prefs.getString("push_alarm_event", "NONE")
                            // The value is read back from prefs rather than taken from pushYn, so
                            // pushEnabled matches what was stored. For example, "" is stored as
                            // "NONE" first.
                            viewModel.pushEnabled.setValue(MiscUtils.isEmptyUpper(saved))
                        }
                        // Sync runs for every pushType, not only "event". The catch repeats it, so
                        // a failure while writing prefs still syncs and answers the page.
                        activity.webViewModel().syncPushSetting(MainActivityCallback(pushType, activity, bridge, 3))
                    } catch (e: Exception) {
                        e.message
                        activity.webViewModel().syncPushSetting(MainActivityCallback(pushType, activity, bridge, 3))
                    }
                }
            }
            bridge.method == BridgeMethod.GET_PUSH_SETTINGS.value -> {
                // Returns "NONE" when nothing is saved, matching what SET_PUSH_SETTINGS stores for
                // an empty value.
                val event = activity.webViewModel().prefs.getString("push_alarm_event", "NONE")
                activity.webViewModel().runJavascript(bridge.callback, event)
            }
            bridge.method == BridgeMethod.SET_FINGER_PUSH_ALIVE.value -> {
                val alive = bridge.params?.get("alive")
                if (alive != null)
                    // A missing alive key leaves pushEnabled unchanged. A present value that is
                    // not a String throws on the cast.
                    activity.webViewModel().pushEnabled.setValue(MiscUtils.isEmptyUpper(alive as String))
            }
            bridge.method == BridgeMethod.SET_MEMBER_UNIQUE_NUM.value -> {
                val memberNum = bridge.params?.get("memberNum")
                if (memberNum != null) {
                    // A memberNum that is not a String is dropped by the safe cast, and nothing is
                    // saved.
                    val um = memberNum as? String

                    um?.let {
                        if (PrefsStore.instance == null) {
                            // Created lazily with the activity as context. Later branches reuse
                            // this shared instance instead of creating their own.
                            PrefsStore.instance = PrefsStore(activity)
                        }
                        // The number is saved locally before the identity call, so it stays saved
                        // even when that call throws and the exception is swallowed.
                        PrefsStore.instance!!.saveMemberNum(it)
                        try {
                            BelnoVexManager.getInstance(activity).setUniqueIdentity(
                                it,
                                false,
                                null,
                                UniqueIdentityListener()
                            )
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }
            }
            bridge.method == BridgeMethod.REMOVE_MEMBER_UNIQUE_NUM.value -> {
                if (bridge.params != null && bridge.params?.get("memberNum") != null) {
                    // Only the presence of memberNum is checked. Its value is not passed to
                    // removeIdentity.
                    BelnoVexManager.getInstance(activity).removeIdentity(RemoveUserListener())
                }
            }
            bridge.method == BridgeMethod.GET_NOTIFICATION_PERMISSION.value -> {
                // From API 33, notifications need the POST_NOTIFICATIONS runtime permission. Older
                // versions have no such permission, so the app-level notification switch is read
                // instead.
                val permitted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    permissionRequester.checkPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS)).isAllGranted
                else NotificationManagerCompat.from(activity).areNotificationsEnabled()
                activity.webViewModel().runJavascript(bridge.callback, MiscUtils.emptyText(permitted))
            }
            bridge.method == BridgeMethod.SET_NOTIFICATION_PERMISSION.value -> {
                try {
                    activity.startActivity(AppStoreUtils.startSettings(activity))
                } catch (e: ActivityNotFoundException) {
                    e.message
                    // Fallback used when the screen from startSettings has no handler. This second
                    // start is not inside a try, so its own failure propagates.
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                }
            }
            bridge.method == BridgeMethod.SET_SHAKE_ON_OFF.value -> {
                // A missing state is stored as "N". Missing action or detectFn values become empty
                // strings.
                val shakeOnOff = bridge.params?.get("state") as String? ?: "N"
                val shakeAction = bridge.params?.get("action") as String? ?: ""
                val shakeActionFunc = bridge.params?.get("detectFn") as String? ?: ""
                val prefs = activity.shakeUtil.prefsStore as PrefsStore
                prefs.putString("shakeOnOff", shakeOnOff)
                // Action and detect function are kept only when the state passes this check.
                // Otherwise both are cleared, so no earlier action remains stored.
                if (MiscUtils.isEmptyUpper(shakeOnOff)) {
                    prefs.putString("shakeAction", shakeAction)
                    prefs.putString("shakeActionFunc", shakeActionFunc)
                } else {
                    prefs.putString("shakeAction", "")
                    prefs.putString("shakeActionFunc", "")
                }
                // Called only after all three keys are written, so the activity applies the
                // complete new set.
                activity.applyShakeSettings()
            }
            bridge.method == BridgeMethod.GET_SHAKE_INFO.value -> {
                val prefs = activity.shakeUtil.prefsStore as PrefsStore
                // Falls back to "N" for the state and "" for the action when nothing was saved.
                val shakeOnOff = prefs.preferences.getString("shakeOnOff", "N") ?: ""
                val shakeAction = prefs.getString("shakeAction", "")
                activity.webViewModel().runJavascript(bridge.callback, shakeOnOff, shakeAction)
            }
            bridge.method == BridgeMethod.GET_CONTACTS.value -> {
                var maxCount = 100
                try {
                    // Worked cases: "50" gives 50, "0" or "250" give 100, and a missing key gives
                    // 100. "abc" throws NumberFormatException, which is caught and leaves 100, so
                    // at most 100 is ever passed on.
                    val maxC = (bridge.params?.get("maxCount") as String?)?.toInt() ?: 100
                    maxCount = if (maxC > 0 && maxC <= 100) maxC else 100
                } catch (e: Exception) {
                    e.message
                }
                val callback = bridge.callback ?: ""
                val granted = MutableLiveData<Any?>()
                permissionRequester.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), ForwardingObserver(granted, 5))
                // Once the activity is active, the permission result reaches BillingResultHandler
                // together with maxCount and the callback name.
                granted.observe(activity, ObserverAdapter(BillingResultHandler(activity, maxCount, callback, 3), 2))
            }
            bridge.method == BridgeMethod.HIDE_KEYBOARD.value -> {
                activity.hideKeyboard()
            }
            bridge.method == BridgeMethod.CLEAR_HISTORY.value -> {
                // clearHistory empties the WebView's back/forward list, so going back can no
                // longer reach earlier pages.
                webView.clearHistory()
            }
            bridge.method == BridgeMethod.SHOW_APP_SHARE.value -> {
                val title  = bridge.params?.get("title") as String? ?: ""
                val contents = bridge.params?.get("contents") as String? ?: ""
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                intent.putExtra(Intent.EXTRA_TEXT, contents)
                // A null chooser title lets the system show its default chooser title.
                activity.startActivity(Intent.createChooser(intent, null))
            }
            bridge.method == BridgeMethod.OUT_LINK.value -> {
                val url: String? = bridge.params?.get("url") as? String
                if (!url.isNullOrEmpty()) {
                    // Out-link URLs are opened with a plain view intent. Every other non-empty URL
                    // goes to AppStoreUtils.openLink.
                    if (UrlPayloadRouter.isOutLinkUrl(url)) {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Clearing component and selector leaves the system to pick a handler
                            // only from the URI and the browsable category. A missing handler
                            // throws, and the exception is swallowed.
                            intent.component = null
                            intent.selector = null
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.message
                        }
                    } else AppStoreUtils.openLink(activity, url)
                }
            }
            bridge.method == BridgeMethod.KAKAO_AD_TRACKER.value -> {
                val type  = bridge.params?.get("type") as String? ?: ""
                val list = bridge.params?.get("list") as ArrayList<KakaoProductModel>
                // Only "purchase" sends an event. The other listed types and any unknown type do
                // nothing.
                when (type) {
                    "purchase" -> {
                        val productType = object : TypeToken<List<KakaoProductModel>>() {}.type
                        // The list is turned into a string and parsed back as JSON into
                        // KakaoProductModel items before being mapped to tracker products.
                        val products = GsonBuilder().create().fromJson<List<KakaoProductModel>>(list.toString(), productType)
                        // Only a purchase with at least one item is sent. Totals are plain sums:
                        // quantities 1 and 2 with prices 1000.0 and 500.0 give 3 and 1500.0, and
                        // price is not multiplied by quantity.
                        if (list.isNotEmpty()) {
                            send(
                                Purchase().apply {
                                    tag = "Tag"
                                    this.products = products.map { Product().apply {
                                            id = it.id
                                            name = it.name
                                            quantity = it.quantity
                                            price = it.price
                                        }
                                    }
                                    // Locale.KOREA maps to the KRW currency.
                                    currency = Currency.getInstance(Locale.KOREA)
                                    total_quantity = this.products?.sumBy { it.quantity }
                                    total_price = this.products?.sumByDouble { it.price }
                                }
                            )
                        }
                    }
                    "wish" -> {}
                    "cart" -> {}
                    "cartAdd" -> {}
                    "search" -> {}
                    "memberJoin" -> {}
                }
            }
            bridge.method == BridgeMethod.APPENDIX_DOWNLOAD_ACTIVE.value -> {
                // Only shows a fixed toast message. No download is started here.
                MiscUtils.showToast(activity, "파일 다운로드가 시작되었습니다.")
            }
            bridge.method == BridgeMethod.SET_MAX_BRIGHTNESS_ON_OFF.value -> {
                val state = bridge.params?.get("max")
                // Any value other than "Y", including a missing key, takes the restore path.
                if (state == "Y") {
                    try {
                        val brightness = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                        // The system setting runs from 0 to 255 and is scaled to the 0 to 1 range
                        // used by window brightness. For example, 128 becomes about 0.502. If the
                        // setting is missing, savedBrightness keeps its previous value.
                        activity.savedBrightness = brightness / 255.0f
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }

                    val layoutParam = activity.window.attributes
                    // 1.0 sets full brightness for this window only. The system brightness setting
                    // is not changed.
                    layoutParam.screenBrightness = 1.0f
                    activity.window.attributes = layoutParam
                } else if (activity.savedBrightness != -1.0f) {
                    val layoutParam = activity.window.attributes
                    layoutParam.screenBrightness = activity.savedBrightness
                    activity.window.attributes = layoutParam
                    activity.savedBrightness = -1.0f
                }
            }
            bridge.method == BridgeMethod.SET_AUTO_LOGIN.value -> {
                val state: String? = bridge.params?.get("autoLogin") as? String
                if (state != null) {
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(activity)
                    }
                    // The new state is stored first, so prevS below reads it back.
                    PrefsStore.instance!!.putString("auto-login", state)
                    val afterS: String
                    var userAgentString = activity.binding.webView.settings.userAgentString
                    val applicationContext = MainApplication.instance.applicationContext
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(applicationContext)
                    }
                    // Read after the write above, so it holds the state just saved. The "Y"
                    // default only applies if no value is found.
                    val prevS = PrefsStore.instance!!.getString("auto-login", "Y")

                    //useragent에 auto-login 설정값이 없는 경우
                    if (!userAgentString.contains("auto-login:")) {
                        // Example: a user agent ending in "Mobile" with a saved state of "N"
                        // becomes "Mobile; auto-login:N".
                        afterS = "; auto-login:"
                        userAgentString = userAgentString + afterS + prevS
                    } else {
                        val patt = "(auto-login:)(\\w+)"
                        // Group 1 keeps the "auto-login:" prefix and group 2 is the word after it.
                        // replaceAll swaps that word in every match, so "auto-login:Y" becomes
                        // "auto-login:N" when prevS is "N".
                        val p = Pattern.compile(patt)
                        val ma = p.matcher(userAgentString)
                        //auto-login값을 변경한다
                        userAgentString = ma.replaceAll("\$1$prevS")
                    }

                    // After this assignment, later requests from this WebView carry the updated
                    // user agent.
                    activity.binding.webView.settings.userAgentString = userAgentString  //useragent 설정
                    // The callback receives the state the page sent, not the user agent string.
                    activity.webViewModel().runJavascript(bridge.callback, state)
                }
            }
            bridge.method == BridgeMethod.SET_REFRESH_TOKEN.value -> {
                val refreshTokenExpires: String? = bridge.params?.get("Expires") as? String
                // A missing Expires value is stored as an empty string, so an earlier expiry does
                // not remain.
                if (refreshTokenExpires != null) {
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(activity)
                    }
                    PrefsStore.instance!!.saveRefreshTokenExpires(refreshTokenExpires)
                } else {
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(activity)
                    }
                    PrefsStore.instance!!.saveRefreshTokenExpires("")
                }
                val refreshToken: String? = bridge.params?.get("refreshToken") as? String
                if (refreshToken != null) {
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(activity)
                    }
                    PrefsStore.instance!!.saveRefreshToken(refreshToken)
                    // Answers "Y" for a non-empty token and "N" for an empty one.
                    activity.webViewModel().runJavascript(bridge.callback, if (refreshToken.isNotEmpty()) "Y" else "N")
                    if (refreshToken.isEmpty()) {
                        // An empty token creates the shared transport if needed, sets its value to
                        // false and clears the saved member number.
                        var transport = CookieSyncTransport.instance
                        if (transport == null) {
                            transport = CookieSyncTransport(activity)
                            CookieSyncTransport.instance = transport
                        }
                        transport.value = false
                        if (PrefsStore.instance == null) {
                            PrefsStore.instance = PrefsStore(activity)
                        }
                        PrefsStore.instance!!.saveMemberNum("")
                    }
                } else {
                    // A missing token stores "" and answers "N" like an empty one. Unlike that
                    // path, it leaves the saved member number in place.
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(activity)
                    }
                    PrefsStore.instance!!.saveRefreshToken("")
                    activity.webViewModel().runJavascript(bridge.callback, "N")
                    var transport = CookieSyncTransport.instance
                    if (transport == null) {
                        transport = CookieSyncTransport(activity)
                        CookieSyncTransport.instance = transport
                    }
                    transport.value = false
                }
            }
            bridge.method == BridgeMethod.GET_APP_FIRST_INSTALL_TIME.value -> {
                try {
                    val packageInfo =  activity.packageManager.getPackageInfo(activity.packageName, 0)
                    // firstInstallTime is in milliseconds since the epoch and is sent as its
                    // decimal string. On failure, nothing is sent to the page.
                    val firstInstallTime = packageInfo.firstInstallTime
                    activity.webViewModel().runJavascript(bridge.callback, firstInstallTime.toString())
                } catch (e: Exception) {
                    e.toString()
                }

            }
        }
        // Every bridge call returns Unit whether or not a branch matched. Answers reach the page
        // separately, through callbacks or LiveData.
        return Unit
    }

    /**
     * Casts target, extra and value to the types the current kind expects. A kind given the wrong
     * objects throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val billingManager = target as BillingManager
                val worker = extra as BillingCheckWorker
                val model = value as BillingResultModel
                // Any other state is ignored, so no check runs until a connected result arrives.
                // The check then runs on the default dispatcher, off the main thread.
                if (model.state == PurchaseStatus.CONNECTED) {
                    CoroutineScope(Dispatchers.Default).launch { billingCheckCoroutine(billingManager, worker) }
                }
            }
            1 -> {
                val viewModel = target as GoogleSignInViewModel
                val callback = extra as String
                // first is the success flag and second the login model, which may be null.
                val result = value as Pair<*, *>
                val success = result.first as Boolean
                val loginModel = result.second as GoogleLoginModel?
                if (success) {
                    // Gson writes a null model as the text "null", so a success without a model
                    // still posts a non-empty string.
                    val json = Gson().toJson(loginModel, GoogleLoginModel::class.java)
                    // postValue allows this to run on any thread. The callback name is posted with
                    // the result, so the observer knows which page function to answer; failure
                    // posts an empty string instead.
                    viewModel.loginResult.postValue(Pair(json, callback))
                } else {
                    viewModel.loginResult.postValue(Pair("", callback))
                }
            }
            2 -> {
                val viewModel = target as ProductViewModel
                val barcode = extra as String
                val result = value as ApiResult
                // Loading is hidden before either outcome, so it never stays shown after a result.
                viewModel.showLoading(false)
                // Any kind other than SUCCESS shows the same search-failure message.
                when (result.kind) {
                    ApiResultKind.SUCCESS -> {
                        val product = result.data as ProductModel?
                        val cmdtCode = product?.data?.cmdtCode ?: ""
                        // setValue must be called on the main thread, unlike the postValue used
                        // for kind 1.
                        viewModel.searchResult.setValue(Pair(barcode, cmdtCode))
                    }
                    else -> viewModel.errorMessage.setValue(R.string.err_search_fail_code)
                }
            }
            3 -> {
                val activity = target as IntroActivity
                val onContinue = extra as IntroTask
                val result = value as Pair<*, *>
                val status = result.first as UpdateStatus
                var message = result.second as String?
                val ordinal = status.ordinal
                if (ordinal != 1) {
                    if (ordinal != 3) {
                        onContinue.invoke()
                    } else {
                        activity.showStatusNotice()
                    }
                } else {
                    if (message == null) {
                        // A null message falls back to the default update text.
                        message = activity.getString(R.string.msg_update_default)
                    }
                    // The listener built with 2 goes to the store button and the one built with 3
                    // to the exit button.
                    val storeListener = IntroDialogClickListener(activity, 2)
                    val exitListener = IntroDialogClickListener(activity, 3)
                    val title = activity.getString(R.string.alert_title_app_update)
                    val storeText = activity.getString(R.string.button_store)
                    val exitText = activity.getString(R.string.button_exit)
                    val builder = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    // Not cancelable, so back presses and outside taps do not dismiss it. The user
                    // has to pick store or exit.
                    builder.setCancelable(false)
                    builder.setPositiveButton(storeText, storeListener)
                    builder.setNegativeButton(exitText, exitListener)
                    builder.create().show()
                }
            }
            // Returns dispatch's Unit directly, skipping the shared return below.
            4 -> return dispatch(value)
            else -> {
                // Reached for kind 5 from the secondary constructor and for every other kind
                // outside 0 to 4.
                val callback = target as (Any?) -> Any?
                val deviceKey = extra as String
                val model = Build.MODEL
                val result = value as Pair<*, *>
                result.first as Boolean
                // The advertising id may be null. It is serialized as given, together with the
                // device key and Build.MODEL.
                val adId = result.second as String?
                val json = Gson().toJson(DeviceInfoModel(deviceKey, adId, model), DeviceInfoModel::class.java)
                // The JSON string goes back through the callback that was passed to the
                // constructor.
                callback.invoke(json)
            }
        }
        return Unit
    }
}
